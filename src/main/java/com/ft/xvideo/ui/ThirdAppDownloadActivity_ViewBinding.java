/*
 * Binds the three views that ThirdAppDownloadActivity marks for ButterKnife and releases them
 * again. The constructor finds the title bar, banner and logo in the given root view and writes
 * them into the activity's fields, and unbind sets those fields back to null.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ft.extraslib.widget.TitleBar;
import com.ft.xvideo.R;

public class ThirdAppDownloadActivity_ViewBinding implements Unbinder {
    public ThirdAppDownloadActivity target;

    @UiThread
    public ThirdAppDownloadActivity_ViewBinding(ThirdAppDownloadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted field text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBg'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdAppDownloadActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivBg = null;
        target.ivLogo = null;
    }
}
