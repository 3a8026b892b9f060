package movie.render.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * One frame of a Lottie composition: its frame number and the bitmaps its image layers take. It is
 * drawn only in render, so images set after the frame was made still show.
 */
public class Frame {
    private final LottieDrawable drawable;
    private final int frame;
    private final int width;
    private final int height;
    private final Map<String, Bitmap> images = new HashMap<>();

    public Frame(LottieDrawable drawable, int frame, int width, int height) {
        this.drawable = drawable;
        this.frame = frame;
        this.width = width;
        this.height = height;
    }

    /**
     * The bitmap for the image layers of one image asset, by the asset's id (a key of the
     * composition's images).
     */
    public void setImage(String layerKey, Bitmap bitmap) {
        images.put(layerKey, bitmap);
    }

    /**
     * Draws the frame into a new width x height bitmap. Lottie loads images only for a drawable
     * held by a view, so the view becomes the drawable's callback.
     */
    public Bitmap render(View view) {
        drawable.setCallback(view);
        for (Map.Entry<String, Bitmap> image : images.entrySet()) {
            drawable.updateBitmap(image.getKey(), image.getValue());
        }
        drawable.setFrame(frame);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
