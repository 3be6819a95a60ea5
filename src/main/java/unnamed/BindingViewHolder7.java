package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The item view is the SelectorBinding's root.
 */
public class BindingViewHolder7 extends RecyclerView.ViewHolder {
    public final SelectorBinding binding;

    public BindingViewHolder7(SelectorBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
