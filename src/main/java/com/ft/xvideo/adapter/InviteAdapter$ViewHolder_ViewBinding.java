/*
 * ButterKnife binding for an invite list row holder. The constructor looks up the five row views
 * by id and stores them in the holder. unbind clears those fields and can be called only once.
 */
package com.ft.xvideo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.xvideo.R;

import butterknife.internal.Utils;

public class InviteAdapter$ViewHolder_ViewBinding implements Unbinder {

    public InviteAdapter.ViewHolder target;

    @UiThread
    public InviteAdapter$ViewHolder_ViewBinding(InviteAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view has a
        // different type, and names the field in the message.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCommonStatus = Utils.findRequiredViewAsType(source, R.id.tv_common_status, "field 'tvCommonStatus'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteAdapter.ViewHolder target = this.target;
        // A second unbind call finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are nulled, so the binding no longer holds the
        // holder.
        this.target = null;

        target.tvNum = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvCommonStatus = null;
        target.tvStatus = null;
    }
}
