/*
 * Shows a message dialog with confirm and cancel buttons, placed at the bottom by default or at a
 * gravity the caller picks. The constructor inflates the layout before initViews looks up the
 * views, so setMessage, setConfirmText and hideCancelButton work right after construction. Clicks
 * from both buttons arrive at onClick, which runs the callback only for confirm and dismisses in
 * both cases.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import app.screen.ScreenUtils;

public class ConfirmDialog2 extends AppCompatDialog implements View.OnClickListener {

    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;
    public ConfirmCallback callback;

    public ConfirmDialog2(Context context ) {
        // -1 is below zero, so this picks bottom gravity and full width.
        this(context,-1);
    }

    public ConfirmDialog2(Context context, int gravity) {
        super(context, R.style.Widget_App_Dialog_Full);
        setContentView(R.layout.dialog_confirm2);
        initViews();
        Window window = getWindow();
        if(window!=null){
            window.setGravity(gravity<0? Gravity.BOTTOM:gravity);
            // A centered dialog's width depends on orientation. A landscape 2340x1080 screen gives
            // 2340*0.43 = 1006 px, and a portrait screen 1080 px wide gives 896 px. Any other
            // gravity spans the full width.
            if(gravity == Gravity.CENTER){
                window.setLayout((int) ((ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context) ? ScreenUtils.getScreenWidth(context) * 0.43 : ScreenUtils.getScreenWidth(context) * 0.83)),  (int) ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                window.setLayout((int) ViewGroup.LayoutParams.MATCH_PARENT,  (int) ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        setCanceledOnTouchOutside(false);

    }




    public void hideCancelButton(){
        // GONE also frees the button's space in the layout.
        cancelButton.setVisibility(View.GONE);
    }

    public final void initViews() {
        messageView = findViewById(R.id.id_tv_message);
        confirmButton = findViewById(R.id.id_tv_confirm);
        cancelButton = findViewById(R.id.id_tv_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    /**
     * Any click not from the confirm view counts as cancel. On confirm the callback runs before
     * dismiss, so setCallback must be called before the dialog can be confirmed.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.id_tv_confirm) {
            callback.onConfirm();
            dismiss();
        } else {
            dismiss();
        }
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

}
