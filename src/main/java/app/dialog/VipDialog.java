/*
 * Centered VIP prompt with three controls. Open VIP closes the dialog and starts VipActivity,
 * cancel closes it and reports onAction to the listener, and the close icon only closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import com.ft.xvideo.ui.vip.VipActivity;

public class VipDialog extends AppCompatDialog implements View.OnClickListener {

    public Context context;
    public TextView openVipView, cancelButton;
    public VipListener listener;
    public ImageView closeIcon;

    public VipDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_vip);
        this.context = context;
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Outside taps are ignored.
        setCanceledOnTouchOutside(false);
    }

    public final void initViews() {
        openVipView = findViewById(R.id.text_open_vip);
        cancelButton = findViewById(R.id.text_vip_cancel);
        closeIcon = findViewById(R.id.image_close);

        openVipView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_open_vip) {
            dismiss();
            // The activity is launched from the dialog's own context after the dialog has been
            // dismissed.
            VipActivity.launch(getContext());
        } else if (v.getId() == R.id.text_vip_cancel) {
            dismiss();
            // There is no null check; setListener must be called before cancel can be tapped.
            listener.onAction();
        } else {
            // Only the close icon reaches this branch, so closing by the icon reports nothing.
            dismiss();
        }
    }

    public interface VipListener {
        void onAction();
    }
}
