/*
 * Lists material thumbnails loaded by Glide from each AESrcBean's src. Entries with status 1 or 2
 * show a visible label, and taps on the click area are reported by position. One constructor wraps
 * a caller's list and marks the adapter editable. The other builds a one-item list from a single
 * src and marks it not editable.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.bean.AESrcBean;
import com.ft.xvideo.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {
    
    public Context context;
    public List<AESrcBean> sources;
    public boolean editable;

    public SourceAdapter(Context context, List<AESrcBean> sources) {
        this.sources = sources;
        this.context = context;
        editable = true;
    }

    /**
     * Builds its own one-element list, so this mode does not share any list with the caller.
     */
    public SourceAdapter(Context context, String selectedSrc) {
        this.context = context;
        sources = new ArrayList<>();
        sources.add(new AESrcBean(selectedSrc));
        editable = false;
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SourceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ae_source, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, int i) {
        String src = sources.get(i).getSrc();

        // Each bind starts a new Glide load into the same view. Glide replaces the earlier request
        // on that view, so the previous item's image does not land here.
        Glide.with(context).load(src).into(holder.cover);
        int status = sources.get(i).getStatus();
        // Any status other than 1 or 2 hides the label, which resets recycled holders.
        if (status == 1 || status == 2) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // Only the select area, not the whole item, takes the tap.
        holder.clickArea.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(i);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return sources == null ? 0 : sources.size();
    }
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class SourceViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public ConstraintLayout item;
        public ConstraintLayout clickArea;
        public TextView label;

        public SourceViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_material);
            item = itemView.findViewById(R.id.item_container);
            clickArea = itemView.findViewById(R.id.layout_select);
            label = itemView.findViewById(R.id.tv_replace);
        }
    }
}
