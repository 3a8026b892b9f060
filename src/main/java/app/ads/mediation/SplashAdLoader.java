/*
 * Loads a full-screen splash ad with a Pangle network request and shows it in the given container
 * as soon as it loads. load() sets the caller's listener on the ad, so show events go straight to
 * it, while load failures and timeouts are also sent to its onAdShowFail. Unlike the other loaders
 * here, it requests without waiting for the SDK config.
 */
package app.ads.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class SplashAdLoader extends GMSplashAd {
      private Activity activity;
      private final ViewGroup container;

      public SplashAdLoader(Activity activity, String adId, ViewGroup container) {
            super(activity, adId);
            this.activity = activity;
            this.container = container;
      }

      public void load(final GMSplashAdListener adListener) {

            this.setAdSplashListener(adListener);

            GMAdSlotSplash adSlotSplash = new GMAdSlotSplash
                    .Builder()
                    .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity))
                    .setSplashPreLoad(true)
                    .setMuted(false)
                    .setVolume(1.0f)
                    .setTimeOut(4 * 1000)
                    .setSplashButtonType(1)
                    .setDownloadType(1)
                    .build();

            PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_SLOT_ID");

            loadAd(adSlotSplash, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    // Shows at once in the constructor's container, with no readiness check first.
                    showAd(container);
                }

                @Override
                public void onSplashAdLoadFail(AdError adError) {

                    if (adListener != null) {
                        adListener.onAdShowFail(adError);
                    }
                }

                @Override
                public void onAdLoadTimeout() {

                    if (adListener != null) {
                        // A timeout carries no SDK error, so one is built with code 100000 and
                        // reaches the listener like any other failure.
                        adListener.onAdShowFail(new AdError(100000, "AdLoadTimeout"));
                    }
                }
            });
      }

}
