/*
 * Settings screen with two switches, each stored as a boolean preference through SpUtils. On
 * create, each switch is set from its saved key, defaulting to false. After that, every toggle
 * writes the new state straight back under the same key. The back icon closes the screen, and
 * start opens it from any Context.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ft.xvideo.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.util.SpUtils;
import app.video.activity.AdActivity;

public class PersonalRecommendationActivity extends AdActivity {

    @BindView(R.id.setting_layout_iv_back)
    public ImageView settingLayoutIvBack;
    @BindView(R.id.setting_layout_title)
    public RelativeLayout settingLayoutTitle;
    @BindView(R.id.tv_content_recommendation)
    public TextView tvContentRecommendation;
    @BindView(R.id.tv_recommend)
    public TextView tvRecommend;
    @BindView(R.id.tv_recommend_tip)
    public TextView tvRecommendTip;
    @BindView(R.id.setting_push_switch)
    public SwitchCompat settingPushSwitch;
    @BindView(R.id.layout_recommend)
    public ConstraintLayout layoutRecommend;
    @BindView(R.id.ad_recommendation)
    public TextView adRecommendation;
    @BindView(R.id.tv_ad_recommend)
    public TextView tvAdRecommend;
    @BindView(R.id.tv_ad_recommend_tip)
    public TextView tvAdRecommendTip;
    @BindView(R.id.setting_ad_switch)
    public SwitchCompat settingAdSwitch;
    @BindView(R.id.layout_ad_recommend)
    public ConstraintLayout layoutAdRecommend;

    /**
     * Plain launch with no extras; everything shown is read from preferences in onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalRecommendationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_personal_recommendation);
        ButterKnife.bind(this);


        // A checked switch means PUSH_SERVICE_OFF is true. Both read and write use this mapping,
        // so an unset key shows the switch unchecked.
        settingPushSwitch.setChecked(SpUtils.getInstance().getBoolean("PUSH_SERVICE_OFF", false));
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back again.
        settingPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes at once; there is no save step, and leaving the screen keeps
                // the last state.
                SpUtils.getInstance().putBoolean("PUSH_SERVICE_OFF", isChecked);
            }
        });


        // Same mapping for AD_SERVICE_OFF: checked stores true, and the default false leaves the
        // switch unchecked.
        settingAdSwitch.setChecked(SpUtils.getInstance().getBoolean("AD_SERVICE_OFF", false));
        settingAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.getInstance().putBoolean("AD_SERVICE_OFF", isChecked);
            }
        });
        settingLayoutIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
