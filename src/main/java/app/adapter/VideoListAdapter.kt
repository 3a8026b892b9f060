/*
 * Shows video entries in a RecyclerView, and each row binds a player view to the entry's path, a
 * Glide poster loaded from the same file, the title, size and date. The adapter keeps its own
 * list: the constructor and setItems copy entries into it, and setItems redraws every row. Each
 * row's option button opens a popup menu. The menu choice goes to the listener from setListener,
 * with the entry and, for edit and delete, the holder's adapter position at click time.
 */
package app.adapter

import android.net.Uri
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppEnvironment
import com.bumptech.glide.Glide
import com.ft.xvideo.R
import com.ft.xvideo.objectbox.entity.VideoInfoEntity
import com.ft.xvideo.utils.FileUtil
import com.ft.xvideo.widget.MyJzvdStd
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A null list throws a NullPointerException at the `!!` in init.
 */
class VideoListAdapter(list: List<VideoInfoEntity>?) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {
    private val items: MutableList<VideoInfoEntity> = ArrayList()
    /**
     * Dates show as year/month/day in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private var listener: OnItemActionListener? = null

    init {
        // Entries are copied, so later changes to the caller's list are not seen here.
        this.items.addAll(list!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the adapter's backing list itself, not a copy.
     */
    fun getItems(): List<VideoInfoEntity> {
        return items
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val entity = items[position]
        val url = entity.path
        holder.mVideoView.setUp(
                url, "")
        holder.mVideoView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // GIF files get a disabled poster and no play button
        val type = FileUtil.getFileSuffix(url)
        // Any suffix ending in "gif" counts, and such rows get no start button and a disabled
        // poster.
        val gif = type.endsWith("gif")
        holder.mVideoView.posterImageView.setEnabled(!gif)
        holder.mVideoView.startButton.visibility = if (gif) View.GONE else View.VISIBLE
        Glide.with(AppEnvironment.getInstance().getContext())
                .load(Uri.fromFile(File(url))).into(holder.mVideoView.posterImageView)
        holder.titleText.text = entity.title
        if (entity.size != null) {
            // The platform formatter picks the unit, and the text is prefixed with " · ".
            holder.sizeText.text = " · "+Formatter.formatFileSize(AppEnvironment.getInstance().getContext(), entity.size!!)
        }
        if (entity.timestamp != null) {
            holder.timeText.text = dateFormat.format(entity.timestamp)
        }
        // Each bind sets a new listener that captures this row's entry.
        holder.optionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val pop = PopupMenu(AppEnvironment.getInstance().getContext(), v)
                pop.inflate(R.menu.video_op_menu)
                pop.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                        // Any item other than share or image falls through to delete, and a
                        // listener must be set before a choice is made because of the `!!`.
                        if (menuItem.getItemId() == R.id.op_share) {
                            listener!!.onItemShare(entity)
                        } else if (menuItem.getItemId() == R.id.op_image) {
                            // getAdapterPosition is read at click time, so it reflects moves made
                            // since the row was bound.
                            listener!!.onItemEdit(holder.getAdapterPosition(), entity)
                        } else {
                            listener!!.delete(holder.getAdapterPosition(), entity)
                        }
                        // Returning false leaves the menu click marked as not consumed.
                        return false
                    }
                })
                pop.show()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_video_item_view, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * Replaces all entries and redraws every row; a null list throws at the `!!`.
     */
    fun setItems(list: List<VideoInfoEntity>?) {
        items.clear()
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemActionListener?) {
        this.listener = listener
    }

    /**
     * Finds the row's views once by ID from the inflated item layout.
     */
    class VideoViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        val mVideoView: MyJzvdStd = mView.findViewById(R.id.video_player)
        val timeText: TextView = mView.findViewById(R.id.video_ts)
        val titleText: TextView = mView.findViewById(R.id.video_title)
        val sizeText: TextView = mView.findViewById(R.id.video_size)
        val optionButton: ImageView = mView.findViewById(R.id.video_option)

        override fun toString(): String {
            return super.toString() + " '" + titleText.getText() + "'"
        }
    }

    /**
     * Receives the popup menu choices for one entry.
     */
    interface OnItemActionListener {
        fun onItemShare(item: VideoInfoEntity)
        fun onItemEdit(position: Int, item: VideoInfoEntity)
        fun delete(position: Int, item: VideoInfoEntity)
    }
}
