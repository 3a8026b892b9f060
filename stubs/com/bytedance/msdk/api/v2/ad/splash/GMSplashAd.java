// Stand-in for GroMore's GMSplashAd: no network; a load succeeds and a show puts a blank placeholder view up, then dismisses it.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        // The slot and the network ids are ignored, and success comes on the next main-loop turn,
        // never a failure or timeout.
        handler.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        View placeholder = new View(container.getContext());
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        // Queued straight after onAdShow, so the view comes down on the next turn with no
        // countdown, skip or click.
        handler.post(() -> {
            container.removeView(placeholder);
            if (listener != null) listener.onAdDismiss();
        });
    }
}
