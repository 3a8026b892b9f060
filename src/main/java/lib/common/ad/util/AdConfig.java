package lib.common.ad.util;

import android.os.SystemClock;

public class AdConfig {

    /**
     * Least time between two interstitial ads.
     */
    private static final long INTERSTITIAL_INTERVAL_MILLIS = 60_000;

    private static long lastInterstitialTime = -INTERSTITIAL_INTERVAL_MILLIS;

    /**
     * Frequency cap: true (and the time is noted) when the last interstitial was at least a
     * minute ago.
     */
    public static boolean canShowInterstitial() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastInterstitialTime < INTERSTITIAL_INTERVAL_MILLIS) {
            return false;
        }
        lastInterstitialTime = now;
        return true;
    }
}
