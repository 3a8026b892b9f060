/*
 * Draws a square crop frame over the content beneath it: a half-transparent dark mask with the
 * frame's area cut out, a border, third-lines and corner handles, and lets the user move the frame
 * or resize it from its bottom-right corner. onSizeChanged must run before onDraw or onTouchEvent,
 * because it creates the mask bitmap, every Paint and the starting rect. onTouchEvent records the
 * touch in touchX/touchY and downX/downY, picks a mode through getNearCorner and getTouchMode, and
 * changes rect in place. The frame reaches callers through the CropRectProvider methods
 * getCurrentRect, getMWidth and getRectView.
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
import app.screen.ScreenUtils;

import app.screen.DisplayUtils;
import app.core.video.crop.CropRectProvider;

public class CropRect11View extends View implements CropRectProvider {

    public Paint handlePaint;
    public Paint strokePaint;
    //矩形框的坐标
    public RectF rect;
    /**
     * Start of the current drag step. A corner drag keeps the press point for the whole gesture,
     * while a move resets it after every move event so each event applies only its own delta.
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
     * Set once on ACTION_DOWN: 3 near the bottom-right corner, 0 otherwise. It then decides resize
     * versus move for every later event of the gesture.
     */
    public int nearMode = 0;
    /**
     * A tenth of the view's shorter side, set in onSizeChanged, so it stays 0 until the first
     * layout.
     */
    public float touchRadius = 0f;

    public CropRect11View(Context context) {
        this(context, null);
    }

    public CropRect11View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CropRect11View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return -1024代表触点在矩形外，92代表触点在矩形内
     */
    public int getTouchMode() {
        // RectF.contains leaves out the right and bottom edges, so a touch exactly on those edges
        // counts as outside.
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
        // Ties go vertical: a drag of 30 in x and 30 in y returns verticalDirection.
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
        // Straight-line distance to the corner. With touchRadius 108, a touch 60 right of and 80
        // below the corner is 100 away and counts as near.
        double posDis = Math.pow(dx * dx + dy * dy, 0.5);
        return posDis <= touchRadius;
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
        // Order matters. The mask is wiped, tinted, and has the frame area cleared before it is
        // drawn, so the dark tint covers only the area outside the frame. Without the eraseColor,
        // the area cleared on the last frame would stay tinted after a move.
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
        // The stroke width is reset to 3 on every draw because the grid below leaves it at 1.
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, strokePaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, strokePaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, strokePaint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, strokePaint);
        // 绘制九宫格
        strokePaint.setStrokeWidth(1f);
        // Third-lines are cut to whole pixels: with left 180 and width 720, v1 is 420 and v2 is
        // 660.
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
        // Each handle segment runs half the stroke width past the corner, so the horizontal and
        // vertical thick strokes meet without a notch.
        int dx = handleStroke / 2;
        canvas.drawLine(rect.left - dx, rect.top, rect.left + handleLength, rect.top, handlePaint); // 左上角水平
        canvas.drawLine(rect.left, rect.top - dx, rect.left, rect.top + handleLength, handlePaint); // 左上角垂直
        canvas.drawLine(rect.left - dx, rect.bottom, rect.left + handleLength, rect.bottom, handlePaint); // 左下角水平
        canvas.drawLine(rect.left, rect.bottom + dx, rect.left, rect.bottom - handleLength, handlePaint); // 左下角垂直
        canvas.drawLine(rect.right + dx, rect.top, rect.right - handleLength, rect.top, handlePaint); // 右上角水平
        canvas.drawLine(rect.right, rect.top - dx, rect.right, rect.top + handleLength, handlePaint); // 右上角垂直

        // Only the bottom-right handle, the one getNearCorner reacts to, gets this second color.
        // The color is reset to white at the top of onDraw.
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

        // For a 1080x1200 view, touchRadius is 108 and handleLength is 72, from integer division.
        touchRadius = Math.min(viewWidth, viewHeight) / 10f;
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
        // Equal sides take this branch. Example: 1080x1200 with a screen width of 1080 gives an
        // integer threshold of 864. 1080 exceeds it, so dimen is 720 and rect is 180,240 to
        // 900,960, centered vertically. A narrower view instead gets a full-width square.
        if (Math.min(viewWidth, viewHeight) == viewWidth) {
            if (viewWidth > ScreenUtils.getScreenWidth(getContext()) * 4 / 5) {
                dimen = viewWidth * 2 / 3;
                rect.set(viewWidth / 6f,
                        (viewHeight - dimen) / 2f,
                        viewWidth / 6f + dimen,
                        dimen + (viewHeight - dimen) / 2f);
            } else {
                dimen = Math.min(viewWidth, viewHeight);
                rect.set(0,
                        (viewHeight - dimen) / 2f,
                        dimen,
                        dimen + (viewHeight - dimen) / 2f);
            }

        } else {
            // Here the height is the shorter side: 2/3 of it, centered both ways, when it exceeds
            // the threshold, otherwise a full-height square centered horizontally.
            if (Math.min(viewWidth, viewHeight) > ScreenUtils.getScreenWidth(getContext()) * 4 / 5) {
                dimen = Math.min(viewWidth, viewHeight) * 2 / 3;
                rect.set(
                        (viewWidth - dimen) / 2f,
                        (viewHeight - dimen) / 2f,
                        (viewWidth - dimen) / 2f + dimen,
                        dimen + (viewHeight - dimen) / 2f);
            } else {
                dimen = Math.min(viewWidth, viewHeight);
                rect.set(
                        (viewWidth - dimen) / 2f,
                        0,
                        (viewWidth - dimen) / 2f + dimen,
                        dimen);
            }
        }

    }

    /**
     * Limits value to [0, max]. It is passed the view width or the view
     * height.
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
                // The corner check comes first, so a press just outside the corner still resizes,
                // even though getTouchMode would reject it.
                nearMode = getNearCorner();
                LogUtils.i("CurrentNear = " + nearMode);
                // Returning false on ACTION_DOWN tells Android this view does not take the
                // gesture, so it gets none of the later events.
                if (nearMode == 0 && getTouchMode() == -1024) {
                    return false;
                }
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                if (nearMode != 0) {//触摸到右下角
                    touchX = clamp(touchX, viewWidth);
                    touchY = clamp(touchY, viewHeight);
                    // downX/downY are not updated in corner mode, so the direction reflects the
                    // whole displacement since the press, not just the last step.
                    int direction = getDragDirection(downX, downY, touchX, touchY);
                    float left = rect.left, top = rect.top;
                    float newRight, newBottom;
                    if (direction == horizontalDirection) {//x轴方向拖动，则新的右下角的X就是touchX，Y按正方形由宽度求得
                        newRight = touchX;
                        // The top-left stays fixed and the side is copied so the frame stays
                        // square. With left 180, top 240 and touchX 800, the new bottom is 860.
                        newBottom = top + newRight - left;
                    } else {
                        newBottom = touchY;
                        newRight = left + newBottom - top;
                        LogUtils.i("y-distance = " + (touchY - downY) + "--newRight = " + newRight + "--newBottom = " + newBottom);
                    }
                    // A size that would reach the view's right or bottom edge is ignored. It still
                    // returns true, skipping postInvalidate, so rect keeps the last accepted size.
                    if (newBottom >= viewHeight || newRight >= viewWidth)
                        return true;
                    // Minimum side is twice handleLength, 144 in the 1080x1200 example, so the two
                    // handles on each side never overlap.
                    if (newRight - handleLength * 2 <= left || newBottom - handleLength * 2 <= top)
                        return true;
                    rect.set(left, top, newRight, newBottom);
                } else {
                    // Re-evaluated on every move. If the finger slips outside the frame, case
                    // -1024 drops the event and returns false.
                    int moveMode = getTouchMode();
                    float dx = touchX - downX;
                    float dy = touchY - downY;
                    //先处理一下越界问题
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
                            // A change in width means clamping hit an edge, so the horizontal part
                            // of the move is dropped and the vertical part kept. Example: left 10
                            // and dx -20 give newLeft 0, but right moves by 20, so x stays put.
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
                // Redraws only after an accepted change. Rejected corner sizes returned earlier
                // without a redraw.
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
