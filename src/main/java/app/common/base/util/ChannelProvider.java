package app.common.base.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * The distribution channel of this build and its channel options, read from the manifest
 * meta-data: "CHANNEL" (default "official"), "SUB_CHANNEL" (default ""), "TUTORIAL_CHANNEL"
 * (default false) and "SHOW_TUTORIAL_BANNER" (default true).
 */
public class ChannelProvider {

    private static Bundle metaData;

    private static Bundle metaData() {
        if (metaData == null) {
            try {
                metaData = Utils.getApp().getPackageManager()
                        .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                metaData = null;
            }
            if (metaData == null) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    public static String getChannel() {
        return metaData().getString("CHANNEL", "official");
    }

    public static String getSubChannel() {
        return metaData().getString("SUB_CHANNEL", "");
    }

    /**
     * On the tutorial channel the templates tab and the home banner show tutorials instead.
     */
    public static boolean isTutorialChannel() {
        return metaData().getBoolean("TUTORIAL_CHANNEL", false);
    }

    /**
     * Whether the banner that opens the tutorials shows (me page, link parsing page).
     */
    public static boolean isBannerEnabled() {
        return metaData().getBoolean("SHOW_TUTORIAL_BANNER", true);
    }
}
