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

/**
 * Base binding for a header with a title, a subtitle and three image buttons. Subclasses implement
 * setViewModel.
 */
public abstract class ConversationHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final ImageButton thirdButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @Bindable
  public CallFeedbackViewModel mViewModel;

  /**
   * iconContainer and labelText are accepted but kept in no field, so this class exposes no handle
   * to them.
   */
  public ConversationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageButton firstButton, ImageButton secondButton,
      ImageButton thirdButton, Space iconContainer, TextView labelText, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public abstract void setViewModel(@Nullable CallFeedbackViewModel viewModel);
}
