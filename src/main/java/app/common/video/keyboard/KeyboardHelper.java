package app.common.video.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers: show and hide it for an EditText, and watch its height.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * Watches the activity's visible frame. A gap of more than a quarter of the screen below it
     * counts as the keyboard: each new height is reported, and so is the moment it goes.
     */
    public static void register(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = decorView.getRootView().getHeight();
                int height = screenHeight - visibleFrame.bottom;
                if (height > screenHeight / 4) {
                    if (height != keyboardHeight) {
                        keyboardHeight = height;
                        listener.onKeyboardHeightChanged(height);
                    }
                } else if (keyboardHeight > 0) {
                    keyboardHeight = 0;
                    listener.onKeyboardHidden(height);
                }
            }
        });
    }

    /**
     * Asks for the keyboard on the next frame, with no added delay, so an EditText that is made
     * visible right after this call can take the focus first.
     */
    public static void showKeyBoardWithoutDelay(Activity activity, final EditText editText) {
        final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void hideKeyBoard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
