/*
 * A horizontal row built in code: a play-time label, a seek bar taking the remaining width, and a
 * duration label. setPlayTime and setMax update their labels, while setProgress only moves the
 * thumb. Callers must therefore keep the labels and the seek bar in step. Seek gestures reach
 * whatever listener is passed to setOnSeekBarChangeListener.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Play time, seek bar and duration in one row. Progress, play time and max are all in
 * milliseconds of the video.
 */
public class BaseMediaController extends LinearLayout {
    private final TextView playTimeText;
    private final SeekBar progressSeekBar;
    private final TextView durationText;
    /**
     * This holds the last value shown in the left label, not one read back from the seek bar.
     * getPlayTime and getProgress can therefore differ.
     */
    private int playTime;

    public BaseMediaController(Context context) {
        this(context, null);
    }

    public BaseMediaController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playTimeText = createTimeText(context);
        progressSeekBar = new SeekBar(context);
        durationText = createTimeText(context);
        addView(playTimeText);
        // Width 0 with weight 1 gives the seek bar all the space left after the two labels are
        // measured.
        addView(progressSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(durationText);
        // Both labels show "00:00" before any video length is known.
        updateProgress(0, 0);
    }

    private static TextView createTimeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

    public void setProgress(int progress) {
        // The labels do not change. SeekBar pins values outside 0 to max.
        progressSeekBar.setProgress(progress);
    }

    public int getProgress() {
        return progressSeekBar.getProgress();
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
        playTimeText.setText(formatTime(playTime));
    }

    public int getPlayTime() {
        return playTime;
    }

    /**
     * Sets the seek range and shows it as the duration.
     */
    public void setMax(int max) {
        progressSeekBar.setMax(max);
        // Unlike updateProgress, this changes both the seek range and the duration label.
        durationText.setText(formatTime(max));
    }

    public int getMax() {
        return progressSeekBar.getMax();
    }

    public SeekBar getProgressSeekBar() {
        return progressSeekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        progressSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Shows progress as the play time and max as the duration, for example while the thumb is
     * dragged.
     */
    public void updateProgress(int progress, int max) {
        setPlayTime(progress);
        // Only the label changes here; the seek bar's own max stays as it was.
        durationText.setText(formatTime(max));
    }

    /**
     * 83500 ms gives "01:23".
     */
    private static String formatTime(int millis) {
        // Integer division drops the fraction, so 59999 ms shows "00:59". Minutes are not folded
        // into hours, so 3723000 ms gives "62:03".
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
