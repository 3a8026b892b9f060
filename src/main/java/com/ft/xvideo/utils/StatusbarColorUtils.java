package com.ft.xvideo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusbarColorUtils {

    /**
     * Dark status-bar icons when dark is true, light ones otherwise (Android 6 and later). A null
     * activity is ignored.
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
