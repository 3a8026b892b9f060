/*
 * Holds two parts of one response: a list of FunctionBean entries under ability, and a Banner
 * holding BannerBean lists for three places. Each list may be null until set and is returned as
 * the same object, not a copy.
 */
package com.ft.net.bean.response;

import java.io.Serializable;
import java.util.List;

public class SliderData implements Serializable {
    private List<FunctionBean> ability;
    private Banner banner;

    public List<FunctionBean> getAbility() {
        return ability;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setAbility(List<FunctionBean> ability) {
        this.ability = ability;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * The places are center, home and recharge, the same names ConfigurableDialogBean uses for its
     * dialogs.
     */
    public static class Banner {
        private List<BannerBean> center;
        private List<BannerBean> home;
        private List<BannerBean> recharge;

        public List<BannerBean> getCenter() {
            return center;
        }

        public List<BannerBean> getHome() {
            return home;
        }

        public List<BannerBean> getRecharge() {
            return recharge;
        }

        public void setCenter(List<BannerBean> center) {
            this.center = center;
        }

        public void setHome(List<BannerBean> home) {
            this.home = home;
        }

        public void setRecharge(List<BannerBean> recharge) {
            this.recharge = recharge;
        }
    }
}
