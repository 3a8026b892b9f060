// Stand-in for GroMore's GMUnifiedNativeAd: no network; a load fills with one placeholder ad of the slot's size.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        handler.post(() -> callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context, adSlot.getWidth(), adSlot.getHeight()))));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
