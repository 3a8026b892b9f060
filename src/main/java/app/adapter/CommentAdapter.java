/*
 * Shows a list of comments owned by the caller, and each row displays the commenter's avatar,
 * nickname and comment text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.net.bean.CommentBean;
import com.ft.xvideo.R;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder>{

    public List<CommentBean> comments;

    public Context context;

    public CommentAdapter(List<CommentBean> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        if (comments==null) return 0;
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an ID identifies a row only while the list order stays the same.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder viewHolder, int position) {
        // The avatar is circle-cropped, and a failed load shows the default round avatar.
        com.bumptech.glide.Glide.with(context).load(comments.get(position).getAvatar())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .error(R.drawable.ic_avatar_default_round)
                .into(viewHolder.avatar);
        viewHolder.nicknameText.setText(comments.get(position).getNickname());
        viewHolder.contentText.setText(comments.get(position).getContent());
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,parent,false);
        return new CommentViewHolder(view);
    }

    /**
     * Looks up the three row views once, when the row is inflated.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;
        public TextView nicknameText;
        public TextView contentText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.comment_item_avatar);
            nicknameText=itemView.findViewById(R.id.comment_nickname_text);
            contentText=itemView.findViewById(R.id.comment_content_text);
        }
    }
}
