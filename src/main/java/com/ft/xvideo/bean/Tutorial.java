/*
 * Immutable holder of three strings set once in the constructor; no value is checked, so null or
 * empty ones reach the getters unchanged.
 */
package com.ft.xvideo.bean;

/**
 * A tutorial: its cover image and its content image.
 */
public class Tutorial {
    private final String id;
    private final String cover;
    private final String content;

    public Tutorial(String id, String cover, String content) {
        this.id = id;
        this.cover = cover;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }
}
