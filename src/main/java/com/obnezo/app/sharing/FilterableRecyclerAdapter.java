/*
 * Keeps its own copy of the items a RecyclerView shows and changes it step by step into a new
 * list, notifying each removal, insertion and move so the view can animate them. Subclasses
 * implement filter to build that new list from the full source list and then call animateTo.
 */
package com.obnezo.app.sharing;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract class FilterableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    /**
     * Items currently shown. They are changed only by the three steps of animateTo.
     */
    private final List<T> data;

    FilterableRecyclerAdapter(List<T> data) {
        this.data = new ArrayList<>(data);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * @param query        - text to filter the list
     * @param unfilterData - original list of data to be filtered
     */
    public abstract void filter(String query, List<T> unfilterData);

    /**
     * Removals run first, then additions, then moves. Example: data [A,B,C] and newData [C,A]
     * first lose B at position 1, giving [A,C]. Nothing is added. A then moves from 0 to 1, giving
     * [C,A]. Finally every position is marked changed.
     */
    void animateTo(List<T> newData) {
        applyAndAnimateRemovals(newData);
        applyAndAnimateAdditions(newData);
        applyAndAnimateMovedItems(newData);
        notifyItemRangeChanged(0, newData.size());
    }

    private void applyAndAnimateRemovals(List<T> newData) {
        // Walks backwards so a removal does not shift the positions still to be visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            final T model = data.get(i);
            if (!newData.contains(model)) {
                data.remove(model);
                notifyItemRemoved(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<T> newData) {
        for (int i = 0, count = newData.size(); i < count; i++) {
            final T model = newData.get(i);
            if (!data.contains(model)) {
                // Removals have already run, so inserting at the new list's index keeps the
                // earlier items lined up with newData.
                data.add(i, model);
                notifyItemInserted(i);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<T> newData) {
        // After removals and additions both lists hold the same items, so only their order can
        // still differ.
        for (int toPosition = newData.size() - 1; toPosition >= 0; toPosition--) {
            final T model = newData.get(toPosition);
            final int fromPosition = data.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                data.remove(fromPosition);
                data.add(toPosition, model);
                notifyItemMoved(fromPosition, toPosition);
            }
        }
    }
}
