/*
 * Exit confirmation that holds the Activity it was built with. The cancel button only closes the
 * dialog, while the exit button closes it and then finishes that Activity.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;

import app.screen.ScreenUtils;

public class ExitDialog extends AppCompatDialog {
    public Activity activity;

    public ExitDialog(@NonNull Activity context) {
        super(context, R.style.progress_dialog);
        this.activity = context;
        initViews();
        // Outside taps are ignored; setCancelable is left unchanged, so the back key can still
        // cancel.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Height is MATCH_PARENT, so the window spans the full height at 80% of the width, for
            // example 864px on a 1080px-wide screen.
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public final void initViews() {
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btn_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's window is closed before the Activity that owns it is finished.
                dismiss();
                activity.finish();
            }
        });

    }
}
