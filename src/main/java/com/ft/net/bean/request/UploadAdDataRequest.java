/*
 * Carries the values of one ad-data upload: three device identifier strings, two integer ids, the
 * ecpm value and a code id. The constructor fills all seven fields at once, and each getter or
 * setter then reads or replaces a single field with no checks or conversion.
 */
package com.ft.net.bean.request;

import com.ft.net.base.BaseEntity;

/**
 * @description 广告数据上报的请求参数
 */
public class UploadAdDataRequest extends BaseEntity {

    private String android_id;
    private String imei;
    private String oaid;
    private int platform_id;
    private int type_id;
    private String ecpm;
    private String code_id;
    /**
     * Arguments arrive in the order android_id, imei, oaid, platform_id, type_id, ecpm, code_id.
     * The body assigns them in a different order, so callers must follow the parameter list. Null
     * strings are stored as given.
     */
    public UploadAdDataRequest(String android_id, String imei, String oaid, int platform_id, int type_id, String ecpm, String code_id) {
        this.platform_id = platform_id;
        this.type_id = type_id;
        this.ecpm = ecpm;
        this.android_id = android_id;
        this.imei = imei;
        this.oaid = oaid;
        this.code_id = code_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getCode_id() {
        return code_id;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
