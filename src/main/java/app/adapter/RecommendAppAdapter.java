/*
 * Adapts a list of recommended apps for a list-style view, showing each app's icon and name. Row
 * views are reused by keeping their holder as the view's tag.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ft.xvideo.R;
import com.ft.xvideo.model.RecommendAppResponse;

import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {

  public List<RecommendAppResponse> apps;

  public RecommendAppAdapter(List<RecommendAppResponse> apps) {
    this.apps = apps;
  }

  @Override
  public int getCount() {
    // apps must be non-null, because size() is called on it directly.
    return apps.size();
  }

  @Override
  public Object getItem(int position) {
    return apps.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AppViewHolder viewHolder;
    // A row is inflated only when no recycled view is supplied. Storing the holder in the tag
    // means a reused row needs no further findViewById calls.
    if (convertView == null) {
      convertView = View.inflate(parent.getContext(), R.layout.item_app_recommend, null);
      viewHolder = new AppViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (AppViewHolder) convertView.getTag();
    }

    RecommendAppResponse app = apps.get(position);
    com.bumptech.glide.Glide.with(convertView).load(app.getIcon()).into(viewHolder.icon);
    viewHolder.name.setText(app.getName());

    return convertView;
  }

  public static class AppViewHolder {

    public ImageView icon;
    public TextView name;

    public AppViewHolder(View view) {
      icon = (ImageView) view.findViewById(R.id.icon);
      name = (TextView) view.findViewById(R.id.name);
    }
  }
}
