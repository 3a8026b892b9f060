package com.ft.xvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay with one rectangle that marks a watermark. Dragging inside the rect moves
 * it, the yellow handle at the bottom-right corner resizes it, and the cross at the top-right
 * corner closes it. Touches elsewhere are left to the views below.
 */
public class MarkRectView extends View {
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;
    private static final int MODE_CLOSE = 3;

    private final RectF rect = new RectF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float minSize;
    private CloseListener listener;
    private int touchMode;
    private float lastX;
    private float lastY;

    public interface CloseListener {
        void onClose();
    }

    /**
     * The rect starts 80 x 50 dp, centred on (x, y) and kept inside the view once it is laid out.
     */
    public MarkRectView(Context context, float x, float y) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        minSize = 30 * density;
        rect.set(x - 40 * density, y - 25 * density, x + 40 * density, y + 25 * density);
        fillPaint.setColor(0x33FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.parseColor("#ffe700"));
        closePaint.setColor(Color.WHITE);
        closePaint.setStrokeWidth(2 * density);
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    public CloseListener getListener() {
        return listener;
    }

    /**
     * Width of this view, which covers the whole preview.
     */
    public float getMWidth() {
        return getWidth();
    }

    /**
     * The rect in view pixels.
     */
    public RectF getCurrentRect() {
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(rect.left, rect.top, rect.left + Math.min(rect.width(), w), rect.top + Math.min(rect.height(), h));
        rect.offset(Math.max(-rect.left, Math.min(0, w - rect.right)), Math.max(-rect.top, Math.min(0, h - rect.bottom)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, borderPaint);
        canvas.drawCircle(rect.right, rect.bottom, handleRadius / 2, handlePaint);
        float cross = handleRadius / 2;
        canvas.drawLine(rect.right - cross, rect.top - cross, rect.right + cross, rect.top + cross, closePaint);
        canvas.drawLine(rect.right - cross, rect.top + cross, rect.right + cross, rect.top - cross, closePaint);
    }

    private boolean isNear(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isNear(x, y, rect.right, rect.top)) {
                    touchMode = MODE_CLOSE;
                } else if (isNear(x, y, rect.right, rect.bottom)) {
                    touchMode = MODE_RESIZE;
                } else if (rect.contains(x, y)) {
                    touchMode = MODE_MOVE;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_MOVE) {
                    // The step is cut short at the view's edges, so the rect never leaves it.
                    rect.offset(Math.max(-rect.left, Math.min(x - lastX, getWidth() - rect.right)),
                            Math.max(-rect.top, Math.min(y - lastY, getHeight() - rect.bottom)));
                } else if (touchMode == MODE_RESIZE) {
                    rect.right = Math.max(rect.left + minSize, Math.min(rect.right + x - lastX, getWidth()));
                    rect.bottom = Math.max(rect.top + minSize, Math.min(rect.bottom + y - lastY, getHeight()));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Closing needs the finger to lift on the cross it went down on.
                if (touchMode == MODE_CLOSE && isNear(x, y, rect.right, rect.top) && listener != null) {
                    listener.onClose();
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
