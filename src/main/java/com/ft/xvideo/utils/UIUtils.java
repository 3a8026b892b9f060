package com.ft.xvideo.utils;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {

    /**
     * The system status_bar_height in pixels, 0 if the system has none.
     */
    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimension(id);
    }
}
