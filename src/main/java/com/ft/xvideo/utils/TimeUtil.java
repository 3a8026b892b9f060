package com.ft.xvideo.utils;

import android.text.format.DateUtils;

import app.core.common.util.SpUtils;

public class TimeUtil {

    /**
     * True when the "parse_video" unlock (the time WaterMarkOnlineActivity stores after the second
     * rewarded ad) falls on today's date, so link parsing is free for the rest of the day.
     */
    public static boolean checkFreeToday() {
        return DateUtils.isToday(SpUtils.getInstance().getLong("parse_video", 0));
    }
}
