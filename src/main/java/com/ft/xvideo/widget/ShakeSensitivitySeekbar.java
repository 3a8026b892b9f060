/*
 * Draws a horizontal slider made of a stroked rounded track, a filled progress bar running from
 * the track's left end to the thumb centre, an optional circular thumb and two optional labels
 * below the track. The value (0–100) and the thumb x are kept in step in two directions:
 * onSizeChanged and setProgress map value to x as trackStartX + value / 100 * trackLength, and
 * drags move x and map it back through updateValueFromThumb. onMeasure and onDraw read the paints,
 * label bounds and strokeWidth, which are created only in onAttachedToWindow, so attachment has to
 * come first. A drag moves the thumb only while canDrag is set and ACTION_DOWN landed in the
 * thumb's horizontal hit band; listeners get onValueChanging on each move and onValueChanged once
 * on release.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.xvideo.R;

import app.screen.DisplayUtils;

/**
 * 自定义 View：抖动灵敏度调节器（SeekBar样式）
 * <p>
 * - 可横向拖动滑块改变灵敏度（0 ~ 100）
 * - 可在轨道下方显示两端文字描述
 * - 支持轨道背景绘制
 */
public class ShakeSensitivitySeekbar extends View implements View.OnTouchListener {
    /**
     * 灵敏度值（0 ~ 100）
     */
    public float shakeSensitivity;
    // 是否可以拖拽
    public boolean canDrag;
    // 滑动事件
    public OnSeekbarValueChangeListener valueListener;
    // 是否正在拖动滑块
    public boolean dragging;
    // 滑块触摸判定的额外范围（单位：px）
    public float touchSlop;
    // 线条粗细
    public int strokeWidth;
    // 滑块可滑动的最小坐标
    public float minThumbX;
    // 滑块可滑动的最大坐标
    public float maxThumbX;
    /**
     * 轨道起始X与轨道长度
     */
    public float trackStartX, trackLength;
    /**
     * 滑块中心X
     */
    public float thumbCenterX;
    /**
     * Set in onDraw only when drawThumb is true, to the same y as the track centre line; the hit
     * test ignores it and checks x alone.
     */
    public float thumbCenterY;
    // 主题色
    public int accentColor;
    /**
     * 滑块半径
     */
    public float thumbRadius;
    /**
     * 轨道与两边文字的间隔
     */
    public int labelSpacing;

    // 画笔：轨道、滑块、描述文字
    public Paint trackPaint;
    /**
     * These three are created once in onAttachedToWindow and reset on every onDraw, so drawing
     * allocates no new rectangles.
     */
    public RectF trackRect;
    public RectF progressRect;
    public float cornerRadius;
    public Paint thumbPaint;
    /**
     * 进度绘制
     */
    public Paint progressPaint;

    /**
     * Starts from the ss_bar_width attribute (248dp by default) and is overwritten by onMeasure
     * whenever the width is EXACTLY, so the track then fills the given width.
     */
    public int trackWidthPx;

    public Paint labelPaint;

    /**
     * 是否绘制滑块，默认绘制
     */
    public boolean drawThumb = true;

    // 文字描述边界
    public Rect endLabelBounds, startLabelBounds;

    public int labelTextSize;

    public String startLabel, endLabel;

    /**
     * Previous pointer position; each ACTION_MOVE shifts the thumb by the x difference from it and
     * then replaces it.
     */
    public float lastTouchX, lastTouchY;

    public float touchX, touchY;

    public int labelColor;
    /**
     * 轨道高度
     */
    public int trackHeight;

    /**
     * Controls both whether onMeasure reserves room for the labels and whether onDraw paints them.
     */
    public boolean showLabels;

    public ShakeSensitivitySeekbar(Context context) {
        this(context, null);
    }

