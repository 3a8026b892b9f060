/*
 * Reads screen size in pixels from the default display and converts dp to pixels using the system
 * density. getScreenWidthDp divides that pixel width by the context's density without rounding.
 * For example, 1080 px at density 2.625 gives about 411.43 dp.
 */
package app.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int dp2px(int dp) {
        // dp2pxF has already added 0.5, so the int cast rounds to the nearest pixel. For example,
        // 5 dp at density 2.625 gives 13.125 + 0.5 = 13.625, which is returned as 13.
        return (int) dp2pxF(dp);
    }

    public static float dp2pxF(float dp) {
        // The value is returned with the 0.5 offset still added, so float callers get 0.5 px more
        // than the exact conversion.
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5F;
    }

    public static float getScreenWidthDp(Context context) {
        return getScreenWidth(context) / context.getResources().getDisplayMetrics().density;
    }
}
