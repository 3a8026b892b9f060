package com.ft.net.bean.response;

/**
 * One tool of the ability list: id, name and icon URL.
 */
public class FunctionBean {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
