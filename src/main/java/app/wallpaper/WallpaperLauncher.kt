/*
 * Opens the system live-wallpaper chooser preset to LiveWallpaperService, but only when
 * ServiceLauncher reports enabled and WallpaperHelper reports no wallpaper set. Before launching,
 * it sets a SplashWallpaperDrawer and fill mode on the shared WallpaperHelper instance.
 */
package app.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import app.launcher.ServiceLauncher
import com.ft.cash.wallpaper.LiveWallpaperService

class WallpaperLauncher {

    companion object {

        /**
         * Opens the system screen for choosing [LiveWallpaperService] as the live wallpaper.
         */
        fun requestLiveWallpaper(context: Activity) {
            if (!ServiceLauncher.isEnabled()) {
                return
            }
            if (!WallpaperHelper.isWallpaperSet(context.applicationContext)) {
                WallpaperHelper.getInstance().setDrawer(SplashWallpaperDrawer())
                WallpaperHelper.getInstance().setMode(WallpaperHelper.MODE_FILL)
                val intent = Intent().apply {
                    action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                    // The component pairs the app's package name with the service's canonical
                    // class name, and the extra is null if that name is null.
                    putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            LiveWallpaperService::class.java.canonicalName?.let { ComponentName(context.packageName, it) })
                }
                // Launch failures are caught and only printed, so the caller gets no result for
                // them.
                try {
                    context.startActivityForResult(intent, 10001)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
