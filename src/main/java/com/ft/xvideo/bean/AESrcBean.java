package com.ft.xvideo.bean;

/**
 * A picture picked for a template, with its edit status: 0 idle, 1 selected, 2 editing.
 */
public class AESrcBean {
    private String src;
    private int status;

    public AESrcBean(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
