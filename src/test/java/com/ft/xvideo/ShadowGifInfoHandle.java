package com.ft.xvideo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Run helper, stand-in for android-gif-drawable's native library, which only Android loads: a GIF's
 * size from its header, one still frame. Registered for every run in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    private static int width, height;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        byte[] header = Arrays.copyOf(Files.readAllBytes(Paths.get(path)), 10);
        width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
        return 1;
    }

    @Implementation
    protected static int getWidth(long handle) {
        return width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return 1;
    }
}
