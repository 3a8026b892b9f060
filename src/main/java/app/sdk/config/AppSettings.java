package app.sdk.config;

import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Settings of the Baidu statistics SDK.
 */
public class AppSettings {

    public static void init(Application application, String channel, boolean saveChannelWithCode) {
        StatService.setAppChannel(application, channel, saveChannelWithCode);
    }

    public static void setDebug(boolean debug) {
        StatService.setDebugOn(debug);
    }

    /**
     * Whether the user has agreed that statistics are collected.
     */
    public static void setEnabled(Context context, boolean enabled) {
        StatService.setAuthorizedState(context, enabled);
    }
}
