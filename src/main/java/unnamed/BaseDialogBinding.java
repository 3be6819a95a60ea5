package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding base for dialog_contact_select_detail, the dialog that lists a contact's phone
 * numbers (or e-mail addresses) to pick one. The item holds the header text and the list adapter.
 */
public abstract class BaseDialogBinding extends ViewDataBinding {

    @Bindable
    public ContactDetailDialogViewModel item;

    public BaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable ContactDetailDialogViewModel item);
}
