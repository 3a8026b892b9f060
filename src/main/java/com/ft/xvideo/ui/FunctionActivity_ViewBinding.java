/*
 * Wires FunctionActivity's annotated fields to the views in its layout by id and routes the back
 * button to its onClick. The constructor looks up each required view, with a type check where a
 * concrete widget type is declared. It attaches a debouncing listener that forwards taps. unbind
 * reverses this once.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunctionActivity_ViewBinding implements Unbinder {
    public FunctionActivity target;

    public View onClickView;

    @UiThread
    public FunctionActivity_ViewBinding(FunctionActivity target, View view) {
        this.target = target;

        target.statusBarView = Utils.findRequiredView(view, R.id.status_bar_view, "field 'statusBarView'");
        target.watermarkOnlineLayoutTitle = Utils.findRequiredViewAsType(view, R.id.watermark_online_layout_title, "field 'watermarkOnlineLayoutTitle'", RelativeLayout.class);
        target.viewHelp = Utils.findRequiredView(view, R.id.view_help, "field 'viewHelp'");
        target.allLayoutRecommend = Utils.findRequiredViewAsType(view, R.id.all_layout_recommend, "field 'allLayoutRecommend'", LinearLayout.class);
        target.gvRecommend = Utils.findRequiredViewAsType(view, R.id.gv_recommend, "field 'gvRecommend'", GridView.class);
        target.rvFunction = Utils.findRequiredViewAsType(view, R.id.layout_function, "field 'rvFunction'", RecyclerView.class);

        // The view parameter is reused for the back button and kept in onClickView so unbind can
        // remove its listener.
        view = Utils.findRequiredView(view, R.id.head_iv_back, "method 'onClick'");
        onClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // DebouncingOnClickListener filters rapid repeated taps before they reach onClick.
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (null != target) {
            this.target = null;

            target.statusBarView = null;
            target.watermarkOnlineLayoutTitle = null;
            target.viewHelp = null;
            target.allLayoutRecommend = null;
            target.gvRecommend = null;
            target.rvFunction = null;

            // The listener is detached so the button no longer refers back to the cleared
            // activity.
            onClickView.setOnClickListener(null);
            onClickView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
