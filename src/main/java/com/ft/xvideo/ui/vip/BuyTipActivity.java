/*
 * Shows a tip screen whose text comes from a string resource, with one character range turned into
 * an underlined link that opens SubscribeTipsActivity. onCreate builds the spannable and installs
 * LinkMovementMethod, which routes touches on the span to RunnableSpan.onClick.
 */
package com.ft.xvideo.ui.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ft.xvideo.R;
import com.ft.xvideo.SubscribeTipsActivity;

import app.core.base.BaseActivity;
import com.ft.xvideo.utils.StatusBarUtils;

public class BuyTipActivity extends BaseActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this,getResources().getColor(R.color.white));
        setContentView(R.layout.activity_buy_tip);

        TextView tvTip = findViewById(R.id.buy_tip_text);
        String tipText = getString(R.string.vip_feature_6);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipText);
        // The clickable part of the tip opens the subscription notes
        ssb.setSpan(new RunnableSpan(new Runnable() {
            @Override
            public void run() {
                SubscribeTipsActivity.startFrom(BuyTipActivity.this);
            }
        }), 34,44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView ignores touches on a ClickableSpan.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setText(ssb);
    }

    /**
     * Span that runs any Runnable when clicked; with a null action the click does nothing.
     */
    public class RunnableSpan extends ClickableSpan{
        public Runnable action;

        public RunnableSpan(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#5B62CF"));
            ds.setUnderlineText(true);
        }
    }
}
