// Stand-in for GroMore's GMMediationAdSdk: the mediation config counts as loaded from the start.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class GMMediationAdSdk {
    private static final Set<GMSettingConfigCallback> configCallbacks = new HashSet<>();

    public static boolean configLoadSuccess() {
        return true;
    }

    // The config is already there, so a callback still registered on the next main-loop turn hears configLoad once.
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (configCallbacks.remove(callback)) callback.configLoad();
        });
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }
}
