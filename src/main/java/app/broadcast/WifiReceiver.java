/*
 * Shows a dialog naming the Wi-Fi network once the device becomes connected, gated like the other
 * receivers on user type and ActivityTracker. The SSID comes from the NetworkInfo extra when
 * present. Otherwise it falls back to WifiManager's saved configurations and uses the one whose
 * status is CURRENT. ReceiverRegistrar also subscribes this receiver to WIFI_STATE_CHANGED, which
 * fails the action check here and is ignored.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.core.base.util.ActivityTracker;
import app.prefs.UserCache;

import com.ft.cash.ui.WifiConnectDialogActivity;

import java.util.List;

public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserCache.getUserType() > -1) {
            return;
        }
        boolean enabled = ActivityTracker.shouldShowDialog(context);
        if (enabled) {
            String action = intent.getAction();
            // Only network-state changes carry the NetworkInfo extra that is read next.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Connecting, disconnecting and other intermediate states are skipped, so only the
                // CONNECTED state leads to a dialog.
                if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    String ssid = netInfo.getExtraInfo();
                    if (TextUtils.isEmpty(ssid)) {
                        // Fallback path, taken when the broadcast itself carries no SSID.
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        try {
                            // Any exception thrown during this lookup is swallowed and no dialog
                            // is shown.
                            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                            // With no saved networks the dialog still opens, just without a
                            // network name.
                            if (configurations.size() == 0) {
                                WifiConnectDialogActivity.start(context, "");
                                return;
                            }
                            // Use the SSID of the network that is currently connected
                            for (WifiConfiguration configuration : configurations) {
                                // If no saved configuration is CURRENT, the loop ends without
                                // opening any dialog.
                                if (configuration.status == WifiConfiguration.Status.CURRENT) {
                                    WifiConnectDialogActivity.start(context, configuration.SSID);
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        WifiConnectDialogActivity.start(context, ssid);
                    }
                }
            }
        }
    }
}
