/*
 * Sets item offsets for a staggered grid with an 8 dp gap. Even span indexes get the full gap on
 * their left and half on their right, and odd ones get the mirror image, so two neighbours
 * together leave one full gap between them. Items at adapter positions 0 and 1 also get a double
 * gap on top.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.screen.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //获取当前view在span_count中的下标
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // The cast above requires the RecyclerView to use a StaggeredGridLayoutManager. Only the
        // parity of the span index is used below to choose the side.
        int spanIndex = layoutParams.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        int spacing = ScreenUtils.dp2px(8);
        outRect.bottom = spacing;
        // Positions 0 and 1 are treated as the first row and get twice the gap on top. Every other
        // item relies on the bottom gap of the item above it.
        if(position == 0 || position == 1){
            outRect.top = spacing * 2;
        }else {
            outRect.top = 0;
        }
        if (spanIndex % 2 == 0) {//左边的item
            //item左边
            outRect.left = spacing;
            //item右边
            outRect.right = spacing / 2;
        } else {//右边的item
            //item左边
            outRect.left = spacing / 2;
            //item右边
            outRect.right = spacing;
        }
    }
}
