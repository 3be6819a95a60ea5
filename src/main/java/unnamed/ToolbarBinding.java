/*
 * Abstract data binding for a layout holding a Toolbar: it exposes the toolbar view and declares
 * bindable icon, title, subtitle, click listener, navigation flag and BaseActivity view model
 * fields, each with an abstract setter for subclasses to implement.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  public Drawable mIcon;

  @Bindable
  public String mTitle;

  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public boolean mShowNavigation;

  @Bindable
  public BaseActivity mViewModel;

  @Bindable
  public String mSubtitle;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass will
   * register.
   */
  public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable BaseActivity viewModel);

  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setTitle(@Nullable String title);

  /**
   * This takes a primitive boolean, so unlike the other setters it cannot receive null.
   */
  public abstract void setShowNavigation(boolean showNavigation);

  public abstract void setSubtitle(@Nullable String subtitle);
}
