/*
 * Update prompt that runs as one step of a DialogTaskChain through BaseDialog. run decides from
 * the stored update info whether to show it, and otherwise passes straight to the next step. The
 * buttons set cancelFlag before dismissing, so skip lets the chain continue while continue stops
 * it. A forced update hides skip and blocks cancelling.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ft.net.bean.CheckVersionResponse;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.AppConfigManager;

import app.listener.ConfirmListener;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    public ConfirmListener listener;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView versionText;
    public TextView descriptionText;

    public UpdateDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        Log.i("updateDialogInfo", "4444444444444");
        setContentView(R.layout.dialog_update);
        adjustWidth();

        versionText = (TextView) findViewById(R.id.text_version_name);
        descriptionText = (TextView) findViewById(R.id.text_description);

        confirmButton = (TextView) findViewById(R.id.btn_continue);
        cancelButton = (TextView) findViewById(R.id.btn_skip);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        CheckVersionResponse info = AppConfigManager.getUpdateInfo();
        // A force value of 1 leaves continue as the only way out: back cannot cancel, and skip is
        // removed.
        if (info.getForce() == 1) {
            setCancelable(false);
            cancelButton.setVisibility(View.GONE);
        }
        versionText.setText(info.getVersion());
        descriptionText.setText(info.getDescription());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void run(DialogTaskChain chain) {
        // The chain is stored first so the dismiss listener can reach it later.
        super.run(chain);
        CheckVersionResponse info = AppConfigManager.getUpdateInfo();
        // Show only when the server asks for it and offers a newer version code than this build
        if (info.getShow_dialog() == 1 && info.getVersion_code() > 225) {
            Log.i("updateDialogInfo", "dialog show");
            show();
        } else {
            chain.runNext();
        }
    }

    public final void adjustWidth() {
        if (getWindow() != null) {
            // The window fills the screen width, and its height wraps content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public UpdateDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip) {
            // A clear flag makes BaseDialog's dismiss listener call runNext after this dismiss.
            setCancelFlag(false);
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_continue) {
            // A set flag makes this dismiss end the chain here, so no later step runs.
            setCancelFlag(true);
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

}
