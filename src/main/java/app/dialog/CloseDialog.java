/*
 * Builds a confirmation dialog from dialog_sure_close that keeps the creating Activity, ignores
 * taps outside it and closes when its continue view is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;

import app.screen.ScreenUtils;

public class CloseDialog extends AppCompatDialog {

    public Activity activity;

    public CloseDialog(@NonNull Activity context ) {
        super(context, R.style.Widget_App_Dialog_Full);
        this.activity = context;
        initViews();
        setCanceledOnTouchOutside(false);
        // Width is 80% of the screen width, so a 1080 px wide screen gives 864 px, and the height
        // fills the window.
        if (getWindow() != null) getWindow().setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void initViews() {
        setContentView(R.layout.dialog_sure_close);
        // Only the continue view gets a listener here, and it just closes the dialog.
        findViewById(R.id.id_tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseDialog.this.dismiss();
            }
        });
    }
}
