/*
 * Gson model for a share response: share_list holds a page of users and share_info holds the share
 * text, link and counters. Gson fills the fields directly, so JSON keys match field names unless
 * SerializedName gives another key. Those keys are what the response must use. The getters and
 * setters only read and write the same fields.
 */
package com.ft.xvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareAct {

    /**
     * Filled from JSON keys of the same name; either stays null when its key is absent.
     */
    private ShareList share_list;
    private ShareInfo share_info;

    public ShareInfo getShare_info() {
        return share_info;
    }

    public ShareList getShare_list() {
        return share_list;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public void setShare_list(ShareList share_list) {
        this.share_list = share_list;
    }

    public static class ShareList {

        /**
         * Both use their own names as keys; data is null when the key is missing, not empty.
         */
        public int current_page;
        public List<ShareUser> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<ShareUser> getData() {
            return data;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setData(List<ShareUser> data) {
            this.data = data;
        }
    }

    public static class ShareInfo {

        public String title;

        /**
         * Filled from the key "text", so renaming the field does not change parsing but dropping
         * the annotation would.
         */
        @SerializedName("text")
        public String slogan;

        /**
         * Key "url"; Gson sets private fields by reflection, so no setter is needed for parsing.
         */
        @SerializedName("url")
        private String share_link;

        /**
         * Key "parent_count", kept as a String; its accessors are named getShare_num and
         * setShare_num, without the trailing s.
         */
        @SerializedName("parent_count")
        public String share_nums;

        /**
         * Key "day", kept as the raw string with no number parsing here.
         */
        @SerializedName("day")
        public String total_viptime;

        /**
         * Key "level_expire", stored as sent.
         */
        @SerializedName("level_expire")
        public String vip_expire_time;

        public String getShare_link() {
            return share_link;
        }

        public String getShare_num() {
            return share_nums;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_viptime() {
            return total_viptime;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public void setShare_num(String share_nums) {
            this.share_nums = share_nums;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_viptime(String total_viptime) {
            this.total_viptime = total_viptime;
        }

        public void setVip_expire_time(String vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }
    }

    public static class ShareUser {

        public String avatar;
        /**
         * The "nickname" key fills the field named phone, so getPhone returns the nickname value.
         */
        @SerializedName("nickname")
        public String phone;

        /**
         * Both use their own names as keys and stay 0 when absent.
         */
        public int id;
        public int status;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
