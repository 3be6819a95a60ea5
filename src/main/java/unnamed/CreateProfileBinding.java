/*
 * Data-binding glue for a profile-creation screen. The root LinearLayout includes a toolbar
 * layout, and that toolbar's binding is driven from a view model. Pending work is tracked as bits
 * in mDirtyFlags, set under the object lock by setViewModelBinding, onFieldChange and
 * invalidateAll: 0x1 for a new or changed view model, 0x2 for the included toolbar binding, 0x4
 * for the view model's field 540, and 0x8 for a full invalidation. executeBindings later consumes
 * those bits, pushes the matching values into the toolbar binding, and then runs that binding's
 * own pending work.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class CreateProfileBinding extends FrameLayoutDataBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags = -1L;

  static {
    // There are three binding slots: slot 0 is the root, slot 1 receives the included toolbar_boss
    // binding, and slot 2 receives the container view registered in sViewsWithIds.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"toolbar_boss"}, new int[] {1},
        new int[] {R.layout.toolbar_boss});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.create_profile_container, 2);
  }

  public CreateProfileBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CreateProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    super(bindingComponent, root, 2, (FrameLayout) bindings[2],
        (ToolbarBossBinding) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    setContainedBinding(headerBinding);
    setRootTag(root);
    // Starts with the static values pending, so the first executeBindings fills the toolbar.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // The flags are snapshotted and cleared under the lock, so a change marked while the rest of
    // this method runs sets its bits again and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BaseViewModel viewModel = this.viewModel;
    BaseActivity viewModelHostActivity = null;
    boolean viewModelPanelOpen = false;

    // 0xd is 0x8|0x4|0x1. For example, dirtyFlags 0x4 passes this test but fails the 0x9 test, so
    // only panelOpen is read and only setCollapsible runs.
    if ((dirtyFlags & 0xdL) != 0) {
      if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
        // read viewModel.activity
        viewModelHostActivity = viewModel.activity;
      }
      if (viewModel != null) {
        // read viewModel.panelOpen
        viewModelPanelOpen = viewModel.panelOpen;
      }
    }
    // Title, enabled state and back-arrow icon never depend on the view model, so they are set
    // only on full invalidation (0x8).
    if ((dirtyFlags & 0x8L) != 0) {
      this.headerBinding.setTitle(getRoot().getResources().getString(R.string.create_profile_header));
      this.headerBinding.setEnabled(true);
      this.headerBinding.setIcon(
          AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_back_arrow_black));
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.headerBinding.setCollapsible(viewModelPanelOpen);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      this.headerBinding.setViewModel(viewModelHostActivity);
    }
    // Runs regardless of flags, so a toolbar marked dirty through 0x2 is flushed even though no
    // setter above reacts to that bit.
    executeBindingsOn(headerBinding);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs. 0x8 alone still satisfies both the 0xd and 0x9 checks, so every
      // view-model-backed setter reruns.
      mDirtyFlags = 8L;
    }
    headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the slot registered by updateRegistration(0, viewModel), and 1 is the
    // included toolbar. Returning true reports the change as relevant so a rebind follows.
    switch (localFieldId) {
      case 0:
        // the view model
        if (fieldId == 0) {
          synchronized (this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        } else if (fieldId == 540) {
          synchronized (this) {
            mDirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
      case 1:
        // the included toolbar binding
        if (fieldId == 0) {
          synchronized (this) {
            mDirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    headerBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 172 is accepted; any other id returns false without touching the binding.
    if (172 == variableId) {
      setViewModelBinding((BaseViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModelBinding(@Nullable BaseViewModel viewModel) {
    // Moves change observation from the previous view model to this one under local field 0, which
    // feeds case 0 of onFieldChange.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(172);
    super.requestRebind();
  }
}
