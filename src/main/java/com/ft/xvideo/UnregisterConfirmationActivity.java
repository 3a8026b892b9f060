/*
 * Screen shown to confirm account unregistration: it starts through a static helper, applies a
 * white status bar colour and then transparency, and shows a fixed layout.
 */
package com.ft.xvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.R;

import app.video.activity.AdActivity;

/**
 * 注销账户确认
 */
public class UnregisterConfirmationActivity extends AdActivity {

    /**
     * Starts the screen with no extras; a non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which is not set here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnregisterConfirmationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The colour comes from the ad SDK's R class, not the app's; setStatusBarTransparent runs
        // after it.
        com.ft.xvideo.utils.StatusBarUtils.setColor(this, this.getResources().getColor(R.color.white));
        setStatusBarTransparent();
        setContentView(com.ft.xvideo.R.layout.ui_unregister_confirmation);
    }
}
