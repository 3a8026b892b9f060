/*
 * Holds the membership purchase data: a list of payment ways, a list of member levels and a list
 * of comments. Gson's @SerializedName maps the JSON keys pay_way, list and comment onto payWays,
 * memberLevels and evaluation.
 */
package com.ft.net.bean.response;

import androidx.annotation.Keep;

import com.ft.net.bean.CommentBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 会员信息
 */
public class VipProduct {

    @SerializedName("pay_way")
    private List<PayWay> payWays;
    @SerializedName("list")
    private List<Member> memberLevels;

    @SerializedName("comment")
    private List<CommentBean> evaluation;


    public List<CommentBean> getEvaluation() {
        return evaluation;
    }

    public List<Member> getMemberLevels() {
        return memberLevels;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public void setEvaluation(List<CommentBean> evaluation) {
        this.evaluation = evaluation;
    }

    public void setMemberLevels(List<Member> memberLevels) {
        this.memberLevels = memberLevels;
    }

    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
    }

    @Keep
    public static class Member {
        public int id;
        /**
         * Both prices are strings, so any arithmetic on them needs parsing first. original_price
         * feeds prePrice and activity_price feeds price.
         */
        @SerializedName("original_price")
        public String prePrice;
        @SerializedName("activity_price")
        public String price;
        @SerializedName("is_subscribe")
        public int isSubscribe;
        public String title;
        public String desc;
        public int is_def;
        public String type;
        @SerializedName("is_label")
        public int hasLabel;
        public String label;
        public boolean isChosen;
        public String activity;

    }

    public static class PayWay {
        public int id;
        @SerializedName("code")
        public String payCode;
        @SerializedName("pay_type")
        public int pay_type;
    }
}
