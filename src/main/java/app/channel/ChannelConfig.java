/*
 * Per-channel identifiers (name, code, sub-channel and partner id), selected once by
 * ChannelHolder.
 */
package app.channel;

public interface ChannelConfig {

    String getChannelName();

    String getChannelCode();

    String getSubChannel();

    String getPartnerId();
}
