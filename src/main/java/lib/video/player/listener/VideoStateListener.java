package lib.video.player.listener;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

/**
 * Player state changes: 2 playing, 5 paused, 6 complete. A GSY state listener, so a banner adapter
 * takes it as its video listener.
 */
public interface VideoStateListener extends GSYStateUiListener {
    void onStateChanged(int state);
}
