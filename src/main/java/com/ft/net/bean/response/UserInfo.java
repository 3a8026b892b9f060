/*
 * Holds a user's profile and membership state: ids, name and contact strings, avatar strings,
 * several int flags and counters, times, and a token. Most accessors return or store their field
 * unchanged. getLevel_expire is the only one that converts, turning the stored level_expire string
 * into a number scaled by 1000. Some int fields are read through methods with an is prefix, which
 * still return the int.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;

public class UserInfo extends BaseEntity {

    private int id;
    private String user_id;
    private String member_id;
    private String name;
    /**
     * phone and mobile are separate fields, each set and read on its own.
     */
    private String phone;
    private String mobile;
    private String avatar;
    private String avtarurl;
    private String uid;
    private String app_uuid;
    private String gender;
    /**
     * is_buy, is_register, is_share and is_forever are ints, not booleans, and read 0 when never
     * set.
     */
    private int is_buy;
    private int exp;
    private int is_register;
    private int questionnaire_state;
    /**
     * is_vip as an int and vip as a string are separate fields; setting one leaves the other
     * unchanged.
     */
    private int is_vip;
    private int vipnums;
    private int viptime;
    private String vip_expire_time_format;
    private int ad_vipnums;
    private int member_ad_status;
    private int signin_nums;
    private int viptime_newdev_status;
    /**
     * register_time and response_time are longs while viptime is an int, so only the first two can
     * hold values past the int range.
     */
    private long register_time;
    private int is_share;
    private int is_forever;
    /**
     * Stored as a string exactly as set; it becomes a number only when getLevel_expire is called.
     */
    private String level_expire;
    private String vip;
    private String token;
    /**
     * Declared as Object, so it holds a value of any type; callers check its runtime type before
     * casting.
     */
    private Object signin_time;
    private long response_time;
    private int app_channel_dev;

    public int getAd_vipnums() {
        return ad_vipnums;
    }

    public int getApp_channel_dev() {
        return app_channel_dev;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvtarurl() {
        return avtarurl;
    }

    public int getExp() {
        return exp;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIs_forever() {
        return is_forever;
    }

    public int getIs_register() {
        return is_register;
    }

    /**
     * Parses the stored string as a decimal long and multiplies by 1000, so "1234" yields 1234000.
     * A null, empty or non-numeric string throws NumberFormatException. A value above
     * Long.MAX_VALUE / 1000 wraps around to a different number instead of failing. The result is
     * boxed into a Long on each call.
     */
    public Long getLevel_expire() {
        return Long.parseLong(level_expire) * 1000;
    }

    public int getMember_ad_status() {
        return member_ad_status;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getQuestionnaire_state() {
        return questionnaire_state;
    }

    public long getRegister_time() {
        return register_time;
    }

    public long getResponse_time() {
        return response_time;
    }

    public int getSignin_nums() {
        return signin_nums;
    }

    public Object getSignin_time() {
        return signin_time;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVip() {
        return vip;
    }

    public String getVip_expire_time_format() {
        return vip_expire_time_format;
    }

    public int getVipnums() {
        return vipnums;
    }

    public int getViptime() {
        return viptime;
    }

    public int getViptime_newdev_status() {
        return viptime_newdev_status;
    }

    /**
     * Returns the raw int from is_vip rather than a boolean, so callers test it against a number;
     * it reads 0 when never set.
     */
    public int isIs_vip() {
        return is_vip;
    }

    /**
     * Reads is_share, whose setter is setIs_share; like isIs_vip, it returns the int itself, not a
     * boolean.
     */
    public int isShared() {
        return is_share;
    }

    public void setAd_vipnums(int ad_vipnums) {
        this.ad_vipnums = ad_vipnums;
    }

    public void setApp_channel_dev(int app_channel_dev) {
        this.app_channel_dev = app_channel_dev;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvtarurl(String avtarurl) {
        this.avtarurl = avtarurl;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setIs_forever(int is_forever) {
        this.is_forever = is_forever;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * No parsing happens here, so a bad value is only detected later, when getLevel_expire parses
     * it.
     */
    public void setLevel_expire(String level_expire) {
        this.level_expire = level_expire;
    }

    public void setMember_ad_status(int member_ad_status) {
        this.member_ad_status = member_ad_status;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQuestionnaire_state(int questionnaire_state) {
        this.questionnaire_state = questionnaire_state;
    }

    public void setRegister_time(long register_time) {
        this.register_time = register_time;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public void setSignin_nums(int signin_nums) {
        this.signin_nums = signin_nums;
    }

    public void setSignin_time(Object signin_time) {
        this.signin_time = signin_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVip_expire_time_format(String vip_expire_time_format) {
        this.vip_expire_time_format = vip_expire_time_format;
    }

    public void setVipnums(int vipnums) {
        this.vipnums = vipnums;
    }

    public void setViptime(int viptime) {
        this.viptime = viptime;
    }

    public void setViptime_newdev_status(int viptime_newdev_status) {
        this.viptime_newdev_status = viptime_newdev_status;
    }
}
