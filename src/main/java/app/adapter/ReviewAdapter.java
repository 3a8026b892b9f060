/*
 * Shows template cards whose cover height follows each asset's own width and height, at a card
 * width of half the screen less 24dp. Covers are loaded through Glide and taps are reported by
 * position. Text and cover are reset on every bind, so a reused holder never keeps the previous
 * item's content.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.response.AEReviewData;
import com.ft.xvideo.R;
import app.screen.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {

    public Context context;
    public List<AEReviewData.AssetsBean> assets;

    public ReviewAdapter(Context context, List<AEReviewData.AssetsBean> assets) {
        this.assets = assets;
        this.context = context;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ReviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ae_template, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int i) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080px-wide screen where 24dp comes to 72px gives each card (1080-72)/2 =
        // 504px.
        width = (width - ScreenUtils.dp2px(24)) / 2;
        // Keeps the asset's aspect ratio in integer math, and the asset width must be nonzero. For
        // example, a 504px card and a 720x1280 asset give 504*1280/720 = 896.
        int height = width * assets.get(i).getHeight() / assets.get(i).getWidth();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.cover.getLayoutParams();
        lp.height=height;
        holder.cover.setLayoutParams(lp);

        AEReviewData.AssetsBean assetsBean = assets.get(i);
        // Empty text or cover URL clears the view, so a recycled holder drops what it last showed.
        if (!TextUtils.isEmpty(assetsBean.getText())) {
            holder.text.setText(assetsBean.getText());
        } else {
            holder.text.setText("");
        }
        if (!TextUtils.isEmpty(assetsBean.getCoverurl())) {
            Glide.with(context).load(assetsBean.getCoverurl()).into(holder.cover);
        } else {
            // Clearing also cancels any load still pending from the holder's previous item, so
            // that image cannot land later.
            Glide.with(context).clear(holder.cover);
        }
        // The position reported is the one captured at bind time.
        holder.container.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(i);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they stay tied to an item only while the order is unchanged.
        return i;
    }

    @Override
    public int getItemCount() {
        return assets == null ? 0 : assets.size();
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView text;

        public ConstraintLayout container;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            text = itemView.findViewById(R.id.tv_template_name);
            container = itemView.findViewById(R.id.item_container);
        }
    }
}
