/*
 * Abstract data-binding base for a layout bound to one ContactDetailAdapter.ContactDetail state;
 * it keeps the bindable mState field and leaves setState to a subclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewStateBinding extends ViewDataBinding {

  @Bindable
  public ContactDetailAdapter.ContactDetail mState;

  public ViewStateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setState(@Nullable ContactDetailAdapter.ContactDetail state);
}
