/*
 * Connects ShareActivity's seven view fields to the layout by id and routes taps on tvInvite and
 * tvRule to the activity's onClick. It keeps the two clickable views so unbind can detach their
 * listeners after clearing the fields.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ft.extraslib.widget.TitleBar;
import com.ft.xvideo.R;
import com.ft.xvideo.widget.NoScrollListView;
import com.ft.xvideo.widget.bingo.BingoSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
    public ShareActivity target;

    /**
     * Kept only so unbind can remove the listeners after the activity's fields have been nulled.
     */
    public View inviteView;
    public View ruleView;

    @UiThread
    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.bingoSwitcher = Utils.findRequiredViewAsType(source, R.id.bingoSwitcher, "field 'bingoSwitcher'", BingoSwitcher.class);
        target.tvInfoCurrent = Utils.findRequiredViewAsType(source, R.id.tvInfoCurrent, "field 'tvInfoCurrent'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        // One lookup serves both the field and the click handler, so a missing tvInvite fails with
        // a message naming both.
        View view = Utils.findRequiredView(source, R.id.tvInvite, "field 'tvInvite' and method 'onClick'");
        target.tvInvite = Utils.castView(view, R.id.tvInvite, "field 'tvInvite'", TextView.class);
        inviteView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive in quick
        // succession, so a fast double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lvInvites = Utils.findRequiredViewAsType(source, R.id.lvInvites, "field 'lvInvites'", NoScrollListView.class);
        view = Utils.findRequiredView(source, R.id.tvRule, "field 'tvRule' and method 'onClick'");
        target.tvRule = Utils.castView(view, R.id.tvRule, "field 'tvRule'", TextView.class);
        ruleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareActivity target = this.target;
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.bingoSwitcher = null;
        target.tvInfoCurrent = null;
        target.tvInfo = null;
        target.tvInvite = null;
        target.lvInvites = null;
        target.tvRule = null;

        // Detaching the listeners stops these views from calling into the activity after unbind.
        inviteView.setOnClickListener(null);
        inviteView = null;
        ruleView.setOnClickListener(null);
        ruleView = null;
    }
}
