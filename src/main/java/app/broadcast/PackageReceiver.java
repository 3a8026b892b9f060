/*
 * Reacts to package install and removal broadcasts by opening a dialog activity that names the
 * affected package. This happens only when the cached user type is -1 or lower and ActivityTracker
 * allows a dialog. On install it also rebuilds InstalledAppCache so that the new package's label
 * and icon can be looked up. ReceiverRegistrar's filter also includes PACKAGE_REPLACED, which
 * matches no case in this switch and so does nothing here.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.base.util.ActivityTracker;
import app.monitor.InstalledAppCache;
import app.prefs.UserCache;

import com.ft.cash.ui.InstallSoftwareDialogActivity;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A user type of 0 or above skips all handling.
        if (UserCache.getUserType() > -1) {
            return;
        }
        boolean enabled = ActivityTracker.shouldShowDialog(context);
        if (enabled) {
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.PACKAGE_REMOVED":
                    Uri uri = intent.getData();
                    // Package URIs have the form package:<name>, so the scheme-specific part is
                    // the bare package name.
                    String packageName = uri.getSchemeSpecificPart();
                    InstallSoftwareDialogActivity.start(context, packageName, false);
                    break;
                case "android.intent.action.PACKAGE_ADDED":
                    Uri addedUri = intent.getData();
                    String addedPackage = addedUri.getSchemeSpecificPart();
                    if (TextUtils.isEmpty(addedPackage)) {
                        break;
                    }
                    // The boolean tells the dialog this was an install (true) rather than a
                    // removal (false).
                    InstallSoftwareDialogActivity.start(context, addedPackage, true);
                    InstalledAppCache.loadInstalledApps(context);
                    break;
            }
        }
    }
}
