package com.ft.xvideo.utils;

import android.util.Log;

import app.logging.core.helper.level.LogLevelSetter;

/**
 * App log under one tag; a message below the level set through LogLevelSetter is dropped.
 */
public class LogUtils {

    private static final String TAG = "xvideo";

    public static void i(String message) {
        if (LogLevelSetter.getLogLevel() <= Log.INFO) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (LogLevelSetter.getLogLevel() <= Log.ERROR) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
