package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of a contact row (item_contacts_contact): it shows one ContactItem2. The concrete
 * binding holds the row's views.
 */
public abstract class CallOutboundBindingBase extends ViewDataBinding {

    @Bindable
    public ContactItem2 mViewModel;

    public CallOutboundBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ContactItem2 viewModel);
}
