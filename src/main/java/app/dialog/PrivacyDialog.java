/*
 * Asks the user to accept the privacy terms before going on. The agree button records acceptance
 * only when the checkbox is ticked, storing AGREE_POLICY as true in the SHARED_USER preferences
 * and dismissing; when the box is unticked it shows a toast and shakes the checkbox instead. The
 * body text carries three clickable spans that open the user protocol, privacy policy and
 * third-party SDK screens, each started from the stored context. The close icon dismisses without
 * saving anything.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.PrivacyPolicyActivity;
import com.ft.xvideo.R;
import com.ft.xvideo.ThirdSDKActivity;
import com.ft.xvideo.UserProtocolActivity;
import app.screen.ScreenUtils;
import com.ft.xvideo.utils.ToastUtils;

/**
 * 隐私协议说明弹窗
 */
public class PrivacyDialog extends AppCompatDialog {

    public TextView agreeButton;
    public CheckBox agreeCheckBox;
    public Context context;

    public PrivacyDialog(@NonNull Context context  ) {
        this(context, R.style.Widget_App_Dialog_Full);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        setCanceledOnTouchOutside(false);
        // This is stored after initViews runs; the span and agree handlers read it only on click,
        // by which time it is set.
        this.context = context;
        // Screens whose width/height ratio is above 0.75 get half the width, so 2560x1600 gives
        // 1280 px. A 1080x2340 phone has a ratio of 0.46 and gets 1080*0.83 = 896 px.
        if (getWindow() != null)
            getWindow().setLayout(
                    ((float) ScreenUtils.getScreenWidth(context) / ScreenUtils.getScreenHeight(context) > 0.75f) ?
                            (int) (ScreenUtils.getScreenWidth(context) * 0.5) : (int) (ScreenUtils.getScreenWidth(context) * 0.83)
                    , (int) ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onAgreeClicked(View v) {
        if (agreeCheckBox.isChecked()) {
            SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_USER", Context.MODE_PRIVATE).edit();
            editor.putBoolean("AGREE_POLICY", true);
            // apply writes to disk in the background, but later reads of the same preferences see
            // the flag at once.
            editor.apply();
            dismiss();
            return;
        }
        showAgreeHint();
    }

    public final void showAgreeHint() {
        ToastUtils.showShort("请先阅读上述协议");
        // The checkbox slides between 20 px right and 20 px left of its place. A 50 ms pass with 4
        // reversing repeats makes five passes, about 250 ms of shaking.
        TranslateAnimation animation = new TranslateAnimation(
                20.0f, -20.0f, 0, 0
        );
        animation.setDuration(50);
        animation.setRepeatCount(4);
        animation.setRepeatMode(Animation.REVERSE);
        agreeCheckBox.startAnimation(animation);
    }

    public final void initViews(Context context) {
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.iv_privacy_close).setOnClickListener(this::onCancelClicked);
        agreeButton = findViewById(R.id.id_tv_agree);
        // The agree button and the checkbox are null-checked, so opening still succeeds if the
        // layout lacks them.
        if (agreeButton != null) agreeButton.setOnClickListener(this::onAgreeClicked);
        agreeCheckBox = findViewById(R.id.checkbox);
        if (agreeCheckBox != null) {
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        }

        final String privacy_content = getContext().getString(R.string.privacy_content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(privacy_content);
        // The offsets are char indexes into privacy_content with the end excluded: [11,17),
        // [18,24) and [24,34), so char 17 is not a link. They must follow any change to that
        // string resource; an end beyond its length makes setSpan throw.
        ssb.setSpan(new RunnableSpan(this::openUserProtocol), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RunnableSpan(this::openPrivacyPolicy), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RunnableSpan(this::openThirdSdk), 24, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView content = findViewById(R.id.id_tv_content);
        // LinkMovementMethod is what routes taps on the text to the spans' onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(ssb);
    }

    public final void openPrivacyPolicy() {
        PrivacyPolicyActivity.Companion.start(context);
    }

    public final void openUserProtocol() {
        UserProtocolActivity.Companion.start(context);
    }

    public final void openThirdSdk() {
        ThirdSDKActivity.Companion.startFrom(context);
    }

    /**
     * Span that runs a Runnable when tapped and draws its range underlined in a fixed blue; a null
     * action makes the tap do nothing.
     */
    public class RunnableSpan extends ClickableSpan {

        public Runnable action;

        public RunnableSpan(Runnable action) {
            this.action = action;
        }

        @Override public void onClick(View widget) {
            if (action != null) action.run();
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#3C46EB"));
            ds.setUnderlineText(true);
        }
    }
}
