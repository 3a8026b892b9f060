/*
 * On each connectivity broadcast, asks the ConnectivityManager for the active network and shows a
 * short toast when there is none or it is not connected.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ft.xvideo.R;
import com.ft.xvideo.utils.ToastUtils;

/**
 * Registered for CONNECTIVITY_ACTION; tells the user when the device has no network.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service counts as offline, as does a network that exists but is still
        // connecting.
        if (info == null || !info.isConnected()) {
            ToastUtils.showShort(context.getString(R.string.no_net));
        }
    }
}
