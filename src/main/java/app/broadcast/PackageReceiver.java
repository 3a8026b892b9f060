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
        if (UserCache.getUserType() > -1) {
            return;
        }
        boolean enabled = ActivityTracker.shouldShowDialog(context);
        if (enabled) {
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.PACKAGE_REMOVED":
                    Uri uri = intent.getData();
                    String pn = uri.getSchemeSpecificPart();
                    InstallSoftwareDialogActivity.start(context, pn, false);
                    break;
                case "android.intent.action.PACKAGE_ADDED":
                    Uri uri2 = intent.getData();
                    String pn2 = uri2.getSchemeSpecificPart();
                    if (TextUtils.isEmpty(pn2)) {
                        break;
                    }
                    InstallSoftwareDialogActivity.start(context, pn2, true);
                    InstalledAppCache.loadInstalledApps(context);
                    break;
            }
        }
    }
}
