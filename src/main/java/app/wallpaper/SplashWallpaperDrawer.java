package app.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ft.xvideo.R;

/**
 * Draws the first picture of the launch screen on white, fitted or filling as the mode says.
 */
public class SplashWallpaperDrawer implements WallpaperHelper.Drawer {

    @Override
    public void draw(Context context, Canvas canvas, int mode) {
        canvas.drawColor(Color.WHITE);
        Drawable picture = ContextCompat.getDrawable(context, R.drawable.guide_img_1);
        if (picture == null || picture.getIntrinsicWidth() <= 0 || picture.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float scaleX = (float) width / picture.getIntrinsicWidth();
        float scaleY = (float) height / picture.getIntrinsicHeight();
        float scale = mode == WallpaperHelper.MODE_FILL ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int drawWidth = Math.round(picture.getIntrinsicWidth() * scale);
        int drawHeight = Math.round(picture.getIntrinsicHeight() * scale);
        int left = (width - drawWidth) / 2;
        int top = (height - drawHeight) / 2;
        picture.setBounds(left, top, left + drawWidth, top + drawHeight);
        picture.draw(canvas);
    }
}
