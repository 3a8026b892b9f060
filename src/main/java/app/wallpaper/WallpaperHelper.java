package app.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;

/**
 * Holds what the app's live wallpaper (com.ft.cash.wallpaper.LiveWallpaperService) draws: the
 * drawer and how it fits the picture to the screen.
 */
public class WallpaperHelper {

    /**
     * The whole picture shows inside the screen.
     */
    public static final int MODE_FIT = 1;
    /**
     * The picture covers the screen; what overhangs is cut off.
     */
    public static final int MODE_FILL = 2;

    /**
     * Draws one frame of the wallpaper on the whole canvas.
     */
    public interface Drawer {
        void draw(Context context, Canvas canvas, int mode);
    }

    private static WallpaperHelper instance;

    private Drawer drawer = new SplashWallpaperDrawer();
    private int mode = MODE_FILL;

    public static synchronized WallpaperHelper getInstance() {
        if (instance == null) {
            instance = new WallpaperHelper();
        }
        return instance;
    }

    /**
     * True when the current live wallpaper is this app's.
     */
    public static boolean isWallpaperSet(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
