/*
 * Gson reads out_trade_no into order_no and sdk_param into payInfo through the SerializedName
 * annotations, so the Java names may change but the annotation strings must match the reply's
 * keys.
 */
package com.ft.net.bean;

import com.google.gson.annotations.SerializedName;

public class VipPayResponse {
    public String getOrder_no() {
        return order_no;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    @SerializedName("out_trade_no")
    private String order_no;

    @SerializedName("sdk_param")
    private String payInfo;
}
