/*
 * Carries the four string values of an order-status request through plain getters and setters;
 * each field is null until its setter runs.
 */
package com.ft.net.bean;

public class OrderStatusRequest {
    private String app_ver_code;
    private String nonce;
    private String token;
    private String user_id;

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getNonce() {
        return nonce;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
