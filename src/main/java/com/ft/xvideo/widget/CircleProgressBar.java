/*
 * Draws a grey full ring with a coloured arc over it, and the arc sweeps progress/100 of a circle.
 * setProgress either jumps straight to a value or animates there over 300 ms. Both paths go
 * through setProgressValue, which clamps to 0..100 and redraws. The arc's bounds are recomputed on
 * each size change to fit a square centred in the view.
 */
package com.ft.xvideo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * A float, so animation frames can draw between whole values. setProgressValue keeps it within
     * 0..100.
     */
    private float progress;
    /**
     * Set while an animation is running and cleared only by cancelAnimation; it is not cleared
     * when an animation ends on its own.
     */
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, for example 12 px at density 3.
        float strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#5B62CF"));
    }

    /**
     * Sets the progress (0 to 100). With animate, the ring moves there from its current value.
     */
    public void setProgress(int progress, boolean animate) {
        // Cancelling first stops an older animation from overwriting the new value on its later
        // frames.
        cancelAnimation();
        if (!animate) {
            setProgressValue(progress);
            return;
        }
        // The animation starts from the value last drawn, so a call made mid-animation continues
        // from where the ring is; at 40, setProgress(90, true) sweeps from 40 to 90. A target of
        // 150 is animated toward but drawn clamped at 100.
        animator = ValueAnimator.ofFloat(this.progress, progress).setDuration(300);
        animator.addUpdateListener(animation -> setProgressValue((float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Stops a running progress animation where it is.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setProgressValue(float progress) {
        // For example, -5 becomes 0 and 120 becomes 100.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the arc's path, so half its width is inset to keep it inside
        // the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        // For example, with w 200, h 100 and a 12 px stroke, size is 100 and the rect is 56, 6,
        // 144, 94.
        arcRect.set((w - size) / 2 + inset, (h - size) / 2 + inset, (w + size) / 2 - inset, (h + size) / 2 - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 90 degrees, from twelve to three
        // o'clock.
        canvas.drawArc(arcRect, -90, 360 * progress / 100, false, progressPaint);
    }
}
