/*
 * Keeps a process-wide map from package name to label and icon for user-installed apps.
 * loadInstalledApps rebuilds the map in full and getApp queries it. ReceiverRegistrar loads it at
 * registration and PackageReceiver reloads it after installs.
 */
package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.info.AppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppCache {
    /**
     * A plain, unsynchronized static HashMap, so a read during a reload can see a partly filled
     * map.
     */
    public static Map<String, AppInfo> installedApps = new HashMap<>();

    public static AppInfo getApp(String packageName) {
        return installedApps.get(packageName);
    }

    public static void loadInstalledApps(Context context) {
        // The map is cleared first, so until the loop finishes getApp returns null for packages
        // not yet re-added.
        installedApps.clear();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            // FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit, and "<= 0"
            // keeps only non-system apps. For example, flags 0x81 masked with 0x1 gives 1, so that
            // app is skipped.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                try {
                    // Loading the label or icon can fail for a single package. The failure is
                    // printed and only that app is left out of the map.
                    AppInfo info = new AppInfo(packageInfo.applicationInfo.loadLabel(pm).toString(), packageInfo.applicationInfo.loadIcon(pm));
                    installedApps.put(packageInfo.packageName, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void delete(String packageName) {
        installedApps.remove(packageName);
    }
}
