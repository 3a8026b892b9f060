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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.util.SpUtils;
import app.video.activity.AdActivity;

/**
 * Settings screen with two switches, each saved under its own SpUtils key.
 */
public class PersonalRecommendationActivity extends AdActivity {

    @BindView(2131232650)
    public ImageView settingLayoutIvBack;
    @BindView(2131232651)
    public RelativeLayout settingLayoutTitle;
    @BindView(2131232882)
    public TextView tvContentRecommendation;
    @BindView(2131232933)
    public TextView tvRecommend;
    @BindView(2131232934)
    public TextView tvRecommendTip;
    @BindView(2131232652)
    public SwitchCompat settingPushSwitch;
    @BindView(2131232237)
    public ConstraintLayout layoutRecommend;
    @BindView(2131230805)
    public TextView adRecommendation;
    @BindView(2131232864)
    public TextView tvAdRecommend;
    @BindView(2131232865)
    public TextView tvAdRecommendTip;
    @BindView(2131232648)
    public SwitchCompat settingAdSwitch;
    @BindView(2131232227)
    public ConstraintLayout layoutAdRecommend;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonalRecommendationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(2131427370);
        ButterKnife.bind(this);


        // Checked means "PUSH_SERVICE_OFF" is true, with false when nothing has been stored. The
        // listener is attached after setChecked, so the initial state is not written back.
        settingPushSwitch.setChecked(SpUtils.getInstance().getBoolean("PUSH_SERVICE_OFF", false));
        settingPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpUtils.getInstance().putBoolean("PUSH_SERVICE_OFF", isChecked);
            }
        });


        // Same pattern for "AD_SERVICE_OFF". Each toggle is saved at once, with no confirm step.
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
