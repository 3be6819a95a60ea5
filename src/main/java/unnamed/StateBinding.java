/*
 * Abstract data-binding base holding a bindable ContactItem in mState, which subclasses set
 * through setState.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class StateBinding extends ViewDataBinding {
  @Bindable
  public ProfileSelectAdapter.ContactItem mState;

  public StateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setState(@Nullable ProfileSelectAdapter.ContactItem state);
}
