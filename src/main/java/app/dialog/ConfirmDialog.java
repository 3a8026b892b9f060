/*
 * Reusable two-button prompt. titleView is public so callers can set its text after construction,
 * and setListener returns the dialog so it can be chained before show.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;

import app.listener.ConfirmListener;

/**
 * Two-button confirm dialog: the back button reports onCancel, the OK button reports onConfirm, and
 * both then close it.
 */
public class ConfirmDialog extends AppCompatDialog implements View.OnClickListener {
    public TextView titleView;
    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_confirm);
        adjustWidth();
        // The title is looked up after setContentView; the layout's own text remains unless a
        // caller changes titleView.
        titleView = (TextView) findViewById(R.id.text_title);

        findViewById(R.id.text_confirm_ok).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    public final void adjustWidth() {
        if (getWindow() != null) {
            // Both dimensions wrap content, so the width follows the layout rather than the
            // screen, unlike the dialogs here that are sized through ScreenUtils.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // The listener is optional; with it null, the dialog still closes.
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.text_confirm_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

}
