/*
 * Row holder for a RecyclerView that keeps the row's data binding; the binding's root view becomes
 * the item view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class AddedContactViewHolder extends RecyclerView.ViewHolder {
   public AddedContactBinding binding;

   public AddedContactViewHolder(AddedContactBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }
}
