/*
 * Supplies image loading for the ImageEngine interface by handing requests to Glide, through one
 * lazily created shared instance. Plain loads go straight into the target view.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader instance;

    /**
     * Double-checked creation: the second null check inside the lock keeps two racing threads from
     * each building an instance.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void pauseRequests(Context context) {

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide ties this request to the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void resumeRequests(Context context) {

    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {

    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {

    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Same load as loadImage, with the additional override(200, 200) and centerCrop() calls before into.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
