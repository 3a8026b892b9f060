package com.ft.xvideo.bean;

/**
 * The n_extras of a push message; act_type 3 routes in the app to route_id.
 */
public class JPushExtras {
    private int act_type;
    private int route_id;

    public int getAct_type() {
        return act_type;
    }

    public int getRoute_id() {
        return route_id;
    }
}
