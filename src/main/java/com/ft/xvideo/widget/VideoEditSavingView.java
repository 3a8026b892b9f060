/*
 * A full-screen overlay that shows save progress with a Lottie animation, a display-only seek bar,
 * percentage text, a title and a cancel button. Progress only rises and never passes 100.
 * setProgress applies a value directly, while setProgressSmooth and animateToProgress run a
 * ValueAnimator whose ProgressUpdateListener feeds each frame back into setProgress. Calls made
 * off the main thread are posted to it. The child views are looked up in onFinishInflate, so the
 * setters work only after inflation.
 */
package com.ft.xvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ft.xvideo.R;

public class VideoEditSavingView extends FrameLayout {
    public TextView cancelButton;
    public LottieAnimationView savingAnimation;
    public ShakeSensitivitySeekbar seekBar;
    public TextView progressText;
    public RelativeLayout progressLayout;
    public TextView titleText;
    /**
     * Highest progress shown so far; setProgress rejects any lower value, and
     * ProgressUpdateListener also raises this field directly.
     */
    public int progress;
    /**
     * Only one animator runs at a time; animateProgress cancels and replaces it.
     */
    public ValueAnimator progressAnimator;

    public VideoEditSavingView(@NonNull Context context) {
        this(context, null);
    }

    public VideoEditSavingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditSavingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A semi-transparent black backdrop over the screen beneath.
        setBackgroundColor(0x4D000000);

        //防止下面布局接收到点击事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops it from reaching the views under the overlay.
                return true;
            }
        });
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The progress layout is inflated and added as this view's child before its parts are
        // looked up by id.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_saving_progress, null));
        cancelButton = findViewById(R.id.tv_cancel);
        savingAnimation = findViewById(R.id.view_saving_animation);
        seekBar = findViewById(R.id.seekbar);
        progressText = findViewById(R.id.tv_progress);
        progressLayout = findViewById(R.id.rl_progress);
        titleText = findViewById(R.id.tv_saving);

        // The seek bar only shows progress, so dragging and the thumb are turned off.
        seekBar.setCanDrag(false);
        seekBar.setDrawThumb(false);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setProgress(int newProgress) {
        // Equal values pass and simply redraw the same progress.
        if (newProgress < progress) {
            return;
        }
        if (newProgress > 100) {
            return;
        }
        // 检查是否在主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            progress = newProgress;
            Log.i("Tag","setProgress11111-----"+progress);
            progressText.setText(newProgress + "%");
            seekBar.setProgress(newProgress);
            progressLayout.setVisibility(VISIBLE);
        } else {
            // 如果不在主线程，使用Handler将任务投递到主线程
            this.post(() -> {
                // The check runs again because progress may have risen before the post runs; for
                // example, a background 60 is dropped if an animator has already shown 65.
                if (newProgress < progress) {
                    return;
                }
                progress = newProgress;
                Log.i("Tag","setProgress22222-----"+progress);
                progressText.setText(newProgress + "%");
                seekBar.setProgress(newProgress);
                progressLayout.setVisibility(VISIBLE);
            });
        }
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    // 平滑设置进度
    public void setProgressSmooth(int newProgress) {
        // 20 ms per point of change: going from 30 to 80 takes 1000 ms, and the same value gives 0
        // ms.
        int duration = Math.abs(newProgress - progress) * 20;
        postAnimateProgress(this.progress, newProgress, duration);
    }

    /**
     * 动画一段时间，变到目标进度
     */
    public void animateToProgress(int targetProgress, long durationToTarget) {
        // The animation starts from the current progress field, not from a given start value.
        postAnimateProgress(this.progress, targetProgress, durationToTarget);
    }

    // 将动画任务投递到主线程
    public final void postAnimateProgress(int startProgress, int endProgress, long duration) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 如果当前是主线程，直接启动动画
            animateProgress(startProgress, endProgress, duration);
        } else {
            // 如果不在主线程，使用Handler将任务投递到主线程
            this.post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(startProgress, endProgress, duration);
                }
            });
        }
    }

    // 动画进度的具体实现
    public final void animateProgress(int startProgress, int endProgress, long duration) {
        // Removing the listeners as well as cancelling means the old animator can no longer push
        // frames into setProgress.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
        }
        progressAnimator = ValueAnimator.ofInt(startProgress, endProgress);
        progressAnimator.setDuration(duration);
        // The listener carries the duration so FinalProgressTask can double it for the last glide
        // to 99.
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this, duration));
        // 启动动画
        this.post(new Runnable() {
            @Override
            public void run() {
                progressAnimator.start();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animations so no frames update this view after it leaves the window.
        savingAnimation.cancelAnimation();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
        }
    }
}
