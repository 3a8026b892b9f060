/*
 * Holds the values returned at app start: a token, a uuid and three integer fields, grade,
 * is_register and is_vip, each set and read without checks.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;

public class AppInitBean extends BaseEntity {

    private String token;
    private int grade;
    /**
     * is_register and is_vip are ints rather than booleans, so callers compare numbers, and an
     * unset field reads as 0.
     */
    private int is_register;
    private int is_vip;
    private String uuid;

    public int getGrade() {
        return grade;
    }

    public int getIs_register() {
        return is_register;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
