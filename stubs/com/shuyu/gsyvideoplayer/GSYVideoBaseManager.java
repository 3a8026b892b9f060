// Stand-in for GSYVideoPlayer's GSYVideoBaseManager: one media player shared by the views that use this manager.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.function.Consumer;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    /** Player events reach the listeners on the main thread. */
    protected Handler mainThreadHandler;
    protected IPlayerManager playerManager;
    private Surface surface;
    private WeakReference<GSYMediaPlayerListener> listener = new WeakReference<>(null);
    private WeakReference<GSYMediaPlayerListener> lastListener = new WeakReference<>(null);

    /** Must run before the manager is used (subclasses call it from their constructor). */
    protected void init() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /** The player behind this manager; a new one for each prepare. */
    protected IPlayerManager getPlayManager() {
        // This is always an IjkPlayerManager, whereas the library's manager takes its player class
        // from PlayerFactory.
        return new IjkPlayerManager();
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener.get();
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener listener) {
        this.lastListener = new WeakReference<>(listener);
    }

    /**
     * This prepares the player on the calling thread and forwards only prepared, completion and
     * error events. The library's manager does its player work on its own background handler
     * thread and also passes on buffering, video size, seek and info events.
     */
    @Override
    public void prepare(String url, Map<String, String> header, boolean looping) {
        releaseMediaPlayer();
        playerManager = getPlayManager();
        try {
            playerManager.initVideoPlayer(context, url, header, looping);
            MediaPlayer mediaPlayer = playerManager.getMediaPlayer();
            mediaPlayer.setOnPreparedListener(player -> post(GSYMediaPlayerListener::onPrepared));
            mediaPlayer.setOnCompletionListener(player -> post(GSYMediaPlayerListener::onAutoCompletion));
            mediaPlayer.setOnErrorListener((player, what, extra) -> {
                post(view -> view.onError(what, extra));
                return true;
            });
            playerManager.showDisplay(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            post(view -> view.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e instanceof IOException ? MediaPlayer.MEDIA_ERROR_IO : 0));
        }
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    @Override
    public void start() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().start();
        }
    }

    @Override
    public void pause() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().pause();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    /** Passes an event of the current player to listener(); events of a released player are dropped. */
    private void post(Consumer<GSYMediaPlayerListener> event) {
        IPlayerManager source = playerManager;
        mainThreadHandler.post(() -> {
            GSYMediaPlayerListener view = listener();
            if (view != null && source == playerManager) {
                event.accept(view);
            }
        });
    }
}
