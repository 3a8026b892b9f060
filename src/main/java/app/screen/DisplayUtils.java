/*
 * Converts between dp, sp and pixels using display density. The context overload uses that
 * context's resources. The other methods use Resources.getSystem(), which describes the whole
 * device and ignores app-level configuration.
 */
package app.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        float density = getDensity(context);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    public static float spToPx(float sp) {
        // Not rounded, unlike the dp helpers, and scaledDensity includes the user's font scale.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int px2dp(int px) {
        // Rounds the same way as dpToPx. For example, 100 px at density 3 gives 33.33 + 0.5, which
        // is cast to 33.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
