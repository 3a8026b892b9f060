/*
 * ButterKnife binding for a tutorial list row holder. It sets the single image view in the
 * constructor and clears it in unbind.
 */
package com.ft.xvideo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.xvideo.R;

import butterknife.internal.Utils;

public class TutorialAdapter$ViewHolder_ViewBinding implements Unbinder {

    public TutorialAdapter.ViewHolder target;

    @UiThread
    public TutorialAdapter$ViewHolder_ViewBinding(TutorialAdapter.ViewHolder target, View source) {
        this.target = target;

        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialAdapter.ViewHolder target = this.target;
        // Throws on a second unbind, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
    }
}
