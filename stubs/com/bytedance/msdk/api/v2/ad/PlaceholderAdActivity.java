// Stand-in for the full-screen ad screen GroMore opens for reward and interstitial ads: a blank screen that is shown, plays to its end and closes itself.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class PlaceholderAdActivity extends Activity {
    private static Runnable shown, watched, closed;

    /** Opens the screen over the activity for one ad: shown runs as it appears, watched at its end, closed as it closes. */
    public static void show(Activity activity, Runnable shown, Runnable watched, Runnable closed) {
        PlaceholderAdActivity.shown = shown;
        PlaceholderAdActivity.watched = watched;
        PlaceholderAdActivity.closed = closed;
        activity.startActivity(new Intent(activity, PlaceholderAdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        shown.run();
        new Handler(Looper.getMainLooper()).post(() -> {
            watched.run();
            closed.run();
            finish();
        });
    }
}
