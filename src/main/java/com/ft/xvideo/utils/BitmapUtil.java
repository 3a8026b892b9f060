package com.ft.xvideo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import app.listener.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Decodes the picture at src and writes it as PNG to out on a worker thread; the callback runs
     * on the main thread with out, or onFailure when src is no picture or out cannot be written.
     */
    public static void convertToPng(String src, String out, ResultCallback<String> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(src);
            boolean written = false;
            if (bitmap != null) {
                try (FileOutputStream output = new FileOutputStream(out)) {
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                } catch (IOException e) {
                    LogUtils.e("convertToPng " + e);
                }
                bitmap.recycle();
            }
            boolean success = written;
            main.post(() -> {
                if (success) {
                    callback.onSuccess(out);
                } else {
                    callback.onFailure();
                }
            });
        }).start();
    }

    /**
     * The bitmap as PNG bytes; recycles it afterwards when needRecycle.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Box-blurs the bitmap with the given radius, in place when canReuseInBitmap and the bitmap is
     * mutable, otherwise on a copy; returns the blurred bitmap.
     */
    public static Bitmap doBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, radius, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, radius, line);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each of count pixels (step apart from offset) with radius neighbours on either
     * side, repeating the edge pixels beyond the ends.
     */
    private static void blurLine(int[] pixels, int offset, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[offset + i * step];
        }
        int size = 2 * radius + 1;
        int[] sum = new int[4];
        for (int i = -radius; i <= radius; i++) {
            add(sum, line[Math.min(Math.max(i, 0), count - 1)], 1);
        }
        for (int i = 0; i < count; i++) {
            pixels[offset + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
            add(sum, line[Math.min(i + radius + 1, count - 1)], 1);
            add(sum, line[Math.max(i - radius, 0)], -1);
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    /**
     * Scales the bitmap to cover width x height and cuts off the overflow evenly on both sides.
     */
    public static Bitmap centerCropBitmap(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
