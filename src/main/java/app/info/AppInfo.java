package app.info;

import android.graphics.drawable.Drawable;

/**
 * Label and icon of an installed app.
 */
public class AppInfo {
    public final String label;
    public final Drawable icon;

    public AppInfo(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }
}