    public ShakeSensitivitySeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default accent colour is 0xFFFF6351.
     * strokeWidth, labelSpacing, the paints and the label bounds stay unset until
     * onAttachedToWindow runs.
     */
    public ShakeSensitivitySeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the styleable attributes, falling back to the listed defaults for any attribute
        // left unset in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShakeSensitivitySeekbar);
        // 主题色
        accentColor = typedArray.getColor(R.styleable.ShakeSensitivitySeekbar_ss_accent_color, 0xFFFF6351);
        // 按钮半径大小
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.ShakeSensitivitySeekbar_ss_button_radius, DisplayUtils.dpToPx(12));
        trackWidthPx = typedArray.getDimensionPixelSize(R.styleable.ShakeSensitivitySeekbar_ss_bar_width, DisplayUtils.dpToPx(248));
        labelTextSize = typedArray.getDimensionPixelSize(R.styleable.ShakeSensitivitySeekbar_ss_text_size, (int) DisplayUtils.spToPx(12));
        trackHeight = typedArray.getDimensionPixelSize(R.styleable.ShakeSensitivitySeekbar_ss_bar_height, DisplayUtils.dpToPx(6));
        labelColor = typedArray.getColor(R.styleable.ShakeSensitivitySeekbar_ss_text_color, 0xFF1C1C1C);
        showLabels = typedArray.getBoolean(R.styleable.ShakeSensitivitySeekbar_ss_show_text, true);
        // The TypedArray has to be recycled once its values are copied into fields.
        typedArray.recycle();
    }

    public float getShakeSensitivity() {
        return shakeSensitivity;
    }

    /**
     * Unlike setProgress, this stores the value only; thumbCenterX is recomputed from it at the
     * next onSizeChanged, and no redraw is requested.
     */
    public void setShakeSensitivity(float shakeSensitivity) {
        this.shakeSensitivity = shakeSensitivity;
    }

    // 在 View 显示到 Window 上时，初始化所有资源
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 滑块触摸判定的额外范围
        touchSlop = DisplayUtils.dpToPx(6);
        // 线条粗细（单位：px）
        strokeWidth = DisplayUtils.dpToPx(1);
        // 轨道与文字间距（单位：px）
        labelSpacing = DisplayUtils.dpToPx(6);
        // 左/右两端文字描述
        startLabel = getResources().getString(R.string.sensitivity_minus);
        endLabel = getResources().getString(R.string.sensitivity_add);

        // 初始化轨道画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(accentColor);
        // 圆角矩形绘制
        trackRect = new RectF();
        progressRect = new RectF();
        cornerRadius = DisplayUtils.dpToPx(3);
        // 初始化滑块画笔
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(accentColor);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(accentColor);
        progressPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        endLabelBounds = new Rect();
        startLabelBounds = new Rect();
        // Label bounds are measured once here, and onMeasure and onDraw rely on them for the label
        // height and for right-aligning the end label.
        labelPaint.getTextBounds(endLabel, 0, endLabel.length(), endLabelBounds);
        labelPaint.getTextBounds(startLabel, 0, startLabel.length(), startLabelBounds);
        // The touch listener is registered on attach, so drags reach onTouch only after the view
        // is in a window.
        setOnTouchListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //=================== 绘制轨道 ===================
        float trackStartX = getPaddingLeft() + strokeWidth / 2 + thumbRadius;
        float trackY = getPaddingTop() + strokeWidth / 2 + thumbRadius;
        float capLeft = trackStartX;
        // Places the track so that it is centred vertically on the thumb centre line trackY.
        float capTop = trackY - trackHeight / 2 - strokeWidth / 2;
        trackRect.set((int) capLeft, (int) capTop, (int) capLeft + trackWidthPx, (int) capTop + trackHeight);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);

        //=================== 设置拖动滑块范围 ===================
        minThumbX = capLeft;
        // The drag bounds are recomputed on every draw from the measured width, mirroring the left
        // inset on the right so that the thumb centre stays inside the view.
        maxThumbX = getMeasuredWidth() - getPaddingRight() - strokeWidth / 2 - thumbRadius;

        //=================== 绘制底部两端文字 ===================
        if (showLabels) {
            // The label baseline sits twice labelSpacing below the track bottom, and each label's
            // own height is then added so that its text hangs below that line.
            float labelYBase = capTop + trackHeight + strokeWidth / 2 + labelSpacing * 2;
            // 左侧文字
            canvas.drawText(startLabel, 0, startLabel.length(), capLeft, labelYBase + startLabelBounds.height(), labelPaint);
            // 右侧文字（右对齐）
            float rightX = getMeasuredWidth() - getPaddingRight() - endLabelBounds.width() - thumbRadius - (strokeWidth / 2);
            // Right-aligns the end label by subtracting its measured width from the right inset
            // that the thumb uses.
            canvas.drawText(endLabel, 0, endLabel.length(), rightX, labelYBase + endLabelBounds.height(), labelPaint);
        }
        //绘制进度
        progressRect.set((int) capLeft + strokeWidth * 2, capTop + trackHeight / 2 - strokeWidth,  thumbCenterX, capTop + trackHeight / 2 + strokeWidth);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);

        if (drawThumb) {
            //=================== 绘制滑块（圆点按钮） ===================
            thumbCenterY = getPaddingTop() + strokeWidth / 2 + thumbRadius;
            canvas.drawCircle(thumbCenterX, thumbCenterY, thumbRadius, thumbPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth;
        int desiredHeight;
        // Base height is one stroke plus the thumb diameter; with labels it adds 3 * labelSpacing
        // plus the end label height, e.g. 3 + 72 = 75, then 75 + 36 + 30 + 18 = 159 px.
        int minHeight = desiredHeight = (int) (strokeWidth + 2 * thumbRadius);
        if (showLabels) {
            minHeight = desiredHeight = (int) (strokeWidth + 2 * thumbRadius) + labelSpacing * 2 + endLabelBounds.height() + labelSpacing;
        }
        minHeight = desiredHeight += getPaddingBottom() + getPaddingTop();
        desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + (strokeWidth + 2 * thumbRadius) + trackWidthPx);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact width the track length is derived from it, e.g. width 800, no padding,
        // stroke 3 and radius 36 give a track of 800 - 75 = 725 px.
        if (widthMode == MeasureSpec.EXACTLY) {
            trackWidthPx = (int) (widthSize - getPaddingLeft() - getPaddingRight() - (strokeWidth + 2 * thumbRadius));
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : desiredWidth;
        // Any mode other than EXACTLY takes the computed size, for width and height alike.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : minHeight;
        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //轨道起点
        trackStartX = getPaddingLeft() + thumbRadius + strokeWidth / 2;

        //轨道长度
        trackLength = getMeasuredWidth() - 2 * thumbRadius - strokeWidth - getPaddingRight() - getPaddingLeft();

        //根据灵敏度值更新滑块位置
        thumbCenterX = trackStartX + (shakeSensitivity / 100) * trackLength;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When dragging is off the event is still consumed by returning true, so it does not pass
        // on to other handlers.
        if (!canDrag) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // A drag starts only when the press lands on the thumb; a press elsewhere on the
                // track does not move it.
                if (isTouchOnThumb(lastTouchX, lastTouchY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    touchX = event.getX();
                    touchY = event.getY();
                    // 移动滑块位置
                    thumbCenterX += (touchX - lastTouchX);
                    // Clamping before updateValueFromThumb keeps the derived value within the
                    // range that the drag bounds allow.
                    clampThumbX();
                    // 更新灵敏度值
                    updateValueFromThumb();
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    invalidate();
                    if (valueListener != null) {
                        valueListener.onValueChanging(shakeSensitivity);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onValueChanged fires once on release or cancel, and only if ACTION_DOWN hit the
                // thumb.
                if (dragging) {
                    if (valueListener != null) {
                        valueListener.onValueChanged(shakeSensitivity);
                    }
                    dragging = false;
                }
                break;
        }
        return true;
    }

    // 是否允许拖动
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
        invalidate();
    }

    // 是否绘制滑块
    public void setDrawThumb(boolean drawThumb) {
        // No redraw is requested, so the change appears at the next onDraw.
        this.drawThumb = drawThumb;
    }

    public void setOnSeekbarValueChangeListener(OnSeekbarValueChangeListener listener) {
        // A null listener is ignored, so an existing listener can't be cleared through this
        // setter.
        if (listener != null) {
            this.valueListener = listener;
        }
    }

    public void setProgress(float newValue) {
        // An equal value is skipped, so no redraw follows.
        if (newValue != shakeSensitivity) {
            shakeSensitivity = newValue;
            // Before the first onSizeChanged, trackStartX and trackLength are 0, so thumbCenterX
            // becomes 0 until onSizeChanged recomputes it from the stored value.
            thumbCenterX = trackStartX + (shakeSensitivity / 100) * trackLength;
            invalidate();
        }

    }

    /**
     * 根据滑块位置计算灵敏度值
     */
    public final void updateValueFromThumb() {
        // Inverse of the onSizeChanged mapping, e.g. thumbCenterX 387, trackStartX 37 and
        // trackLength 700 give 350 / 700 * 100 = 50.
        shakeSensitivity = ((thumbCenterX - trackStartX) / trackLength) * 100f;
    }

    /**
     * 判断是否点击到滑块
     */
    public final boolean isTouchOnThumb(float touchX, float touchY) {
        // Only x is tested: the hit band reaches thumbRadius + touchSlop on each side of the
        // centre, e.g. 36 + 18 = 54 px, at any height.
        if (touchX >= thumbCenterX - thumbRadius - touchSlop && touchX <= thumbCenterX + thumbRadius + touchSlop) {
            return true;
        }
        return false;
    }

    /**
     * 限制滑块活动范围
     */
    public final void clampThumbX() {
        // minThumbX and maxThumbX are set in onDraw, so the clamp uses the bounds from the most
        // recent draw.
        if (thumbCenterX < minThumbX) thumbCenterX = minThumbX;
        else if (thumbCenterX > maxThumbX) thumbCenterX = maxThumbX;
    }

    /**
     * onValueChanging fires on every drag step and onValueChanged once when the finger is lifted
     * or the gesture is cancelled.
     */
    public interface OnSeekbarValueChangeListener {
        void onValueChanging(float newValue);

        void onValueChanged(float newValue);
    }
}
