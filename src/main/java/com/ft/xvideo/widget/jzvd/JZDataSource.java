package com.ft.xvideo.widget.jzvd;

/**
 * One URL with a title; looping is inherited.
 */
public class JZDataSource extends cn.jzvd.JZDataSource {

    public JZDataSource(String url, String title) {
        super(url, title);
    }
}
