/*
 * Applies one fixed set of pixel offsets to every item of a RecyclerView. The public fields can be
 * changed after construction, and each call to getItemOffsets reads their current values.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetDecoration extends RecyclerView.ItemDecoration {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public OffsetDecoration(int space) {
        left = space;
        top = space;
        right = space;
        bottom = space;
    }

    /**
     * 设置间距
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    public OffsetDecoration(int left,int right,int top,int bottom) {
        // The parameter order is left, right, top, bottom. This differs from the left, top, right,
        // bottom order that Rect.set uses below.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);


    }
}
