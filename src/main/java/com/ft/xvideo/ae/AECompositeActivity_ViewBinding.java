package com.ft.xvideo.ae;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ft.xvideo.R;
import com.ft.xvideo.widget.jzvd.AeResultVideo;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AECompositeActivity_ViewBinding implements Unbinder {
    public AECompositeActivity target;

    /**
     * Held separately because unbind nulls the activity's own fields before detaching listeners.
     */
    public View backView;
    public View saveView;

    @UiThread
    public AECompositeActivity_ViewBinding(final AECompositeActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.function_iv_back, "field 'functionIvBack' and method 'onClick'");
        target.functionIvBack = Utils.castView(view, R.id.function_iv_back, "field 'functionIvBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.watermarkOnlineLayoutTitle = Utils.findRequiredViewAsType(source, R.id.watermark_online_layout_title, "field 'watermarkOnlineLayoutTitle'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", AeResultVideo.class);
        target.videoEditLayout = Utils.findRequiredViewAsType(source, R.id.video_edit_layout, "field 'videoEditLayout'", TabLayout.class);
        target.modMd5LayoutVideo = Utils.findRequiredViewAsType(source, R.id.mod_md5_layout_video, "field 'modMd5LayoutVideo'", ConstraintLayout.class);
        target.rvAeVideoMaterial = Utils.findRequiredViewAsType(source, R.id.rv_ae_video_material, "field 'rvAeVideoMaterial'", RecyclerView.class);
        target.rvAeTextMaterial = Utils.findRequiredViewAsType(source, R.id.rv_ae_text_material, "field 'rvAeTextMaterial'", RecyclerView.class);
        target.ivLottieFrame = Utils.findRequiredViewAsType(source, R.id.iv_lottie_frame, "field 'ivLottieFrame'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AECompositeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.functionIvBack = null;
        target.tvSave = null;
        target.videoTitle = null;
        target.watermarkOnlineLayoutTitle = null;
        target.videoView = null;
        target.videoEditLayout = null;
        target.modMd5LayoutVideo = null;
        target.rvAeVideoMaterial = null;
        target.rvAeTextMaterial = null;
        target.ivLottieFrame = null;

        // Detaching the listeners drops the closures that hold the activity.
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
