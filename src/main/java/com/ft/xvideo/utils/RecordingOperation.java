/*
 * Records a generated animation one frame at a time, driven by the recorder's next-frame callback.
 * Each call checks whether frameCreator has ended; if not, it reports progress to the listener,
 * builds the next frame and passes it to the recorder with the preview, otherwise it ends the
 * recorder and reports success. One start overload uses frames as generated; the other also puts
 * bitmaps from a list onto named layers, cycling through them. Each start registers the callback
 * and draws the first frame itself, so the recorder then pulls each later frame.
 */
package com.ft.xvideo.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import movie.render.core.Frame;
import app.listener.TransferListener;

import java.util.ArrayList;
import java.util.Set;

public class RecordingOperation {

    private Recorder recorder;
    private FrameCreator frameCreator;
    private TransferListener listener;
    /**
     * Position in videoFrames for the next video frame; each start resets it to 0.
     */
    private int frameIndex;

    public RecordingOperation(Recorder recorder, FrameCreator frameCreator, TransferListener listener) {
        this.recorder = recorder;
        this.frameCreator = frameCreator;
        this.listener = listener;
    }

    private void drawNextFrameWithPic(ImageView preview, int totalDuration) {
        if (isRecording()) {
            int durationDone = frameCreator.getCurrentFrame();
            if (listener != null) {
                // Progress compares the creator's current frame with the total frame count
                // captured when start ran.
                listener.onProgress(durationDone, totalDuration);
            }
            recorder.nextFrame(frameCreator.generateFrame(), preview);

        } else {
            // Recording finishes only once frameCreator reports it has ended; onEnd always gets
            // code 0.
            recorder.end();
            if (listener != null) {
                listener.onEnd(0, "onSuccess");
            }
        }
    }

    private void drawNextFrameWithVideo(ImageView preview, ArrayList<Bitmap> videoFrames, Set<String> layerNames, int totalDuration) {
        if (isRecording()) {
            int durationDone = frameCreator.getCurrentFrame();
            if (listener != null) {
                listener.onProgress(durationDone, totalDuration);
            }
            Frame frame = frameCreator.generateFrame();
            Log.i("Tag", "frameIndex = " + frameIndex + "   videoFrame.size - 1= " + (videoFrames.size() - 1));
            // Loop the video frames when they run out
            if (frameIndex > videoFrames.size() - 1) {
                frameIndex = 0;
            }
            for (String layerName : layerNames) {
                // Every layer receives the same bitmap, and videoFrames must be non-empty when
                // layerNames has entries. With 3 bitmaps, frames use indexes 0, 1, 2, 0, 1 and so
                // on.
                frame.setImage(layerName, videoFrames.get(frameIndex));
            }
            // Counted before the frame goes out, because the recorder may ask for the next one
            // before nextFrame returns.
            frameIndex += 1;
            recorder.nextFrame(frame, preview);
        } else {
            recorder.end();
            if (listener != null) {
                listener.onEnd(0, "onSuccess");
            }
            // Recycling frees every bitmap, so the list cannot be drawn again, for example by a
            // second start with the same list.
            for (Bitmap bitmap : videoFrames) {
                bitmap.recycle();
            }
            Log.i("Tag", "complete11111");
        }
    }

    private boolean isRecording() {
        return !frameCreator.hasEnded();
    }

    /**
     * 生成带图片背景视频
     */
    public void start(ImageView preview) {
        int totalDuration = frameCreator.getDurationInFrames();
        frameIndex = 0;
        // The lambda captures preview and totalDuration once, so every later frame uses the values
        // from this start.
        recorder.setOnNextListener(() -> drawNextFrameWithPic(preview, totalDuration));
        drawNextFrameWithPic(preview, totalDuration);
    }

    /**
     * 生成带mv背景的视频
     */
    public void start(ImageView preview, ArrayList<Bitmap> videoFrames, Set<String> layerNames) {
        int totalDuration = frameCreator.getDurationInFrames();
        frameIndex = 0;
        recorder.setOnNextListener(() -> drawNextFrameWithVideo(preview, videoFrames, layerNames, totalDuration));
        drawNextFrameWithVideo(preview, videoFrames, layerNames, totalDuration);
    }

    public interface OnNextListener {
        void onNext();
    }


}
