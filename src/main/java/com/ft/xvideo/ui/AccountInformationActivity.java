/*
 * An account screen showing the current user's avatar, name, id and VIP expiry date, with links to
 * VIP renewal and to unregistering. onCreate sets the layout, binds views with ButterKnife and
 * fills them once through refreshUserInfo, which also attaches the click handlers. onResume closes
 * the screen whenever UserManager no longer reports a registered user, such as after returning
 * from the unregister flow. refreshUserInfo reads everything from UserManager and is not called
 * again on resume, so values shown are those read at creation.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.R;
import com.ft.xvideo.ui.me.UnregisterActivity;
import com.ft.xvideo.ui.vip.VipActivity;
import com.ft.xvideo.utils.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.video.activity.AdActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AccountInformationActivity extends AdActivity {
    @BindView(R.id.setting_layout_iv_back)
    public ImageView settingLayoutIvBack;
    @BindView(R.id.setting_layout_title)
    public RelativeLayout settingLayoutTitle;
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    @BindView(R.id.user_icon)
    public RelativeLayout userIcon;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.user_name_layout)
    public RelativeLayout userNameLayout;
    @BindView(R.id.tv_user_id)
    public TextView tvUserId;
    @BindView(R.id.user_id_layout)
    public RelativeLayout userIdLayout;
    @BindView(R.id.tv_user_expiry_date)
    public TextView tvUserExpiryDate;
    @BindView(R.id.tv_renew)
    public TextView tvRenew;
    @BindView(R.id.user_expiry_date_layout)
    public RelativeLayout userExpiryDateLayout;
    @BindView(R.id.tv_logoff)
    public TextView tvLogoff;
    @BindView(R.id.tv_logoff_des)
    public TextView tvLogoffDes;
    @BindView(R.id.user_logoff_layout)
    public RelativeLayout userLogoffLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountInformationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_account_information);
        // Binding must follow setContentView, or the annotated fields stay null and
        // refreshUserInfo throws.
        ButterKnife.bind(AccountInformationActivity.this);
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserManager.isRegister()) {
            finish();
        }
    }

    public final void refreshUserInfo() {
        UserInfo user = UserManager.getUser();
        // The avatar is circle-cropped, and the default avatar drawable is shown if loading fails.
        Glide.with(this)
                .load(user.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.ic_default_avatar)
                .into(ivUserIcon);
        tvUserName.setText(UserManager.checkTouristName());
        // The numeric id is converted with String.valueOf, because setText with an int would be
        // treated as a string resource id.
        tvUserId.setText(String.valueOf(UserManager.getUser().getId()));
        if (UserManager.isVipUser()) {
            userExpiryDateLayout.setVisibility(View.VISIBLE);
            // The pattern places the Chinese year, month and day characters after each number, and
            // the device locale is used.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // The Date constructor treats the level expiry value as milliseconds since the epoch.
            Date date = new Date(user.getLevel_expire());
            tvUserExpiryDate.setText(getString(R.string.vip_expiry_date, formatter.format(date)));
            // Users for whom isCfVip is true get the expiry date without the renew button, and
            // other VIP users keep it as the layout defines it.
            if (UserManager.isCfVip()) {
                tvRenew.setVisibility(View.GONE);
            }
        } else {
            userExpiryDateLayout.setVisibility(View.GONE);
        }
        settingLayoutIvBack.setOnClickListener(this::onBackClick);
        tvRenew.setOnClickListener(this::onRenewClick);
        userLogoffLayout.setOnClickListener(this::onLogoffClick);
    }

    private void onLogoffClick(View view) {
        startActivity(new Intent(this, UnregisterActivity.class));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRenewClick(View view) {
        VipActivity.launch(this);
    }
}
