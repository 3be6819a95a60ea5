package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ContactDetailBinding extends ViewDataBinding {

  @Bindable
  public boolean mIsExpanded;

  @Bindable
  public boolean mIsSelected;

  @Bindable
  public String mDisplayName;

  @Bindable
  public ContactRowViewModel mContact;

  @Bindable
  public DisplayDetails mViewModel;

  /** The call button state of the toolbar (call_outbound_type_toolbar): who is being called. */
  @Bindable
  public CallButtonViewModel mCallButtonViewModel;

  /**
   * The local field count tells the base class how many observables it tracks.
   */
  public ContactDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setExpanded(boolean expanded);

  public abstract void setSelected(boolean selected);

  public abstract void setDisplayName(@Nullable String displayName);

  public abstract void setContact(@Nullable ContactRowViewModel contact);

  public abstract void setViewModel(@Nullable DisplayDetails viewModel);

  /**
   * Keeps the toolbar's call button state; a binding that draws it overrides this and rebinds.
   */
  public void setCallButtonViewModel(@Nullable CallButtonViewModel callButtonViewModel) {
    this.mCallButtonViewModel = callButtonViewModel;
  }
}
