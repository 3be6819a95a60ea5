/*
 * Abstract data-binding base for a layout bound to one ContactHeaderItem profile; it holds the
 * bindable field and leaves setProfile to a subclass.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBinding extends ViewDataBinding {

  @Bindable
  public ContactHeaderItem mProfile;

  public ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setProfile(@Nullable ContactHeaderItem profile);
}
