// Stand-in for RxFFmpeg's RxFFmpegProgress: one progress report of a running ffmpeg command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the input's duration done, or -1 while the duration is unknown. */
    public final int progress;
    /** Position reached in the output, in microseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
