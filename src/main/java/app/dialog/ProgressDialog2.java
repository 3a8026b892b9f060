/*
 * Progress dialog with a Lottie animation, a percent label and a message label, updated from any
 * thread. Views are looked up in onCreate, so the update methods rely on the dialog having been
 * created first. Percent updates check whether the caller is on the main looper and either set the
 * text directly or post to percentText, while setMessage always goes through the Activity's
 * runOnUiThread. The progress value only moves forward until reset sets it back to 0.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.ft.xvideo.R;

public class ProgressDialog2 extends AppCompatDialog {
    public Activity activity;
    public TextView cancelButton;
    public LottieAnimationView animationView;
    public TextView messageText;
    public TextView percentText;
    public View.OnClickListener onClickListener;
    /**
     * Holds the last accepted percent, written from worker threads and the UI thread; volatile
     * makes each write visible to the other threads.
     */
    public volatile int progress;

    public ProgressDialog2(Activity context, View.OnClickListener onClickListener) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.dialog_progress);
        activity = context;
        this.onClickListener = onClickListener;

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps are both disabled, so the caller's cancel button is the user's
        // only way to act.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        percentText = (TextView) findViewById(R.id.text_percent);
        messageText = (TextView) findViewById(R.id.text_message);

        // The caller's listener is attached as is; the dialog does not dismiss itself on cancel.
        cancelButton.setOnClickListener(onClickListener);

        // The animation starts 400 ms after creation rather than immediately.
        animationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationView.playAnimation();
            }
        }, 400);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the animation after the window closes; animationView is only assigned in onCreate.
        animationView.cancelAnimation();
    }

    /**
     * progress is cleared before the label, so the next setProgress with any value from 0 to 100
     * is accepted even before the text clears.
     */
    public void reset() {
        progress = 0;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            resetPercent();
        } else {
            percentText.post(this::resetPercent);
        }
    }

    private void resetPercent() {
        percentText.setText("");
    }

    /**
     * Sets the label to 100% without changing progress.
     */
    public void showComplete() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setPercentComplete();
        } else {
            percentText.post(this::setPercentComplete);
        }
    }

    private void setPercentComplete() {
        percentText.setText("100%");
    }

    public void setProgress(final int percent) {
        // For example, with progress at 40, values of 35 and 101 are ignored, while 40 and 100
        // pass because equal values are allowed.
        if (percent < progress || percent > 100) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.progress = percent;
            percentText.setText(percent + "%");
        } else {
            // Taken at once, so a lower value sent before the post runs is dropped too.
            this.progress = percent;
            percentText.post(() -> {
                updatePercent(percent);
            });
        }
    }

    /**
     * Runs on the UI thread through the post and writes progress again with the same value.
     */
    private void updatePercent(final int percent) {
        this.progress = percent;
        Log.i("Tag", "setProgress22222-----" + progress);
        percentText.setText(percent + "%");
    }

    public void setMessage(final String message) {
        activity.runOnUiThread(() -> {
            updateMessageText(message);
        });
    }

    private void updateMessageText(final String message) {
        messageText.setText(message);
    }
}
