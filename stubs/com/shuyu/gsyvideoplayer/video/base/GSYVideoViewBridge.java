// Stand-in for GSYVideoPlayer's GSYVideoViewBridge: the video manager as a player view sees it.
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Map;

public interface GSYVideoViewBridge {

    /** The view now showing the video. */
    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    /** The view that handed the video to a full-screen copy. */
    GSYMediaPlayerListener lastListener();

    void setLastListener(GSYMediaPlayerListener listener);

    /** Releases the current player and prepares url; listener() hears onPrepared or onError. */
    void prepare(String url, Map<String, String> header, boolean looping);

    void setDisplay(Surface surface);

    void start();

    void pause();

    void releaseMediaPlayer();
}
