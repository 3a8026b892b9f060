/*
 * Same crop-frame widget as the square one, but the frame keeps a 9:16 width-to-height ratio when
 * it is created and resized. onSizeChanged must run first to build the mask, every Paint and the
 * starting rect. onTouchEvent picks resize-from-bottom-right or move on ACTION_DOWN and edits the
 * shared rect. getTouchMode also rejects moves once rect has left the view. Callers read the frame
 * through getCurrentRect, getMWidth and getRectView.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.xvideo.utils.LogUtils;
import com.ft.xvideo.utils.NumerationUtil;

import app.screen.DisplayUtils;
import app.core.video.crop.CropRectProvider;

public class CropRect916View extends View implements CropRectProvider {

    public Paint handlePaint;
    public Paint strokePaint;
    //矩形框的坐标
    public RectF rect;
    /**
     * Drag origin. For a corner drag it stays at the press point for the whole gesture. For a move
     * it is reset to the latest touch after each event, so deltas add up step by step.
     */
    public float downX;
    public float downY;
    public Paint clearPaint;
    public int viewHeight;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public int viewWidth;
    //当前触控的点
    public float touchX;
    public float touchY;
    public int handleLength;
    public int handleStroke;
    /**
     * Fixed for the gesture on ACTION_DOWN: 3 means resize from the bottom-right corner, 0 means
     * try to move.
     */
    public int nearMode = 0;
    /**
     * Set to a tenth of the shorter view side in onSizeChanged and zero before that.
     */
    public float touchRadius = 0f;

    public CropRect916View(Context context) {
        this(context, null);
    }

    public CropRect916View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CropRect916View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return -1024代表矩形越界或触点在矩形外，92代表触点在矩形内
     */
    public int getTouchMode() {
        // A frame lying partly outside the view cannot be moved at all, whatever the touch
        // position.
        if (isOutOfBounds())
            return -1024;
        if (!rect.contains(touchX, touchY)) {
            return -1024;
        }
        return 92;
    }

    /**
     * @return 触点在右下角可触摸范围内返回3，否则返回0
     */
    public final int getNearCorner() {
        //如果在右下角可触摸范围内，则设置可拖动Mode为右下角
        if (isInCornerRange(touchX, touchY, rect.right, rect.bottom)) {
            return 3;
        }
        return 0;
    }

    /**
     * 新坐标围成的宽高是否与矩形当前宽高不同
     */
    public final boolean isSizeChanged(RectF rec, float left, float top, float right, float bottom) {
        return Math.abs((right - left) - (rec.right - rec.left)) > 1e-3 || Math.abs((bottom - top) - (rec.bottom - rec.top)) > 1e-3;
    }

    public final int horizontalDirection = 20001;
    public final int verticalDirection = 20002;

    /**
     * @return 返回拖动方向
     */
    public int getDragDirection(float downX, float downY, float upX, float upY) {
        // Equal movement on both axes counts as vertical.
        if (Math.abs(upX - downX) > Math.abs(upY - downY)) {
            //x方向拖动的分量大
            return horizontalDirection;
        } else {//y方向
            return verticalDirection;
        }
    }


    public boolean isInCornerRange(float x, float y, float cornerX, float cornerY) {
        float dx = Math.abs(x - cornerX);
        float dy = Math.abs(y - cornerY);
        // Euclidean distance. For a 1080x1920 view, touchRadius is 108, so a touch 60 across and
        // 80 down from the corner, 100 away, is accepted.
        double posDis = Math.pow(dx * dx + dy * dy, 0.5);
        return posDis <= touchRadius;
    }

    /**
     * @return 是否越界
     */
    public boolean isOutOfBounds() {
        return rect.left < 0 || rect.right > viewWidth || rect.top < 0 || rect.bottom > viewHeight;
    }

    @Override
    public RectF getCurrentRect() {
        return rect;
    }


    public float getMHeight() {
        return viewHeight;
    }

    @Override
    public float getMWidth() {
        return viewWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The mask is wiped, tinted, and then has the frame cleared, so only the outside is
        // darkened. Skipping the wipe would leave the old cleared area visible after a move.
        super.onDraw(canvas);
        //清空遮罩层
        maskBitmap.eraseColor(Color.TRANSPARENT);

        //整张背景遮罩层变灰，具体的灰色值和透明度可自行调整
        maskCanvas.drawColor(Color.parseColor("#80000000"));
        //画透明形状，这样灰色部分会显示出下面透明区域的图片
        maskCanvas.drawRect(rect, clearPaint);
        //最后将maskBitmap 灰色画到应用层
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        //画最里面那块裁剪区域透明图片
        canvas.drawRect(rect, clearPaint);

        //先画框框
        //绘制矩形
        strokePaint.setStrokeWidth(3f);
        // Border width is set back to 3 because the grid drawing below leaves strokePaint at 1.
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, strokePaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, strokePaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, strokePaint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, strokePaint);
        // 绘制九宫格
        strokePaint.setStrokeWidth(1f);
        // Grid positions are truncated to ints. For left 34 and width 1012, v1 is 371 and v2 is
        // 708.
        int v1 = (int) (rect.left + rect.width() * (1 / 3f));
        int v2 = (int) (rect.left + rect.width() * (2 / 3f));
        int h1 = (int) (rect.top + rect.height() * (1 / 3f));
        int h2 = (int) (rect.top + rect.height() * (2 / 3f));
        canvas.drawLine(v1, rect.top, v1, rect.bottom, strokePaint);
        canvas.drawLine(v2, rect.top, v2, rect.bottom, strokePaint);
        canvas.drawLine(rect.left, h1, rect.right, h1, strokePaint);
        canvas.drawLine(rect.left, h2, rect.right, h2, strokePaint);

        //再绘制四个角的角落
        // 绘制边角
        handlePaint.setColor(Color.WHITE);
        // Half the handle stroke is added past each corner so the thick horizontal and vertical
        // segments join squarely.
        int dx = handleStroke / 2;
        canvas.drawLine(rect.left - dx, rect.top, rect.left + handleLength, rect.top, handlePaint); // 左上角水平
        canvas.drawLine(rect.left, rect.top - dx, rect.left, rect.top + handleLength, handlePaint); // 左上角垂直
        canvas.drawLine(rect.left - dx, rect.bottom, rect.left + handleLength, rect.bottom, handlePaint); // 左下角水平
        canvas.drawLine(rect.left, rect.bottom + dx, rect.left, rect.bottom - handleLength, handlePaint); // 左下角垂直
        canvas.drawLine(rect.right + dx, rect.top, rect.right - handleLength, rect.top, handlePaint); // 右上角水平
        canvas.drawLine(rect.right, rect.top - dx, rect.right, rect.top + handleLength, handlePaint); // 右上角垂直

        // Marks the bottom-right handle, the only corner onTouchEvent resizes from. onDraw resets
        // the color to white at its start.
        handlePaint.setColor(Color.parseColor("#ffe700"));
        canvas.drawLine(rect.right + dx, rect.bottom, rect.right - handleLength, rect.bottom, handlePaint); // 右下角水平
        canvas.drawLine(rect.right, rect.bottom + dx, rect.right, rect.bottom - handleLength, handlePaint); // 右下角垂直
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        touchRadius = Math.min(viewWidth, viewHeight) / 10f;
        // Integer division. For 1080x1920, handleLength is 72.
        handleLength = Math.min(viewWidth, viewHeight) / 15;
        handleStroke = DisplayUtils.dpToPx(5.0f);
        //根据原始的背景构建遮罩层
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        //产生PorterDuff，将一块多余灰色画成透明的图片
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(handleStroke);
        handlePaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setStyle(Paint.Style.FILL);

        rect = new RectF();
        int dimen;
        // Landscape or square views take this branch. Example: 1920x1080 gives dimen 607 after
        // integer truncation and a left edge of (1920 - 607.5) / 2 = 656.25. The frame spans the
        // full height, with its width set by the int dimen, so the right edge is 1263.25.
        if (Math.min(viewWidth, viewHeight) == viewHeight) {
            dimen = Math.min(viewWidth, viewHeight) * 9 / 16;//宽度
            rect.set((viewWidth - (viewHeight * 9 / 16f)) / 2f,
                    (viewHeight - Math.min(viewWidth, viewHeight)) / 2f,
                    (viewWidth - (viewHeight * 9 / 16f)) / 2f + dimen,
                    Math.min(viewWidth, viewHeight) + (viewHeight - Math.min(viewWidth, viewHeight)) / 2f);
        } else {
            //宽求高
            if (NumerationUtil.divide(viewHeight, viewWidth, 2) > NumerationUtil.divide(16, 9, 2)) {
                // The view is taller than 16:9, so the frame uses the full width and is centered
                // vertically. For 1080x2400, dimen is 1920, giving top 240 and bottom 2160.
                dimen = viewWidth * 16 / 9;
                rect.set(0, (viewHeight - dimen) / 2f, viewWidth, dimen + (viewHeight - dimen) / 2f);
            } else {
                //取高度H，求宽度
                dimen = viewHeight * 9 / 16;
                rect.set((viewWidth - dimen) / 2f, 0, (viewWidth - dimen) / 2f + dimen, viewHeight);
            }
        }

    }

    /**
     * Limits value to [0, max]. It is used with the view width and with the view height.
     */
    public final float clamp(float value, final float max) {
        if (value < 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        return value;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Checked before getTouchMode, so a press just outside the frame but near its
                // bottom-right corner still starts a resize.
                nearMode = getNearCorner();
                // Declining ACTION_DOWN means the rest of this gesture is not delivered to the
                // view.
                if (nearMode == 0 && getTouchMode() == -1024) {
                    return false;
                }
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                if (nearMode != 0) {//触摸到右下角
                    touchX = clamp(touchX, viewWidth);
                    touchY = clamp(touchY, viewHeight);
                    // downX/downY keep the press point here, so the axis is chosen from the total
                    // drag and may switch mid-gesture.
                    int direction = getDragDirection(downX, downY, touchX, touchY);
                    LogUtils.i("drag direction = " + direction);
                    float left = rect.left, top = rect.top;
                    float newRight, newBottom;
                    if (direction == horizontalDirection) {
                        newRight = touchX;
                        // The top-left corner is fixed and height follows width at 16/9. With left
                        // 34, top 0 and touchX 934, the width is 900 and the new bottom is 1600.
                        newBottom = top + (newRight - left) * 16 / 9;
                    } else {
                        newBottom = touchY;
                        // Width follows height at 9/16. With top 0 and touchY 1600, the new right
                        // is left + 900.
                        newRight = left + (newBottom - top) * 9 / 16;
                    }
                    // Sizes reaching the view's right or bottom edge are dropped. true is returned
                    // without a redraw, so the previous rect stays.
                    if (newBottom >= viewHeight || newRight >= viewWidth)
                        return true;
                    // Both sides must stay more than twice handleLength, 144 for a 1080x1920 view.
                    if (newRight - handleLength * 2 <= left || newBottom - handleLength * 2 <= top)
                        return true;
                    rect.set(left, top, newRight, newBottom);
                } else {
                    // Evaluated again on each move. If the finger leaves the frame or the frame is
                    // out of bounds, the event is refused.
                    int moveMode = getTouchMode();
                    float dx = touchX - downX;
                    float dy = touchY - downY;
                    // The four edges are clamped separately, so only hitting a view edge changes
                    // the resulting width or height.
                    float newLeft = clamp(rect.left + dx, viewWidth);
                    float newRight = clamp(rect.right + dx, viewWidth);
                    float newTop = clamp(rect.top + dy, viewHeight);
                    float newBottom = clamp(rect.bottom + dy, viewHeight);
                    switch (moveMode) {
                        case -1024:
                            return false;
                        case 90:
                            if (!isSizeChanged(rect, newLeft, rect.top, newRight, rect.bottom))
                                rect.set(newLeft, rect.top, newRight, rect.bottom);
                            downX = touchX;
                            downY = touchY;
                            break;
                        case 91:
                            if (!isSizeChanged(rect, rect.left, newTop, rect.right, newBottom))
                                rect.set(rect.left, newTop, rect.right, newBottom);
                            downX = touchX;
                            downY = touchY;
                            break;
                        case 92:
                            // If clamping shrank the width, the horizontal shift is discarded and
                            // the vertical shift still applies. For example, top 5 and dy -10
                            // clamp newTop to 0 while bottom moves 10, so y stays put.
                            if (Math.abs((newRight - newLeft) - rect.width()) > 1e-3) {
                                newRight = rect.right;
                                newLeft = rect.left;
                            }
                            if (Math.abs((newBottom - newTop) - rect.height()) > 1e-3) {
                                newBottom = rect.bottom;
                                newTop = rect.top;
                            }
                            rect.set(newLeft, newTop, newRight, newBottom);
                            downX = touchX;
                            downY = touchY;
                            break;
                    }
                }
                // Only reached when rect may have changed. The early returns above skip the
                // redraw.
                postInvalidate();
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Override
    public View getRectView() {
        return this;
    }
}
