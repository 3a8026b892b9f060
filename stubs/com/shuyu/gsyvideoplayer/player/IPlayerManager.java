// Stand-in for GSYVideoPlayer's IPlayerManager: the media player behind a video manager.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public interface IPlayerManager {

    MediaPlayer getMediaPlayer();

    /** Creates the player for url, ready for prepareAsync(). */
    void initVideoPlayer(Context context, String url, Map<String, String> header, boolean looping) throws IOException;

    void showDisplay(Surface surface);

    void release();
}
