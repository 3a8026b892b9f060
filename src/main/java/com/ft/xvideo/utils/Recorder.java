package com.ft.xvideo.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import movie.render.core.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Records frames into an mp4 file. Each frame is drawn, shown on the preview and written as a PNG
 * into a folder beside the output; end() has ffmpeg encode the folder at fps frames a second, in
 * width x height, at bitRate Mbit/s.
 */
public class Recorder {
    private final File out;
    private final File frameDir;
    private final int width;
    private final int height;
    private final int bitRate;
    private final int fps;
    private int frameCount;
    private ImageView preview;
    private RecordingOperation.OnNextListener onNextListener;
    private boolean inNext;
    private boolean nextPending;

    public Recorder(File out, int width, int height, int bitRate, int fps) {
        this.out = out;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.fps = fps;
        frameDir = new File(out.getParentFile(), out.getName() + ".frames");
        frameDir.mkdirs();
    }

    /** Asked for the next frame each time one has been written. */
    public void setOnNextListener(RecordingOperation.OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    /**
     * Writes the frame, then asks for the next one. A frame written while the listener runs is
     * answered once it returns, so a long recording does not nest calls.
     */
    public void nextFrame(Frame frame, ImageView preview) {
        this.preview = preview;
        Bitmap bitmap = frame.render(preview);
        File file = new File(frameDir, String.format(Locale.US, "%05d.png", frameCount++));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Log.e("Recorder", "cannot write " + file, e);
        }
        preview.post(() -> preview.setImageBitmap(bitmap));
        if (inNext) {
            nextPending = true;
            return;
        }
        inNext = true;
        do {
            nextPending = false;
            if (onNextListener != null) {
                onNextListener.onNext();
            }
        } while (nextPending);
        inNext = false;
    }

    /**
     * Encodes the written frames into the output file and clears the preview. It returns once
     * ffmpeg has ended; its results arrive through the main thread, so it must not be called there.
     */
    public void end() {
        String[] command = {"ffmpeg", "-y", "-framerate", String.valueOf(fps), "-i", new File(frameDir, "%05d.png").getPath(),
                "-s", width + "x" + height, "-b:v", bitRate + "M", "-pix_fmt", "yuv420p", out.getPath()};
        Throwable error = RxFFmpegInvoke.getInstance().runCommandRxJava(command).ignoreElements().blockingGet();
        if (error != null) {
            Log.e("Recorder", "cannot encode " + out, error);
        }
        File[] files = frameDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        frameDir.delete();
        if (preview != null) {
            preview.post(() -> preview.setImageBitmap(null));
        }
    }
}
