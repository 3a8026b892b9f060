/*
 * Feeds each frame of an integer ValueAnimator into VideoEditSavingView.setProgress. On a frame
 * whose value is exactly 90 it raises the view's progress field by one and posts
 * FinalProgressTask, which starts a slower animation toward 99.
 */
package com.ft.xvideo.widget;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoEditSavingView savingView;
    public final long duration;

    public ProgressUpdateListener(VideoEditSavingView savingView, long duration) {
        this.savingView = savingView;
        this.duration = duration;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();

        savingView.setProgress(currentValue);

        if (currentValue == 90) {
            savingView.progress++;
            savingView.post(new FinalProgressTask(this));
        }
    }
}
