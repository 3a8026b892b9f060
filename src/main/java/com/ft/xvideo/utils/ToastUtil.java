/*
 * Shows toasts in two ways: the show overloads make a plain short system toast per call and return
 * on a null context, while showShortToast reuses one shared toast with a black-backed text view.
 * mToast, mHandler and hideToastTask are shared static state, and each showShortToast call
 * reschedules the hide task. Repeated calls therefore update one toast instead of stacking, and it
 * is cancelled one second after the last call.
 */
package com.ft.xvideo.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;
    private static Handler mHandler = new Handler();
    /**
     * Clearing the field makes the next showShortToast build a fresh toast instead of reusing a
     * cancelled one.
     */
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void show(Context context, String message) {
        if (context == null)
            return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String message) {
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setBackgroundColor(Color.BLACK);
        textView.setPadding(10, 10, 10, 10);
        if (mToast != null) {
            // The toast on screen takes the new text, and its one-second hide starts again.
            mHandler.removeCallbacks(hideToastTask);
            mToast.setView(textView);
        } else {
            // The toast sits 150 px above the bottom edge.
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(textView);
        }
        // Example: calls at 0 ms and 600 ms remove the first hide, so the toast is cancelled at
        // 1600 ms.
        mHandler.postDelayed(hideToastTask, 1000);
        mToast.show();
    }

    /**
     * The int goes to Toast.makeText as a string resource id, so the resource text is shown rather
     * than the number.
     */
    public static void show(Context context, int message) {
        if (context == null)
            return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
