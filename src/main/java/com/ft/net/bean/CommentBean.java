package com.ft.net.bean;

/**
 * A user comment shown on the VIP page.
 */
public class CommentBean {
    private String avatar;
    private String nickname;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
