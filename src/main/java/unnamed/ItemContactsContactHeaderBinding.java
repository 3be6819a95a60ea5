/*
 * Abstract data binding base for a contact header row. It exposes no views, only a bindable
 * ContactHeaderItem3 item that subclasses set through setItem.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemContactsContactHeaderBinding extends ViewDataBinding {
  @Bindable
  public ContactHeaderItem3 item;

  public ItemContactsContactHeaderBinding(Object obj, View view, int i) {
    super(obj, view, i);
  }

  public abstract void setItem(@Nullable ContactHeaderItem3 contactHeaderItem3);
}
