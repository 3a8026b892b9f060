/*
 * Shows a horizontal ruler of values from minValue to maxValue that the user drags under a fixed
 * centre indicator, and reports a fraction for the value under it. setRange supplies the range.
 * Only the first onMeasure uses it, to set unitWidth, the scroll limits and offsetX, after which
 * initialized blocks further updates. Each ACTION_MOVE shifts offsetX and currentScroll by the
 * same amount. computeCurrentValue turns the total scroll into currentValue, and valueHandler maps
 * that to a fraction for the FractionCallback. On ACTION_UP, settleScroll brings the scroll back
 * inside its limits.
 */
package com.ft.xvideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ft.xvideo.R;
import app.screen.ScreenUtils;

import app.listener.FractionCallback;

import java.math.BigDecimal;

public class HorizontalScaleView extends View {
    public Paint paint;
    public int tickInterval;
    public Context context;
    public boolean isDragging;
    public boolean initialized;
    public final int tickStrokeWidth = ScreenUtils.dp2px(2);
    public final int borderStrokeWidth = ScreenUtils.dp2px(0);
    public final int minorTickWidth = ScreenUtils.dp2px(2);
    public final int indicatorWidth = ScreenUtils.dp2px(3);
    public final int bottomPadding = ScreenUtils.dp2px(6);
    public int height;
    public int measuredHeight;
    /**
     * Pixel distance between two labelled ticks: five gaps, one major stroke and four minor
     * strokes. If dp2px(13) gives 39 and dp2px(2) gives 6, this is 5*39 + 6 + 4*6 = 225.
     */
    public int unitWidth;
    public int minScrollX, maxScrollX;
    /**
     * startScroll stays at its first value, so currentScroll - startScroll is the net distance
     * dragged.
     */
    public float startScroll, currentScroll;


