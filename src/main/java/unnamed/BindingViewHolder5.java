/*
 * RecyclerView holder that keeps the ItemRowBinding it was built from and uses the binding's root
 * view as the item view.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder5 extends RecyclerView.ViewHolder {
    @NonNull
    public ItemRowBinding binding;

    public BindingViewHolder5(@NonNull ItemRowBinding itemRowBinding) {
        super(itemRowBinding.getRoot());
        this.binding = itemRowBinding;
    }
}
