package app.net.config;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

public class AppSwitch {

    /**
     * Whether the statistics, share and ad SDKs start with the app: the manifest meta-data
     * "GM_ENABLED", true when absent.
     */
    public static boolean isGM() {
        try {
            Bundle metaData = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.getBoolean("GM_ENABLED", true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
