/*
 * Ads show only when the build isn't in audit mode and the user isn't VIP; audit mode is checked
 * first and logged.
 */
package com.ft.xvideo.utils;

public class ADSwitcher {

    public static boolean isAudit() {
        return AppConfigManager.isAuditVersion();
    }

    public static boolean isShowAd() {
        if (isAudit()) {
            LogUtils.i("isAudit");
            return false;
        }
        return !UserManager.isVipUser();
    }
}
