/*
 * Fallback channel settings, used by ChannelHolder for any channel not containing "bdsem". Each
 * getter returns a fixed constant.
 */
package app.channel;

public class DefaultChannelConfig implements ChannelConfig {
    @Override
    public String getChannelName() {
        return "";
    }

    @Override
    public String getChannelCode() {
        return "";
    }

    @Override
    public String getSubChannel() {
        return "";
    }

    @Override
    public String getPartnerId() {
        return "";
    }
}
