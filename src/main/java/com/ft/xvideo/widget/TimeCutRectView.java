/*
 * A horizontal trim-range selector drawn over a strip: it dims everything outside cutRect, draws a
 * handle bitmap at each edge of that range, and draws a vertical cut line for the current frame.
 * onSizeChanged creates every paint, bitmap and rect, so onDraw, onTouchEvent and setFrameX depend
 * on it having run first. On touch down, the view picks the handle or the cut line nearest the
 * touch and moves it while the finger drags, within minimum-gap limits. Edge changes go to
 * CutListener and cut-line moves go to FrameListener. On touch up, a tap outside the range
 * stretches it to the tap, and a tap between the handles moves the cut line there.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.xvideo.R;
import com.ft.xvideo.utils.LogUtils;
import app.screen.ScreenUtils;

public class TimeCutRectView extends View {

    /**
     * Offscreen canvas over mBitmap, used to build the dimming mask again on every draw.
     */
    public Canvas mCanvas;

    public Bitmap mBitmap;

    public Paint mClearPaint;
    public Paint mHandlePaint;
    public Paint mCutLinePaint;
    public Paint mEdgeLinePaint;
    public Paint mDarkStrokePaint;


    /**
     * Eight radius values in x/y pairs for the corners top-left, top-right, bottom-right and
     * bottom-left; this array rounds only the right-hand corners, by 60 px.
     */
    public float[] mRightRoundRadii;

    public float[] mLeftRoundRadii;


    public PaintFlagsDrawFilter mDrawFilter;

    public Paint mBitmapPaint;
    /**
     * Selected range in view pixels; its left and right are the outer edges of the two handles,
     * and onSizeChanged resets it to the whole view.
     */
    public RectF cutRect;
    /**
     * Zero-width rect whose left equals its right; that shared x is where the vertical cut line is
     * drawn.
     */
    public RectF cutLineRect;
    /**
     * handleWidth, half of the 40 dp handleSize, is the width each handle bitmap takes inside
     * cutRect.
     */
    public int handleSize = ScreenUtils.dp2px(40);
    public int handleWidth = handleSize / 2;
    public int lineWidth = ScreenUtils.dp2px(4);
    public Path mPath;

    public float mTouchX;
    public float mTouchY;

    /**
     * Tells a tap from a drag at ACTION_UP; only a real ACTION_MOVE sets it.
     */
    public boolean isMoving = false;
    public boolean mTouchValid = false;
    public CutListener mCutListener;
    public FrameListener mFrameListener;

    public Bitmap mLeftBitmap;
    public Rect mLeftSrc;
    public RectF mLeftHandleRect;

    public Bitmap mRightBitmap;
    public Rect mRightSrc;
    public RectF mRightHandleRect;

    /**
     * 0 没滑动到两边的点
     * 1 左边裁剪点
     * 2 右边裁剪点
     * 3 时间指针
     */
    public int nearHandle = 0;
    /**
     * Largest x distance at which a touch counts as grabbing a handle or the line; onSizeChanged
     * sets it to a fifth of the smaller view side, so a 1000x100 view gets 20 px.
     */
    public float nearThreshold = 0;

    public int viewWidth;
    public int viewHeight;

    /**
     * Extra minimum gap in pixels kept between the handles while dragging, on top of two handle
     * widths; it is 0 until setLimitDis is called.
     */
    public float limitDistance;

    public TimeCutRectView(Context context) {
        super(context);
    }

    public TimeCutRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCutRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 90 only when cutRect lies inside the view, the touch x falls within it, and the
     * range is narrower than the view at full height; otherwise it returns -1024. Example: in a
     * 1000x100 view, cutRect 200..800 with touch x 500 gives 90.
     */
    public int getDragState() {
        if (isOutOfBounds()) {
            return -1024;
        }
        // The y passed is cutRect.top itself, so only the x coordinate decides this test.
        if (!cutRect.contains(mTouchX, cutRect.top)) {
            return -1024;
        }
        // A range covering the whole view means nothing is trimmed yet.
        if ((cutRect.right - cutRect.left) == viewWidth && (cutRect.bottom - cutRect.top) == viewHeight) {
            return -1024;
        }
        if ((cutRect.right - cutRect.left) != viewWidth && (cutRect.bottom - cutRect.top) == viewHeight) {
            return 90;
        }
        return -1024;
    }

    /**
     * 当前触摸最接近的指针或者0
     */
    public final int getNearHandle() {
        // Checks the left handle centre, then the right handle centre, then the cut line, and the
        // first within nearThreshold wins, so overlapping targets favour the left handle. Example:
        // left 100, handleWidth 60 and threshold 20 give a centre of 130, so touches from 110 to
        // 150 grab the left handle.
        if (isNear(mTouchX, cutRect.left + handleWidth / 2f)) {
            return 1;
        }
        if (isNear(mTouchX, cutRect.right - handleWidth / 2f)) {
            return 2;
        }
        if (isNear(mTouchX, cutLineRect.left + lineWidth)) {
            return 3;
        }
        return 0;
    }

    public boolean isNear(float x, float point) {
        // The test is inclusive: a distance equal to nearThreshold still counts as near.
        return Math.abs(x - point) <= nearThreshold;
    }

    /**
     * Pins value into the range from 0 to border; ACTION_MOVE uses it to keep the touch x inside
     * the view.
     */
    public final float clamp(float value, float border) {
        if (value < 0) {
            value = 0;
        } else if (value > border) {
            value = border;
        }
        return value;
    }

    public boolean isOutOfBounds() {
        return cutRect.left < 0 || cutRect.right > viewWidth ||
                cutRect.top < 0 || cutRect.bottom > viewHeight;
    }

    /**
     * Screen width minus 20 dp of padding on each side; it returns 0 only before onSizeChanged has
     * created cutRect, and does not otherwise depend on the rect.
     */
    public float getOriginOvalDistance() {
        if (cutRect != null) {
            float padding = ScreenUtils.dp2pxF(20);
            return ScreenUtils.getScreenWidth(getContext()) - (padding * 2f);
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is rebuilt each frame: clear it, fill it with 50% black, then punch cutRect out
        // with the CLEAR paint. Doing this in an offscreen bitmap means CLEAR removes only mask
        // pixels, so the selected range shows undimmed once the bitmap is drawn.
        mBitmap.eraseColor(0);
        float strokeWidth = mHandlePaint.getStrokeWidth();
        mCanvas.drawColor(Color.parseColor("#80000000"));
        mCanvas.drawRect(cutRect, mClearPaint);
        canvas.drawBitmap(mBitmap, 0, 0, null);

        // Each handle bitmap is scaled into cutRect: the left one fills [left, left+handleWidth]
        // and the right one fills [right-handleWidth, right], both at the full rect height.
        mLeftHandleRect.set(cutRect.left, cutRect.top, cutRect.left + handleWidth, cutRect.bottom);
        // The filter turns on anti-aliasing and bitmap filtering so the scaled handle bitmaps draw
        // smoothly.
        canvas.setDrawFilter(mDrawFilter);
        canvas.drawBitmap(mLeftBitmap, mLeftSrc, mLeftHandleRect, mBitmapPaint);
        mRightHandleRect.set(cutRect.right - handleWidth, cutRect.top, cutRect.right, cutRect.bottom);
        canvas.drawBitmap(mRightBitmap, mRightSrc, mRightHandleRect, mBitmapPaint);

        // Top and bottom edge lines join the inner sides of the two handles, framing the selected
        // range.
        canvas.drawLine(cutRect.left + handleWidth, cutRect.top, cutRect.right - handleWidth, cutRect.top, mEdgeLinePaint);
        canvas.drawLine(cutRect.left + handleWidth, cutRect.bottom, cutRect.right - handleWidth, cutRect.bottom, mEdgeLinePaint);

        // left equals right in cutLineRect, so this draws a vertical line the full height of the
        // view.
        canvas.drawLine(cutLineRect.left, cutLineRect.top, cutLineRect.right, cutLineRect.bottom, mCutLinePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every object is rebuilt on each size change, and cutRect goes back to the full view, so
        // a resize drops the current selection.
        super.onSizeChanged(w, h, oldw, oldh);

        mRightRoundRadii = new float[]{0, 0, 60, 60, 60, 60, 0, 0};
        mLeftRoundRadii = new float[]{60, 60, 0, 0, 0, 0, 60, 60};
        viewWidth = w;
        viewHeight = h;
        // A fifth of the smaller side, e.g. 20 px for a 1000x100 view.
        nearThreshold = Math.min(w, h) / 5f;
        mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode sets the pixels it covers to fully transparent, which is what cuts the
        // undimmed hole in the mask.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mClearPaint.setStyle(Paint.Style.FILL);

        mHandlePaint = new Paint();
        mHandlePaint.setAntiAlias(true);
        mHandlePaint.setColor(Color.WHITE);
        mHandlePaint.setStrokeWidth(handleWidth);
        mHandlePaint.setStyle(Paint.Style.FILL);

        mEdgeLinePaint = new Paint();
        mEdgeLinePaint.setAntiAlias(true);
        mEdgeLinePaint.setColor(Color.WHITE);
        mEdgeLinePaint.setStrokeWidth(ScreenUtils.dp2px(6));
        mEdgeLinePaint.setStyle(Paint.Style.FILL);

        mDarkStrokePaint = new Paint();
        mDarkStrokePaint.setAntiAlias(true);
        mDarkStrokePaint.setColor(Color.parseColor("#333333"));
        mDarkStrokePaint.setStrokeWidth(ScreenUtils.dp2px(3));
        mDarkStrokePaint.setStyle(Paint.Style.FILL);
        mDarkStrokePaint.setStrokeCap(Paint.Cap.ROUND);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mCutLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCutLinePaint.setColor(Color.parseColor("#FFE700"));
        mCutLinePaint.setStrokeWidth(lineWidth);
        mCutLinePaint.setStyle(Paint.Style.FILL);
        // The mask bitmap matches the view size so it can be drawn at 0,0 over the whole view.
        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        cutRect = new RectF();
        cutRect.set(0, 0, viewWidth, viewHeight);
        cutLineRect = new RectF();
        // The cut line starts just right of the left handle: mHandlePaint's stroke width equals
        // handleWidth, so with handleWidth 60 and lineWidth 12 the line sits at x 66.
        cutLineRect.set(mHandlePaint.getStrokeWidth() + (lineWidth / 2f), 0, mHandlePaint.getStrokeWidth() + (lineWidth / 2f), viewHeight);
        mPath = new Path();

        mLeftBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_left_handle);
        mLeftSrc = new Rect(0, 0, mLeftBitmap.getWidth(), mLeftBitmap.getHeight());
        mLeftHandleRect = new RectF();
        mRightBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_right_handle);
        mRightSrc = new Rect(0, 0, mRightBitmap.getWidth(), mRightBitmap.getHeight());
        mRightHandleRect = new RectF();
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        LogUtils.i("video mark width=" + w + ",height=" + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The x coordinate is read for every action, including UP and CANCEL.
        mTouchX = event.getX();
        switch (event.getAction()) {
            // There is no break here, so DOWN falls through into the MOVE handling and moves the
            // grabbed target to the touch point at once.
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getX();
                nearHandle = getNearHandle();
                mTouchValid = true;
                LogUtils.i("mark cut rect currentNear" + nearHandle);
                // With no handle or line near, validity comes from getDragState.
                if (nearHandle == 0) {
                    mTouchValid = getDragState() != -1024;
                }
                isMoving = false;
            case MotionEvent.ACTION_MOVE:
                mTouchX = clamp(mTouchX, viewWidth);
                // For the fall-through DOWN this is false; only a true move marks the gesture as a
                // drag.
                isMoving = event.getAction() == MotionEvent.ACTION_MOVE;
                switch (nearHandle) {
                    //左边裁剪点
                    case 1:
                        if (!mTouchValid) {
                            break;
                        }
                        // The left handle stops if it would leave less than two handle widths plus
                        // limitDistance before the right edge. Example: right 800, handleWidth 60
                        // and limit 100 allow a left edge only below 580.
                        if (mTouchX + (handleWidth * 2) + limitDistance >= cutRect.right) {
                            break;
                        }
                        cutRect.set(mTouchX, cutRect.top, cutRect.right, cutRect.bottom);
                        // The cut line follows the left handle and sits just inside its inner
                        // edge.
                        cutLineRect.set(mTouchX + handleWidth + (lineWidth / 2f), 0, mTouchX + handleWidth + (lineWidth / 2f), viewHeight);
                        // true tells the listener that the left edge moved.
                        mCutListener.onCutMoved(mTouchX, cutRect.right, true);
                        break;
                    //右边裁剪点
                    case 2:
                        if (!mTouchValid) {
                            break;
                        }
                        // Mirror of the left-handle rule: the right edge must stay more than two
                        // handle widths plus limitDistance beyond the left edge.
                        if (mTouchX - (handleWidth * 2) - limitDistance <= cutRect.left) {
                            break;
                        }
                        cutRect.set(cutRect.left, cutRect.top, mTouchX, cutRect.bottom);
                        cutLineRect.set(mTouchX - handleWidth - (lineWidth / 2f), 0, mTouchX - handleWidth - (lineWidth / 2f), viewHeight);
                        mCutListener.onCutMoved(cutRect.left, mTouchX, false);
                        break;
                    //时间指针
                    case 3:
                        // The cut line must stay strictly between the inner edges of the handles,
                        // with half a line width of margin.
                        if (mTouchX <= cutRect.left + handleWidth + (lineWidth / 2f) || mTouchX + (lineWidth / 2f) >= cutRect.right - handleWidth) {
                            break;
                        }
                        cutLineRect.set(mTouchX, 0, mTouchX, viewHeight);
                        // Reports the new cut-line x together with the current right edge.
                        mFrameListener.onRangeChanged(mTouchX, cutRect.right);
                        break;
                }
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap left of the range stretches the left edge to the tap, a tap right of it
                // stretches the right edge, and a tap between the handles moves the cut line. A
                // tap on a handle itself changes nothing, and these jumps skip the limitDistance
                // check that drags apply.
                if (!isMoving) {
                    if (mTouchX < cutRect.left) {
                        cutRect.set(mTouchX, cutRect.top, cutRect.right, cutRect.bottom);
                        cutLineRect.set(mTouchX + handleWidth + (lineWidth / 2f), 0, mTouchX + handleWidth + (lineWidth / 2f), viewHeight);
                        mCutListener.onCutMoved(mTouchX, cutRect.right, true);
                    } else if (mTouchX > cutRect.right) {
                        cutRect.set(cutRect.left, cutRect.top, mTouchX, cutRect.bottom);
                        cutLineRect.set(mTouchX - handleWidth - (lineWidth / 2f), 0, mTouchX - handleWidth - (lineWidth / 2f), viewHeight);
                        mCutListener.onCutMoved(cutRect.left, mTouchX, false);
                    } else if (mTouchX > cutRect.left + handleWidth && mTouchX < cutRect.right - handleWidth) {
                        cutLineRect.set(mTouchX, 0, mTouchX, viewHeight);
                        mFrameListener.onRangeChanged(mTouchX, cutRect.right);
                    }
                }
                postInvalidate();
                // Both end callbacks fire after every UP, whether tap or drag. Both listeners are
                // called directly, so both must be set before the first touch.
                mCutListener.onCutEnd();
                mFrameListener.onTouchEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture for the listeners without changing the selection.
                mCutListener.onCutEnd();
                mFrameListener.onTouchEnd();
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public void setListener(CutListener listener) {
        this.mCutListener = listener;
    }

    public void setFrameListener(FrameListener mFrameListener) {
        this.mFrameListener = mFrameListener;
    }

    public void setFrameX(float x) {
        // Places the cut line at x plus half the line width, with no range check, unlike a drag.
        cutLineRect.set((lineWidth / 2f) + x, 0, x + (lineWidth / 2f), viewHeight);
        postInvalidate();
    }

    public void setLimitDis(float limitDis) {
        this.limitDistance = limitDis;
    }

    public interface CutListener {
        void onCutMoved(float newLeft, float newRight, boolean left);

        void onCutEnd();
    }

    public interface FrameListener {
        void onRangeChanged(float left, float right);

        void onTouchEnd();
    }
}
