// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer: a FrameLayout player view that plays through its GSYVideoViewBridge.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.Map;

/**
 * The layout of getLayoutId() is inflated into the view, and its parts are found by the ids of
 * the player's layouts: surface_container, layout_top, layout_bottom, start, loading, thumb,
 * bottom_progressbar, lock_screen, back, fullscreen, title. A missing part is left out.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * No buffering state is defined or ever entered here, unlike the library, whose views switch
     * to one while the player refills.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int FULLSCREEN_ID = 85597;
    public static final int SMALL_ID = 84778;

    protected AudioManager mAudioManager;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    /** -22 until a position is given. */
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    /** -1 until the first setUp. */
    protected int mCurrentState = -1;
    /** Pauses the video when another app takes the audio. */
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    };

    private String mUrl;
    private Map<String, String> mHeader;
    private boolean mLooping;
    private boolean mLockLand;
    private boolean mActionBarHidden;
    private boolean mStatusBarHidden;
    private Surface mSurface;
    private GSYStateUiListener mStateUiListener;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout inflated into the player, or 0 for none. */
    public abstract int getLayoutId();

    /** The manager that plays this view's video. */
    public abstract GSYVideoViewBridge getGSYVideoManager();

    /** Releases this view's video; called when the view leaves the window while it shows the video. */
    protected abstract void releaseVideos();

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTopContainer = part("layout_top");
        mBottomContainer = part("layout_bottom");
        mStartButton = part("start");
        mLoadingProgressBar = part("loading");
        mThumbImageViewLayout = part("thumb");
        mBottomProgressBar = part("bottom_progressbar");
        mLockScreen = part("lock_screen");
        mBackButton = part("back");
        mFullscreenButton = part("fullscreen");
        mTitleTextView = part("title");
        ViewGroup surfaceContainer = part("surface_container");
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (getGSYVideoManager().listener() == GSYBaseVideoPlayer.this) {
                    getGSYVideoManager().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (getGSYVideoManager().listener() == GSYBaseVideoPlayer.this) {
                    getGSYVideoManager().setDisplay(null);
                }
                mSurface.release();
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        (surfaceContainer != null ? surfaceContainer : this).addView(textureView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    backFromFull(getContext());
                }
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    backFromFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            });
        }
    }

    private <T extends View> T part(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** Sets the video; it is streamed from url as it plays, so the cache arguments are not used. */
    public void setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mHeader = mapHeadData;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Takes the manager's player from whichever view had it and starts preparing this view's video. */
    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setDisplay(mSurface);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mHeader, mLooping);
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    @Override
    public void onPrepared() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onAutoCompletion() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onCompletion() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /** Called on the view that went full screen: removes the full-screen copy and shows the video here again. */
    @Override
    public void onBackFullscreen() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        GSYBaseVideoPlayer full = windowPlayer(getFullId());
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(this);
        manager.setLastListener(null);
        manager.setDisplay(mSurface);
        if (full != null) {
            mCurrentState = full.mCurrentState;
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (mActionBarHidden) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (mStatusBarHidden) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setStateAndUi(mCurrentState);
    }

    /** Closes the full-screen copy if one is shown; true when it did. */
    public boolean backFromFull(Context context) {
        GSYMediaPlayerListener last = getGSYVideoManager().lastListener();
        if (windowPlayer(getFullId()) == null || last == null) {
            return false;
        }
        last.onBackFullscreen();
        return true;
    }

    /** Id of the full-screen copy in the activity's content view. */
    public int getFullId() {
        return FULLSCREEN_ID;
    }

    /** Id of the small-window copy in the activity's content view. */
    public int getSmallId() {
        return SMALL_ID;
    }

    /**
     * Shows a copy of this player over the whole content view and moves the video there; actionBar
     * and statusBar ask to hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        mActionBarHidden = actionBar && bar != null;
        if (mActionBarHidden) {
            bar.hide();
        }
        mStatusBarHidden = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return addWindowPlayer(activity, getFullId(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
    }

    /** Shows a copy of this player of the given size at the bottom end of the content view and moves the video there. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The window stays fixed in its corner and ignores drags, unlike the library's small
        // window, which can be moved by touch; actionBar and statusBar are not used.
        return addWindowPlayer(CommonUtil.scanForActivity(getContext()), getSmallId(),
                new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END), false);
    }

    private GSYBaseVideoPlayer addWindowPlayer(Activity activity, int id, LayoutParams params, boolean fullscreen) {
        GSYBaseVideoPlayer player;
        try {
            player = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, fullscreen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        player.setId(id);
        player.setBackgroundColor(Color.BLACK);
        player.mPlayPosition = mPlayPosition;
        player.mPlayTag = mPlayTag;
        player.mUrl = mUrl;
        player.mHeader = mHeader;
        player.mLooping = mLooping;
        player.mStateUiListener = mStateUiListener;
        if (player.mTitleTextView != null && mTitleTextView != null) {
            player.mTitleTextView.setText(mTitleTextView.getText());
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player, params);
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setLastListener(this);
        manager.setListener(player);
        manager.setDisplay(player.mSurface);
        player.setStateAndUi(mCurrentState);
        return player;
    }

    private GSYBaseVideoPlayer windowPlayer(int id) {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View view = activity == null ? null : activity.findViewById(android.R.id.content).findViewById(id);
        return view instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) view : null;
    }

    /** The full-screen or small-window copy while one is shown, else this view. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = windowPlayer(getFullId());
        if (full != null) {
            return full;
        }
        GSYBaseVideoPlayer small = windowPlayer(getSmallId());
        return small != null ? small : this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Moves the view to state and shows the parts that belong to it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean active = state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        // Controls stay shown for the whole active state, since no timer hides them as the
        // library's control view does.
        setViewShowState(mTopContainer, active ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomContainer, active ? VISIBLE : INVISIBLE);
        setViewShowState(mStartButton, state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        setViewShowState(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        setViewShowState(mThumbImageViewLayout, active ? INVISIBLE : VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        if (mStateUiListener != null) {
            mStateUiListener.onStateChanged(state);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mStateUiListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Whether full screen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** The player follows no orientation sensor; the view turns only with the activity. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** Full screen opens without an animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** The player has no touch gestures for seeking, volume or brightness. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getGSYVideoManager().listener() == this) {
            releaseVideos();
        }
    }
}
