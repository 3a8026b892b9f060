package app.wallpaper;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ft.xvideo.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Only the switched-off launcher, as App ships it: with the switch on it asks WallpaperManager,
 * whose Robolectric 4.18.1 shadow needs a class that SDK 35 lacks (WallpaperDescription).
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLauncherTest {

    /** The app's client is made once per test process, so its base URL must name the stand-in before any App starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void asksForNoLiveWallpaperAsTheAppShips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperLauncher.Companion.requestLiveWallpaper(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
