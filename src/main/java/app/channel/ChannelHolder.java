/*
 * Lazily picks one ChannelConfig for the process from the channel string and exposes its values
 * through static getters. Whichever of init or getConfig runs first fixes the choice, and later
 * init calls with a different channel are ignored.
 */
package app.channel;

import app.common.base.util.ChannelProvider;

import java.util.HashMap;

public class ChannelHolder {

    /**
     * Stays null until first use, and is not synchronized.
     */
    public static ChannelConfig config;

    public static final HashMap<String, ChannelConfig> configs = new HashMap<>();

    public static ChannelConfig getConfig() {
        if (config == null) {
            init(ChannelProvider.getChannel());
        }
        return config;
    }

    public static String getSubChannel() {
        return getConfig().getSubChannel();
    }

    public static String getPartnerId() {
        return getConfig().getPartnerId();
    }

    public static String getChannelCode() {
        return getConfig().getChannelCode();
    }

    public static String getChannelName() {
        return getConfig().getChannelName();
    }

    public static void init(String channelByFile) {
        if (config == null) {
            // This is a substring match, so any channel containing "bdsem" selects the Bdsem
            // config and every other channel gets the default.
            if (channelByFile.contains("bdsem")) {
                config = new BdsemChannelConfig();
            } else {
                config = new DefaultChannelConfig();
            }
        }
    }
}
