package com.ft.xvideo.utils;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

public class ImageUtils {

    /**
     * Saves the bitmap to the gallery as a new picture.
     */
    public static void saveMagic(Bitmap bitmap) {
        String title = "magic_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(Utils.getApp().getContentResolver(), bitmap, title, title);
    }
}
