/*
 * Loads a full-screen interstitial ad through the mediation SDK and shows it on the given activity
 * as soon as it loads. load() requests at once when the SDK config has loaded; otherwise it
 * registers configCallback, whose configLoad leads to the same requestAd. The constructor's
 * listener is set as the ad's show listener and is also told of load failures through
 * onInterstitialFullShowFail, so callers handle one failure path. destroy() unregisters the
 * callback before releasing the ad.
 */
package app.ads.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import com.ft.xvideo.utils.LogUtils;

public class InterstitialAdLoader extends GMInterstitialFullAd {
    private final Activity activity;
    private GMInterstitialFullAdListener listener;
    /**
     * Held in a field so destroy() can unregister the same instance that load() may have
     * registered.
     */
    private final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {

            loadAfterConfig();
        }
    };

    public InterstitialAdLoader(Activity activity, String adId, GMInterstitialFullAdListener listener) {
        super(activity, adId);
        this.activity = activity;
        this.listener = listener;
        this.setAdInterstitialFullListener(listener);
    }

    @Override
    public void destroy() {
        // Unregistering first means a config load that arrives later cannot call requestAd on a
        // destroyed ad.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        super.destroy();
    }

    public void load() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestAd();
        } else GMMediationAdSdk.registerConfigCallback(configCallback);
    }

    private void requestAd() {
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull
                .Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123")
                .setRewardName("金币")
                .setRewardAmount(3)
                .setOrientation(1)
                .build();

        loadAd(adSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {

                // Shows only when the SDK reports the ad ready; otherwise the load ends without
                // showing and without telling the listener.
                if (isReady()) {

                    showAd(activity);
                }
            }

            @Override
            public void onInterstitialFullCached() {
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                LogUtils.i("onInterstitialFullLoadFail " + adError.code + "--" + adError.message);
                // A load failure is passed on as a show failure, since the listener has no
                // separate load-fail callback.
                if (listener != null)
                    listener.onInterstitialFullShowFail(adError);
            }
        });
    }

    private void loadAfterConfig() {

        requestAd();
    }
}
