/*
 * Dialog with a fixed layout whose confirm view runs the optional listener and then closes the
 * dialog.
 */
package lib.common.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;

/**
 * Explains the tutorials. The confirm button tells the listener and closes the dialog.
 */
public class TutorialTipsDialog extends AppCompatDialog {
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public TutorialTipsDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_tutorial_tips);
        // The listener runs before dismiss, so it acts while the dialog still shows. With no
        // listener set, a click only closes it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            dismiss();
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
