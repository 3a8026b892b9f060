/*
 * Stores the latest slider data and broadcasts its home, center and recharge banners and its
 * ability list as sticky EventBus events. Because the events are sticky, screens that register
 * later still receive the most recent values.
 */
package com.ft.xvideo.utils;

import com.ft.net.bean.response.SliderData;
import com.ft.xvideo.event.CenterBannerEvent;
import com.ft.xvideo.event.HomeBannerEvent;
import com.ft.xvideo.event.HomeFunctionEvent;
import com.ft.xvideo.event.OrderBannerEvent;

import org.greenrobot.eventbus.EventBus;

public class BannerManager {
    private static SliderData sliderData;

    public static SliderData getSliderData() {
        return sliderData;
    }

    public static void saveBanner(SliderData data) {
        // The data is stored before posting so a subscriber that reads getSliderData sees the new
        // data. data and its banner must be non-null, or the posts throw.
        BannerManager.sliderData = data;
        EventBus.getDefault().postSticky(new HomeBannerEvent(sliderData.getBanner().getHome()));
        EventBus.getDefault().postSticky(new CenterBannerEvent(sliderData.getBanner().getCenter()));
        EventBus.getDefault().postSticky(new OrderBannerEvent(sliderData.getBanner().getRecharge()));
        EventBus.getDefault().postSticky(new HomeFunctionEvent(sliderData.getAbility()));
    }
}
