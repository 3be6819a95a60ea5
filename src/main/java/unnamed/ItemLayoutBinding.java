/*
 * Abstract base for a generated data-binding layout. It holds direct references to the layout's
 * views and its included read-up-to binding, plus the bindable purchase message item. Subclasses
 * supply setItem and the binding logic. This class only stores the views passed to its constructor
 * and forwards the binding component, root and local field count to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemLayoutBinding extends ViewDataBinding {
  @Bindable
  public MtuPurchaseMessage mItem;
  @NonNull
  public final TextView badgeView;
  @NonNull
  public final TextView detailView;
  @NonNull
  public final TextView footerView;
  @NonNull
  public final ConstraintLayout actionBinding;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final ChatReadUptoBinding readUpto;
  @NonNull
  public final LinearLayout leftContainer;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final LinearLayout rightContainer;
  @NonNull
  public final TextView titleView;

  /**
   * The local field count tells ViewDataBinding how many observable objects a subclass may
   * register with updateRegistration.
   */
  public ItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badgeView, TextView detailView, TextView footerView,
      ConstraintLayout actionBinding, ImageView iconView, ChatReadUptoBinding readUpto,
      LinearLayout leftContainer, TextView subtitleView, LinearLayout rightContainer,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.actionBinding = actionBinding;
    this.iconView = iconView;
    // The included layout is kept as its own binding object, not as a view, so its contents are
    // bound through that object.
    this.readUpto = readUpto;
    this.leftContainer = leftContainer;
    this.subtitleView = subtitleView;
    this.rightContainer = rightContainer;
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable MtuPurchaseMessage Item);
}
