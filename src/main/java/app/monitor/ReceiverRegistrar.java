/*
 * Registers the package, power, user-present and Wi-Fi receivers at runtime on the given context
 * and keeps each one in a static field. Each call first unregisters any stored receiver, then
 * creates and registers a fresh one, so repeated calls leave a single live instance of each. It
 * also fills InstalledAppCache right after the package receiver is registered.
 */
package app.monitor;

import android.content.Context;
import android.content.IntentFilter;

import app.broadcast.PackageReceiver;
import app.broadcast.PowerReceiver;
import app.broadcast.UserPresentReceiver;
import app.broadcast.WifiReceiver;

public class ReceiverRegistrar {
    public static PowerReceiver powerReceiver;
    public static PackageReceiver packageReceiver;
    public static WifiReceiver wifiReceiver;
    public static UserPresentReceiver userPresentReceiver;

    public ReceiverRegistrar() {
    }

    public static void registerReceivers(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
        // the passed context, so repeated calls must pass the same context.
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }

        IntentFilter filter = new IntentFilter();
        packageReceiver = new PackageReceiver();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of these actions.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        // Fills the cache now, because PackageReceiver only reloads it after an install.
        InstalledAppCache.loadInstalledApps(context);
        if (powerReceiver != null) {
            context.unregisterReceiver(powerReceiver);
        }

        IntentFilter powerFilter = new IntentFilter();
        powerReceiver = new PowerReceiver();
        powerFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        powerFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        context.registerReceiver(powerReceiver, powerFilter);
        if (userPresentReceiver != null) {
            context.unregisterReceiver(userPresentReceiver);
        }

        IntentFilter userPresent = new IntentFilter();
        // Sent when the user unlocks the device.
        userPresent.addAction("android.intent.action.USER_PRESENT");
        userPresentReceiver = new UserPresentReceiver();
        context.registerReceiver(userPresentReceiver, userPresent);
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }

        IntentFilter wifiFilter = new IntentFilter();
        wifiReceiver = new WifiReceiver();
        // This is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, the only action
        // WifiReceiver acts on.
        wifiFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        context.registerReceiver(wifiReceiver, wifiFilter);
    }
}
