/*
 * RecyclerView view holder that keeps a SelectorBinding and uses the binding's root as its item
 * view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class QuickSwitchViewHolder extends RecyclerView.ViewHolder {
    public final SelectorBinding binding;

    public QuickSwitchViewHolder(SelectorBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
