/*
 * Abstract data-binding class for a header row. Its only bound property is a ContactHeaderItem2,
 * kept in mHeader and set through the abstract setHeader.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderItemBinding extends ViewDataBinding {

  @Bindable
  public ContactHeaderItem2 mHeader;

  public HeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHeader(@Nullable ContactHeaderItem2 header);
}
