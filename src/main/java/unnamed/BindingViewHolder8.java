package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the item binding so the adapter can rebind without looking up views again. itemView is the
 * binding's root.
 */
public class BindingViewHolder8 extends RecyclerView.ViewHolder {

    public final ItemBinding binding;

    public BindingViewHolder8(ItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
