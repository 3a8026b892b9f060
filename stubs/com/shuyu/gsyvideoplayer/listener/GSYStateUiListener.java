// Stand-in for GSYVideoPlayer's GSYStateUiListener: hears each state change of a player view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {

    /** 0 normal, 1 preparing, 2 playing, 5 paused, 6 played to the end, 7 error. */
    void onStateChanged(int state);
}
