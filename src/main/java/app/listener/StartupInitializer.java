package app.listener;

import app.channel.ChannelHolder;
import app.common.base.util.ChannelProvider;

/**
 * Start-up step after CoreInitializer: picks the channel's ad configuration.
 */
public class StartupInitializer {

    public void init() {
        ChannelHolder.init(ChannelProvider.getChannel());
    }
}
