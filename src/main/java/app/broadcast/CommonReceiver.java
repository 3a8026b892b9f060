/*
 * Fans a custom broadcast out to in-process listeners. onReceive reads a type extra from the
 * intent and, for the screen or network type, calls every registered listener of that kind. Both
 * listener lists are static and shared by all receiver instances, so a registration outlives any
 * single receiver, and a listener stays referenced until it is removed. The other and unknown
 * types are matched but trigger nothing.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.XorCipher;

import java.util.ArrayList;
import java.util.List;

public class CommonReceiver extends BroadcastReceiver {

    public static final String TAG = CommonReceiver.class.getSimpleName();

    /**
     * Extra key whose value is compared with the TYPE_ constants below to choose which listener
     * list runs.
     */
    public static final String EXTRA_TYPE = XorCipher.decode("");
    public static final String TYPE_NETWORK = XorCipher.decode("");
    public static final String TYPE_SCREEN = XorCipher.decode("");
    public static final String TYPE_OTHER = XorCipher.decode("");
    public static final String TYPE_UNKNOWN = XorCipher.decode("");

    public interface ScreenListener {
        void onScreenEvent();
    }

    public interface NetworkListener {
        void onNetworkEvent();
    }

    /**
     * These lists are mutable and unsynchronized. Adding or removing a listener from inside a
     * callback, while onReceive is looping over the list, can throw
     * ConcurrentModificationException.
     */
    public static List<ScreenListener> screenListeners = new ArrayList<>();
    public static List<NetworkListener> networkListeners = new ArrayList<>();

    /**
     * Adds only if no equal listener is present, so registering the same listener twice still
     * gives one callback per event.
     */
    public static void addScreenListener(ScreenListener screenListener) {
        if (!screenListeners.contains(screenListener)) {
            screenListeners.add(screenListener);
        }
    }

    public static void addNetworkListener(NetworkListener networkListener) {
        if (!networkListeners.contains(networkListener)) {
            networkListeners.add(networkListener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public static void removeScreenListener(ScreenListener screenListener) {
        if (screenListeners.contains(screenListener)) {
            screenListeners.remove(screenListener);
        }
    }

    public static void removeNetworkListener(NetworkListener networkListener) {
        if (networkListeners.contains(networkListener)) {
            networkListeners.remove(networkListener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents whose action does not match this constant are ignored entirely.
        if (action.equals("")) {
            String ex = intent.getStringExtra(EXTRA_TYPE);
            if (TYPE_SCREEN.equals(ex)) {
                if (screenListeners != null && screenListeners.size() > 0) {
                    for (ScreenListener listener : screenListeners) {
                        if (listener != null) {
                            listener.onScreenEvent();
                        }
                    }
                }
            } else if (TYPE_NETWORK.equals(ex)) {
                if (networkListeners != null && networkListeners.size() > 0) {
                    for (NetworkListener listener : networkListeners) {
                        if (listener != null) {
                            listener.onNetworkEvent();
                        }
                    }
                }
            } else if(TYPE_OTHER.equals(ex)){

            }else if(TYPE_UNKNOWN.equals(ex)){

            }
        }
    }
}
