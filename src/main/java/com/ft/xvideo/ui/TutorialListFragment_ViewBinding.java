/*
 * Binds the three views that TutorialListFragment marks for ButterKnife and releases them again.
 * The constructor finds the list, back arrow and title in the given root view and writes them into
 * the fragment's fields, and unbind sets those fields back to null.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.xvideo.R;

public class TutorialListFragment_ViewBinding implements Unbinder {
    public TutorialListFragment target;

    @UiThread
    public TutorialListFragment_ViewBinding(TutorialListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted field text names the field in that error.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialListFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
