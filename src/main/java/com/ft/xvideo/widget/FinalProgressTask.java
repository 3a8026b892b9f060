/*
 * Posted by ProgressUpdateListener at 90 percent, it animates the saving view from its current
 * progress to 99 over twice the duration of the first animation.
 */
package com.ft.xvideo.widget;

public class FinalProgressTask implements Runnable {
    public final ProgressUpdateListener updateListener;

    public FinalProgressTask(ProgressUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void run() {
        // 平滑过渡到 99
        updateListener.savingView.animateToProgress(99, updateListener.duration * 2);
    }
}
