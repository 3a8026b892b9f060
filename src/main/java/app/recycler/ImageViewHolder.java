/*
 * RecyclerView holder whose item view is itself an ImageView, kept in imageView so binders can use
 * it without a findViewById lookup.
 */
package app.recycler;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(@NonNull ImageView itemView) {
        super(itemView);
        imageView = itemView;
    }
}
