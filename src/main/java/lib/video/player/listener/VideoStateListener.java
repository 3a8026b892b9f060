package lib.video.player.listener;

/**
 * Player state changes: 2 playing, 5 paused, 6 complete.
 */
public interface VideoStateListener {
    void onStateChanged(int state);
}
