package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder5 extends RecyclerView.ViewHolder {

    public SimChangeDetectedListItemBinding binding;

    public ItemViewHolder5(SimChangeDetectedListItemBinding binding) {
        // The holder's item view is the binding's root, so the two share one view.
        super(binding.getRoot());
        this.binding = binding;
    }
}
