/*
 * Runs the login screen, which offers phone-number login with an SMS code and WeChat login through
 * the UMeng SDK. In the phone path, requestCode asks the server for a code and starts a countdown
 * on the send button. onLoginClick then calls loginByPhone, which stores the token and login way
 * and calls fetchUserInfo. In the WeChat path, onWxClick calls loginWithWeixin, and the SDK
 * profile map goes through buildWxRequest to loginByWx. On success both paths reach fetchUserInfo,
 * which saves the user and closes the screen. The countdown fields and wxRequest are the only
 * state kept between calls, and the loading dialog opened at the start of a request is closed in
 * the result callbacks and in onResume.
 */
package com.ft.xvideo.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.R;
import com.ft.net.bean.request.LoginWXRequest;
import com.ft.net.bean.response.LoginResponse;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.PrivacyPolicyActivity;
import com.ft.xvideo.UserProtocolActivity;
import com.ft.xvideo.utils.StatusBarUtils;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.net.ApiClient;
import app.net.exception.ApiException;
import app.prefs.UserCache;
import app.net.scheduler.SchedulerProvider;
import app.net.transform.ResponseTransformer;
import app.video.activity.AdActivity;
import app.network.api.ApiService;

import java.util.Map;

public class LoginActivity extends AdActivity implements View.OnClickListener {

    public EditText etPhone;
    public EditText etCode;
    public TextView tvSendCode;
    public TextView btnLogin;

    public ImageView ivBanner;
    public CheckBox cbAgree;
    public ImageView ivCheckPrimary;
    public ImageView ivCheckSecondary;
    public TextView tvAgreement;

