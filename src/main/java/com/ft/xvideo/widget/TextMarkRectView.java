/*
 * Shows a movable and rotatable box holding a watermark text. onSizeChanged sizes the handles from
 * the view's shorter side, allocates an offscreen bitmap the size of the view, and starts rect at
 * the origin with the size of the text at its base size. On ACTION_DOWN a touch within
 * handleRadius of the bottom-right corner picks mode 3 (rotate); otherwise it picks mode 0 (move),
 * and only if the touch is inside rect. ACTION_MOVE then either shifts rect by the finger's
 * movement or sets rotation to the angle from rect's centre to the finger. onDraw rotates the
 * canvas about rect's centre before drawing the border, the corner marks and text scaled to fit
 * rect's width.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.xvideo.utils.LogUtils;

import app.screen.DisplayUtils;
import app.core.video.crop.CropRectProvider;

public class TextMarkRectView extends View implements CropRectProvider {

    public RectF rect; // 矩形区域
    public float aspectRatio;
    public Paint clearPaint; // 清除绘制区域
    public Paint cornerPaint; // 画角的画笔
    public Paint borderPaint; // 边框画笔
    public int viewWidth, viewHeight; // 控件的宽高
    /**
     * Radius of the circular hit zone around the bottom-right corner, set to a tenth of the view's
     * shorter side.
     */
    public float handleRadius = 0; // 操作手柄的半径
    /**
     * 0 means the rect is being moved, and 3 means the bottom-right handle is rotating it.
     */
    public int touchMode = 0; // 用户触摸模式
    public int cornerStroke; // 角的宽度
    public int cornerLength;// 角的长度
    public Bitmap buffer; // 画布缓存区
    public Canvas bufferCanvas;
    public float touchX;
    public float touchY;
    /**
     * Last point used for move deltas; it is replaced after each applied move, so each step moves
     * only the increment.
     */
    public float downX, downY;
    public final int moveCode = 20001;
    public final int rotateCode = 20002;
    public String watermarkText = "水印印印印印";
    public TextPaint textPaint;

    /**
     * In dp; dpToPx converts it before it is used as a paint text size.
     */
    public float baseTextSize = 100f;   // 基础字体大小

    /**
     * In radians, as returned by atan2, and converted to degrees only when drawing.
     */
    public float rotation = 0;

    public TextMarkRectView(Context context) {
        this(context, null);
    }

    public TextMarkRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TextMarkRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 初始化数据
        this.viewWidth = w;
        this.viewHeight = h;
        // Handle sizes scale with the shorter side, e.g. 1080 x 1920 gives handleRadius 108 and
        // cornerLength 72.
        int initRectLength = Math.min(w, h);
        handleRadius = initRectLength / 10f;
        cornerLength = initRectLength / 15;
        cornerStroke = DisplayUtils.dpToPx(5);
        // The bitmap and its canvas are rebuilt on every size change, so they always match the
        // view's dimensions.
        buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode makes the filled area fully transparent rather than painting a colour.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0x00000000);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(cornerStroke);
        cornerPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(baseTextSize));

        // 初始化边区域
        rect = new RectF();
        Rect textBounds = new Rect();
        textPaint.getTextBounds(watermarkText, 0, watermarkText.length(), textBounds);
        // The box starts at the origin with the pixel size of the text at baseTextSize.
        rect.set(0, 0, textBounds.width(), textBounds.height());
        aspectRatio = textBounds.width() / (float) textBounds.height();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.i("rectview--", "rotate = " + rotation);
        // rotation is in radians; Canvas.rotate takes degrees and turns here about the rect's
        // centre, so everything below is drawn rotated.
        canvas.rotate((float) Math.toDegrees(rotation), rect.centerX(), rect.centerY());
        super.onDraw(canvas);
        // The rect area is cleared in the bitmap, the bitmap is drawn, and the same area is
        // cleared again on the view's canvas.
        bufferCanvas.drawRect(rect, clearPaint);
        canvas.drawBitmap(buffer, 0, 0, null);
        canvas.drawRect(rect, clearPaint);
        borderPaint.setStrokeWidth(3f);
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, borderPaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, borderPaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, borderPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, borderPaint);
        cornerPaint.setColor(Color.WHITE);
        //left-top
        canvas.drawLine(rect.left - cornerStroke / 2, rect.top, rect.left + cornerLength, rect.top, cornerPaint);
        canvas.drawLine(rect.left, rect.top - cornerStroke / 2, rect.left, rect.top + cornerLength, cornerPaint);
        //left-bottom
        canvas.drawLine(rect.left - cornerStroke / 2, rect.bottom, rect.left + cornerLength, rect.bottom, cornerPaint);
        canvas.drawLine(rect.left, rect.bottom + cornerStroke / 2, rect.left, rect.bottom - cornerLength, cornerPaint);
        //right-top
        canvas.drawLine(rect.right + cornerStroke / 2, rect.top, rect.right - cornerLength, rect.top, cornerPaint);
        canvas.drawLine(rect.right, rect.top - cornerStroke / 2, rect.right, rect.top + cornerLength, cornerPaint);
        // The bottom-right mark, drawn in a different colour, sits on the corner that
        // getNearHandle treats as the rotation handle.
        cornerPaint.setColor(Color.parseColor("#ffe700"));
        // right-bottom
        canvas.drawLine(rect.right + cornerStroke / 2, rect.bottom, rect.right - cornerLength, rect.bottom, cornerPaint);
        canvas.drawLine(rect.right, rect.bottom + cornerStroke / 2, rect.right, rect.bottom - cornerLength, cornerPaint);
        drawWatermark(canvas);
    }

    public int getTouchArea() {
        // The test uses the unrotated rect, and the code returns -1024 for a touch outside it and
        // 92 for one inside.
        if (!rect.contains(touchX, touchY)) {
            return -1024;
        }
        return 92;
    }

    public final void drawWatermark(Canvas canvas) {
        // The text is centred horizontally using its measured width, and vertically by subtracting
        // the midpoint of ascent and descent from the rect's centre y.
        float rightSize = getRightSize();
        textPaint.setTextSize(dpToPx(rightSize));
        float centerX = rect.left + rect.width() / 2;
        centerX -= (textPaint.measureText(watermarkText)) / 2;
        float centerY = rect.top + rect.height() / 2;
        float baseFont = (textPaint.descent() + textPaint.ascent()) / 2;
        centerY -= baseFont;
        canvas.drawText(watermarkText, (int) centerX, (int) centerY, textPaint);
    }

    /**
     * Text that fits keeps the base size; otherwise the size is scaled down in proportion, e.g.
     * width 600 px at size 100 in a 300 px rect gives 300 * 100 / 600 = 50.
     */
    private float getRightSize() {
        textPaint.setTextSize(dpToPx(baseTextSize));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float textWidth = textPaint.measureText(watermarkText);
        if (textWidth < rect.width()) {
            return baseTextSize;
        }
        return rect.width() * baseTextSize / textWidth;
    }

    /**
     * Because screen y grows downward, the angle increases clockwise: a touch straight below the
     * centre gives π/2, drawn as a 90° rotation.
     */
    public float computeRotation(float centerX, float centerY, float touchX, float touchY) {
        // Shift touch coords so that they're relative to centerX/Y
        float shiftedX = touchX - centerX;
        float shiftedY = touchY - centerY;

        // Do trig: convert rectangular to polar
        return (float) Math.atan2(shiftedY, shiftedX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The mode is fixed on ACTION_DOWN and kept for the rest of the gesture.
                touchMode = getNearHandle();
                LogUtils.i("CurrentNear = " + touchMode);
                if (touchMode == 0) {
                    if (getTouchArea() == -1024) {
                        // Returning false on ACTION_DOWN means the view receives no further events
                        // from this gesture.
                        return false;
                    }
                }
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                // On the first pass, falling through from ACTION_DOWN, dx and dy are 0, so the
                // rect does not move.
                if (touchMode == 0) {
                    int area = getTouchArea();
                    float dx = this.touchX - downX;
                    float dy = this.touchY - downY;
                    float newL = rect.left + dx;
                    float newR = rect.right + dx;
                    float newT = rect.top + dy;
                    float newB = rect.bottom + dy;
                    if (area == -1024) {
                        // Once the finger leaves the rect, the move stops being applied and the
                        // event is not consumed.
                        return false;
                    } else if (area == 92) {
                        rect.set(newL, newT, newR, newB);
                        downX = touchX;
                        downY = touchY;
                    }
                } else {
                    float centerX = (rect.right + rect.left) / 2;
                    float centerY = (rect.bottom + rect.top) / 2;
                    // Rotation takes the finger's absolute angle about the centre, not an offset
                    // from where the handle was grabbed.
                    rotation = computeRotation(centerX, centerY, touchX, touchY);
                }
                break;
            default:
                // Any other action, including ACTION_UP, is consumed without a redraw.
                return true;
        }
        // 注意每次变动后调用更新界面
        postInvalidate();
        return true;
    }

    public float getMHeight() {
        return viewHeight;
    }

    @Override
    public float getMWidth() {
        return viewWidth;
    }

    @Override
    public RectF getCurrentRect() {
        return rect;
    }

    @Override
    public View getRectView() {
        return this;
    }

    // 判断触地点(x,y)是否在目标为(cx,cy),半径为handleRadius的圆形范围内
    public boolean isWithinRadius(float x, float y, float cx, float cy) {
        // 勾股定理：c*c=a*a+b*b;
        float dw = Math.abs(x - cx);
        float dh = Math.abs(y - cy);
        // Straight-line distance between the two points, compared with handleRadius.
        double c = Math.pow((dw * dw + dh * dh), 0.5);
        return c <= handleRadius;
    }

    /**
     * Only the bottom-right corner is checked, and in unrotated coordinates; anywhere else gives
     * mode 0.
     */
    public final int getNearHandle() {
        int touchMode = 0;
        // 根据当前触摸点，返回最接近的操作手柄
        //返回3表示触摸点在右下角手柄上
        if (isWithinRadius(touchX, touchY, rect.right,
                rect.bottom)) {
            touchMode = 3;
        }
        return touchMode;
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 100dp at density 2.75
        // gives 275.5, which becomes 275.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

}
