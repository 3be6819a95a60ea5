package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of card_invite_contact (one contact row of the invite list).
 */
public abstract class CardInviteContactBinding extends ViewDataBinding {

  @Bindable
  public InviteContactItem mItem;

  public CardInviteContactBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable InviteContactItem item);
}
