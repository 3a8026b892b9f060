/*
 * Holds one entry of template data: a function name, a count, text, a version string and a list of
 * assets. Each asset carries media URLs plus size and timing numbers. Asset URL fields are stored
 * exactly as set, but every URL getter passes them through resolve, which fills in the server base
 * URL at read time.
 */
package com.ft.net.bean.response;

import app.net.ApiClient;

import java.io.Serializable;
import java.util.List;

public class AEReviewData implements Serializable {

    private String function;
    private int num;
    private String text;
    private String version;
    /**
     * May be null when never set. The getter returns this same list object rather than a copy, so
     * changes made through it show in this instance.
     */
    private List<AssetsBean> assets;

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public String getFunction() {
        return function;
    }

    public int getNum() {
        return num;
    }

    public String getText() {
        return text;
    }

    public String getVersion() {
        return version;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class AssetsBean implements Serializable {

        /**
         * "{base}" in a URL stands for the base URL of the app's server (ApiClient), which serves
         * the template files.
         */
        private static String resolve(String url) {
            // The property is looked up on every call, so changing it later changes what the
            // getters return. Every occurrence of {base} is replaced; for example, with the
            // property unset, "{base}/a.json" becomes DEFAULT_BASE_URL followed by "/a.json". A
            // null url gives null instead of throwing.
            return url == null ? null : url.replace("{base}", System.getProperty(ApiClient.BASE_URL_PROPERTY, ApiClient.DEFAULT_BASE_URL));
        }

        private int assetid;
        private String previewurl;
        private String coverurl;
        private String jsonurl;
        private String maskurl;
        private String bgurl;
        private String mp3url;
        /**
         * duration, shot, width and height are plain ints that stay 0 when not set.
         */
        private int duration;
        private int shot;
        private String colorurl;
        private String text;
        private int width;
        private int height;
        /**
         * text and notPreview are returned as stored; only the URL fields go through resolve.
         */
        private String notPreview;

        public int getAssetid() {
            return assetid;
        }

        /**
         * Setters keep the raw value and getters resolve it. So copying one asset's URL into
         * another through a getter and a setter stores the already resolved URL, not the
         * placeholder.
         */
        public String getBgurl() {
            return resolve(bgurl);
        }

        public String getColorurl() {
            return resolve(colorurl);
        }

        public String getCoverurl() {
            return resolve(coverurl);
        }

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public String getJsonurl() {
            return resolve(jsonurl);
        }

        public String getMaskurl() {
            return resolve(maskurl);
        }

        public String getMp3url() {
            return resolve(mp3url);
        }

        public String getNotPreview() {
            return notPreview;
        }

        public String getPreviewurl() {
            return resolve(previewurl);
        }

        public int getShot() {
            return shot;
        }

        public String getText() {
            return text;
        }

        public int getWidth() {
            return width;
        }

        public void setAssetid(int assetid) {
            this.assetid = assetid;
        }

        public void setBgurl(String bgurl) {
            this.bgurl = bgurl;
        }

        public void setColorurl(String colorurl) {
            this.colorurl = colorurl;
        }

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setJsonurl(String jsonurl) {
            this.jsonurl = jsonurl;
        }

        public void setMaskurl(String maskurl) {
            this.maskurl = maskurl;
        }

        public void setMp3url(String mp3url) {
            this.mp3url = mp3url;
        }

        public void setNotPreview(String notPreview) {
            this.notPreview = notPreview;
        }

        public void setPreviewurl(String previewurl) {
            this.previewurl = previewurl;
        }

        public void setShot(int shot) {
            this.shot = shot;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
