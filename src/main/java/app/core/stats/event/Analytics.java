package app.core.stats.event;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * Umeng custom events. The one-argument forms send a bare event id; the three-argument forms send
 * the event id with one parameter (key = value).
 */
public class Analytics {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(Utils.getApp(), eventId);
    }

    public static void onEvent(String eventId, String key, String value) {
        MobclickAgent.onEvent(Utils.getApp(), eventId, Collections.singletonMap(key, value));
    }

    /**
     * A page visit, sent as an event named after the page (pages themselves are collected by
     * Umeng's AUTO page mode).
     */
    public static void page(String pageName) {
        onEvent(pageName);
    }
}
