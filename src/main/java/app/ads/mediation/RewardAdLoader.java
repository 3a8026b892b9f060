/*
 * Loads a rewarded video through the mediation SDK and shows it on the stored activity once it is
 * both loaded and ready. load() stores the listener and requests at once if the SDK config has
 * loaded, or else registers configCallback, which requests with the listener held in the field.
 * The loaded flag links the steps: onRewardVideoAdLoad sets it, show() clears it when it actually
 * shows, and onRewardVideoCached shows only while it is still set, so one load leads to at most
 * one showRewardAd call. The show listener is attached only after a successful load.
 */
package app.ads.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

import app.task.AdEventListener;

/**
 * Loads a reward video and shows it as soon as it loads. The listener gets onAdLoaded on load,
 * onAdClosed on close or skip, onRewardVerified on reward verification, and onAdError(code,
 * message) on any failure.
 */
public class RewardAdLoader extends GMRewardAd {
    private Activity activity;
    /**
     * Set on a successful load and cleared when shown or on load failure; show() requires it.
     */
    private boolean loaded ;
    private AdEventListener listener;
    /**
     * Set only by onRewardVerify and read through isRewarded().
     */
    private boolean rewarded ;

    /**
     * Uses the listener field at callback time, so it reports to whatever load() stored last.
     */
    private final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {

            loadAfterConfig(listener);

        }
    };

    public RewardAdLoader(Activity activity, String adId) {
        super(activity, adId);

        this.activity = activity;
    }

    /**
     * True once the reward of the shown video has been verified.
     */
    public boolean isRewarded() {
        return rewarded;
    }

    public void load(AdEventListener listener) {
        this.listener = listener;
        // Cleared before the request so show() and the cached callback start from an unloaded
        // state.
        this.loaded = false;

        if (GMMediationAdSdk.configLoadSuccess()) requestAd(listener);
        else GMMediationAdSdk.registerConfigCallback(configCallback);
    }

    private void loadAfterConfig(AdEventListener listener) {

        requestAd(listener);
    }

    private void requestAd(AdEventListener listener) {
        // Repeats load()'s assignments because this is also the entry point after the config
        // arrives.
        this.listener = listener;
        this.loaded = false;
        Map<String, String> gmExtraObject = new HashMap<>();
        gmExtraObject.put("pangle","pangle media_extra");


        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo
                .Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(gmExtraObject)
                .setRewardName("1")
                .setRewardAmount(1)
                .setUserID("user123")
                .setUseSurfaceView(true)
                .setOrientation(1)
                .build();

        loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // Set here because show() needs it. The SDK may only be ready once
                // onRewardVideoCached arrives, which then shows the ad.
                RewardAdLoader.this.loaded = true;

                if (listener != null)
                    listener.onAdLoaded();

                // The show listener is attached on each successful load, after onAdLoaded has been
                // sent.
                setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdClosed() {

                        if (listener != null) {
                            // Close and skip both end in onAdClosed, so the listener cannot tell
                            // them apart.
                            listener.onAdClosed();
                        }
                    }

                    /**
                     * 视频广告展示后奖励校验回调
                     */
                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        rewarded = true;

                        if (listener != null)
                            listener.onRewardVerified();
                    }

                    @Override
                    public void onRewardedAdShow() {
                    }

                    /**
                     * 广告的点击回调
                     */
                    @Override
                    public void onRewardClick() {
                    }

                    /**
                     * 视频播放完成回调
                     */
                    @Override
                    public void onVideoComplete() {

                    }

                    /**
                     * 视频播放失败回调
                     */
                    @Override
                    public void onVideoError() {


                    }

                    /**
                     * 视频跳过回调
                     */
                    @Override
                    public void onSkippedVideo() {

                        if (listener != null)
                            listener.onAdClosed();
                    }

                    /**
                     * 视频广告展示失败回调
                     */
                    @Override
                    public void onRewardedAdShowFail(@NonNull AdError adError) {

                        if (listener != null)
                            listener.onAdError(adError.code, adError.message);

                    }
                });

                // If the ad is not ready yet, loaded stays true and the show waits for
                // onRewardVideoCached.
                if (isReady()) show();
            }

            /**
             * 视频广告素材缓存成功
             */
            @Override
            public void onRewardVideoCached() {
                // Shows the ad unless the load already did.
                if (RewardAdLoader.this.loaded) show();
            }

            /**
             * 拉取激励视频广告失败回调
             * @param adError 广告失败信息
             */
            @Override
            public void onRewardVideoLoadFail(@NonNull AdError adError) {
                // Clearing the flag keeps a cached callback from showing after a failed load.
                RewardAdLoader.this.loaded = false;

                if (listener != null)
                    listener.onAdError(adError.code, adError.message);
            }
        });
    }

    private void show() {

        // Both checks are needed: loaded shows this load succeeded and was not yet shown, isReady
        // that the SDK can play it now.
        if (loaded && this.isReady()) {
            // Cleared once shown, so a later cached callback does not show it again.
            loaded = false;
            showRewardAd(activity);
        } else {

            // Given the two callers here, this branch is reached when the cached callback finds
            // the ad loaded but not ready.
            if (listener != null)
                listener.onAdError(-1, "广告尚未准备好");
        }
    }
}
