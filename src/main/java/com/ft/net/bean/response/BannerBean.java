/*
 * Describes one banner item: an id, its content URL, an optional video cover, an action URL with
 * an action type and route id, a local resource id and a display type. It can be built from JSON,
 * where Gson maps the content_type key onto viewType, or by hand through the constructor. Fields
 * that start at -1 keep that value until something replaces it.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerBean extends BaseEntity implements Serializable {

    private String video_cover;

    private int id;

    private String content;

    private String act_url;

    /**
     * The initial 1 applies only where no constructor argument or setter replaces it; the
     * constructor always overwrites it.
     */
    @SerializedName("content_type")
    private int viewType =1;

    private int act_type = -1;

    private int route_id;

    private int localRes = -1;

    private int vibrantLightColor = -1;

    /**
     * video_cover and vibrantLightColor are not parameters, so after this constructor they stay
     * null and -1 until their setters run.
     */
    public BannerBean(int id, String content, String act_url, int act_type, int route_id, int localRes, int viewType) {
        this.id = id;
        this.content = content;
        this.act_url = act_url;
        this.act_type = act_type;
        this.route_id = route_id;
        this.localRes = localRes;
        this.viewType = viewType;
    }

    public int getAct_type() {
        return act_type;
    }

    public String getAct_url() {
        return act_url;
    }

    public int getId() {
        return id;
    }

    /**
     * The image URL of an image banner, or the video URL of a video banner (viewType 2).
     */
    public String getContent() {
        return content;
    }

    public int getLocalRes() {
        return localRes;
    }

    public int getRoute_id() {
        return route_id;
    }

    public int getVibrantLightColor() {
        return vibrantLightColor;
    }

    /**
     * Reads video_cover, whose setter is setVideo_cover.
     */
    public String getVideoCover() {
        return video_cover;
    }

    public int getViewType() {
        return viewType;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalRes(int localRes) {
        this.localRes = localRes;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVibrantLightColor(int vibrantLightColor) {
        this.vibrantLightColor = vibrantLightColor;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
