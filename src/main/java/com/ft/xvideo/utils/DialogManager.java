package com.ft.xvideo.utils;

import com.ft.net.bean.response.ConfigurableDialogBean;
import com.ft.xvideo.event.CenterDialogEvent;
import com.ft.xvideo.event.HomeDialogEvent;
import com.ft.xvideo.event.OrderDialogEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the popup configuration to the screens that show it, the way BannerManager hands out the
 * banners.
 */
public class DialogManager {

    /**
     * One sticky event per slot: home, center (me page) and recharge. A null bean or slot is
     * posted as null, so the home dialog chain still runs its update and notice steps.
     */
    public static void saveDialogs(ConfigurableDialogBean bean) {
        EventBus.getDefault().postSticky(new HomeDialogEvent(bean == null ? null : bean.getHome()));
        EventBus.getDefault().postSticky(new CenterDialogEvent(bean == null ? null : bean.getCenter()));
        EventBus.getDefault().postSticky(new OrderDialogEvent(bean == null ? null : bean.getRecharge()));
    }
}
