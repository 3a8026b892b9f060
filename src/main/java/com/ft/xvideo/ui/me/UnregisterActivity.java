/*
 * Runs account deletion as a four-step wizard inside one screen. stepIndex picks which of four
 * step layouts is shown: 0 is the first page, 1 shows the account and VIP details, 2 holds the
 * agreement and delete button, and 3 is the page after deletion. nextStep and previousStep move
 * the index and switch visibility, and entering steps 1 and 2 fills in their content. The delete
 * button opens a confirmation dialog, and on confirm unregister calls the server. Success clears
 * the stored token, marks the cached user unregistered, returns RESULT_OK and moves to the last
 * step. Views and click handling are wired by ButterKnife in onCreate.
 */
package com.ft.xvideo.ui.me;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.R;
import com.ft.net.base.BaseResponse;
import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.UnregisterConfirmationActivity;
import com.ft.xvideo.utils.StatusBarUtils;
import com.ft.xvideo.utils.ToastUtil;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.net.ApiClient;
import app.prefs.UserCache;
import app.net.scheduler.SchedulerProvider;
import app.net.transform.ResponseTransformer;
import app.video.activity.AdActivity;
import app.network.api.ApiService;
import app.dialog.MessageConfirmDialog;
import app.listener.ConfirmListener;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnregisterActivity extends AdActivity {
    @BindView(R.id.unregister_layout_iv_back)
    public ImageView unregisterLayoutIvBack;
    @BindView(R.id.unregister_layout_title)
    public RelativeLayout unregisterLayoutTitle;
    @BindView(R.id.step1_layout)
    public ConstraintLayout step1Layout;
    @BindView(R.id.step1_next)
    public TextView step1Next;
    @BindView(R.id.iv_finish)
    public ImageView ivFinish;
    @BindView(R.id.step1_Test1)
    public TextView step1Test1;
    @BindView(R.id.step1_Test2)
    public TextView step1Test2;
    @BindView(R.id.step1_Test3)
    public TextView step1Test3;
    @BindView(R.id.step1_Test4)
    public TextView step1Test4;
    @BindView(R.id.step1_Test5)
    public TextView step1Test5;
    @BindView(R.id.step1_Test6)
    public TextView step1Test6;
    @BindView(R.id.step2_layout)
    public ConstraintLayout step2Layout;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.step2_Test1)
    public TextView step2Test1;
    @BindView(R.id.step2_Test2)
    public TextView step2Test2;
    @BindView(R.id.step2_Test3)
    public TextView step2Test3;
    @BindView(R.id.step2_Test4)
    public TextView step2Test4;
    @BindView(R.id.step2_Test5)
    public TextView step2Test5;
    @BindView(R.id.step2_Test6)
    public TextView step2Test6;
    @BindView(R.id.layout_step2_vip)
    public ConstraintLayout layoutStep2Vip;
    @BindView(R.id.tv_step2_Test7)
    public TextView tvStep2Test7;
    @BindView(R.id.step3_layout)
    public ConstraintLayout step3Layout;
    @BindView(R.id.tv_step3_Test1)
    public TextView tvStep3Test1;
    @BindView(R.id.tv_step3_Test2)
    public TextView tvStep3Test2;
    @BindView(R.id.tv_step3_Test3)
    public TextView tvStep3Test3;
    @BindView(R.id.tv_step3_Test4)
    public TextView tvStep3Test4;
    @BindView(R.id.tv_step3_Test5)
    public TextView tvStep3Test5;
    @BindView(R.id.step3_privacy_cb)
    public AppCompatCheckBox registerPrivacyCb;
    @BindView(R.id.step4_layout)
    public ConstraintLayout step4Layout;
    @BindView(R.id.iv_help)
    public View viewHelp;
    @BindView(R.id.tv_step4_Test1)
    public TextView tvStep4Test1;
    @BindView(R.id.tv_step4_Test2)
    public TextView tvStep4Test2;

    /**
     * Starts at 0. Code sets no layout visibility for step 0 at startup, so the screen's first
     * look comes from the layout itself.
     */
    public int stepIndex;
    /**
     * Holds the delete request so onDestroy can dispose of it.
     */
    public Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
        setStatusBarTransparent();
        setContentView(R.layout.activity_unregister);
        // Binding must come after setContentView so the annotated views and @OnClick targets
        // exist.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.step1_next, R.id.tv_step2_Test7, R.id.tv_step3_Test4, R.id.tv_step3_Test5, R.id.tv_step4_Test2, R.id.unregister_layout_iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unregister_layout_iv_back:
                // Routes the title back arrow through onBackPressed, so it steps back instead of
                // always closing the screen.
                onBackPressed();
                break;
            case R.id.step1_next:
                nextStep();
                break;
            case R.id.tv_step3_Test5:
                finish();
                break;
            case R.id.tv_step4_Test2:
                // After deletion, this button opens the login screen and closes this one.
                LoginActivity.start(this);
                finish();
                break;
            case R.id.tv_step3_Test4:
                // The delete confirmation is offered only once the agreement box is ticked.
                if (registerPrivacyCb.isChecked()) {
                    MessageConfirmDialog messageConfirmDialog = new MessageConfirmDialog(this,
                            "确认注销则即时生效，且后续该账号不可再注册或登录。");
                    // In this dialog onConfirm() is the confirming choice and starts the unregister
                    // call. onCancel() closes the whole screen.
                    messageConfirmDialog.setListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            messageConfirmDialog.dismiss();
                            // The dialog is dismissed before the request starts, so the loading
                            // dialog from unregister is not shown beneath it.
                            unregister();
                        }

                        @Override
                        public void onCancel() {
                            messageConfirmDialog.dismiss();
                            finish();
                        }
                    });
                    messageConfirmDialog.show();
                } else {
                    ToastUtils.showShort("请先勾选同意");
                }
                break;
            case R.id.tv_step2_Test7:
                // VIP users must confirm giving up their benefits before continuing
                if (UserManager.isVipUser()) {
                    MessageConfirmDialog messageConfirmDialog = new MessageConfirmDialog(this,
                            "您确定放弃账号上的财产，继续完成注销吗？");
                    // Same mapping as the unregister dialog: onConfirm() moves on to the next step,
                    // and onCancel() leaves the screen.
                    messageConfirmDialog.setListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            messageConfirmDialog.dismiss();
                            nextStep();
                        }

                        @Override
                        public void onCancel() {
                            messageConfirmDialog.dismiss();
                            finish();
                        }
                    });
                    messageConfirmDialog.show();
                } else {
                    nextStep();
                }
                break;
        }
    }

    /**
     * Needs a cached user; without one it shows a toast and closes the screen. The avatar is
     * loaded with Glide, and a default portrait is used if loading fails. VIP users see the expiry
     * date. Non-VIP users have the VIP rows hidden and the button relabelled.
     */
    public final void loadUserInfo() {
        UserInfo userInfo = UserManager.getUser();
        if (userInfo == null) {
            ToastUtil.show(this, "获取账号信息出错，请稍后再试");
            finish();
            return;
        }
        RequestBuilder<Drawable> avatarRequest = Glide.with(this)
                .load(userInfo.getAvatar())
                .error(getDrawable(R.drawable.universal_head_portrait_default));
        avatarRequest.into(ivAvatar);
        step2Test2.setText(UserManager.checkTouristName());

        if (UserManager.isVipUser()) {
            step2Test5.setText("应用内会员");
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // The expiry value is read as milliseconds since the epoch and formatted with the
            // "yyyy年MM月dd日" pattern in the device locale.
            step2Test6.setText(getString(R.string.user_until_tip, format.format(new Date(userInfo.getLevel_expire()))));
        } else {
            step2Test3.setVisibility(View.GONE);
            step2Test4.setVisibility(View.GONE);
            layoutStep2Vip.setVisibility(View.GONE);
            tvStep2Test7.setText("下一步");
        }
    }

    /**
     * The index is incremented before the checks, so from the starting 0 the first call shows step
     * 1. The step 0 branch cannot be reached from here, and past 3 no branch matches and nothing
     * changes. Going forward into step 1 reloads the user info, and going into step 2 rebuilds the
     * agreement link each time.
     */
    public final void nextStep() {
        stepIndex++;
        if (stepIndex == 0) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.GONE);
            step4Layout.setVisibility(View.GONE);
        } else if (stepIndex == 1) {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            step3Layout.setVisibility(View.GONE);
            step4Layout.setVisibility(View.GONE);

            loadUserInfo();
        } else if (stepIndex == 2) {
            setupAgreementText();
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.VISIBLE);
            step4Layout.setVisibility(View.GONE);

        } else if (stepIndex == 3) {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.GONE);
            step3Layout.setVisibility(View.GONE);
            step4Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Characters 6 to 18 of unregister_tip become a link to the confirmation screen. The string
     * must be at least 19 characters long, and its wording must keep the link text at those
     * offsets.
     */
    public final void setupAgreementText() {
        String doc = getString(R.string.unregister_tip);
        SpannableStringBuilder style = new SpannableStringBuilder(doc);
        UnregisterLinkSpan unregisterSpan = new UnregisterLinkSpan(this::openConfirmation);
        style.setSpan(unregisterSpan, 6, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStep3Test3.setMovementMethod(LinkMovementMethod.getInstance());
        tvStep3Test3.setText(style);
    }

    /**
     * At step 0 the screen closes. Otherwise the index is decremented and that step's layout is
     * shown again without reloading its content.
     */
    public final void previousStep() {
        if (stepIndex == 0) {
            finish();
        } else {
            stepIndex--;
            if (stepIndex == 0) {
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                step4Layout.setVisibility(View.GONE);
            } else if (stepIndex == 1) {
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.GONE);
                step4Layout.setVisibility(View.GONE);
            } else if (stepIndex == 2) {
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                step4Layout.setVisibility(View.GONE);

            } else if (stepIndex == 3) {
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                step4Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the subscription in disposable and shows a loading dialog until one of the two
     * callbacks closes it.
     */
    public final void unregister() {
        showLoadingDialog();
        disposable = ApiClient.getService(ApiService.class)
                .closeUser(ApiClient.getInstance().getParams())
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(response -> onUnregisterSuccess(response),
                        throwable -> onUnregisterError(throwable));
    }

    /**
     * Clears the stored token with an empty string and sets is_register to 0 on the cached user.
     * It then reports RESULT_OK to the caller and moves to the final step.
     */
    private void onUnregisterSuccess(Object[] response) throws Exception {
        dismissLoadingDialog();
        UserCache.setToken("");
        UserManager.getUser().setIs_register(0);
        setResult(RESULT_OK);
        nextStep();
    }

    private void onUnregisterError(Throwable throwable) throws Exception {
        dismissLoadingDialog();
        ToastUtils.showShort("请稍候再试");
    }

    /**
     * Step 3 closes the screen, since deletion has already happened. Steps 1 and 2 go back one
     * step, and step 0 uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (stepIndex == 3) {
            finish();
        } else if (stepIndex < 3 && stepIndex > 0) {
            previousStep();
        } else if (stepIndex == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops the delete callbacks from running against a destroyed screen.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void openConfirmation() {
        UnregisterConfirmationActivity.start(this);
    }

    /**
     * Link span for the step-2 agreement text. It works like the login screen's span, running the
     * given action if it is not null, but draws in its own color with an underline.
     */
    public static class UnregisterLinkSpan extends ClickableSpan {

        public Runnable action;

        public UnregisterLinkSpan(Runnable action) {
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
            ds.setColor(Color.parseColor("#5B62CF"));
            ds.setUnderlineText(true);
        }
    }
}
