package com.ft.xvideo.event;

import com.ft.net.bean.response.BannerBean;

import java.util.List;

/**
 * The home banners from the index data.
 */
public class HomeBannerEvent extends BannerEvent<BannerBean> {

    public HomeBannerEvent(List<BannerBean> banners) {
        super(banners);
    }
}
