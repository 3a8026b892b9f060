/*
 * Wires twelve annotated fields of PersonalRecommendationActivity to views in its layout by id.
 * Each lookup uses findRequiredViewAsType, so a missing id or a view of the wrong widget type
 * makes binding fail at creation rather than later. No click handlers are bound here; the activity
 * attaches its own listeners after binding. unbind is the matching teardown and may run only once.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ft.xvideo.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class PersonalRecommendationActivity_ViewBinding implements Unbinder {
    public PersonalRecommendationActivity target;

    /**
     * The field names in the description strings identify which binding failed. Any lookup that
     * fails stops the constructor, so no later field gets assigned.
     */
    @UiThread
    public PersonalRecommendationActivity_ViewBinding(PersonalRecommendationActivity target, View view) {
        this.target = target;

        target.settingLayoutIvBack = Utils.findRequiredViewAsType(view, R.id.setting_layout_iv_back, "field 'settingLayoutIvBack'", ImageView.class);
        target.settingLayoutTitle = Utils.findRequiredViewAsType(view, R.id.setting_layout_title, "field 'settingLayoutTitle'", RelativeLayout.class);
        target.tvContentRecommendation = Utils.findRequiredViewAsType(view, R.id.tv_content_recommendation, "field 'tvContentRecommendation'", TextView.class);
        target.tvRecommend = Utils.findRequiredViewAsType(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
        target.tvRecommendTip = Utils.findRequiredViewAsType(view, R.id.tv_recommend_tip, "field 'tvRecommendTip'", TextView.class);
        target.settingPushSwitch = Utils.findRequiredViewAsType(view, R.id.setting_push_switch, "field 'settingPushSwitch'", SwitchCompat.class);
        target.layoutRecommend = Utils.findRequiredViewAsType(view, R.id.layout_recommend, "field 'layoutRecommend'", ConstraintLayout.class);
        target.adRecommendation = Utils.findRequiredViewAsType(view, R.id.ad_recommendation, "field 'adRecommendation'", TextView.class);
        target.tvAdRecommend = Utils.findRequiredViewAsType(view, R.id.tv_ad_recommend, "field 'tvAdRecommend'", TextView.class);
        target.tvAdRecommendTip = Utils.findRequiredViewAsType(view, R.id.tv_ad_recommend_tip, "field 'tvAdRecommendTip'", TextView.class);
        target.settingAdSwitch = Utils.findRequiredViewAsType(view, R.id.setting_ad_switch, "field 'settingAdSwitch'", SwitchCompat.class);
        target.layoutAdRecommend = Utils.findRequiredViewAsType(view, R.id.layout_ad_recommend, "field 'layoutAdRecommend'", ConstraintLayout.class);
    }

    /**
     * Marked CallSuper, so an overriding subclass must call this implementation for the fields to
     * be cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalRecommendationActivity target = this.target;
        // target is nulled first, so any later call sees null and reaches the exception branch.
        if (null != target) {
            this.target = null;

            // Every bound field is reset to null so the activity's views are released once binding
            // ends.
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
            // A second unbind is treated as an error instead of being silently ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
