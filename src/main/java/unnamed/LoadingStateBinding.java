/*
 * Abstract data-binding class for a loading screen with a progress bar and text views for status,
 * title, subtitle and time. The InitialLandingViewModel is held in viewModel and supplied through
 * the abstract setViewModel. The constructor only stores the views it is given.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingStateBinding extends ViewDataBinding {

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @Bindable
  public InitialLandingViewModel viewModel;

  public LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView statusText, ProgressBar progressBar, TextView titleText, TextView subtitleText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusText = statusText;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
  }

  public abstract void setViewModel(@Nullable InitialLandingViewModel viewModel);
}
