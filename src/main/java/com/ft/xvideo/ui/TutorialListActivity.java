/*
 * Hosts a TutorialListFragment for one tutorial type. start and startFrom put the TYPE and
 * FROM_TYPE extras into the intent; initData reads them back, logs an analytics event carrying the
 * type's title, and shows the fragment with the same two values.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;

import com.ft.xvideo.R;

import app.core.base.BaseActivity;
import app.core.stats.event.Analytics;

public class TutorialListActivity extends BaseActivity {

    public static void start(Context context, int type) {
        // start passes the fixed source "from_page", which contains no "banner", so those launches
        // are logged under the plain "tutorial" event.
        startFrom(context, type, "from_page");
    }

    public static void startFrom(Context context, int type, String fromType) {
        Intent intent = new Intent(context, TutorialListActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // A missing TYPE extra becomes 0, which takes the default branch below, the same title
        // that type 3 gets.
        final int type = getIntent().getIntExtra("TYPE", 0);
        final String fromType = getIntent().getStringExtra("FROM_TYPE");
        String title;
        switch (type) {
            case 1:
                title = "新号涨粉教程";
                break;
            case 2:
                title = "带货赚钱";
                break;
            default:
                title = "高佣进阶玩法";
                break;
        }
        // fromType is read without a null check, so callers must supply a source string; any
        // source containing "banner" is logged under its own event name.
        if (fromType.contains("banner")) {
            Analytics.onEvent("tutorial_banner", "type", title);
        } else {
            Analytics.onEvent("tutorial", "type", title);
        }
        showFragment(null, TutorialListFragment.newInstance(type, fromType));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorail_list;
    }
}