    public int width;
    public int minValue, maxValue;
    /**
     * Value under the indicator before any drag. computeCurrentValue subtracts the dragged
     * distance, counted in units, from it.
     */
    public float midValue;
    public int longTickHeight;
    public Rect textBounds;
    public String tickLabel;
    public float currentValue;
    public FractionCallback valueListener;
    public float offsetX;
    public int shortTickHeight;
    public float maxSpeed = 1000000;
    public final int rectPadding = ScreenUtils.dp2px(17);
    public RectF scaleRect;
    public float lastTouchX;
    public VelocityTracker velocityTracker;
    @SuppressLint("HandlerLeak")
    public Handler valueHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (valueListener != null) {
                // currentValue is rounded to two places before mapping, so 2.6 becomes
                // 2.6*0.25+0.25 = 0.9.
                float value = Math.round(currentValue * 100) / 100f;
                // This uses the same mapping as the labels in onDraw, so keep both in step: i <= 3
                // gives i*0.25+0.25 and larger i gives i*0.5-0.5. For example, 3 gives 1.0 and 5
                // gives 2.0. setScale rounds half up to two places.
                if (value <= 3) {
                    valueListener.onFraction(new BigDecimal((value * 0.25 + 0.25)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else {
                    valueListener.onFraction(new BigDecimal((value * 0.50 - 0.50)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                }
            }
        }
    };

    public HorizontalScaleView(Context context) {
        super(context);
        this.context = context;
        initDrawingObjects();
    }

    public HorizontalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawingObjects();
    }

    public HorizontalScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDrawingObjects();
    }

    public final void computeCurrentValue() {
        // Whole units come from integer division, and the remainder is counted in minor steps
        // worth 0.2 each. Java's remainder keeps the sign of deltaX. With unitWidth 225 and a 45
        // px step, deltaX -300 gives -1 unit plus round(-1.67) = -2 steps, so delta is -1.4 and
        // midValue 5 becomes 6.4.
        float deltaX = currentScroll - startScroll;
        float tick = deltaX % unitWidth / (tickInterval + minorTickWidth);
        float delta = (((int) (deltaX / unitWidth)) + new BigDecimal(tick).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * 0.20f);
        if (midValue - delta > maxValue) {
            currentValue = maxValue;
        } else if (midValue - delta < minValue) {
            currentValue = minValue;
        } else {
            currentValue = midValue - delta;
        }
        // The listener is told through the handler, not directly.
        valueHandler.sendEmptyMessage(0);
    }

    /**
     * offsetX and currentScroll always move together. Snapping moves offsetX by as much as
     * currentScroll, so the drawn ticks still match the value.
     */
    public final void settleScroll() {
        // Only the ACTION_UP path calls this in the shown code. It brings a drag that went past
        // either end back to the last or first value.
        if (currentScroll < minScrollX) {
            offsetX += minScrollX - currentScroll;
            currentScroll = minScrollX;
            postInvalidate();
        } else if (currentScroll > maxScrollX) {
            offsetX += maxScrollX - currentScroll;
            currentScroll = maxScrollX;
            postInvalidate();
        }
    }

    public final void initDrawingObjects() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        scaleRect = new RectF();
        textBounds = new Rect();
    }

    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // The midpoint is rounded down for a non-negative range: 1 and 10 give 5.
        midValue = currentValue = (max + min) >> 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Labels use the same mapping as valueHandler. For example, i = 1 is labelled 0.5 and i =
        // 6 is labelled 2.5.
        for (int i = minValue; i <= maxValue; i++) {
            if (i <= 3) {
                tickLabel = String.valueOf(i * 0.25 + 0.25);
            } else {
                tickLabel = String.valueOf(i * 0.50 - 0.50);
            }
            paint.setColor(getResources().getColor(R.color.color_666666));
            paint.setTextSize(ScreenUtils.dp2px(12));
            paint.getTextBounds(tickLabel, 0, tickLabel.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // The label is centred over its tick. Its baseline sits bottomPadding plus the text
            // height above the tick's top end.
            canvas.drawText(tickLabel, offsetX + unitWidth * (i - minValue) - (textWidth >> 1) - (tickStrokeWidth >> 1), height - longTickHeight - bottomPadding * 2 - textHeight, paint);
            paint.setStrokeWidth(tickStrokeWidth);
            paint.setColor(getResources().getColor(R.color.color_DDDDDD));
            canvas.drawLine(offsetX + unitWidth * (i - minValue), height - longTickHeight - bottomPadding, offsetX + unitWidth * (i - minValue), height - bottomPadding, paint);
            // The last value gets no minor ticks, so the ruler ends exactly at maxValue.
            if (i == maxValue) {
                break;
            }
            paint.setStrokeWidth(minorTickWidth);
            // j = 5 is skipped, so four minor ticks split each unit into five steps. These match
            // the 0.2 steps in computeCurrentValue.
            for (int j = 1; j < 6; j++) {
                if (j != 5) {
                    canvas.drawLine(offsetX + unitWidth * (i - minValue) + (minorTickWidth + tickInterval) * j, height - longTickHeight + ((longTickHeight - shortTickHeight) >> 1) - 10, offsetX + unitWidth * (i - minValue) + (minorTickWidth + tickInterval) * j, height - longTickHeight + ((longTickHeight - shortTickHeight) >> 1) + shortTickHeight - 10, paint);
                }
            }
        }
        paint.setColor(Color.parseColor("#EFA004"));
        // The indicator is fixed at width/2 and ignores offsetX, so the ruler moves beneath it.
        canvas.drawLine(width >> 1, height - longTickHeight - bottomPadding, width >> 1, height - bottomPadding, paint);
        paint.setStrokeWidth(borderStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#CCCCCC"));
        // The frame runs from the first tick to the last tick plus rectPadding on each side, and
        // moves with offsetX.
        scaleRect.left = offsetX - rectPadding;
        scaleRect.top = height - longTickHeight - bottomPadding * 2;
        scaleRect.right = offsetX + unitWidth * (maxValue - minValue) + rectPadding;
        scaleRect.bottom = height;
        canvas.drawRoundRect(scaleRect, 20, 20, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later measure passes return here, so the scroll state survives them, but a later change
        // of size or range does not update width, unitWidth or the limits.
        if (initialized) {
            return;
        }
        width = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        height = measuredHeight;
        longTickHeight = (int) (measuredHeight * 0.58);
        shortTickHeight = (int) (measuredHeight * 0.29);
        tickInterval = ScreenUtils.dp2px(13);

        unitWidth = tickInterval * 5 + tickStrokeWidth + minorTickWidth * 4;
        // The scroll runs from minScrollX (maxValue under the indicator) to maxScrollX (minValue).
        // For a non-negative range, this offsetX places the midValue tick exactly at width/2,
        // under the indicator.
        minScrollX = width / 2 - (maxValue - (maxValue + minValue) / 2) * unitWidth;
        maxScrollX = width / 2 + ((maxValue + minValue) / 2 - minValue) * unitWidth;
        currentScroll = startScroll = width / 2;
        // With width 1080, range 1 to 10 and unitWidth 225, the midpoint is 5 and offsetX is 540 -
        // 4*225 = -360. Value 5 is then drawn at -360 + 4*225 = 540, and the limits are -585 and
        // 1440.
        offsetX = width / 2 - ((maxValue + minValue) / 2 - minValue) * unitWidth;
        initialized = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                isDragging = false;
                // The tracker is kept between gestures and only cleared, unless a CANCEL has
                // recycled it.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The tracker is only created on ACTION_DOWN, so a MOVE needs that DOWN to have
                // come first.
                velocityTracker.addMovement(event);
                // The step is cut to whole pixels. Moving the finger left makes it positive, which
                // lowers offsetX and currentScroll together and raises currentValue.
                int deltaX = (int) (lastTouchX - x);
                offsetX -= deltaX;
                currentScroll -= deltaX;
                computeCurrentValue();
                invalidate();
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_UP:
                // Snapping changes only the scroll. currentValue keeps the clamped value set
                // during the last move.
                settleScroll();
                break;
        }
        return true;
    }

    public void setOnValueChangeListener(FractionCallback l) {
        this.valueListener = l;
    }
}
