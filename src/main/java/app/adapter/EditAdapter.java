/*
 * Shows a list of AESrcBean entries as tappable text cells and reports each tap to a single
 * listener by adapter position. Items with status 1 or 2 are drawn as selected: they get a fixed
 * label and the selected background. Other items show their src text in a smaller size over the
 * normal background. The list is held by reference, so a caller that changes it must notify the
 * adapter.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.R;

import com.ft.xvideo.bean.AESrcBean;

import java.util.List;

public class EditAdapter extends RecyclerView.Adapter<EditAdapter.EditViewHolder> {
    
    public Context context;
    public List<AESrcBean> items;

    public EditAdapter(Context context, List<AESrcBean> items) {
        this.items=items;
        this.context = context;
    }

    @NonNull
    @Override
    public EditViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new EditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_edit_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, int i) {
        // Status 1 and 2 both count as selected, here and in the background choice below; any
        // other value, 0 included, is unselected.
        String src = items.get(i).getSrc();
        int status = items.get(i).getStatus();
        // An empty or null src leaves the text as the recycled holder last had it; only the
        // background is reset.
        if (!TextUtils.isEmpty(src)) {
            if (status == 1 || status == 2) {
                holder.text.setText("编辑");
                holder.text.setTextSize(14f);
            } else {
                holder.text.setText(src);
                holder.text.setTextSize(12f);
            }
        }
        if (status == 1 || status == 2) {
            holder.container.setBackgroundResource(R.drawable.bg_edit_item_selected);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_edit_item_normal);
        }
        // The listener gets the position captured at bind time.
        holder.container.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(i);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so they stay tied to an item only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ConstraintLayout container;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.item_container);

        }
    }
}
