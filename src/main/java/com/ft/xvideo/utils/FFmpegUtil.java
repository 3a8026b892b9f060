package com.ft.xvideo.utils;

import android.text.TextUtils;

import com.ft.xvideo.model.MarkRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command lines of the editing tools, as argument arrays for
 * RxFFmpegHand.executeFFmpegCmd. Each writes targetPath, replacing a file already there.
 */
public class FFmpegUtil {

    private static String[] command(String... args) {
        List<String> list = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        list.addAll(Arrays.asList(args));
        return list.toArray(new String[0]);
    }

    private static String seconds(long millis) {
        return String.format(Locale.US, "%.3f", millis / 1000.0);
    }

    private static int even(int size) {
        return size - size % 2;
    }

    /**
     * Blurs each area (in pixels of the picture or video as shown) away with its surroundings; a
     * video keeps its sound. The areas must lie inside the frame, off its edges. videoWidth is the
     * width the areas were measured against, the source's own.
     */
    public static String[] removeMark(String srcPath, int videoWidth, List<MarkRect> marks, String targetPath) {
        StringBuilder filter = new StringBuilder();
        for (MarkRect mark : marks) {
            if (filter.length() > 0) {
                filter.append(',');
            }
            filter.append(String.format(Locale.US, "delogo=x=%d:y=%d:w=%d:h=%d",
                    mark.getX(), mark.getY(), mark.getWidth(), mark.getHeight()));
        }
        return command("-i", srcPath, "-vf", filter.toString(), "-c:a", "copy", targetPath);
    }

    /**
     * Keeps the width x height area at (x, y), a pixel less where a side is odd (the encoder needs
     * even sides); the sound is kept.
     */
    public static String[] resizeVideo(String srcPath, int width, int height, int x, int y, String targetPath) {
        return command("-i", srcPath, "-vf", String.format(Locale.US, "crop=%d:%d:%d:%d", even(width), even(height), x, y),
                "-c:a", "copy", targetPath);
    }

    /**
     * Keeps durationMs of the video from startMs, re-encoded so that the cut falls on the frame
     * asked for rather than on a key frame. videoWidth is the source's width.
     */
    public static String[] cutVideo(String srcPath, int videoWidth, int startMs, int durationMs, String targetPath) {
        return command("-ss", seconds(startMs), "-t", seconds(durationMs), "-i", srcPath, targetPath);
    }

    /**
     * Copies the picture and drops every sound track. videoWidth is the source's width.
     */
    public static String[] muteVideo(String srcPath, int videoWidth, String targetPath) {
        return command("-i", srcPath, "-an", "-c:v", "copy", targetPath);
    }

    /**
     * Plays speed times as fast (0.5 to 2.0), the sound too unless isMute, which drops it (for a
     * source without sound).
     */
    public static String[] changeSpeed(String srcPath, String targetPath, float speed, boolean isMute) {
        String video = String.format(Locale.US, "setpts=PTS/%.2f", speed);
        if (isMute) {
            return command("-i", srcPath, "-an", "-vf", video, targetPath);
        }
        return command("-i", srcPath, "-filter_complex",
                String.format(Locale.US, "[0:v]%s[v];[0:a]atempo=%.2f[a]", video, speed),
                "-map", "[v]", "-map", "[a]", targetPath);
    }

    /**
     * Plays the video, and its sound if it has one, backwards.
     */
    public static String[] reverseVideo(String srcPath, String targetPath) {
        return command("-i", srcPath, "-vf", "reverse", "-af", "areverse", targetPath);
    }

    /**
     * Mirrors the picture upside down (isVertical) or left to right; the sound is kept.
     */
    public static String[] flipVideo(String srcPath, boolean isVertical, String targetPath) {
        return command("-i", srcPath, "-vf", isVertical ? "vflip" : "hflip", "-c:a", "copy", targetPath);
    }

    /**
     * Fetches the segments of an m3u8 playlist into one MP4 file without re-encoding.
     */
    public static String[] downloadM3U8(String url, String targetPath) {
        return command("-i", url, "-c", "copy", "-bsf:a", "aac_adtstoasc", targetPath);
    }

    /**
     * A GIF of durationMs of the video from startMs, at 10 frames a second and at most 480 pixels
     * wide, with a palette made from the stretch itself; it loops.
     */
    public static String[] videoToGif(String srcPath, int startMs, int durationMs, String targetPath) {
        return command("-ss", seconds(startMs), "-t", seconds(durationMs), "-i", srcPath,
                "-vf", "fps=10,scale='min(480,iw)':-1:flags=lanczos,split[a][b];[a]palettegen[p];[b][p]paletteuse",
                "-loop", "0", targetPath);
    }

    /**
     * Finishes a rendered template video (tempPath). Layers from the bottom: the background picture
     * bgUrl if given, over which the render is laid with its black (empty) parts left out; then
     * the transparent material, colour video colorPath with the grey levels of maskPath as its
     * opacity, if both are given, until it ends. The music bgmUrl, if given, replaces the sound
     * (silence after it ends). The result lasts as long as the render; every layer is fitted to
     * the render's size; paths may be URLs.
     */
    public static String[] composeTemplateVideo(String tempPath, String maskPath, String colorPath, String bgUrl, String bgmUrl, String targetPath) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", tempPath));
        StringBuilder filter = new StringBuilder();
        String base = "[0:v]";
        int input = 1;
        if (!TextUtils.isEmpty(bgUrl)) {
            args.addAll(Arrays.asList("-loop", "1", "-i", bgUrl));
            filter.append(String.format(Locale.US, "[%d:v][0:v]scale2ref[bg][render];[render]colorkey=black:0.05[fg];"
                    + "[bg][fg]overlay=shortest=1[base0];", input++));
            base = "[base0]";
        }
        if (!TextUtils.isEmpty(colorPath) && !TextUtils.isEmpty(maskPath)) {
            args.addAll(Arrays.asList("-i", colorPath, "-i", maskPath));
            filter.append(String.format(Locale.US, "[%d:v]%sscale2ref[color][base1];[%d:v][base1]scale2ref[mask][base2];"
                    + "[color][mask]alphamerge[layer];[base2][layer]overlay=eof_action=pass[base3];", input, base, input + 1));
            base = "[base3]";
            input += 2;
        }
        filter.append(base).append("format=yuv420p[out]");
        List<String> audio = Arrays.asList("-map", "0:a?");
        if (!TextUtils.isEmpty(bgmUrl)) {
            args.addAll(Arrays.asList("-i", bgmUrl));
            audio = Arrays.asList("-map", input + ":a", "-af", "apad", "-shortest");
        }
        args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[out]"));
        args.addAll(audio);
        args.add(targetPath);
        return command(args.toArray(new String[0]));
    }
}
