/*
 * Data binding for a call-priority settings screen: it binds a CallPriorityViewModel to an
 * included header layout and to a RecyclerView of priorities. Setting the model, or a change the
 * model reports, sets bits in mDirtyFlags and requests a rebind. executeBindings then tests those
 * bits against masks and redoes only the parts affected. The header is a child binding, so pending
 * checks, invalidation, lifecycle owner and execution are each passed on to it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.settings.call.CallPriority;
import com.obnezo.app.home.settings.call.CallPriorityAdapter;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class CallSettingsBinding3 extends CallSettingsBinding2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Bit 1 means the model was replaced or changed as a whole, bits 2, 4 and 8 mean model fields
     * 95, 94 and 326 changed, and bit 16 means full invalidation; it holds -1 until the
     * constructor's invalidateAll.
     */
    public long mDirtyFlags;
    @Nullable
    public final ImageViewBinding headerBinding;
    @NonNull
    public final RecyclerView priorityList;

    static {
        // There are three bound views: root, list and header include; the include sits inside view
        // 0 and is stored at index 2 with the header layout id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"layout_settings_header"}, new int[]{2}, new int[]{R.layout.layout_settings_header});
    }

    public CallSettingsBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields, and the view model is field 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, (SparseIntArray) null);
        ImageViewBinding imageViewBinding = (ImageViewBinding) bindings[2];
        this.headerBinding = imageViewBinding;
        // Registering the include as a child lets this binding drive its rebinding.
        setContainedBinding(imageViewBinding);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        // Clearing the tag that mapBindings used to locate the view leaves it untagged for normal
        // use.
        linearLayout.setTag(null);
        this.priorityList = (RecyclerView) bindings[1];
        this.priorityList.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views.
        invalidateAll();
    }

    @Override // unnamed.CallSettingsBinding2
    public void setCallSettings(@Nullable CallPriorityViewModel callSettings) {
        // Observes the new model as local field 0 so its property changes reach onFieldChange.
        updateRegistration(0, callSettings);
        this.mCallSettings = callSettings;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Uses the same id that setVariable accepts for this model.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a change that arrives during binding sets
            // fresh bits and gets another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CallPriorityViewModel callSettingsModel = this.mCallSettings;
        List<CallPriority> priorities = null;
        ItemTouchHelper touchHelper = null;
        CallPriorityAdapter callPriorityAdapter = null;
        // Masks: 31 is any bit, 23 = 16|4|2|1 for adapter and list, 25 = 16|8|1 for the touch
        // helper, 17 = 16|1 for the header. For example, a change to field 95 sets bit 2, which
        // matches only 23, so the list is rebound while the header and touch helper are left
        // alone.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 23) != 0 && callSettingsModel != null) {
                callPriorityAdapter = callSettingsModel.adapter;
                priorities = callSettingsModel.priorities;
            }
            if ((dirtyFlags & 25) != 0 && callSettingsModel != null) {
                touchHelper = callSettingsModel.touchHelper;
            }
        }
        if ((dirtyFlags & 17) != 0) {
            this.headerBinding.setModel(callSettingsModel);
        }
        if ((25 & dirtyFlags) != 0) {
            touchHelper.attachToRecyclerView(this.priorityList);
        }
        if ((dirtyFlags & 23) != 0) {
            BindingAdapters.bindItems(this.priorityList, priorities, callPriorityAdapter, false, 0);
        }
        // Runs the header's own pending bindings after this binding's.
        ViewDataBinding.executeBindingsOn(this.headerBinding);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included header also counts as pending here.
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 16 is in every mask, so the next pass rebinds the header, touch helper and list.
            this.mDirtyFlags = 16L;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed.
        if (localFieldId != 0) {
            return false;
        }
        CallPriorityViewModel changedSettings = (CallPriorityViewModel) object;
        // fieldId 0 means the whole model changed and sets the same bit as replacing it; an
        // unknown field id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 95) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 94) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 326) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same owner so it observes on the same lifecycle.
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false and change nothing.
        if (622 == variableId) {
            setCallSettings((CallPriorityViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
