/*
 * Abstract data binding base that keeps typed references to a layout's views: a container, a
 * title, five dividers, four frames, a progress bar and a switch. It also holds an included
 * ImageViewBinding and the bindable ContactsViewModel. A concrete subclass supplies the binding
 * logic through setViewModel, and every stored view is final, set once by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final FrameLayout frameFour;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final FrameLayout frameTwo;

  /**
   * Binding of an included layout, so the views inside it are reached through this object rather
   * than through fields here.
   */
  @NonNull
  public final ImageViewBinding containedBinding;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView titleText;

  @Bindable
  public ContactsViewModel viewModel;

  public ViewModelLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, TextView titleText, View divider1, View divider2, View divider3,
      View divider4, View divider5, FrameLayout frameOne, ConstraintLayout topTabs, TextView text1,
      TextView text2, ProgressBar progressBar, SwitchCompat switchView, FrameLayout frameTwo,
      FrameLayout frameThree, ImageViewBinding containedBinding, TextView text3, FrameLayout frameFour) {
    // The base class uses _localFieldCount to size its table of observed fields, with one slot for
    // each observable that a subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.titleText = titleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.frameOne = frameOne;
    this.progressBar = progressBar;
    this.switchView = switchView;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.containedBinding = containedBinding;
    this.frameFour = frameFour;
  }

  /**
   * Subclasses store the model in viewModel and request a rebind.
   */
  public abstract void setViewModel(@Nullable ContactsViewModel viewModel);
}
