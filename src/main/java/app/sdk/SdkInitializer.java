/*
 * Registers channel and sub-channel as Umeng preset properties, attached to every event sent
 * afterwards.
 */
package app.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics set-up after UMConfigure.init: every event then carries the channel and sub-channel.
 */
public class SdkInitializer {

    public static void init(Context context, String channel, String subChannel) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("channel", channel);
            properties.put("sub_channel", subChannel);
            MobclickAgent.registerPreProperties(context, properties);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, neither possible here, so the
            // exception is just rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
