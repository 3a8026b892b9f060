/*
 * Holds the parameters of a VIP payment request as private fields with one getter and one setter
 * each. No method validates, combines or formats them, so callers must fill every value the
 * receiving side needs before sending.
 */
package com.ft.net.bean;

public class VipPayRequest {
    /**
     * app_ver_code, nonce, token and user_id repeat the fields of OrderStatusRequest with the same
     * names and types.
     */
    private String app_ver_code;
    private String buytype;
    /**
     * id and outputType are ints and default to 0 when never set; every other field is a String
     * and defaults to null.
     */
    private int id;
    private String mhtOrderDetail;
    private String mhtOrderName;
    private String nonce;
    private int outputType;
    private String payType;
    private String pname;
    private String tds;
    private String token;
    private String type;
    private String user_id;

    public String getApp_ver_code() {
        return app_ver_code;
    }

    public String getBuytype() {
        return buytype;
    }

    public int getId() {
        return id;
    }

    public String getMhtOrderDetail() {
        return mhtOrderDetail;
    }

    public String getMhtOrderName() {
        return mhtOrderName;
    }

    public String getNonce() {
        return nonce;
    }

    public int getOutputType() {
        return outputType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPname() {
        return pname;
    }

    public String getTds() {
        return tds;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApp_ver_code(String app_ver_code) {
        this.app_ver_code = app_ver_code;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMhtOrderDetail(String mhtOrderDetail) {
        this.mhtOrderDetail = mhtOrderDetail;
    }

    public void setMhtOrderName(String mhtOrderName) {
        this.mhtOrderName = mhtOrderName;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
