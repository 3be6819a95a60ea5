/*
 * Abstract data-binding class for a search box layout: a subclass passes in the inflated views,
 * this class keeps the ones it uses as final @NonNull fields, and the subclass implements
 * setContactModel to supply the DialogViewModel the layout reads. contactModel is @Bindable, so
 * layout expressions that depend on it can be notified when it changes.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBoxBinding extends ViewDataBinding {
  public SearchBoxBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView
      titleView, View divider, View emptyView, TextView subtitleView, EditText searchInput, TextView
      counterView, TextView postView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.divider = divider;
    this.emptyView = emptyView;
    this.subtitleView = subtitleView;
    this.searchInput = searchInput;
    this.counterView = counterView;
  }

  @Bindable
  public DialogViewModel contactModel;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View divider;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView counterView;

  public abstract void setContactModel(@Nullable DialogViewModel contactModel);
}
