package com.ft.xvideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import d.c.c_2;

/**
 * Binds the twelve views of PersonalRecommendationActivity by id. No click handler is bound here;
 * the back button's listener is set in onCreate instead. The string argument names the field each
 * lookup fills.
 */
public class PersonalRecommendationActivity_ViewBinding implements Unbinder {
    public PersonalRecommendationActivity target;

    @UiThread
    public PersonalRecommendationActivity_ViewBinding(PersonalRecommendationActivity target, View view) {
        this.target = target;

        target.settingLayoutIvBack = c_2.c(view, 2131232650, "field 'settingLayoutIvBack'", ImageView.class);
        target.settingLayoutTitle = c_2.c(view, 2131232651, "field 'settingLayoutTitle'", RelativeLayout.class);
        target.tvContentRecommendation = c_2.c(view, 2131232882, "field 'tvContentRecommendation'", TextView.class);
        target.tvRecommend = c_2.c(view, 2131232933, "field 'tvRecommend'", TextView.class);
        target.tvRecommendTip = c_2.c(view, 2131232934, "field 'tvRecommendTip'", TextView.class);
        target.settingPushSwitch = c_2.c(view, 2131232652, "field 'settingPushSwitch'", SwitchCompat.class);
        target.layoutRecommend = c_2.c(view, 2131232237, "field 'layoutRecommend'", ConstraintLayout.class);
        target.adRecommendation = c_2.c(view, 2131230805, "field 'adRecommendation'", TextView.class);
        target.tvAdRecommend = c_2.c(view, 2131232864, "field 'tvAdRecommend'", TextView.class);
        target.tvAdRecommendTip = c_2.c(view, 2131232865, "field 'tvAdRecommendTip'", TextView.class);
        target.settingAdSwitch = c_2.c(view, 2131232648, "field 'settingAdSwitch'", SwitchCompat.class);
        target.layoutAdRecommend = c_2.c(view, 2131232227, "field 'layoutAdRecommend'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Works once. target is cleared first, so a second call reaches the else branch and throws
        // IllegalStateException. Fields are nulled so the views are no longer reachable through
        // the activity.
        PersonalRecommendationActivity target = this.target;
        if (null != target) {
            this.target = null;

            target.settingLayoutIvBack = null;
            target.settingLayoutTitle = null;
            target.tvContentRecommendation = null;
            target.tvRecommend = null;
            target.tvRecommendTip = null;
            target.settingPushSwitch = null;
            target.layoutRecommend = null;
            target.adRecommendation = null;
            target.tvAdRecommend = null;
            target.tvAdRecommendTip = null;
            target.settingAdSwitch = null;
            target.layoutAdRecommend = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
