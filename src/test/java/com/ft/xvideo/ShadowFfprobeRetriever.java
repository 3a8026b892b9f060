package com.ft.xvideo;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Run helper, stand-in for Android's media metadata reader (Robolectric's answers only what a test
 * feeds it): a file's duration, video size, rotation and sound, read with ffprobe. Values a test
 * feeds still come first. Registered for every run in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowFfprobeRetriever extends ShadowMediaMetadataRetriever {
    private final Map<Integer, String> probed = new HashMap<>();

    @Implementation
    protected void setDataSource(String path) {
        super.setDataSource(path);
        try {
            Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=codec_type,width,height:stream_side_data=rotation", "-of", "default=nw=1", path).start();
            for (String line : new String(ffprobe.getInputStream().readAllBytes()).split("\n")) {
                String[] entry = line.split("=", 2);
                switch (entry[0]) {
                    case "duration":
                        probed.put(METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(entry[1]) * 1000)));
                        break;
                    case "width":
                        probed.put(METADATA_KEY_VIDEO_WIDTH, entry[1]);
                        break;
                    case "height":
                        probed.put(METADATA_KEY_VIDEO_HEIGHT, entry[1]);
                        break;
                    case "rotation":
                        probed.put(METADATA_KEY_VIDEO_ROTATION, String.valueOf((Integer.parseInt(entry[1]) + 360) % 360));
                        break;
                    case "codec_type":
                        if (entry[1].equals("audio")) probed.put(METADATA_KEY_HAS_AUDIO, "yes");
                        break;
                }
            }
        } catch (IOException | NumberFormatException e) {
            // not a media file (a picture has no duration): what was read so far
        }
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        String fed = super.extractMetadata(keyCode);
        return fed != null ? fed : probed.get(keyCode);
    }
}
