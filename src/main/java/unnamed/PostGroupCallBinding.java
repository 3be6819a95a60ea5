/*
 * Abstract base for a call-screen data binding. It keeps the container, the end-call button and
 * four text views passed in by a concrete subclass. It also holds the bindable
 * CallActivityViewModel, which subclasses set through setViewModel.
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

import com.obnezo.app.calling.CallActivityViewModel;

public abstract class PostGroupCallBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton endCallButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  @Bindable
  public CallActivityViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass can
   * register.
   */
  public PostGroupCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ImageButton endCallButton, TextView statusText, TextView mediaText,
      TextView durationText, TextView nameText, TextView numberText, Space spaceTop, Space spaceLeft,
      Space spaceRight, Space spaceBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.endCallButton = endCallButton;
    this.statusText = statusText;
    this.durationText = durationText;
    this.nameText = nameText;
    this.numberText = numberText;
  }

  public abstract void setViewModel(@Nullable CallActivityViewModel viewModel);
}
