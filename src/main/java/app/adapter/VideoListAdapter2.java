/*
 * Lists video files from their local paths. Each row gets a player set up with the path, a poster
 * loaded from the file, the title, size and date, and three clickable views whose taps go to
 * VideoActionListener. The adapter keeps its own list. replaceVideos swaps that list's contents
 * without notifying, so the RecyclerView reflects the change only after the caller invokes a
 * notify method.
 */
package app.adapter;

import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.xvideo.R;
import com.ft.xvideo.objectbox.entity.VideoInfoEntity;
import com.ft.xvideo.utils.FileUtil;
import com.ft.xvideo.widget.MyJzvdStd;

import app.core2.AppEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoViewHolder>{

    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list do not show here. getVideos returns this live list.
     */
    public List<VideoInfoEntity> videos=new ArrayList<>();

    /**
     * Formats timestamps as year/month/day in the device's default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public VideoActionListener listener;

    public VideoListAdapter2(List<VideoInfoEntity> videos) {
        this.videos.addAll(videos);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public List<VideoInfoEntity> getVideos() {
        return videos;
    }

    @Override public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoInfoEntity video = videos.get(position);
        holder.player.setUp(video.getPath(),"");
        holder.player.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // When the suffix returned by FileUtil contains "gif", the poster is disabled and the
        // start button is hidden, so the row shows only the poster image.
        boolean isGif = FileUtil.getFileSuffix(video.getPath()).contains("gif");
        holder.player.posterImageView.setEnabled(!isGif);
        holder.player.startButton.setVisibility(isGif ? View.GONE : View.VISIBLE);

        com.bumptech.glide.Glide.with(AppEnvironment.getInstance().getContext()).load(Uri.fromFile(new File(video.getPath())))
                .into(holder.player.posterImageView);

        holder.nameText.setText(video.getTitle());
        // A null size or timestamp empties that TextView, so a recycled row drops its last text.
        if (video.getSize() != null) {
            holder.sizeText.setText(Formatter.formatFileSize(AppEnvironment.getInstance().getContext(),video.getSize()));
        } else {
            holder.sizeText.setText("");
        }
        if (video.getTimestamp() != null) {
            holder.dateText.setText(dateFormat.format(video.getTimestamp()));
        } else {
            holder.dateText.setText("");
        }

        // listener is used without a check, so setListener must be called before any row can be
        // clicked.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onVideoClick(video);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is read when the click happens, so it reflects moves since binding.
                // If the row has already left the adapter, it can be RecyclerView.NO_POSITION.
                listener.delete(holder.getAdapterPosition(), video);
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition(), video);
            }
        });
    }

    @Override public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_video2, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * No notify call is made here.
     */
    public void replaceVideos(List<VideoInfoEntity>videos){
        this.videos.clear();
        this.videos.addAll(videos);
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView field, which it shadows.
         */
        public final View itemView;
        public final MyJzvdStd player;
        public final TextView dateText;
        public final TextView sizeText;
        public final TextView nameText;
        public final ImageView deleteButton;
        public final ImageView selectButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            player = (MyJzvdStd) itemView.findViewById(R.id.video_player);
            dateText = (TextView) itemView.findViewById(R.id.date);
            sizeText = (TextView) itemView.findViewById(R.id.size);
            nameText = (TextView) itemView.findViewById(R.id.name);
            selectButton = (ImageView) itemView.findViewById(R.id.selectButton);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
        }

        /**
         * Appends the displayed name to aid debugging.
         */
        @Override public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }
    }

    public interface VideoActionListener {
        void delete(int position, VideoInfoEntity video);
        void onVideoClick(VideoInfoEntity video);
        void onItemClick(int position, VideoInfoEntity video);
    }
}
