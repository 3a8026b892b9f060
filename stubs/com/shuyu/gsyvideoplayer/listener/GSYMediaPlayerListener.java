// Stand-in for GSYVideoPlayer's GSYMediaPlayerListener: what a video manager tells the player view it serves.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    /** The video played to its end. */
    void onAutoCompletion();

    /** Playback was stopped from outside, e.g. another view took the player. */
    void onCompletion();

    void onError(int what, int extra);

    /** The full-screen copy of this view is closing; this view takes the video back. */
    void onBackFullscreen();

    void onVideoPause();
}
