/*
 * Event holding a single ConfigurableDialogSingleBean, stored as passed in (null allowed) and
 * returned as is by the getter.
 */
package com.ft.xvideo.event;

import com.ft.net.bean.response.ConfigurableDialogSingleBean;

public class HomeDialogEvent {
    private ConfigurableDialogSingleBean dialogSingleBean;

    public HomeDialogEvent(ConfigurableDialogSingleBean dialogSingleBean) {
        this.dialogSingleBean = dialogSingleBean;
    }

    public ConfigurableDialogSingleBean getDialogSingleBean() {
        return dialogSingleBean;
    }
}
