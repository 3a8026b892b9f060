/*
 * Lays out function tiles whose icons are loaded through Glide, and calls back with the function's
 * id and name when an icon is tapped. The first icon to finish loading fixes a shared item height
 * from its aspect ratio and itemWidth. Every tile then gets that same width and height. The title
 * is set and the icon shown only once the drawable is ready, so a tile stays blank until its image
 * arrives.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.response.FunctionBean;
import com.ft.xvideo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

    public Context context;
    public List<FunctionBean> functions;
    public boolean showTitle;
    /**
     * Zero means not yet measured; the first loaded icon sets it, and every later tile reuses it.
     */
    public int itemHeight = 0;
    public int itemWidth;
    public OnFunctionClickListener listener;

    public FunctionAdapter(Context context, List<FunctionBean> data, int itemWidth, boolean showTitle) {
        this.context = context;
        functions = data;
        this.showTitle = showTitle;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        // These LayoutParams are changed inside the load callback, after the image arrives, not
        // during the bind itself.
        ConstraintLayout.LayoutParams rp = (ConstraintLayout.LayoutParams) holder.icon.getLayoutParams();
        Glide.with(context)
                .load(functions.get(position).getIcon())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        // A late icon for a holder rebound to another item since is dropped.
                        if (holder.getLayoutPosition() != position) {
                            return;
                        }
                        if (itemHeight == 0) {
                            // Keeps the icon's aspect ratio at the fixed width, using integer
                            // math. For example, a 300x200 drawable with itemWidth 150 gives
                            // 200*150/300 = 100.
                            itemHeight = drawable.getIntrinsicHeight() * itemWidth / drawable.getIntrinsicWidth();
                        }
                        rp.width = itemWidth;
                        rp.height = itemHeight;
                        holder.icon.setLayoutParams(rp);

                        // Visibility is set on every ready image, so a recycled holder always
                        // follows this adapter's showTitle.
                        if (!showTitle) {
                            holder.title.setVisibility(View.GONE);
                        } else {
                            holder.title.setVisibility(View.VISIBLE);
                            holder.title.setText(functions.get(position).getName());
                        }
                        holder.icon.setImageDrawable(drawable);

                    }
                });
        // The click passes the id and name of the function at the position this holder was bound
        // to.
        holder.icon.setOnClickListener(view -> {
            listener.onFunctionClick(functions.get(position).getId(), functions.get(position).getName());
        });
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FunctionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_function, viewGroup, false));
    }

    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        listener = onFunctionClickListener;
    }

    public interface OnFunctionClickListener {
        void onFunctionClick(int id, String name);
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_function);
            title = itemView.findViewById(R.id.tv_function_name);
        }
    }
}
