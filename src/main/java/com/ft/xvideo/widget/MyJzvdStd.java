/*
 * Adds nothing to JzvdStd: both constructors pass straight to the parent, so the player behaves
 * exactly as the library's standard one.
 */
package com.ft.xvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The list's video player.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
