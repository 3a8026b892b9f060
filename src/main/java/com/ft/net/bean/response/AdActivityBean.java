package com.ft.net.bean.response;

/**
 * An activity ad: its image, tapped to route (RouteHelper.autoRoute).
 */
public class AdActivityBean {
    private String img;

    public String getImg() {
        return img;
    }
}
