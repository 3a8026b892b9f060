/*
 * Holds a login token and an int exp, both set and read unchanged, with no check of the token or
 * of the range of exp.
 */
package com.ft.net.bean.response;

import com.ft.net.base.BaseEntity;

public class LoginResponse extends BaseEntity {

    private String token;
    private int exp;

    public int getExp() {
        return exp;
    }

    public String getToken() {
        return token;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
