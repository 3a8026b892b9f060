/*
 * Robolectric test on a 360 dp wide xhdpi screen. It loads a native ad with width 0 into an empty
 * container and checks the minimum width of the view added.
 */
package app.ads.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NativeAdLoaderTest {

    @Test
    public void adOfNoGivenWidthFitsTheScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(screen);
        new NativeAdLoader(screen, "native", 0, container).load();
        // Idling the main looper runs the posted load work, so the container has its first child
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // the requested width, in dp like the callers' widths, on a 360 dp wide screen
        int width = container.getChildAt(0).getMinimumWidth();
        assertTrue(width + " dp", width > 0 && width <= 360);
    }
}
