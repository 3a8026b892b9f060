package app.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner adapter whose bind step also gets the adapter position, the looped position that the
 * banner reports as its current item.
 */
public abstract class BaseMultiTypeAdapter<T, VH extends RecyclerView.ViewHolder> extends BannerAdapter<T, VH> {
    /**
     * The banner's data, the same list as mDatas.
     */
    public List<T> dataList;
    private int bindingPosition;

    public BaseMultiTypeAdapter(List<T> dataList) {
        super(dataList);
    }

    @Override
    public void setDatas(List<T> datas) {
        super.setDatas(datas);
        dataList = mDatas;
    }

    /**
     * The banner's own bind is final and passes only the real position on, so the adapter
     * position is noted here on the way in.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        bindingPosition = position;
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindView(VH holder, T data, int realPosition, int realCount) {
        bindItem(holder, data, realPosition, realCount, bindingPosition);
    }

    /**
     * @param realPosition index of data in dataList
     * @param realCount    size of dataList
     * @param position     adapter position, as the banner's current item counts
     */
    public abstract void bindItem(VH holder, T data, int realPosition, int realCount, int position);
}
