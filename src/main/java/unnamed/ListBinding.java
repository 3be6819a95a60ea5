/*
 * Abstract data-binding class for a searchable list screen. It holds the recycler view, search
 * field, progress bar and toolbar taken from the layout, plus the bindable ContactPickerViewModel
 * that subclasses set through setData.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  public ContactPickerViewModel data;

  /**
   * Stores the four views as given, and the other arguments go to ViewDataBinding.
   */
  public ListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView,
      EditText searchField, ProgressBar loadingBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.searchField = searchField;
    this.loadingBar = loadingBar;
    this.toolbar = toolbar;
  }

  /**
   * A subclass supplies the body, and the annotation allows null.
   */
  public abstract void setData(@Nullable ContactPickerViewModel data);
}
