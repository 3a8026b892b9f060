// Stand-in for Baidu Mobile Stats' com.baidu.mobstat.StatService: records its settings and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String appChannel;
    private static boolean saveChannelWithCode;
    private static boolean authorized;
    private static boolean debugOn;

    /**
     * The channel and flag are only stored here and never read back, so no report is ever tagged
     * with a channel.
     */
    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
        StatService.saveChannelWithCode = saveChannelWithCode;
    }

    /**
     * This flag is only stored here, so it turns no data collection on or off.
     */
    public static void setAuthorizedState(Context context, boolean authorized) {
        StatService.authorized = authorized;
    }

    public static void setDebugOn(boolean debugOn) {
        StatService.debugOn = debugOn;
    }
}
