/*
 * Holds the views of a promotion screen together with two bindable variables, the promo being
 * shown and the fragment acting as its view model. The constructor receives every view in the
 * layout, including guidelines and the footer container. Only the views listed as fields stay
 * reachable through this object. A concrete subclass implements setPromo and setViewModel, stores
 * the values in mPromo and mViewModel, and updates the bound views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

public abstract class ImtuPromoFragmentBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView actionText;

  /**
   * This is a nested binding object rather than a View, so the footer's own views and variables
   * are reached through it.
   */
  @NonNull
  public final ToolbarBinding footer;

  @NonNull
  public final View overlay;

  /**
   * Holds the promo last passed to setPromo; it may be null before data arrives, so layout
   * expressions must allow for that.
   */
  @Bindable
  public IMTUPromo mPromo;

  /**
   * Holds the fragment passed to setViewModel, which the layout can call for actions and state.
   */
  @Bindable
  public ImtuFragment mViewModel;

  public ImtuPromoFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView background, FrameLayout container, TextView titleText, View divider,
      TextView subtitleText, Guideline contentGuideline, ConstraintLayout footerContainer,
      ImageView icon, Guideline priceGuideline, Guideline barrierGuideline, TextView priceText,
      Guideline detailGuideline, TextView detailText, TextView actionText, ToolbarBinding footer,
      View overlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.container = container;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.icon = icon;
    this.priceText = priceText;
    this.detailText = detailText;
    this.actionText = actionText;
    this.footer = footer;
    this.overlay = overlay;
  }

  public abstract void setPromo(@Nullable IMTUPromo promo);

  public abstract void setViewModel(@Nullable ImtuFragment viewModel);
}
