package com.ft.xvideo.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound views of one FunctionActivity. unbind may run only once. After it, target is
 * null and a second call throws.
 */
public class FunctionActivity_ViewBinding implements Unbinder {
    public FunctionActivity target;

    public View onClickView;

    @UiThread
    public FunctionActivity_ViewBinding(FunctionActivity target, View view) {
        this.target = target;

        target.statusBarView = Utils.findRequiredView(view, 2131232721, "field 'statusBarView'");
        target.watermarkOnlineLayoutTitle = Utils.findRequiredViewAsType(view, 2131233160, "field 'watermarkOnlineLayoutTitle'", RelativeLayout.class);
        target.viewHelp = Utils.findRequiredView(view, 2131233066, "field 'viewHelp'");
        target.allLayoutRecommend = Utils.findRequiredViewAsType(view, 2131230826, "field 'allLayoutRecommend'", LinearLayout.class);
        target.gvRecommend = Utils.findRequiredViewAsType(view, 2131231099, "field 'gvRecommend'", GridView.class);
        target.rvFunction = Utils.findRequiredViewAsType(view, 2131232233, "field 'rvFunction'", RecyclerView.class);

        // The click handler is bound to its own view id. The view is kept so unbind can remove the
        // listener.
        view = Utils.findRequiredView(view, 2131231100, "method 'onClick'");
        onClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionActivity target = this.target;
        if (null != target) {
            this.target = null;

            target.statusBarView = null;
            target.watermarkOnlineLayoutTitle = null;
            target.viewHelp = null;
            target.allLayoutRecommend = null;
            target.gvRecommend = null;
            target.rvFunction = null;

            // Removing the listener drops the view's reference back to the activity.
            onClickView.setOnClickListener(null);
            onClickView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
