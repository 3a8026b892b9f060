/*
 * start and launch are one entry point with no extras. onCreate routes the back button and the
 * three type rows to onClick, which passes 1, 2 or 3, matching the row, to
 * TutorialListActivity.start; every other view reaching onClick finishes the screen.
 */
package com.ft.xvideo.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ft.xvideo.R;
import com.ft.xvideo.ui.TutorialListActivity;

import app.video.activity.AdActivity;

/**
 * Tutorials hub: one entry for each of the three tutorial types, each opening its list.
 */
public class TutorialsActivity extends AdActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TutorialsActivity.class));
    }

    /**
     * Same as start, under the name SettingActivity also uses.
     */
    public static void launch(Activity activity) {
        start(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_tutorials);
        findViewById(R.id.setting_layout_iv_back).setOnClickListener(this);
        findViewById(R.id.tutorials_type_1).setOnClickListener(this);
        findViewById(R.id.tutorials_type_2).setOnClickListener(this);
        findViewById(R.id.tutorials_type_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tutorials_type_1) {
            TutorialListActivity.start(this, 1);
        } else if (id == R.id.tutorials_type_2) {
            TutorialListActivity.start(this, 2);
        } else if (id == R.id.tutorials_type_3) {
            TutorialListActivity.start(this, 3);
        } else {
            // Only the back button reaches this branch, as it is the one other view given this
            // listener.
            finish();
        }
    }
}
