/*
 * Abstract data binding for a conversation header: it holds a container, three image buttons, and
 * duration and title text views, plus a bindable CallFeedbackViewModel that subclasses apply
 * through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

public abstract class ConversationHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView titleText;

  @Bindable
  public CallFeedbackViewModel viewModel;

  /**
   * Stores the views located by a concrete subclass; the local field count is handed to
   * ViewDataBinding, which sizes its observed slots from it.
   */
  public ConversationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageButton thirdButton, ImageButton firstButton,
      ImageButton secondButton, Space iconContainer, TextView labelText, TextView durationText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.thirdButton = thirdButton;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.durationText = durationText;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable CallFeedbackViewModel viewModel);
}
