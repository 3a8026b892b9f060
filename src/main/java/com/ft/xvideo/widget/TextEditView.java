/*
 * Provides a text-editing panel in which bindViews wires the edit field, the confirm view, the
 * delete icon and the panel itself to onClick. bindViews has to run before show, submit or any
 * click, because all of them use editText. show opens the keyboard, makes the panel visible, fills
 * the field with the cursor at the end, then notifies the listener and ActivityTracker; submit
 * hands the trimmed text to the listener before hiding the panel and the keyboard and reporting
 * onEditHidden. onClick itself never calls submit.
 */
package com.ft.xvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ft.xvideo.R;
import app.common.video.keyboard.KeyboardHelper;

import app.core.base.util.ActivityTracker;

public class TextEditView extends RelativeLayout implements View.OnClickListener {

    public TextView confirmView;

    public EditText editText;

    // 控件状态回调
    public TextEditListener textListener;

    public TextEditView(Context context) {
        this(context, null);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Looks up the children by id, so it only works after the panel's layout has been inflated.
     */
    public void bindViews() {
        editText = findViewById(R.id.editText);
        confirmView = findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(this);
        findViewById(R.id.iconDel).setOnClickListener(this);
        setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is shown only while the field is empty, so it never appears beside
                // typed text.
                if (TextUtils.isEmpty(s.toString())) {
                    editText.setHint("替换文字");
                } else {
                    editText.setHint("");
                }
            }
        });
    }

    public void show(final Activity activity, String text) {
        KeyboardHelper.showKeyBoardWithoutDelay(activity, editText);
        this.setVisibility(VISIBLE);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setText(text);
        // Puts the cursor after the prefilled text so that typing appends to it.
        editText.setSelection(editText.getText().length());
        if (textListener != null) {
            textListener.onEditShown();
        }
        ActivityTracker.notifyShown(getContext());
    }

    public void submit(final Activity activity) {
        final String inputText = editText.getText().toString().trim();
        if (textListener != null) {
            // The listener receives the text before the panel and the keyboard are hidden.
            textListener.onTextSubmitted(inputText);
        }
        setVisibility(GONE);
        KeyboardHelper.hideKeyBoard(activity, editText);
        if (textListener != null) {
            textListener.onEditHidden();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_view) {
            ActivityTracker.notifyClicked(getContext(), this);
        } else if (view.getId() == R.id.iconDel) {
            // The field is cleared and an empty string submitted only when a listener is set;
            // ActivityTracker is notified in either case.
            if (textListener != null) {
                editText.setText("");
                textListener.onTextSubmitted("");
            }
            ActivityTracker.notifyClicked(getContext(), this);
        }
    }

    public interface TextEditListener {
        void onTextSubmitted(String text);

        void onEditShown();

        void onEditHidden();
    }

    public void setTextEditListener(TextEditListener listener) {
        textListener = listener;
    }
}
