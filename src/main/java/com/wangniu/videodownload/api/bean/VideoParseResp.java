package com.wangniu.videodownload.api.bean;

import java.util.List;

/**
 * Reply of the url-decode parse: code 200 when data holds the video URL and title, or the
 * picture URLs of a picture post.
 */
public class VideoParseResp {
    private int code;
    private VideoInfo data;

    public int getCode() {
        return code;
    }

    public VideoInfo getData() {
        return data;
    }

    public static class VideoInfo {
        private String voideurl;
        private String voidename;
        private List<String> pics;

        public String getVoideurl() {
            return voideurl;
        }

        public String getVoidename() {
            return voidename;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
