/*
 * Holds the values of a version-check reply as private fields behind plain getters and setters, on
 * top of whatever BaseEntity supplies. No method here does more than read or write one field.
 */
package com.ft.net.bean;

import com.ft.net.base.BaseEntity;

public class CheckVersionResponse extends BaseEntity {
    /**
     * Underscore names such as is_protocol and unified_url are used as they stand; anything that
     * binds by field name expects keys spelled the same way.
     */
    private String channel;
    private String description;
    private String file;
    /**
     * Int fields stay 0 when never set, so a missing value cannot be told apart from an explicit
     * 0; String fields stay null.
     */
    private int force;
    private int id;
    private int is_protocol;
    private int show_dialog;
    private int time;
    private String unified_url;



    private String version;
    private String version_audit;
    /**
     * Kept apart from the text version; nothing here ties the two together or checks that they
     * agree.
     */
    private int version_code;

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public int getForce() {
        return force;
    }

    public int getId() {
        return id;
    }

    public int getIs_protocol() {
        return is_protocol;
    }

    public int getShow_dialog() {
        return show_dialog;
    }

    public int getTime() {
        return time;
    }

    public String getUnified_url() {
        return unified_url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_audit() {
        return version_audit;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_protocol(int is_protocol) {
        this.is_protocol = is_protocol;
    }

    public void setShow_dialog(int show_dialog) {
        this.show_dialog = show_dialog;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUnified_url(String unified_url) {
        this.unified_url = unified_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_audit(String version_audit) {
        this.version_audit = version_audit;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
