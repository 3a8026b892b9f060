/*
 * RecyclerView holder that wraps any view and adds no fields of its own.
 */
package app.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
