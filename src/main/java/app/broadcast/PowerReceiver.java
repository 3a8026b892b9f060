/*
 * Opens a dialog activity when the charger is connected or disconnected. It passes true for
 * connect and false for disconnect, and uses the same user-type and ActivityTracker gate as the
 * other receivers.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.base.util.ActivityTracker;
import app.prefs.UserCache;

import com.ft.cash.ui.PowerConnectDialogActivity;

public class PowerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Users with type 0 or above never see these dialogs.
        if (UserCache.getUserType() > -1) {
            return;
        }
        boolean enabled = ActivityTracker.shouldShowDialog(context);
        if (enabled) {
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    PowerConnectDialogActivity.start(context, true);
                    break;

                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                    PowerConnectDialogActivity.start(context, false);
                    break;
            }
        }
    }
}
