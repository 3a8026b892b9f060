package com.ft.xvideo.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports finished seeks and can change the playback speed.
 */
public class MyVideo extends VideoView {
    private SeekCompleteListener seekCompleteListener;
    private MediaPlayer mediaPlayer;
    private float speed = 1f;

    public interface SeekCompleteListener {
        void onSeekComplete();
    }

    public interface SpeedListener {
        void onSpeedChanged(boolean success);
    }

    public MyVideo(Context context) {
        this(context, null);
    }

    public MyVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapper below even when no caller sets a prepared listener.
        setOnPreparedListener(null);
    }

    /**
     * The player is only reachable once prepared, so the given listener is wrapped: the wrapper
     * keeps the player, hooks seek completion and applies the speed, then hands over.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(player -> {
            mediaPlayer = player;
            player.setOnSeekCompleteListener(mp -> {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            });
            if (speed != 1f) {
                applySpeed(player);
            }
            if (listener != null) {
                listener.onPrepared(player);
            }
        });
    }

    public void setSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    public SeekCompleteListener getSeekCompleteListener() {
        return seekCompleteListener;
    }

    /**
     * Before the video is prepared the speed is kept and applied on prepare, and counts as
     * accepted. The listener, if any, hears whether the player took it.
     */
    public void setPlaybackSpeed(float speed, SpeedListener listener) {
        this.speed = speed;
        boolean success = mediaPlayer == null || applySpeed(mediaPlayer);
        if (listener != null) {
            listener.onSpeedChanged(success);
        }
    }

    private boolean applySpeed(MediaPlayer player) {
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            return true;
        } catch (RuntimeException e) {
            // A released player or a rate the device cannot play.
            return false;
        }
    }
}
