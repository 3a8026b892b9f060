// Stand-in for GroMore's GMRewardAd: no network or video; a load succeeds and a show opens the placeholder ad screen, which plays to the reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.PlaceholderAdActivity;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        handler.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    // An ad shows once: the listener hears it shown, its video complete and the reward verified as it ends, then closed.
    public void showRewardAd(Activity activity) {
        ready = false;
        PlaceholderAdActivity.show(activity, () -> {
            if (listener != null) listener.onRewardedAdShow();
        }, () -> {
            if (listener == null) return;
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem() {
            });
        }, () -> {
            if (listener != null) listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }
}
