/*
 * Abstract data-binding class for a screen bound to an ExperimentalSettingsViewModel through
 * mViewModel. It exposes a toolbar binding and two pairs, each made of a progress bar and a
 * SwitchCompat. Subclasses supply setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ContactEditBinding extends ViewDataBinding {

  @NonNull
  public final ImageViewBinding toolbarLayout;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final SwitchCompat switchOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final SwitchCompat switchTwo;

  @Bindable
  public ExperimentalSettingsViewModel mViewModel;

  /**
   * Views arrive in layout order. Only the toolbar binding, both progress bars and both switches
   * are kept as fields; the text views and constraint layouts are passed in without being stored.
   */
  public ContactEditBinding(Object obj, View view, int i,
                               ImageViewBinding imageViewBinding, TextView textView, ConstraintLayout constraintLayout, ProgressBar progressBar,
                               SwitchCompat switchCompat, TextView textView2, TextView textView3, ConstraintLayout constraintLayout2,
                               ProgressBar progressBar2, SwitchCompat switchCompat2, TextView textView4) {
    super(obj, view, i);
    this.toolbarLayout = imageViewBinding;
    this.progressOne = progressBar;
    this.switchOne = switchCompat;
    this.progressTwo = progressBar2;
    this.switchTwo = switchCompat2;
  }

  public abstract void setViewModel(@Nullable ExperimentalSettingsViewModel experimentalSettingsViewModel);
}
