/*
 * Runs an FFmpeg command through RxFFmpeg and passes its callbacks on to the listener given at
 * construction. executeFFmpegCmd makes a fresh subscriber, calls onBegin, clears both public
 * flags, then subscribes. Failure sets error and success sets handleComplete, so callers can check
 * the outcome afterwards. onContinue is declared on the listener but no code here calls it.
 */
package com.ft.xvideo.handler;

import android.util.Log;

import com.ft.xvideo.utils.TaskUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class RxFFmpegHand {
    public boolean error = false;// 失败标识
    public boolean handleComplete; // 转换完成标示
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    private final OnStatusChangedListener onStatusChangedListener;

    public RxFFmpegHand(OnStatusChangedListener onStatusChangedListener) {
        this.onStatusChangedListener = onStatusChangedListener;
    }

    public void executeFFmpegCmd(String[] cmds) {
        // Each run replaces the stored subscriber; the callbacks that dispose it act on this
        // field, not on their own instance.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber();
        onStatusChangedListener.onBegin();
        // Flags are cleared before subscribing, so a value left over from an earlier run is not
        // read as this run's result.
        handleComplete = false;
        error = false;
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmds).subscribe(myRxFFmpegSubscriber);
    }

    public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {

        @Override
        public void onCancel() {
            myRxFFmpegSubscriber.dispose();
        }


        @Override
        public void onError(String message) {
            Log.i("--rxffmpeg--", "message = " + message);
            // The error flag records the failure for a screen that was not in front; onComplete is
            // not called on this path.
            error = true;
            RxFFmpegInvoke.getInstance().exit();// 停止掉ffmpeg 进程
            onStatusChangedListener.onError(message);
        }

        @Override
        public void onFinish() {
            Log.i("--rxffmpeg--", "onFinish");
            handleComplete = true;
            onStatusChangedListener.onComplete();// 告知界面 成功了
            // Runs after the listener is told of success, then the subscriber is disposed.
            TaskUtils.finishTask();
            myRxFFmpegSubscriber.dispose();
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            Log.i("--rxffmpeg--", "progress = " + progress + "-- progressTime = " + progressTime);
            // Negative progress is clamped, so -1 is reported as 0.
            if (progress < 0) {
                progress = 0;
            }
            // progressTime is narrowed from long to int for the listener.
            onStatusChangedListener.onProgress(progress, (int) progressTime);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }


    public interface OnStatusChangedListener {
        void onBegin();// 开始

        void onProgress(int progress, int progressTime);

        void onComplete();

        void onContinue();

        void onError(String message);
    }
}
