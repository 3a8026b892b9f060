// Stand-in for PictureSelector's PictureSelectionModel: the options of one pick, started through the system picker.
package com.luck.picture.lib.basic;

import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The system picker shows its own screen, so the options of the library's gallery screen (camera
 * tile, previews, grid, image engine, minimums, video quality) have no counterpart there and are
 * accepted without effect. Only the media type and the number of items reach the picker.
 */
public class PictureSelectionModel {
    /** setSelectionMode value for picking one item. */
    private static final int SINGLE = 1;

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 1;
    private int selectionMode = 2;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isPreviewZoomEffect(boolean previewZoomEffect) {
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int spanCount) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setMinSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel setSelectMinDurationSecond(int seconds) {
        return this;
    }

    /** SINGLE (1) picks one item; any other mode allows up to the maximum number. */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setVideoQuality(int videoQuality) {
        return this;
    }

    /** Opens the system picker; the pick comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType == PictureSelector.MIME_VIDEO ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != SINGLE && maxSelectNum > 1);
        selector.startForResult(intent, requestCode);
    }
}
