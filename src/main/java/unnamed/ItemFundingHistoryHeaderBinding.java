package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_funding_history_header (a FundingHeaderItem's month title); a concrete subclass
 * implements setItem.
 */
public abstract class ItemFundingHistoryHeaderBinding extends ViewDataBinding {
  @Bindable
  public FundingHeaderItem mItem;

  public ItemFundingHistoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable FundingHeaderItem item);
}
