/*
 * RecyclerView view holder built from a generated binding: the binding's root view goes to the
 * base holder, and the binding stays reachable through a field.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class SimChangeDetectedViewHolder extends RecyclerView.ViewHolder {

    public SimChangeDetectedListItemBinding binding;

    public SimChangeDetectedViewHolder(SimChangeDetectedListItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
