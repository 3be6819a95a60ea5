/*
 * Row holder for a FlexibleAdapter list that keeps the row's data binding and ties the holder to
 * that adapter through the superclass.
 */
package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class ContactSectionViewHolder extends FlexibleViewHolder {
   public ContactItemBinding2 binding;

   public ContactSectionViewHolder(ContactItemBinding2 binding, FlexibleAdapter adapter) {
      super(binding.getRoot(), adapter);
      this.binding = binding;
   }
}
