/*
 * Shows a list of drawable resource IDs as images. Each image goes into an ImageView built in
 * code, filling its parent with 10dp of padding on the left and right.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.screen.ScreenUtils;
import app.recycler.BaseMultiTypeAdapter;
import app.recycler.ImageViewHolder;

import java.util.List;

public class ImageListAdapter extends BaseMultiTypeAdapter<Integer, ImageViewHolder> {

  /**
   * One LayoutParams instance is shared by every ImageView this adapter creates.
   */
  public final ViewGroup.LayoutParams layoutParams =
      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
  public int padding = ScreenUtils.dp2px(10);

  public ImageListAdapter(List<Integer> ids) {
    super(ids);
  }

  @Override
  public void bindItem(ImageViewHolder holder, Integer id, int position, int realPosition,
      int viewType) {
    com.bumptech.glide.Glide.with(holder.imageView).load(id).into(holder.imageView);
  }

  @Override
  public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
    ImageView imageView = new ImageView(parent.getContext());
    imageView.setLayoutParams(layoutParams);
    imageView.setPadding(padding, 0, padding, 0);
    // Lets the view adjust its bounds to keep the image's aspect ratio.
    imageView.setAdjustViewBounds(true);
    return new ImageViewHolder(imageView);
  }
}
