// Stand-in for GSYVideoPlayer's Debuger: the player's switchable log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void printfError(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }
}
