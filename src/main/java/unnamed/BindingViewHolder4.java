package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The item view is the binding's root, so the binding stays reachable for rebinding.
 */
public class BindingViewHolder4 extends RecyclerView.ViewHolder {
    public AutoRechargeBindingBase binding;

    public BindingViewHolder4(AutoRechargeBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
