/*
 * Robolectric test that a TitleBar built in code from an activity alone is not dark and colors its
 * title with its black color.
 */
package com.ft.extraslib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void barMadeInCodeTakesTheLightLook() {
        TitleBar bar = new TitleBar(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(bar.darkTheme);
        assertEquals(bar.blackColor, bar.titleView.getCurrentTextColor());
    }
}
