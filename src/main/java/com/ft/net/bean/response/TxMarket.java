/*
 * Holds an id, a key and a description string, each set and returned unchanged.
 */
package com.ft.net.bean.response;

import java.io.Serializable;

public class TxMarket implements Serializable {

    /**
     * The fields begin with a capital letter, so any mapping by field name uses SecretID and
     * SecretKey as written.
     */
    private String SecretID;
    private String SecretKey;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getSecretID() {
        return SecretID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSecretID(String secretID) {
        SecretID = secretID;
    }

    public void setSecretKey(String secretKey) {
        SecretKey = secretKey;
    }
}
