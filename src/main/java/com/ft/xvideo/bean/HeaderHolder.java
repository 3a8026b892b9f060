package com.ft.xvideo.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the request headers in the saved activity state.
 */
public class HeaderHolder implements Serializable {
    private final HashMap<String, String> header;

    public HeaderHolder(Map<String, String> header) {
        this.header = header == null ? new HashMap<>() : new HashMap<>(header);
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
