package app.core.base.util;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import app.launcher.ServiceLauncher;

/**
 * Notes when the user last worked in the app, and gates the popups of the background receivers.
 */
public class ActivityTracker {

    /**
     * No popup within this time after the user last worked in the app.
     */
    private static final long IDLE_MILLIS = 60_000;

    private static long lastActiveTime = -IDLE_MILLIS;

    public static void notifyShown(Context context) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    public static void notifyClicked(Context context, View view) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * True while the background features are switched on (ServiceLauncher) and the user has been
     * away from the app for at least a minute.
     */
    public static boolean shouldShowDialog(Context context) {
        return ServiceLauncher.isEnabled() && SystemClock.elapsedRealtime() - lastActiveTime >= IDLE_MILLIS;
    }
}
