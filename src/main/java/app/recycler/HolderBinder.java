/*
 * Separates creating a view holder from binding one item of type T to it, passing the position,
 * view type and item count to the bind step.
 */
package app.recycler;

import android.view.ViewGroup;

public interface HolderBinder<T, VH> {
    VH onCreateHolder(ViewGroup parent, int viewType);
    void bindHolder(VH holder, T data, int position, int viewType, int count);
}
