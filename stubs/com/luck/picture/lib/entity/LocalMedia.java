// Stand-in for PictureSelector's LocalMedia: one picked image or video.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String realPath;
    private final String path;
    private final long duration;
    private final long size;
    private final String mimeType;

    public LocalMedia(String realPath, String path, long duration, long size, String mimeType) {
        this.realPath = realPath;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.mimeType = mimeType;
    }

    /** Path of the file on disk. */
    public String getRealPath() {
        return realPath;
    }

    /** The picked item as the picker returned it: a content Uri, or the file path. */
    public String getPath() {
        return path;
    }

    /** Video length in milliseconds; 0 for images. */
    public long getDuration() {
        return duration;
    }

    /** File size in bytes. */
    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }
}
