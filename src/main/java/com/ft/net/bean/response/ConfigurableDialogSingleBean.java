/*
 * Describes one configurable popup: its image and action URL, an id and name, a show window given
 * by start and end time strings, and several settings. Each setting comes as an int code with a
 * matching text form, such as location with location_str. Every accessor stores or returns its
 * field unchanged, and nothing checks that a code and its text agree.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;

public class ConfigurableDialogSingleBean extends BaseEntity{
    private String act_url;
    /**
     * app_id and reward_str are declared as Object, so they hold whatever value was set, of any
     * type. Callers must check the runtime type before casting what the getter returns.
     */
    private Object app_id;
    /**
     * click is an int that reads 0 when never set.
     */
    private int click;
    /**
     * end_time and start_time are plain strings; no method here parses them or tests whether the
     * current time lies between them.
     */
    private String end_time;
    private int id;
    private String img_url;
    /**
     * location, popup_type, route_id and show_group each pair with a text field (location_str,
     * popup_type_str, route_str, show_group_str). Setting one does not update the other.
     */
    private int location;
    private String location_str;
    private String name;
    private int popup_type;
    private String popup_type_str;
    /**
     * reward_id is an int, while its text partner reward_str is an Object.
     */
    private int reward_id;
    private Object reward_str;
    private int route_id;
    private String route_str;
    private int show_group;
    private String show_group_str;
    private String start_time;

    public String getAct_url() {
        return act_url;
    }

    public Object getApp_id() {
        return app_id;
    }

    public int getClick() {
        return click;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getLocation() {
        return location;
    }

    public String getLocation_str() {
        return location_str;
    }

    public String getName() {
        return name;
    }

    public int getPopup_type() {
        return popup_type;
    }

    public String getPopup_type_str() {
        return popup_type_str;
    }

    public int getReward_id() {
        return reward_id;
    }

    public Object getReward_str() {
        return reward_str;
    }

    public int getRoute_id() {
        return route_id;
    }

    public String getRoute_str() {
        return route_str;
    }

    public int getShow_group() {
        return show_group;
    }

    public String getShow_group_str() {
        return show_group_str;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public void setApp_id(Object app_id) {
        this.app_id = app_id;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopup_type(int popup_type) {
        this.popup_type = popup_type;
    }

    public void setPopup_type_str(String popup_type_str) {
        this.popup_type_str = popup_type_str;
    }

    public void setReward_id(int reward_id) {
        this.reward_id = reward_id;
    }

    public void setReward_str(Object reward_str) {
        this.reward_str = reward_str;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setRoute_str(String route_str) {
        this.route_str = route_str;
    }

    public void setShow_group(int show_group) {
        this.show_group = show_group;
    }

    public void setShow_group_str(String show_group_str) {
        this.show_group_str = show_group_str;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
