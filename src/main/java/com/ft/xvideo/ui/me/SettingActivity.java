/*
 * Each row's click lands in the single onClick, which dispatches on view id to open another
 * screen, start the version check or ask to confirm a logout. checkVersion and logout follow one
 * pattern: show the loading dialog, make the ApiService call on an io thread, handle the answer on
 * the main thread, and dismiss the dialog in both the success and the failure branch. A newer
 * version leads to showUpdateDialog, whose OK button needs storage permission before
 * DownloadAppTask fetches the file. onResume re-reads the login state each time the screen
 * returns, so the logout row follows logins done in the screens opened from here.
 */
package com.ft.xvideo.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ft.net.bean.CheckVersionResponse;
import com.ft.xvideo.FeedbackActivity;
import com.ft.xvideo.PrivacyPolicyActivity;
import com.ft.xvideo.R;
import com.ft.xvideo.UserProtocolActivity;
import com.ft.xvideo.ui.AccountInformationActivity;
import com.ft.xvideo.ui.PersonalRecommendationActivity;
import com.ft.xvideo.utils.AppConfigManager;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.DownloadAppTask;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;
import com.hjq.permissions.XXPermissions;

import app.dialog.DialogTaskChain;
import app.dialog.MessageConfirmDialog;
import app.dialog.UpdateDialog;
import app.listener.ConfirmListener;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.network.api.ApiService;
import app.prefs.UserCache;
import app.video.activity.AdActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings: account information, personal recommendation, feedback, the two protocol pages, the
 * version check and logout.
 */
public class SettingActivity extends AdActivity implements View.OnClickListener {

    /**
     * Plain start with no extras; the screen needs nothing from its caller.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        // The layout is set before the findViewById calls below, which would find nothing earlier.
        setContentView(R.layout.activity_setting);
        // All eight clickable views share this activity as listener and are told apart by id in
        // onClick.
        findViewById(R.id.setting_layout_iv_back).setOnClickListener(this);
        findViewById(R.id.setting_account).setOnClickListener(this);
        findViewById(R.id.setting_recommend).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        findViewById(R.id.setting_user_protocol).setOnClickListener(this);
        findViewById(R.id.setting_privacy_protocol).setOnClickListener(this);
        findViewById(R.id.setting_update_version).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logout is offered only to a logged-in user; the state may change in the screens opened here.
        findViewById(R.id.setting_logout).setVisibility(UserManager.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_layout_iv_back) {
            finish();
        } else if (id == R.id.setting_account) {
            // Login state is read at click time: a logged-in user gets the account details, anyone
            // else the login screen.
            if (UserManager.isLogin()) {
                AccountInformationActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else if (id == R.id.setting_recommend) {
            PersonalRecommendationActivity.start(this);
        } else if (id == R.id.setting_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.setting_user_protocol) {
            // These two screens are Kotlin classes, reached through their Companion object's
            // start.
            UserProtocolActivity.Companion.start(this);
        } else if (id == R.id.setting_privacy_protocol) {
            PrivacyPolicyActivity.Companion.start(this);
        } else if (id == R.id.setting_update_version) {
            checkVersion();
        } else if (id == R.id.setting_logout) {
            // Logout is not immediate; it runs only after the user confirms.
            MessageConfirmDialog dialog = new MessageConfirmDialog(this, getString(R.string.logout_confirm));
            // As in this dialog's other uses, onConfirm() is the OK button.
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    logout();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    public final void checkVersion() {
        showLoadingDialog();
        ApiClient.getService(ApiService.class)
                .checkVersion(ApiClient.getInstance().getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CheckVersionResponse>() {
                    @Override
                    public void success(CheckVersionResponse data) {
                        dismissLoadingDialog();
                        // The response is stored before the version test, so the config holds it
                        // even when no update is offered.
                        AppConfigManager.getAppConfig().setVersionInfo(data);
                        // Same test as UpdateDialog: a version code above this build's 225 is newer.
                        if (data != null && data.getVersion_code() > 225) {
                            // Only this branch opens the dialog; a null response or a version code
                            // up to 225 falls to the toast below.
                            showUpdateDialog(data);
                        } else {
                            ToastUtils.showShort("已是最新版本");
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        dismissLoadingDialog();
                        // The server's failure text is shown as it is.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Shown here on request, whatever show_dialog says; an empty chain takes its dismissal.
     */
    public final void showUpdateDialog(CheckVersionResponse info) {
        // Confirm runs the download path below; onCancel is left empty, so closing the dialog has
        // no further effect.
        UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The same two-step gate as the template make button: this check first, then the
                // storage group request.
                if (!CommonUtil.checkManagerPermission(SettingActivity.this)) {
                    return;
                }
                XXPermissions.with(SettingActivity.this)
                        .permission(CommonUtil.getStoragePermissionGroup())
                        .request((permissions, all) -> {
                            if (all) {
                                // The file URL and the version code as text, for example 226
                                // becoming "226", are the two task parameters.
                                new DownloadAppTask(SettingActivity.this, true)
                                        .execute(info.getFile(), String.valueOf(info.getVersion_code()));
                            } else {
                                // A partial grant counts as refusal and only shows a toast.
                                ToastUtils.showShort("没有存储权限，无法更新");
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });
        updateDialog.chain = DialogTaskChain.Companion.newBuilder(0).build();
        updateDialog.show();
    }

    /**
     * The server drops the token; the client then holds no token and the user counts as logged out.
     */
    public final void logout() {
        // Nothing is cleared locally unless the server call succeeds; on failure the user stays
        // logged in.
        showLoadingDialog();
        ApiClient.getService(ApiService.class)
                .logout(ApiClient.getInstance().getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object[]>() {
                    @Override
                    public void success(Object[] data) {
                        dismissLoadingDialog();
                        // The token is emptied both in the ApiClient instance and in UserCache, so
                        // neither the live client nor the stored value keeps it.
                        ApiClient.getInstance().setToken("");
                        UserCache.setToken("");
                        // The registration flag is reset on the cached user object as well.
                        UserManager.getUser().setIs_register(0);
                        ToastUtils.showShort("已退出登录");
                        // Settings closes after a logout rather than staying open.
                        finish();
                    }

                    @Override
                    public void failed(String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
