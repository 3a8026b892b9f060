package com.ft.xvideo.event;

import com.ft.net.bean.response.BannerBean;

import java.util.List;

/**
 * The VIP-order banners from the index data.
 */
public class OrderBannerEvent extends BannerEvent<BannerBean> {

    public OrderBannerEvent(List<BannerBean> banners) {
        super(banners);
    }
}
