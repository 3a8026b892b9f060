package com.ft.net.bean.response;

/**
 * An activity ad: its image, tapped to route (RouteHelper.autoRoute) like a banner: act_type 1
 * opens the screen of route_id, act_type 2 opens act_url in the browser.
 */
public class AdActivityBean {
    private String img;
    private int act_type;
    private int route_id;
    private String act_url;

    public String getImg() {
        return img;
    }

    public int getAct_type() {
        return act_type;
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getAct_url() {
        return act_url;
    }
}
