package com.ft.cash.wallpaper;

import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.wallpaper.WallpaperHelper;

/**
 * The app's live wallpaper: each frame is drawn by WallpaperHelper's drawer in its mode.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new DrawerEngine();
    }

    public class DrawerEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                drawFrame();
            }
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                WallpaperHelper helper = WallpaperHelper.getInstance();
                helper.getDrawer().draw(LiveWallpaperService.this, canvas, helper.getMode());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
