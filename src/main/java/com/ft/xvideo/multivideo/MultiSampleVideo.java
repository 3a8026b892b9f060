/*
 * A list-style video player built on the GSY standard player, in which each instance is routed to
 * its own PlayerManager entry picked by getKey. getGSYVideoManager, releaseVideos and backFromFull
 * all go through that key, so the play position and play tag must be set before playback or errors
 * are logged. init stores the music stream volume in savedVolume, which setMute restores on
 * unmute, and startWindowFullscreen unmutes. loadThumbnail records the source URL and position and
 * draws a Glide image into ivThumb, the view that init looks up.
 */
package com.ft.xvideo.multivideo;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ft.xvideo.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import com.bumptech.glide.Glide;
import app.player.PlayerManager;

public class MultiSampleVideo extends StandardGSYVideoPlayer {
    public String sourceUrl;
    public int position;
    public ImageView ivThumb;
    public int savedVolume;

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_sample;
    }

    /**
     * ivThumb is only assigned in init, so the view must be initialized first. Glide gets the
     * application context, so the request follows the application lifecycle rather than the
     * hosting screen.
     */
    public void loadThumbnail(String url, int position) {
        sourceUrl = url;
        this.position = position;
        Glide.with(getContext().getApplicationContext()).load(url).into(ivThumb);
    }

    @Override
    public boolean backFromFull(Context context) {
        return PlayerManager.handleBackPressed(context, getKey());
    }

    /**
     * This changes the device-wide music stream, not just this player. Unmuting restores the
     * volume read in init: if it was 7 then, setMute(false) sets 7 even if the user has changed it
     * since. A flags value of 0 shows no system volume UI.
     */
    public void setMute(boolean mute) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mute ? 0 : savedVolume, 0);
    }

    public void resetViewState() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button is shown only in fullscreen when full-screen locking is enabled, and is
        // otherwise GONE so it takes no space.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
    }

    @Override
    public int getFullId() {
        return R.id.custom_full_id;
    }

    @Override
    public int getSmallId() {
        return R.id.custom_small_id;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The context is passed in on every call before the same keyed instance is returned.
        PlayerManager.getInstance(getKey()).initContext(getContext().getApplicationContext());
        return PlayerManager.getInstance(getKey());
    }

    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        // An unset position (-22) or empty tag is only logged, and the key is still built:
        // position 3 with tag "list" gives "MultiSampleVideo3list".
        return "MultiSampleVideo" + mPlayPosition + mPlayTag;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        //这里先保存当前的设备音量
        savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        ivThumb = findViewById(R.id.iv_thumb);
        // The thumbnail layout is shown only while nothing is playing: the initial -1 state,
        // normal, or error.
        if (mThumbImageViewLayout != null
                && (mCurrentState == -1
                || mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // This replaces the inherited focus listener. Regaining focus switches the UI to the
        // cleared completed state and does not resume playback.
        onAudioFocusChangeListener = focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                resetToComplete(this);
            }
        };
    }

    public static void resetToComplete(MultiSampleVideo multiSampleVideo) {
        multiSampleVideo.changeUiToCompleteClear();
    }

    @Override
    public void releaseVideos() {
        PlayerManager.release(getKey());
    }


    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        MultiSampleVideo multiSampleVideo = (MultiSampleVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The floating small-window copy gets no visible start button, and its reference is
        // dropped.
        multiSampleVideo.mStartButton.setVisibility(GONE);
        multiSampleVideo.mStartButton = null;
        return multiSampleVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        MultiSampleVideo multiSampleVideo = (MultiSampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        // Unmuting here acts on the device music stream, restoring savedVolume when the player
        // enters fullscreen.
        setMute(false);
        return multiSampleVideo;
    }
}
