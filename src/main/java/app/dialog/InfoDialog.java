/*
 * Full-height information dialog whose single understood button dismisses it.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;

import app.screen.ScreenUtils;

public class InfoDialog extends AppCompatDialog {
    public Activity activity;

    public InfoDialog(@NonNull Activity activity) {
        super(activity, R.style.progress_dialog);
        this.activity = activity;
        initViews();
        if (getWindow() != null) {
            // Width is 90% of the screen, for example 972px on a 1080px-wide screen; height
            // matches the parent.
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.9f), WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public final void initViews() {
        setContentView(R.layout.dialog_info);
        // This is the only view given a click handler in this dialog.
        findViewById(R.id.text_understood).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
