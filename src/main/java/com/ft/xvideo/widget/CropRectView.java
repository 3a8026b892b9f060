/*
 * Draws a crop rectangle over a dimmed view and lets the user move it or stretch it by its
 * corners. onSizeChanged has to run before any drawing or touch handling, because it records the
 * view size and derives the touch radius and handle length. It also builds the mask bitmap and
 * paints and places the first cropRect. On ACTION_DOWN, onTouchEvent picks a corner (dragMode).
 * Each later move then either shifts cropRect inside the view or moves the chosen corner. onDraw
 * paints the mask, border, thirds grid and handles from cropRect, and other code reads the
 * rectangle and the view size through the CropRectProvider methods.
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
import app.screen.ScreenUtils;

import app.screen.DisplayUtils;
import app.core.video.crop.CropRectProvider;

public class CropRectView extends View implements CropRectProvider {
    public Paint clearPaint;
    public Paint cornerPaint;
    public Paint borderPaint;
    public int viewWidth;
    public int viewHeight;
    public int handleLength;
    public int handleStrokeWidth;

    /**
     * Offscreen layer the size of the view. onDraw fills it with translucent black and cuts the
     * crop area out of it, so only the area outside the rectangle is dimmed.
     */
    public Bitmap maskBitmap;
    public Canvas maskCanvas;

    /**
     * Crop area in view pixels. It is created in onSizeChanged, so every method that reads it
     * needs a size change to have happened first.
     */
    public RectF cropRect;
    /**
     * Origin of the current move. After each applied translation it is reset to the touch point,
     * so every MOVE adds only the distance since the previous one.
     */
    public float downX, downY;
    public float touchX, touchY;
    /**
     * Radius around a corner that counts as touching it. onSizeChanged sets it to a tenth of the
     * shorter side.
     */
    public float touchSlop = 0;

    /**
     * 0 moves the whole rectangle. 1 to 4 name the corner chosen on ACTION_DOWN, as returned by
     * getTouchedCorner.
     */
    public int dragMode = 0;

    public int resizeType = 10001;

    public CropRectView(Context context) {
        this(context, null);
    }

    public CropRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CropRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Only a rectangle that lies inside the view and differs from it in width or height gives 92.
     * For example, a 720x720 rectangle inside a 1080x1920 view gives 92, while a 1080x1920
     * rectangle gives -1024.
     */
    public int getCropState() {
        if (isOutOfBounds()) {
            return -1024;
        }
        if(cropRect.right - cropRect.left != viewWidth || cropRect.bottom - cropRect.top != viewHeight){
            return 92;
        }
        return -1024;
        //超过边界或与视图同大时返回-1024, 否则返回92(可以拖动)
    }

    public final int horizontalDirection = 20001;
    public final int verticalDirection = 20002;

    /**
     * Corners are tested top-left, bottom-left, top-right, bottom-right. When a very small
     * rectangle puts two corners within touchSlop of the touch, the one tested earlier wins.
     */
    public final int getTouchedCorner() {
        if (isNearPoint(touchX, touchY, cropRect.left, cropRect.top)) {
            return 1;
        } else if (isNearPoint(touchX, touchY, cropRect.left, cropRect.bottom)) {
            return 4;
        } else if (isNearPoint(touchX, touchY, cropRect.right, cropRect.top)) {
            return 2;
        } else if (isNearPoint(touchX, touchY, cropRect.right, cropRect.bottom)) {
            return 3;
        }
        //点击四个角返回角落的类型(左上1, 右上2, 右下3, 左下4), 没点击返回0
        return 0;
    }

    /**
     * The comparison is strict, so equal distances, including no movement at all, count as
     * vertical.
     */
    public int getDragDirection(float oldX, float oldY, float newX, float newY) {
        //比较水平和竖直的移动距离
        if (Math.abs(newX - oldX) > Math.abs(newY - oldY)) {
            //水平移动时返回horizontalDirection
            return horizontalDirection;
        } else {
            //竖直移动时返回verticalDirection
            return verticalDirection;
        }
    }

    /**
     * Uses the straight-line distance, and a point exactly touchSlop away counts as near. With
     * touchSlop 108, a touch 60 px right of and 80 px below a corner is 100 px away, so it is
     * near.
     */
    public boolean isNearPoint(float pointX, float pointY, float rectX, float rectY) {
        float disX = Math.abs(pointX - rectX);
        float disY = Math.abs(pointY - rectY);

        if (Math.pow(disX * disX + disY * disY, 0.5) <= touchSlop) {
            return true;
            //比较半径和两点距离
        }

        return false;
    }

    /**
     * If maxValue is negative, any non-negative value returns maxValue, while a negative value
     * still returns 0.
     */
    public final float clampToBounds(float value, float maxValue) {
        //value小于0返回0
        if (value < 0) {
            return 0;

        }

        //大于maxValue返回maxValue
        return Math.min(value, maxValue);
    }

    /**
     * Edges lying exactly on the view border count as inside.
     */
    public boolean isOutOfBounds(){
        // 检查裁剪矩形是否超出视图边界
        if (cropRect.left<0||cropRect.right>viewWidth||cropRect.top<0||cropRect.bottom>viewHeight){
            return true;
        }
        return false;
    }

    @Override
    public RectF getCurrentRect() {
        //返回裁剪矩形
        return cropRect;
    }

    @Override
    public View getRectView() {
        //返回view自身
        return this;
    }

    public float getMHeight() {
        //返回最大高度
        return viewHeight;
    }

    @Override
    public float getMWidth() {
        //返回最大宽度
        return viewWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Erasing first keeps the dimming from building up frame after frame, because drawColor
        // blends over whatever the bitmap already holds.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskCanvas.drawColor(Color.parseColor("#80000000"));
        // clearPaint uses the PorterDuff CLEAR mode, so this cuts a fully transparent hole for the
        // crop area into the mask.
        maskCanvas.drawRect(cropRect, clearPaint);

        canvas.drawBitmap(maskBitmap, 0, 0, null);

        canvas.drawRect(cropRect, clearPaint);

        // The same paint draws the 3 px border and the 1 px grid, so the width has to be set back
        // to 3 on every frame.
        borderPaint.setStrokeWidth(3f);

        canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.left, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, borderPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint);

        borderPaint.setStrokeWidth(1f);

        // Grid positions are cut to whole pixels. A rectangle at left 180 with width 720 gets
        // lines at 420 and 660.
        int leftThird = (int) (cropRect.left + cropRect.width() * 0.333333333f);
        int rightThird = (int) (cropRect.left + cropRect.width() * 0.666666666666667f);

        int topThird = (int) (cropRect.top + cropRect.height() * 0.333333333f);
        int bottomThird = (int) (cropRect.top + cropRect.height() * 0.666666666666667f);

        canvas.drawLine(leftThird, cropRect.top, leftThird, cropRect.bottom, borderPaint);
        canvas.drawLine(rightThird, cropRect.top, rightThird, cropRect.bottom, borderPaint);

        canvas.drawLine(cropRect.left, topThird, cropRect.right, topThird, borderPaint);
        canvas.drawLine(cropRect.left, bottomThird, cropRect.right, bottomThird, borderPaint);

        // Each handle is an L made of two lines of handleLength. The outer end of each line
        // reaches half a handle stroke past the corner, so the square where the two thick strokes
        // meet is filled.
        int extra = handleStrokeWidth / 2;

        canvas.drawLine(cropRect.left - extra, cropRect.top, cropRect.left + handleLength, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.top - extra, cropRect.left, cropRect.top + handleLength, cornerPaint);

        canvas.drawLine(cropRect.left - extra, cropRect.bottom, cropRect.left + handleLength, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.left, cropRect.bottom + extra, cropRect.left, cropRect.bottom - handleLength, cornerPaint);

        canvas.drawLine(cropRect.right + extra, cropRect.top, cropRect.right - handleLength, cropRect.top, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.top - extra, cropRect.right, cropRect.top + handleLength, cornerPaint);

        canvas.drawLine(cropRect.right + extra, cropRect.bottom, cropRect.right - handleLength, cropRect.bottom, cornerPaint);
        canvas.drawLine(cropRect.right, cropRect.bottom + extra, cropRect.right, cropRect.bottom - handleLength, cornerPaint);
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
        // In a 1080x1920 view, the touch radius is 108 px and handleLength is 72 px.
        touchSlop = Math.min(w, h) / 10.0f;
        handleLength = Math.min(viewWidth, viewHeight) / 15;
        handleStrokeWidth = DisplayUtils.dpToPx(5.0f);

        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);


        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(handleStrokeWidth);
        cornerPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setStyle(Paint.Style.FILL);

        // The first rectangle is a square centred along the longer side. In a 1080x1920 view where
        // 1080 is above four fifths of the screen width, cutSize is 720, giving (180, 600, 900,
        // 1320). A narrower view gets a full-width square.
        cropRect = new RectF();
        int rectSize = Math.min(viewWidth, viewHeight);

        if (rectSize == viewWidth) {
            if (viewWidth > ScreenUtils.getScreenWidth(getContext()) * 4 / 5) {
                int cutSize = viewWidth * 2 / 3;
                cropRect.set(viewWidth / 6f, (viewHeight - cutSize) / 2f, viewWidth / 6f + cutSize, (viewHeight - cutSize) / 2f + cutSize);
            } else {
                cropRect.set(0, (viewHeight - rectSize) / 2f, rectSize, (viewHeight - rectSize) / 2f + rectSize);
            }
        } else {
            // For a wider-than-tall view, the height is compared against a threshold built from
            // the screen width. Above it, the square shrinks to two thirds and is centred both
            // ways; otherwise it fills the height and is centred horizontally.
            if (rectSize > NumerationUtil.divide(ScreenUtils.getScreenWidth(getContext()) * 4, 5, 2)) {
                int cutSize = rectSize * 2 / 3;
                cropRect.set((viewWidth - cutSize) / 2f, (viewHeight - cutSize) / 2f, (viewWidth - cutSize) / 2f + cutSize, (viewHeight - cutSize) / 2f + cutSize);
            } else {
                cropRect.set((viewWidth - rectSize) / 2f, 0, (viewWidth - rectSize) / 2f + rectSize, rectSize);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch point is kept in fields because getTouchedCorner reads these fields rather
        // than taking parameters.
        touchX = event.getX();
        touchY = event.getY();

        // Only DOWN and MOVE reach the drag code below. UP, CANCEL and every other action return
        // true and leave the rectangle unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragMode = getTouchedCorner();
                //没有点中四个角且矩形无法拖动时, 直接返回false
                if (dragMode == 0 && getCropState() == -1024) {
                    // Returning false from ACTION_DOWN means this view receives no further events
                    // of the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }

        if (dragMode == 0) {
            int currentState = getCropState();
            float deltaX = touchX - downX;
            float deltaY = touchY - downY;
            // Left and top are held so the far edge stays in the view, and right and bottom are
            // kept within the view and no smaller than the size. For example, width 720 at left
            // 300 in a 1080 view, moved by +100, gives newLeft 360 and newRight 1080. The width is
            // still 720, so the move is applied, stopped at the edge.
            float newLeft = clampToBounds(cropRect.left + deltaX, viewWidth - cropRect.width());
            float newRight = Math.max(clampToBounds(cropRect.right + deltaX, viewWidth), cropRect.width());
            float newTop = clampToBounds(cropRect.top + deltaY, viewHeight - cropRect.height());
            float newBottom = Math.max(clampToBounds(cropRect.bottom + deltaY, viewHeight), cropRect.height());

            //定义新的四个点, 然后左滑右滑下滑上滑
            if (newRight - newLeft != cropRect.width()) {
                newRight = cropRect.right;
                newLeft = cropRect.left;
            }
            if (newBottom - newTop != cropRect.height()) {
                newTop = cropRect.top;
                newBottom = cropRect.bottom;
            }

            if (currentState == -1024) {
                return false;
            }
            if (currentState == 92) {
                if (Math.abs((newRight - newLeft) - cropRect.width()) > 0.001) {
                    newRight = cropRect.right;
                    newLeft = cropRect.left;
                }
                if (Math.abs((newBottom - newTop) - cropRect.height()) > 0.001) {
                    newBottom = cropRect.bottom;
                    newTop = cropRect.top;
                }
                cropRect.set(newLeft, newTop, newRight, newBottom);

                // The origin only advances after a move has been applied, so the next MOVE
                // measures from the point just reached.
                downX = touchX;
                downY = touchY;
            }


        } else {
            // The touch is held inside the view first, so a dragged corner cannot leave it.
            touchX = clampToBounds(touchX, viewWidth);
            touchY = clampToBounds(touchY, viewHeight);

            LogUtils.i("drag direction = " + getDragDirection(downX, downY, touchX, touchY));

            // A corner moves only while it stays more than twice handleLength from the edges it
            // faces. With handleLength 72, the bottom-left corner stops 144 px before reaching the
            // right edge or the top edge, so the rectangle cannot collapse or flip.
            switch (dragMode) {
                case 4:
                    //左下角
                    if (!(touchX + handleLength * 2 >= cropRect.right || touchY - handleLength * 2 <= cropRect.top)) {
                        cropRect.set(touchX, cropRect.top, cropRect.right, touchY);
                    }
                    break;
                case 3:
                    //右下角
                    if (!(touchX - handleLength * 2 <= cropRect.left || touchY - handleLength * 2 <= cropRect.top)) {
                        cropRect.set(cropRect.left, cropRect.top, touchX, touchY);
                    }
                    break;
                case 2:
                    //右上角
                    if (!(touchX - handleLength * 2 <= cropRect.left || touchY + handleLength * 2 >= cropRect.bottom)) {
                        cropRect.set(cropRect.left, touchY, touchX, cropRect.bottom);
                    }
                    break;
                case 1:
                    //左上角
                    if (!(touchX + handleLength * 2 >= cropRect.right || touchY + handleLength * 2 >= cropRect.bottom)) {
                        cropRect.set(touchX, touchY, cropRect.right, cropRect.bottom);
                    }
                    break;
                default:
                    break;
            }
        }

        // Redraws after every handled DOWN or MOVE, even one that left the rectangle unchanged.
        postInvalidate();
        return true;
    }

    public void setResizeType(int resizeType) {
        this.resizeType = resizeType;
    }
}
