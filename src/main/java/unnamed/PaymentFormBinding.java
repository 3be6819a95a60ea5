/*
 * An abstract data-binding base class that holds the views of a form layout and its bindable
 * profile view model. The generated subclass constructor passes the views in a fixed order. This
 * constructor keeps a subset of them as final fields that callers use directly. Several
 * parameters, including the guidelines and some text views, are accepted but not stored.
 * Subclasses implement setViewModel to store the view model and bind it to the views.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PaymentFormBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final View separatorTop;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final View separatorStart;

  @NonNull
  public final View separatorEnd;

  @NonNull
  public final View separatorMiddle;

  @NonNull
  public final View separatorBottom;

  @NonNull
  public final View separatorExtra;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final EditText inputPrimary;

  @NonNull
  public final EditText inputSecondary;

  /**
   * header is a nested binding object rather than a plain view.
   */
  @NonNull
  public final ImageViewBinding header;

  /**
   * viewModel stays null until setViewModel stores a value.
   */
  @Bindable
  public ProfileViewModel viewModel;

  /**
   * Arguments are positional, so any change to this parameter list must be matched in each
   * subclass's super call. _localFieldCount is passed unchanged to ViewDataBinding.
   */
  public PaymentFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView titleView, FrameLayout container, View divider,
      ImageView iconStart, ImageView iconEnd, TextView labelView, TextView chooseNumberView,
      View separatorTop, TextView valueView, TextView valueExtraView, View separatorStart,
      View separatorEnd, View separatorMiddle, View separatorBottom, View separatorExtra,
      TextView hintView, Guideline guideBasic, Guideline guideBasic16, View spacer,
      TextView amountView, TextView valueExtraStart, EditText inputPrimary, EditText inputSecondary,
      TextView buttonNext, ImageView iconActionEnd, ImageViewBinding header,
      TextView errorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.container = container;
    this.divider = divider;
    this.iconStart = iconStart;
    this.iconEnd = iconEnd;
    this.labelView = labelView;
    this.separatorTop = separatorTop;
    this.valueView = valueView;
    this.separatorStart = separatorStart;
    this.separatorEnd = separatorEnd;
    this.separatorMiddle = separatorMiddle;
    this.separatorBottom = separatorBottom;
    this.separatorExtra = separatorExtra;
    this.hintView = hintView;
    this.spacer = spacer;
    this.amountView = amountView;
    this.inputPrimary = inputPrimary;
    this.inputSecondary = inputSecondary;
    this.header = header;
  }

  /**
   * The annotation allows a null view model.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel profileViewModel);

}
