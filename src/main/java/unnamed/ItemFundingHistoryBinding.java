/*
 * Abstract data-binding base for a funding-history row. It holds the row's title and subtitle
 * TextViews and the bound FundingHistoryItem, which subclasses receive through setItem.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFundingHistoryBinding extends ViewDataBinding {
  @Bindable
  public FundingHistoryItem mItem;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  public ItemFundingHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable FundingHistoryItem item);
}
