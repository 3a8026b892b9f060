/*
 * Carries a list of banner items in an event; a null list becomes an empty list, so getBanners
 * never returns null.
 */
package com.ft.xvideo.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class BannerEvent<T> {

    private List<T> bannerBeans;

    public BannerEvent(List<T> bannerBeans) {
        if (bannerBeans == null) {
            bannerBeans = new ArrayList<>();
        }
        this.bannerBeans = bannerBeans;
    }

    public List<T> getBanners() {
        return bannerBeans;
    }
}
