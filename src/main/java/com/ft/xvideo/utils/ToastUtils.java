/*
 * Shows long or short toasts with the App.instance context. Both methods share one static toast
 * and cancel the previous toast first, so only the latest stays on screen.
 */
package com.ft.xvideo.utils;

import android.widget.Toast;

import com.ft.xvideo.App;

public class ToastUtils {
    private static Toast toast;

    //解决吐司同时显示多个问题
    public static void showLong(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.instance, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShort(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
