/*
 * Holds a binding's root view as a RecyclerView row and keeps the binding for later updates.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ChatDetailsNotifHolder extends RecyclerView.ViewHolder {
    public AutoRechargeBindingBase binding;

    public ChatDetailsNotifHolder(AutoRechargeBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
