/*
 * Adds nothing to Banner but a bound: its adapter must be a BaseMultiTypeAdapter over the same
 * item type T, and each constructor only passes its arguments on to Banner's matching one.
 */
package com.ft.xvideo.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

import app.recycler.BaseMultiTypeAdapter;

/**
 * Banner over the app's BaseMultiTypeAdapter.
 */
public class MyBanner<T, BA extends BaseMultiTypeAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
