package com.ft.xvideo.event;

import com.ft.net.bean.response.BannerBean;

import java.util.List;

/**
 * The personal-center banners from the index data.
 */
public class CenterBannerEvent extends BannerEvent<BannerBean> {

    public CenterBannerEvent(List<BannerBean> banners) {
        super(banners);
    }
}
