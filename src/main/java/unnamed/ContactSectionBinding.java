package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a number row of the contact picker (add_contact_list_item): the included contact
 * row (name, number and its action view) shows one ContactSectionItem.
 */
public abstract class ContactSectionBinding extends ViewDataBinding {

    /** The included contact row. */
    @NonNull
    public final ListItemBinding3 contactRow;

    @Bindable
    public ContactSectionItem mItem;

    public ContactSectionBinding(Object bindingComponent, View root, int localFieldCount, ListItemBinding3 contactRow) {
        super(bindingComponent, root, localFieldCount);
        this.contactRow = contactRow;
    }

    public abstract void setItem(@Nullable ContactSectionItem item);
}
