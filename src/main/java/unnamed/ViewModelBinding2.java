/*
 * Abstract data binding base that holds a bindable ChatRepositoryImpl view model and passes the
 * local observable field count to ViewDataBinding; subclasses implement setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewModelBinding2 extends ViewDataBinding {

  @Bindable
  public ChatRepositoryImpl mViewModel;

  public ViewModelBinding2(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ChatRepositoryImpl viewModel);
}
