/*
 * The prompt text is passed to the constructor, so it is fixed for each instance. The two-argument
 * constructor applies the shared progress_dialog style, and setListener returns this for chaining
 * before show.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import app.screen.ScreenUtils;

import app.listener.ConfirmListener;

/**
 * Confirm dialog whose title shows the caller's message. Cancel reports onCancel, OK reports
 * onConfirm.
 */
public class MessageConfirmDialog extends AppCompatDialog implements View.OnClickListener {
    public ConfirmListener listener;

    public MessageConfirmDialog(Context context, String message) {
        this(context, R.style.progress_dialog,message);
    }

    public MessageConfirmDialog(Context context, int theme, String message) {
        super(context, theme);

        setContentView(R.layout.dialog_message_confirm);
        adjustWidth();
        findViewById(R.id.btn_message_cancel).setOnClickListener(this);
        findViewById(R.id.btn_message_ok).setOnClickListener(this);
        ((TextView)findViewById(R.id.text_message_title)).setText(message);
    }

    public final void adjustWidth() {
        if (getWindow() != null) {
            // Width is 80% of the screen, for example 864px on a 1080px-wide screen; height wraps
            // content.
            getWindow().setLayout((int)(ScreenUtils.getScreenWidth(getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public MessageConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_message_cancel) {
            // With no listener set, either button only dismisses.
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_message_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

}
