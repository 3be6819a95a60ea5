package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

/** FlexibleAdapter holder of a contact picker row; the binding is kept for rebinding. */
public class ContactSectionViewHolder extends FlexibleViewHolder {

    public final ContactSectionBinding binding;

    public ContactSectionViewHolder(ContactSectionBinding binding, FlexibleAdapter adapter) {
        super(binding.getRoot(), adapter);
        this.binding = binding;
    }
}
