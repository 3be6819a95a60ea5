/*
 * Abstract base for a data binding that holds a contact avatar header and two text views, plus a
 * bindable view model that subclasses set through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBinding extends ViewDataBinding {

  @NonNull
  public final ContactAvatarContainerBinding headerLayout;

  @NonNull
  public final TextView headingView;

  @NonNull
  public final TextView labelView;

  @Bindable
  public ChatShareItem mViewModel;

  public ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContactAvatarContainerBinding headerLayout, TextView headingView,
      ImageView avatarDefault, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    // The avatarDefault argument is not stored; only the header and the two text views are kept.
    this.headerLayout = headerLayout;
    this.headingView = headingView;
    this.labelView = labelView;
  }

  public abstract void setViewModel(@Nullable ChatShareItem viewModel);
}
