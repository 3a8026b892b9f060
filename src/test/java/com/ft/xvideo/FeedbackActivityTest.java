/*
 * Checks that FeedbackActivity survives a cancelled picker result after being recreated.
 * Robolectric builds and recreates the screen, then the test hands a RESULT_CANCELED result for
 * request code 100 straight to onActivityResult and expects the screen not to be finishing.
 */
package com.ft.xvideo;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before the tests, so api.base.url already names the local server when the app
        // starts.
        Backend.start();
    }

    @Test
    public void pickerCancelledAfterTheScreenWasRecreatedLeavesItOpen() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        controller.recreate();
        // The result goes to the instance built by recreate(), not the one setup() built.
        FeedbackActivity feedback = controller.get();
        feedback.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertFalse(feedback.isFinishing());
    }
}
