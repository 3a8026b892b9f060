package com.ft.xvideo.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Closes the gap a staggered grid can leave above its first items: when scrolling stops with the
 * first row in view, the span assignments are recomputed.
 */
public class StaggeredGridLayoutScrollListen extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;

    public StaggeredGridLayoutScrollListen(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        for (int position : manager.findFirstVisibleItemPositions(null)) {
            if (position < manager.getSpanCount()) {
                manager.invalidateSpanAssignments();
                return;
            }
        }
    }
}
