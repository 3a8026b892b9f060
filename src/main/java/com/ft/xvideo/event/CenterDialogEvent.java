/*
 * Wraps one ConfigurableDialogSingleBean in an event; the bean is stored as given, null included,
 * and handed back unchanged.
 */
package com.ft.xvideo.event;

import com.ft.net.bean.response.ConfigurableDialogSingleBean;

public class CenterDialogEvent {
    private ConfigurableDialogSingleBean dialogSingleBean;

    public CenterDialogEvent(ConfigurableDialogSingleBean dialogSingleBean) {
        this.dialogSingleBean = dialogSingleBean;
    }

    public ConfigurableDialogSingleBean getDialogSingleBean() {
        return dialogSingleBean;
    }
}
