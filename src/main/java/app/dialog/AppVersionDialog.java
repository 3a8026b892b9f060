/*
 * Shows the version from AppConfigManager.getUpdateInfo next to a fixed current-version string,
 * with update and ignore buttons. The update data is read once in the constructor, so the text
 * reflects what was stored at construction time. setListener returns this for chaining, and each
 * click is forwarded to the optional ConfirmListener before the dialog dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.net.bean.CheckVersionResponse;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.AppConfigManager;
import app.screen.ScreenUtils;

import app.listener.ConfirmListener;

public class AppVersionDialog extends AppCompatDialog implements View.OnClickListener {
    public ConfirmListener listener;
    public TextView latestVersionText;
    public TextView currentVersionText;
    public TextView descriptionText;

    public AppVersionDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    public AppVersionDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.dialog_new_version);
        // Width is 83.3% of the screen width and height wraps content; for example, a 1080px-wide
        // screen gives (int) 899.64 = 899px.
        adjustWidth();
        findViewById(R.id.btn_update).setOnClickListener(this);
        findViewById(R.id.btn_ignore).setOnClickListener(this);

        currentVersionText = (TextView) findViewById(R.id.text_current_version);
        latestVersionText = (TextView) findViewById(R.id.text_latest_version);
        descriptionText = (TextView) findViewById(R.id.text_content);

        CheckVersionResponse info = AppConfigManager.getUpdateInfo();
        // version_latest is a format string, and getString fills its argument with the version
        // from the stored response.
        latestVersionText.setText(getContext().getString(R.string.version_latest, info.getVersion()));
        currentVersionText.setText(getContext().getString(R.string.version_current, "2.2.5"));
        // When the description is null or empty, the text already in the layout stays in place.
        if (!TextUtils.isEmpty(info.getDescription())) {
            descriptionText.setText(info.getDescription());
        }
    }

    public final void adjustWidth() {
        // When getWindow returns null, the default window size is kept.
        if (getWindow() != null) {
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth(getContext()) * 0.833), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public AppVersionDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ignore maps to onCancel and update maps to onConfirm. Both close the dialog.
        if (v.getId() == R.id.btn_ignore) {
            // The listener is optional; with none set, a click only dismisses.
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_update) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }


}