    /**
     * Seconds left on the send-code button. It is decremented before display, so the first tick
     * shows 59s, and it is set back to 60 only when a countdown reaches 0.
     */
    public int countdownSeconds = 60;
    /**
     * Kept so onDestroy can remove a tick that is still queued on tvSendCode.
     */
    public Runnable countdownRunnable;
    /**
     * Last request built from a WeChat profile; each buildWxRequest call replaces it.
     */
    public LoginWXRequest wxRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
        setStatusBarTransparent();
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Drops the pending one-second repost so the countdown stops touching tvSendCode after the
        // screen is gone.
        if (countdownRunnable != null) {
            tvSendCode.removeCallbacks(countdownRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog still showing whenever the screen comes back to the
        // foreground.
        dismissLoadingDialog();
    }

    public void initViews() {
        cbAgree = findViewById(R.id.cb_register_protocol);
        ivCheckPrimary = findViewById(R.id.iv_check_primary);
        ivCheckSecondary = findViewById(R.id.iv_check_secondary);
        ivBanner = findViewById(R.id.iv_banner);
        tvSendCode = findViewById(R.id.tv_send_code);
        btnLogin = findViewById(R.id.btn_submit);

        findViewById(R.id.iv_close).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        etPhone = findViewById(R.id.et_input);
        etCode = findViewById(R.id.et_confirm_code);
        // Enables the login button only while the trimmed code is longer than 3 characters: "1234"
        // enables it, while "123" or "  12 " disables it and switches to the inactive background.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString().trim();
                if (code.length() > 3) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_rectangle_corners_5dp_btn);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_rectangle_corners_5dp_no_cb);
                }
            }
        });

        // The links sit at fixed character offsets in user_login_tip: characters 9 to 14 open the
        // privacy policy and 16 to the end open the user protocol. The string must be at least 16
        // characters long, and if its wording changes these offsets must move with it.
        String agreement = getString(R.string.user_login_tip);
        SpannableStringBuilder spannable = new SpannableStringBuilder(agreement);
        LoginLinkSpan privacySpan = new LoginLinkSpan(this::openPrivacyPolicy);
        spannable.setSpan(privacySpan, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LoginLinkSpan protocolSpan = new LoginLinkSpan(this::openUserProtocol);
        spannable.setSpan(protocolSpan, 16, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement = findViewById(R.id.tv_check_privacy_policy);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spannable);

        findViewById(R.id.layout_wechat_login).setOnClickListener(this);

        // Marks the login method that was used last time
        if (UserCache.getLoginWay() == -1) {
            // A stored way of -1 hides both markers; loginByPhone stores 0 and onWxLoginSuccess
            // stores 1.
            ivCheckPrimary.setVisibility(View.GONE);
            ivCheckSecondary.setVisibility(View.GONE);
        } else if (UserCache.getLoginWay() == 0) {
            ivCheckPrimary.setVisibility(View.VISIBLE);
            ivCheckSecondary.setVisibility(View.GONE);
        } else {
            ivCheckPrimary.setVisibility(View.GONE);
            ivCheckSecondary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order: the keyboard is hidden, the agreement box must be ticked, and the code
     * must not be empty. The phone number is sent as typed after trimming.
     */
    public final void onLoginClick() {
        hideKeyboard();
        if (!cbAgree.isChecked()) {
            ToastUtils.showShort("请先勾选同意");
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请先填写验证码");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        showLoadingDialog();
        loginByPhone(phone, code);
    }

    /**
     * Both transformers are applied before subscribing. On success the "Bearer "-prefixed token is
     * set on ApiClient, then saved to UserCache only if it is non-empty. The login way is recorded
     * as 0, and fetchUserInfo completes the login with the loading dialog still open. On error the
     * dialog is closed, and a message is shown only for ApiException.
     */
    public final void loginByPhone(String phone, String code) {
        ApiClient.getService(ApiService.class)
                .loginWithPhone(ApiClient.getInstance().getParams(), phone, code)
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(loginResponse -> {
                    ApiClient.getInstance().setToken("Bearer " + loginResponse.getToken());
                    if (!TextUtils.isEmpty(loginResponse.getToken())) {
                        UserCache.setToken("Bearer " + loginResponse.getToken());
                    }
                    UserCache.setLoginWay(0);
                    fetchUserInfo();
                }, throwable -> {
                    dismissLoadingDialog();
                    if (throwable instanceof ApiException) {
                        ApiException e = (ApiException) throwable;
                        ToastUtils.showShort("登录失败：" + e.getDisplayMessage());
                    }
                });
    }

    /**
     * Shared final step of both login paths. It runs after the new token has been set on
     * ApiClient, and on success onUserSaved closes the screen.
     */
    public final void fetchUserInfo() {
        ApiClient.getService(ApiService.class)
                .getUserInfo(ApiClient.getInstance().getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(data -> onUserSaved(data), throwable -> onLoginError(throwable));
    }

    /**
     * The user is saved before finish, so the screen closes only once the profile has been stored.
     */
    private void onUserSaved(UserInfo data) throws Exception {
        UserManager.saveUser(data);
        dismissLoadingDialog();
        finish();
    }

    private void onLoginError(Throwable throwable) throws Exception {
        dismissLoadingDialog();
        ApiException e = (ApiException) throwable;
        ToastUtils.showShort("登录失败：" + e.getDisplayMessage());
    }

    /**
     * Uses the same agreement check as phone login before starting the WeChat authorization.
     */
    public final void onWxClick() {
        if (!cbAgree.isChecked()) {
            ToastUtils.showShort("请先勾选同意");
            return;
        }
        showLoadingDialog(false);
        loginWithWeixin();
    }

    /**
     * Needs at least 11 characters after trimming, so a 10-digit entry is rejected with a toast
     * and no request is sent. The fixed "reg_login" argument is passed along with the number.
     */
    public final void requestCode() {
        String phone = etPhone.getText().toString().trim();
        if (phone.length() < 11) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        showLoadingDialog();
        ApiClient.getService(ApiService.class)
                .sendPhoneCode(ApiClient.getInstance().getParams(), phone, "reg_login")
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(response -> onCodeSent(response), throwable -> onCodeError(throwable));
    }

    /**
     * The countdown starts only after the server accepts the request; startCountdown also closes
     * the loading dialog.
     */
    private void onCodeSent(Object[] response) throws Exception {
        startCountdown();
        ToastUtils.showShort("验证码发送成功");
    }

    private void onCodeError(Throwable throwable) throws Exception {
        dismissLoadingDialog();
        ToastUtils.showShort("获取验证码错误，请重试");
    }

    /**
     * Disables the send button so repeat taps are ignored during the countdown. The first tick is
     * posted at once, and later ticks repost themselves. Trace from 60: the label shows 59s at 0
     * s, then counts down to 0s at 59 s. The run at 60 s finds 0, resets the counter and
     * re-enables the button.
     */
    public final void startCountdown() {
        dismissLoadingDialog();
        tvSendCode.setEnabled(false);
        tvSendCode.setTextColor(Color.parseColor("#B1B1B1"));
        // Ticks once per second until the counter runs out, then re-enables the button
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Resetting here lets the next countdown start from a full 60 seconds.
                if (countdownSeconds <= 0) {
                    countdownSeconds = 60;
                    resetSendCodeButton();
                    return;
                }
                tvSendCode.setText("获取验证码(" + (--countdownSeconds) + "s)");
                tvSendCode.postDelayed(this, 1000);
            }
        };
        tvSendCode.post(countdownRunnable);
    }

    /**
     * Returns the button to its enabled look, text and color after a countdown.
     */
    public final void resetSendCodeButton() {
        tvSendCode.setTextColor(Color.parseColor("#78C1F8"));
        tvSendCode.setText("获取验证码");
        tvSendCode.setEnabled(true);
    }

    /**
     * The gender string must be a decimal integer. Integer.parseInt runs while the call is being
     * built, so a non-numeric value throws here instead of reaching onWxLoginError.
     */
    public void loginByWx(LoginWXRequest loginWXRequest) {
        ApiClient.getService(ApiService.class).loginWithWechat(ApiClient.getInstance().getParams(),
                        loginWXRequest.getOpenid(), loginWXRequest.getName(),
                        Integer.parseInt(loginWXRequest.getGender()), loginWXRequest.getIconurl(),
                        loginWXRequest.getUid())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(loginResponse -> onWxLoginSuccess(loginResponse),
                        throwable -> onWxLoginError(throwable));
    }

    /**
     * The ApiClient token is set before fetchUserInfo is called. Saving the token when non-empty
     * and storing login way 1 follow in the same callback.
     */
    private void onWxLoginSuccess(LoginResponse loginResponse) throws Exception {
        ApiClient.getInstance().setToken("Bearer " + loginResponse.getToken());
        fetchUserInfo();
        if (!TextUtils.isEmpty(loginResponse.getToken())) {
            UserCache.setToken("Bearer " + loginResponse.getToken());
        }
        UserCache.setLoginWay(1);
    }

    /**
     * Only an ApiException closes the loading dialog and shows the server message here.
     */
    private void onWxLoginError(Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            dismissLoadingDialog();
            ApiException e = (ApiException) throwable;
            ToastUtils.showShort("登录失败：" + e.getDisplayMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.layout_wechat_login:
                onWxClick();
                break;
            case R.id.btn_submit:
                onLoginClick();
                break;
            case R.id.tv_send_code:
                requestCode();
                break;
        }
    }

    /**
     * Copies the five profile fields from the SDK map by key; a key absent from the map leaves
     * that field null. The result is also kept in wxRequest.
     */
    public final LoginWXRequest buildWxRequest(Map<String, String> info) {
        wxRequest = new LoginWXRequest();
        wxRequest.setOpenid(info.get("openid"));
        wxRequest.setUid(info.get("uid"));
        wxRequest.setName(info.get("name"));
        wxRequest.setGender(info.get("gender"));
        wxRequest.setIconurl(info.get("iconurl"));
        return wxRequest;
    }

    public final void openPrivacyPolicy() {
        PrivacyPolicyActivity.Companion.start(this);
    }

    public final void openUserProtocol() {
        UserProtocolActivity.Companion.start(this);
    }

    /**
     * Uses the phone field's window token, which hides the keyboard for whichever field in the
     * window has it open.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
    }

    /**
     * Configures the SDK to require authorization when fetching the user profile, then requests
     * the WeChat profile. Completion starts the server login, an error shows a toast and closes
     * the dialog, and cancel only closes the dialog.
     */
    public final void loginWithWeixin() {
        UMShareAPI shareAPI = UMShareAPI.get(getApplicationContext());
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareAPI.setShareConfig(config);
        shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> info) {
                loginByWx(buildWxRequest(info));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                ToastUtils.showShort("登陆失败，请稍候再试");
                dismissLoadingDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Link span for the agreement text. A tap runs the given action and a null action is ignored,
     * and the text is drawn in a fixed blue with an underline.
     */
    public static class LoginLinkSpan extends ClickableSpan {

        public Runnable action;

        public LoginLinkSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#4A77B8"));
            ds.setUnderlineText(true);
        }
    }
}
