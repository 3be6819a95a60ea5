/*
 * Data-binding holder for a list layout with a title, an icon, dividers, a footer, a RecyclerView
 * and a nested list-state binding. It exposes a CallingRatesViewModel as its bindable data item,
 * which the concrete subclass sets through setDataItem.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConversationListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageViewBinding listState;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View separator;

  @NonNull
  public final View footer;

  @Bindable
  public CallingRatesViewModel dataItem;

  /**
   * extraTitleView and extraFooterView are accepted here but not stored, so no field exposes them.
   * The other views are kept as given.
   */
  public ConversationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextView titleView, ImageView iconView, TextView extraTitleView,
      View divider, View footer, View separator, TextView extraFooterView,
      RecyclerView recyclerView, ImageViewBinding listState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.iconView = iconView;
    this.divider = divider;
    this.footer = footer;
    this.separator = separator;
    this.recyclerView = recyclerView;
    this.listState = listState;
  }

  public abstract void setDataItem(@Nullable CallingRatesViewModel dataItem);
}
