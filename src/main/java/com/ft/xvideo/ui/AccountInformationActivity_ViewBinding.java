/*
 * A ButterKnife view binding for AccountInformationActivity. ButterKnife.bind(activity) finds this
 * class by name and passes the window's decor view as source. The constructor assigns every
 * @BindView field by looking up its id, and unbind later sets every field to null.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.ft.xvideo.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class AccountInformationActivity_ViewBinding implements Unbinder {
  public AccountInformationActivity target;

  @UiThread
  public AccountInformationActivity_ViewBinding(AccountInformationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field description appears in that error.
    target.settingLayoutIvBack = Utils.findRequiredViewAsType(source, R.id.setting_layout_iv_back, "field 'settingLayoutIvBack'", ImageView.class);
    target.settingLayoutTitle = Utils.findRequiredViewAsType(source, R.id.setting_layout_title, "field 'settingLayoutTitle'", RelativeLayout.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.userNameLayout = Utils.findRequiredViewAsType(source, R.id.user_name_layout, "field 'userNameLayout'", RelativeLayout.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.user_id_layout, "field 'userIdLayout'", RelativeLayout.class);
    target.tvUserExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_user_expiry_date, "field 'tvUserExpiryDate'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tv_renew, "field 'tvRenew'", TextView.class);
    target.userExpiryDateLayout = Utils.findRequiredViewAsType(source, R.id.user_expiry_date_layout, "field 'userExpiryDateLayout'", RelativeLayout.class);
    target.tvLogoff = Utils.findRequiredViewAsType(source, R.id.tv_logoff, "field 'tvLogoff'", TextView.class);
    target.tvLogoffDes = Utils.findRequiredViewAsType(source, R.id.tv_logoff_des, "field 'tvLogoffDes'", TextView.class);
    target.userLogoffLayout = Utils.findRequiredViewAsType(source, R.id.user_logoff_layout, "field 'userLogoffLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInformationActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views once unbound.
    target.settingLayoutIvBack = null;
    target.settingLayoutTitle = null;
    target.ivUserIcon = null;
    target.userIcon = null;
    target.tvUserName = null;
    target.userNameLayout = null;
    target.tvUserId = null;
    target.userIdLayout = null;
    target.tvUserExpiryDate = null;
    target.tvRenew = null;
    target.userExpiryDateLayout = null;
    target.tvLogoff = null;
    target.tvLogoffDes = null;
    target.userLogoffLayout = null;
  }
}
