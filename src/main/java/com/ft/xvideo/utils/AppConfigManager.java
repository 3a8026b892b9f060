/*
 * Holds the app-wide config in a static field that starts as an empty AppInitInfo, so the getters
 * work before saveConfig is called. Passing null to saveConfig makes later getUpdateInfo and
 * isAuditVersion calls throw.
 */
package com.ft.xvideo.utils;

import android.text.TextUtils;

import com.ft.net.bean.CheckVersionResponse;
import com.ft.net.bean.response.AppInitInfo;

public class AppConfigManager {

    private static AppInitInfo appConfig;

    static {
        appConfig = new AppInitInfo();
    }

    public static void saveConfig(AppInitInfo config) {
        appConfig = config;
    }

    public static AppInitInfo getAppConfig() {
        return appConfig;
    }

    public static CheckVersionResponse getUpdateInfo() {
        return appConfig.getVersionInfo();
    }

    public static boolean isAuditVersion() {
        // With no version info yet the app counts as the audit version, so ADSwitcher hides ads
        // until config arrives; otherwise audit mode holds only when version_audit exactly equals
        // "2.2.5".
        if (appConfig.getVersionInfo() != null) {
            return TextUtils.equals(appConfig.getVersionInfo().getVersion_audit(), "2.2.5");
        }
        return true;
    }
}
