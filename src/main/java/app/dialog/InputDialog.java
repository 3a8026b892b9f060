/*
 * Bottom-anchored dialog for entering a video name. setInputText prefills and selects the text and
 * raises the keyboard. On confirm, the trimmed name is checked for emptiness and then against
 * every title in VideoInfoRepository; when either check fails, an error row is shown instead of
 * closing. A valid name goes to InputListener.onConfirm before the dialog dismisses, cancel closes
 * without a callback, and the clear icon empties the field.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;

import java.util.List;

import app.db.video.VideoInfoRepository;

public class InputDialog extends AppCompatDialog implements View.OnClickListener {

    public Context context;
    public EditText inputEdit;
    public ImageView clearButton;
    public TextView confirmButton, cancelButton;
    public InputListener listener;
    public LinearLayout errorLayout;
    public TextView errorText;

    public InputDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_input);
        this.context = context;
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
    }

    public final void initViews() {
        confirmButton = findViewById(R.id.text_confirm);
        cancelButton = findViewById(R.id.text_cancel);
        inputEdit = findViewById(R.id.edit_input);
        errorLayout = findViewById(R.id.layout_input_error);
        errorText = findViewById(R.id.text_input_error);
        clearButton = findViewById(R.id.image_clear);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
        // The cursor is placed at the end first; text must be non-null because its length is read.
        inputEdit.setSelection(text.length());
        // selectAll is posted so it runs on a later pass of the UI thread, after focusInput below
        // has requested focus, leaving the whole name selected so typing replaces it.
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.selectAll();
            }
        });
        focusInput();
    }

    public final void focusInput() {
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the system to show the keyboard when this
            // window gains focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showError(String error) {
        if (TextUtils.isEmpty(error)) {
            // INVISIBLE rather than GONE keeps the error row's space, so the layout does not shift
            // when an error appears.
            errorLayout.setVisibility(View.INVISIBLE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_confirm) {
            // Trimming turns "  clip " into "clip", and input made only of spaces counts as empty.
            String name = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showError("文件名不能为空");
                return;
            } else if (isDuplicate(name)) {
                showError("文件名重复");
                return;
            }
            // There is no null check; setListener must have been called before confirm is tapped.
            listener.onConfirm(name);
            dismiss();
        } else if (v.getId() == R.id.image_clear) {
            clearInput();
        } else {
            dismiss();
        }
    }

    public void clearInput() {
        // An already empty field is left untouched.
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            inputEdit.setText("");
        }
    }

    public final boolean isDuplicate(String name) {
        // The full list is loaded on every confirm, so the cost grows with the number of stored
        // videos. A null title never matches, because equals is called on name.
        List<VideoInfoEntity> entityList = VideoInfoRepository.INSTANCE.listByTimestamp();
        for (VideoInfoEntity item : entityList) {
            if (name.equals(item.getTitle())) {
                return true;
            }
        }
        return false;
    }

    public interface InputListener {
        void onConfirm(String name);
    }
}
