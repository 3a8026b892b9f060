/*
 * Only getters and no constructor: the four fields are filled from outside by reflection, such as
 * JSON parsing, and a missing one stays null.
 */
package com.ft.xvideo.model;

/**
 * One entry of the app-recommend list.
 */
public class RecommendAppResponse {
    private String name;
    private String icon;
    private String pkg_name;
    private String file_link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getFile_link() {
        return file_link;
    }
}
