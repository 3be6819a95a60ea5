/*
 * Binds a payment view model into a layout made of a root ConstraintLayout, a description
 * TextView, a progress bar and an included toolbar binding. Dirty bits record what changed: 0x2
 * means the view model itself changed, 0x4, 0x8 and 0x10 mean its fields 586, 73 and 335 changed,
 * and 0x20 means a full invalidation. executeBindings re-reads only the values whose masks match.
 * For example, a change to field 586 sets 0x4, which matches only mask 0x26, so only the toolbar
 * subtitle is refreshed.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class ToolbarBossBinding2 extends ViewModelBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(4);
  
  public long mDirtyFlags = -1L;
  
  @NonNull
  public final TextView mboundView1;
  
  @NonNull
  public final ProgressBar mboundView2;
  
  static {
    // The toolbar layout included at root position 0 lands at index 3 of the bindings array and
    // becomes topBar.
    INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{3},
        new int[]{R.layout.toolbar_boss_no_shadow});
  }
  
  public ToolbarBossBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 4, INCLUDES, null));
  }
  
  private ToolbarBossBinding2(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    // Index 3 is the included toolbar binding, and 2 is the number of observable local fields this
    // binding tracks.
    super(component, view, 2, (ToolbarBinding)bindings[3]);
    ((ConstraintLayout)bindings[0]).setTag(null);
    this.mboundView1 = (TextView)bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ProgressBar)bindings[2];
    this.mboundView2.setTag(null);
    setContainedBinding(this.topBar);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // The view model is read once, so every value in this pass comes from the same instance.
    PaymentViewModel viewModel = this.mViewModel;
    int progressVisibility = 0;
    Spanned description;
    BaseActivity activity;
    String accountId;
    if ((dirtyFlags & 0x3EL) != 0L) {
      if ((dirtyFlags & 0x22L) != 0L && viewModel != null) {
        activity = viewModel.activity;
      } else {
        activity = null;
      }
      long loadingFlags = dirtyFlags & 0x32L;
      if (loadingFlags != 0L) {
        Disposable subscription;
        // Loading means the view model holds a subscription that is not yet disposed. A null view
        // model or a null subscription counts as not loading.
        boolean loading = viewModel != null && (subscription = viewModel.subscription) != null
            && !subscription.isDisposed();
        if (loadingFlags != 0L) {
          dirtyFlags |= loading ? 0x80L : 0x40L;
        }
        progressVisibility = loading ? View.VISIBLE : View.GONE;
      } else {
        progressVisibility = 0;
      }
      try {
        // The description is parsed as HTML only when non-empty. An empty or missing one sets null
        // text.
        description = (dirtyFlags & 0x2AL) != 0L && viewModel != null && !TextUtils.isEmpty(viewModel.description)
            ? HtmlCompat.fromHtml(viewModel.description, 63) : null;
      } catch (Exception exception) {
        Logger.error(exception, "parsing failed");
        // If parsing throws, the raw description is shown as plain text, and viewModel cannot be
        // null at this point because parsing was reached.
        description = new SpannableString(viewModel.description);
      }
      if ((dirtyFlags & 0x26L) != 0L && viewModel != null) {
        accountId = viewModel.accountId;
      } else {
        accountId = null;
      }
    } else {
      description = null;
      activity = null;
      accountId = null;
    }
    if ((dirtyFlags & 0x2AL) != 0L)
      TextViewBindingAdapter.setText(this.mboundView1, description); 
    if ((0x32L & dirtyFlags) != 0L)
      this.mboundView2.setVisibility(progressVisibility); 
    if ((0x22L & dirtyFlags) != 0L)
      this.topBar.setViewModel(activity); 
    // Navigation is switched on only during a full invalidation.
    if ((0x20L & dirtyFlags) != 0L)
      this.topBar.setShowNavigation(true); 
    if ((dirtyFlags & 0x26L) != 0L)
      this.topBar.setSubtitle(accountId); 
    // The included toolbar applies its own pending bindings in the same pass.
    ViewDataBinding.executeBindingsOn(this.topBar);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Changes waiting in the included toolbar also count as pending.
    if (this.topBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 32L;
    } 
    // The toolbar is invalidated as well, so a full rebind also covers the included layout.
    this.topBar.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
      case 1:
        // Local field 1 is the view model registered in setViewModel. Field id 0 means the whole
        // object changed, and other field ids map to their own bits. Any unlisted field id is
        // ignored and returns false.
        if (fieldId == 0) {
          synchronized (this) {
            this.mDirtyFlags |= 0x2L;
          }
        } else if (fieldId == 586) {
          synchronized (this) {
            this.mDirtyFlags |= 0x4L;
          }
        } else if (fieldId == 73) {
          synchronized (this) {
            this.mDirtyFlags |= 0x8L;
          }
        } else {
          if (fieldId != 335)
            return false;
          synchronized (this) {
            this.mDirtyFlags |= 0x10L;
          }
        }
        return true;
      case 0:
        break;
    } 
    boolean changed = false;
    // Local field 0 reports only whole-object changes, which set bit 0x1.
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        changed = true;
      }
    }
    return changed;
  }
  
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The lifecycle owner is passed down so the included toolbar can observe with it too.
    this.topBar.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public void setViewModel(@Nullable PaymentViewModel viewModel) {
    // Registering the view model as local field 1 routes its property changes into onFieldChange,
    // and it also drops the registration of any previous model.
    updateRegistration(1, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(622);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // 622 is the view model variable, and any other id is refused.
    if (622 == variableId) {
      setViewModel((PaymentViewModel)value);
      return true;
    } 
    return false;
  }
}
