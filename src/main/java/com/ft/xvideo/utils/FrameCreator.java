package com.ft.xvideo.utils;

import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;

import movie.render.core.Frame;

/**
 * Hands out the frames of the drawable's composition one after another, drawn width pixels wide;
 * the height keeps the composition's aspect ratio. The composition must be set first.
 */
public class FrameCreator {
    private final LottieDrawable drawable;
    private final int width;
    private final int height;
    private final int startFrame;
    private final int durationInFrames;
    private int currentFrame;

    public FrameCreator(LottieDrawable drawable, int width) {
        this.drawable = drawable;
        LottieComposition composition = drawable.getComposition();
        Rect bounds = composition.getBounds();
        float scale = (float) width / bounds.width();
        drawable.setScale(scale);
        this.width = width;
        this.height = (int) Math.ceil(bounds.height() * scale);
        startFrame = (int) composition.getStartFrame();
        // Lottie ends a composition just before its out point (60 becomes 59.99), so the count is
        // rounded.
        durationInFrames = Math.round(composition.getDurationFrames());
        // A loaded composition is shared and keeps the images of an earlier render; dropping them
        // makes the drawable ask its image delegate again.
        for (LottieImageAsset asset : composition.getImages().values()) {
            asset.setBitmap(null);
        }
    }

    /** How many frames were handed out so far. */
    public int getCurrentFrame() {
        return currentFrame;
    }

    public int getDurationInFrames() {
        return durationInFrames;
    }

    public boolean hasEnded() {
        return currentFrame >= durationInFrames;
    }

    public Frame generateFrame() {
        return new Frame(drawable, startFrame + currentFrame++, width, height);
    }
}
