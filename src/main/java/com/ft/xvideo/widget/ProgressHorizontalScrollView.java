/*
 * Horizontal scroller that passes each new horizontal offset to one optional listener and tracks
 * whether a gesture is in progress. The flag is set in dispatchTouchEvent before the base class
 * handles the event. A listener called during that scroll can therefore read isTouching() to tell
 * a drag from a scroll started in code.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports every scroll position and whether a finger is on it, so a
 * scroll by the user can be told from one made in code.
 */
public class ProgressHorizontalScrollView extends HorizontalScrollView {
    private ScrollListener listener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. A fling that continues after
     * lift-off reports its scrolls with this already false.
     */
    private boolean touching;

    public interface ScrollListener {
        void onScroll(int scrollX);
    }

    public ProgressHorizontalScrollView(Context context) {
        super(context);
    }

    public ProgressHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l);
        }
    }
}
