/*
 * Centered dialog with one action button: a click reports onAction to the listener from
 * setListener and then closes the dialog. The constructor inflates the layout before initViews
 * looks up the button, and only then sizes the window.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import app.screen.ScreenUtils;

public class ActionDialog extends AppCompatDialog implements View.OnClickListener {

    public TextView actionButton;
    public ActionListener listener;

    public ActionDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_action);
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            float width = ScreenUtils.getScreenWidth(context);
            float height = ScreenUtils.getScreenHeight(context);
            // Wide screens (e.g. tablets) get a narrower dialog
            if ((width / height) > 0.75f) {
                // The ratio must be above 0.75 to take this branch. For example, 1600x1200 gives
                // 1.33 and a 43% width, while 1200x1600 gives exactly 0.75 and falls to the 83%
                // branch.
                window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.43), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.83), WindowManager.LayoutParams.WRAP_CONTENT);
            }

        }
        // Outside taps are ignored; setCancelable is left unchanged, so the back key can still
        // cancel.
        setCanceledOnTouchOutside(false);
    }

    public final void initViews() {
        actionButton = findViewById(R.id.button_action);
        actionButton.setOnClickListener(this);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_action) {
            // There is no null check, so setListener must be called before the button can be
            // clicked.
            listener.onAction();
            dismiss();
        }
    }

    public interface ActionListener {
        void onAction();
    }
}
