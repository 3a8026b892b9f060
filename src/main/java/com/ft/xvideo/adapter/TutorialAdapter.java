/*
 * RecyclerView adapter for tutorials, with items held by BaseListAdapter. Each row loads the
 * tutorial cover into its image with Glide. Tapping the image opens TutorialPicActivity with the
 * tutorial's id, its content and the adapter's source string.
 */
package com.ft.xvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.xvideo.R;
import com.ft.xvideo.bean.Tutorial;
import com.ft.xvideo.ui.TutorialPicActivity;

import com.bumptech.glide.Glide;
import app.core.base.BaseListAdapter;

public class TutorialAdapter extends BaseListAdapter<Tutorial, TutorialAdapter.ViewHolder> {

    /**
     * Passed unchanged to every TutorialPicActivity started from this adapter.
     */
    public String source;

    public TutorialAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tutorial, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads from the base class item list, so position must be within its bounds.
        final Tutorial tutorial = super.getItems().get(position);
        Glide.with(holder.iv)
                .load(tutorial.getCover())
                .into(holder.iv);
        // The click listener captures this bind's tutorial and takes its context from the row
        // view.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialPicActivity.start(holder.itemView.getContext(), tutorial.getId(), tutorial.getContent(),source);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        public ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
