package com.ft.xvideo.widget.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Base of the app's Jzvd players; releaseAllVideos and backPress are Jzvd's statics.
 */
public abstract class BaseJzvd extends JzvdStd {

    public BaseJzvd(Context context) {
        super(context);
    }

    public BaseJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
