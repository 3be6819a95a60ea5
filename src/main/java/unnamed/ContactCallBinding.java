package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of item_contact_call (one contact row of {@link ContactAdapter}).
 */
public abstract class ContactCallBinding extends ViewDataBinding {

  @Bindable
  public ContactAdapter.ContactItem mItem;

  public ContactCallBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ContactAdapter.ContactItem item);
}
