/*
 * Groups up to three dialog configurations under the places center, home and recharge. Each is a
 * ConfigurableDialogSingleBean that is null until set. SliderData.Banner uses the same three names
 * for its banner lists.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;

public class ConfigurableDialogBean extends BaseEntity {
    private ConfigurableDialogSingleBean center;
    private ConfigurableDialogSingleBean home;
    private ConfigurableDialogSingleBean recharge;

    public ConfigurableDialogSingleBean getCenter() {
        return center;
    }

    public ConfigurableDialogSingleBean getHome() {
        return home;
    }

    public ConfigurableDialogSingleBean getRecharge() {
        return recharge;
    }

    public void setCenter(ConfigurableDialogSingleBean center) {
        this.center = center;
    }

    public void setHome(ConfigurableDialogSingleBean home) {
        this.home = home;
    }

    public void setRecharge(ConfigurableDialogSingleBean recharge) {
        this.recharge = recharge;
    }
}
