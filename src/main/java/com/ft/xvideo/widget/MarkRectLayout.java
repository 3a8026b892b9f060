package com.ft.xvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Holds the MarkRectViews and reports taps that no rect took, where the screen adds a new one.
 */
public class MarkRectLayout extends FrameLayout {
    private final int touchSlop;
    private PointListener pointListener;
    private float downX;
    private float downY;

    /**
     * Told the place (in this layout's pixels) of each tap.
     */
    public interface PointListener {
        void onPoint(float x, float y);
    }

    public MarkRectLayout(Context context) {
        this(context, null);
    }

    public MarkRectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPointListener(PointListener pointListener) {
        this.pointListener = pointListener;
    }

    /**
     * Reached only by touches that start outside every rect. A touch that ends within the touch
     * slop of where it started is a tap; a drag adds nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pointListener != null
                && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
            pointListener.onPoint(event.getX(), event.getY());
        }
        return true;
    }
}
