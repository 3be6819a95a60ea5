package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @param <I> type of item model for the list
 */
public abstract class BaseListAdapter<I, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {


    /**
     * Update list of items
     *
     * @param list new list of items
     */
    abstract public void submitList(List<I> list, boolean dropTail);

}
