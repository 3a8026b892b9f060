package com.ft.net.bean.response;

import com.ft.net.bean.CheckVersionResponse;

import java.io.Serializable;

/**
 * App configuration kept for the session (saved and restored with the activity state).
 */
public class AppInitInfo implements Serializable {
    private CheckVersionResponse versionInfo;

    public CheckVersionResponse getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(CheckVersionResponse versionInfo) {
        this.versionInfo = versionInfo;
    }
}
