// Stand-in for GroMore's GMInterstitialFullAd: no network or screen; a load succeeds and a show reports a watched ad.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMInterstitialFullAdListener listener;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        handler.post(() -> {
            ready = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    // An ad shows once: the listener hears it shown, then closed.
    public void showAd(Activity activity) {
        ready = false;
        handler.post(() -> {
            if (listener == null) return;
            listener.onInterstitialFullShow();
            listener.onInterstitialFullClosed();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }
}
