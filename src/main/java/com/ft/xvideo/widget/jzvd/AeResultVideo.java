package com.ft.xvideo.widget.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Previews a composed template video. While the preview is out of date (needMerge), the start
 * button and the poster ask the merge listener for a new composition instead of playing.
 */
public class AeResultVideo extends BaseJzvd {
    private boolean needMerge;
    private MergeListener mergeListener;

    public interface MergeListener {
        void onMerge();
    }

    public AeResultVideo(Context context) {
        super(context);
    }

    public AeResultVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedMerge(boolean needMerge) {
        this.needMerge = needMerge;
    }

    public void setMergeListener(MergeListener mergeListener) {
        this.mergeListener = mergeListener;
    }

    @Override
    protected void clickStart() {
        if (!mergeIfNeeded()) {
            super.clickStart();
        }
    }

    @Override
    protected void clickPoster() {
        if (!mergeIfNeeded()) {
            super.clickPoster();
        }
    }

    private boolean mergeIfNeeded() {
        if (!needMerge || mergeListener == null) {
            return false;
        }
        mergeListener.onMerge();
        return true;
    }
}
