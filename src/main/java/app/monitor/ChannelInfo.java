/*
 * Holds a channel name and code in public static fields that callers assign directly. The getters
 * return null until something sets them.
 */
package app.monitor;

public class ChannelInfo {
    public static String channelName;
    public static String channelCode;

    public static String getChannelName() {
        return channelName;
    }

    public static String getChannelCode() {
        return channelCode;
    }
}
