/*
 * Informational dialog with a single button that only closes it; no result is reported to any
 * caller.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import app.screen.ScreenUtils;

public class DismissDialog extends AppCompatDialog implements View.OnClickListener {

    public DismissDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public DismissDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_dismiss);
        adjustWidth();
        // The dialog is its own click listener, and only this button is wired to it.
        findViewById(R.id.button_alright).setOnClickListener(this);
    }

    public final void adjustWidth() {
        if (getWindow() != null) {
            // Width is three quarters of the screen, for example 810px on a 1080px-wide screen;
            // height wraps content.
            getWindow().setLayout((int)(ScreenUtils.getScreenWidth(getContext()) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_alright) {
            dismiss();
        }
    }

}
