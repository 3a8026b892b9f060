// Stand-in for GroMore's GMNativeAd: renders to a blank placeholder view of the requested size.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private View expressView;

    GMNativeAd(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    // A placeholder offers no dislike choices, so no dislike callback is ever called.
    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    // A placeholder plays no video, so the video listener is never called.
    public void setVideoListener(GMVideoListener listener) {
    }

    public View getExpressView() {
        return expressView;
    }

    public void render() {
        expressView = new View(context);
        expressView.setMinimumWidth(width);
        expressView.setMinimumHeight(height);
        handler.post(() -> {
            if (listener != null) listener.onRenderSuccess(width, height);
        });
    }
}
