/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

  public List<View> views;

  public ViewPageAdapter(List<View> views) {
    this.views = views;
  }

  @Override public int getCount() {
    return views.size();
  }

  /**
   * instantiateItem returns the view, so an identity check matches a page to its key.
   */
  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position));
    return views.get(position);
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(views.get(position));
  }
}
