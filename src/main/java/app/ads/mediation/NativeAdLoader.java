/*
 * Loads native express ads through the mediation SDK, renders each one and puts its view into a
 * FrameLayout. load() requests at once if the SDK config has loaded; otherwise it registers
 * configCallback, which calls the same loadWithSize once the config arrives. loadWithSize builds a
 * slot for adCount ads with a width from the caller or from the screen, and the load callback
 * hands the list to renderAds. Each ad renders on its own, and on success its view replaces
 * whatever the container holds. A dislike choice hides the container and destroys this loader.
 */
package app.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

import app.screen.DisplayUtils;
import app.screen.LogUtils2;
import app.screen.ScreenUtils;
import app.task.AdEventListener;

public class NativeAdLoader extends GMUnifiedNativeAd {
    private Context context;
    private int adWidth;
    private FrameLayout container;
    /**
     * Number of ads asked for per request; every loaded ad is rendered into the same container in
     * turn.
     */
    private int adCount = 2;
    private AdEventListener listener;
    /**
     * Kept as a field so destroy() unregisters the exact callback that load() may have registered.
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {

            loadAfterConfig();

        }
    };

    /**
     * With no listener, load failures are only logged and render results and failures go
     * unreported.
     */
    public NativeAdLoader(Context context, String adId, int adWidth, FrameLayout container) {
        super(context, adId);
        this.adWidth = adWidth;
        this.container = container;
        this.context = context;
    }

    public NativeAdLoader(Context context, String adId, int adWidth, FrameLayout container, AdEventListener listener) {
        super(context, adId);
        this.adWidth = adWidth;
        this.container = container;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Unregistering before release keeps a late config load from starting loadWithSize on a
        // destroyed ad.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        super.destroy();
    }

    public void load() {
        LogUtils2.log("native config init " + GMMediationAdSdk.configLoadSuccess());
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadWithSize();
        } else GMMediationAdSdk.registerConfigCallback(configCallback);
    }

    private void loadWithSize() {

        // A share of the screen width in px: 43% in landscape, 83% in portrait. For example,
        // 2400x1080 gives (int)(2400*0.43) = 1032, and 1080x2400 gives (int)(1080*0.83) = 896. It
        // is only used when adWidth is 0, converted to dp as the callers pass adWidth.
        int expectedWidth = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context) ? (int) (ScreenUtils.getScreenWidth(context) * 0.43) : (int) (ScreenUtils.getScreenWidth(context) * 0.83);

        // Only the width is set; the height argument is 0.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                // a width of 0 falls back to a share of the screen width
                .setImageAdSize(adWidth == 0 ? DisplayUtils.px2dp(expectedWidth) : adWidth, 0)
                .setAdCount(adCount)
                .setMuted(true)
                .setVolume(0f)
                .build();

        loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // A null or empty result returns quietly. The listener gets neither onAdLoaded nor
                // onAdError.
                if (list == null || list.isEmpty()) return;

                renderAds(list);

                LogUtils2.log("onAdLoaded");

                // onAdLoaded is also called from each onRenderSuccess, so one load can call it several
                // times.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {

                LogUtils2.log("onAdLoadedFailed = " + adError.code + "---" + adError.message);


                if (listener != null) {
                    // Forwards the SDK error code and message unchanged.
                    listener.onAdError(adError.code, adError.message);
                }
            }
        });
    }

    private void renderAds(List<GMNativeAd> list) {

        // With no container there is nowhere to place views, so nothing is rendered and no
        // listener is called.
        if (container == null) return;
        for (GMNativeAd ad : list) {
            // The dislike dialog needs an Activity, so with a plain Context the ad is shown
            // without a dislike handler.
            if (ad.hasDislike() && context instanceof Activity) {
                ad.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value) {

                        // Any dislike choice hides the whole container and destroys this loader,
                        // which also unregisters its config callback.
                        container.setVisibility(View.GONE);
                        NativeAdLoader.this.destroy();

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }

                });
            }
            ad.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onRenderSuccess(float width, float height) {

                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    // 需要渲染广告后，才可以获取广告视图
                    View adView = ad.getExpressView();
                    if (adView != null) {
                        // An Android view can only have one parent, so the express view is
                        // detached from any earlier parent before being added here.
                        if (adView.getParent() instanceof ViewGroup) {
                            ViewGroup parent = (ViewGroup) adView.getParent();
                            parent.removeView(adView);
                        }
                        // Clearing first keeps a single ad view in the container; with two ads,
                        // the last one to render successfully is the one shown.
                        container.removeAllViews();
                        // 添加到相应的容器中
                        container.addView(adView);
                        adView.setVisibility(View.VISIBLE);
                        // Both the view and the container are made visible, so a container hidden
                        // beforehand shows the ad.
                        container.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {


                    if (listener != null) {
                        // A render failure is reported with the SDK's code and message; the
                        // container is left as it was.
                        listener.onAdError(code, msg);
                    }
                }
            });

            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }
            });
            // Rendering is started for each ad; results come back through the listener set above,
            // one callback per ad.
            ad.render();
        }
    }

    private void loadAfterConfig() {

        loadWithSize();
    }
}
