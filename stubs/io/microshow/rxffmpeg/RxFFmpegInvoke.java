// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs the system's ffmpeg program instead of the bundled native FFmpeg.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile Process running;
    private volatile Process stopped;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs ffmpeg with the given arguments (a leading "ffmpeg" is the program name) on an io
     * thread and reports on the main thread: progress against the first input's duration, then
     * completion on exit code 0, or an error carrying ffmpeg's last two message lines.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] commands) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(commands, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops the running command; its subscriber hears onCancel. */
    public void exit() {
        Process process = running;
        if (process != null) {
            stopped = process;
            process.destroy();
        }
    }

    private void run(String[] commands, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(Arrays.asList(commands));
        if (command.isEmpty() || !"ffmpeg".equals(command.get(0))) {
            command.add(0, "ffmpeg");
        }
        // The stub runs ffmpeg as a child process instead of in-process as the library does. Its
        // stdout is discarded and its stdin is closed at once. Progress, the duration and the
        // error message all come from the lines ffmpeg prints to stderr, while the library's
        // native FFmpeg reports progress from native code.
        Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        running = process;
        emitter.setCancellable(process::destroy);
        process.getOutputStream().close();
        long durationMicros = 0;
        String message = "";
        BufferedReader errors = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = errors.read()) != -1 || line.length() > 0) {
            if (c != -1 && c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher time = TIME.matcher(line);
            if (time.find()) {
                long timeMicros = time.group(1).isEmpty() ? micros(time.group(2), time.group(3), time.group(4)) : 0;
                int progress = durationMicros > 0 ? (int) Math.min(100, timeMicros * 100 / durationMicros) : -1;
                emitter.onNext(new RxFFmpegProgress(progress, timeMicros));
            } else if (line.length() > 0) {
                Matcher duration = DURATION.matcher(line);
                if (durationMicros == 0 && duration.find()) {
                    durationMicros = micros(duration.group(1), duration.group(2), duration.group(3));
                }
                message = message.substring(message.indexOf('\n') + 1) + "\n" + line.toString().trim();
            }
            line.setLength(0);
        }
        int exitCode = process.waitFor();
        running = null;
        if (stopped == process) {
            emitter.tryOnError(new CancellationException("ffmpeg stopped by exit()"));
        } else if (exitCode == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new IOException(message.isEmpty() ? "ffmpeg exited with code " + exitCode : message.trim()));
        }
    }

    private static long micros(String hours, String minutes, String seconds) {
        return (Long.parseLong(hours) * 3600 + Long.parseLong(minutes) * 60) * 1_000_000L
                + Math.round(Double.parseDouble(seconds) * 1_000_000);
    }
}
