package com.ft.xvideo.model;

/**
 * An article (user agreement, privacy policy, ...) as HTML.
 */
public class PolicyProtocol {
    private String content;

    public String getContent() {
        return content;
    }
}
