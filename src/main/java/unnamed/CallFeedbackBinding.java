/*
 * Data binding for a call feedback view that shows one of three included layouts, chosen by the
 * view model's state. Setting the item, or a change notification from it, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock, sets the
 * visibility of each included root and passes the item down to the three child bindings.
 * invalidateAll and setLifecycleOwner are forwarded to every child, and hasPendingBindings also
 * checks each child.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class CallFeedbackBinding extends ItemDataBinding {
    /**
     * Declares three layouts included under root index 0, held at binding slots 1, 2 and 3 of the
     * four mapped views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public final ConversationHeaderBinding baseBinding;
    @Nullable
    public final ToggleSettingsBinding thumbsDownBinding;
    @Nullable
    public final DialogBinding thumbsUpBinding;
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Bit 1 means the item was replaced, bit 2 means item field 239 changed, and bit 4 means a
     * full invalidation. All access is synchronized on this binding.
     */
    public long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"call_feedback_base", "call_feedback_thumbs_up", "call_feedback_thumbs_down"}, new int[]{1, 2, 3}, new int[]{R.layout.call_feedback_base, R.layout.call_feedback_thumbs_up, R.layout.call_feedback_thumbs_down});
    }

    public CallFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed local fields; only the item is registered,
        // under id 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, null);
        this.baseBinding = (ConversationHeaderBinding) bindings[1];
        setContainedBinding(this.baseBinding);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbsUpBinding = (DialogBinding) bindings[2];
        setContainedBinding(this.thumbsUpBinding);
        this.thumbsDownBinding = (ToggleSettingsBinding) bindings[3];
        setContainedBinding(this.thumbsDownBinding);
        setRootTag(root);
        // invalidateAll replaces the -1 with 4, so the first executeBindings does a full bind.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable CallFeedbackViewModel Item) {
        // Registering under local id 0 routes the item's own change notifications to
        // onFieldChange.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 622 is the id that setVariable maps to this setter.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallFeedbackViewModel item = this.item;
        int itemStateVisibleEmailVisibleCancelVisibleConfirm = 0;
        int itemStateVisibleCancelVisibleConfirm = 0;
        int itemStateVisibleConfirm = 0;
        int itemStateVisibleEmail;
        int itemStateVisibleCancel;
        boolean z;
        boolean z2;
        boolean z3;
        // Any of bits 1, 2 or 4 recomputes the three visibilities, and a null item counts as state
        // 0.
        if ((j & 7) != 0) {
            int state;
            if (item != null) {
                state = item.state;
            } else {
                state = 0;
            }
            z = state == 1;
            z2 = state == 0;
            z3 = state == 2;
            if ((j & 7) != 0) {
                if (z) {
                    j |= 256;
                } else {
                    j |= 128;
                }
            }
            if ((j & 7) != 0) {
                if (z2) {
                    j |= 16;
                } else {
                    j |= 8;
                }
            }
            if ((j & 7) != 0) {
                if (z3) {
                    j |= 64;
                } else {
                    j |= 32;
                }
            }
            // At most one root is shown: state 0 shows baseBinding, 1 thumbsUpBinding and 2
            // thumbsDownBinding, and any other value hides all three. For state 1, base and
            // thumbs-down get GONE (8) and thumbs-up gets VISIBLE (0).
            itemStateVisibleEmail = z ? 0 : 8;
            itemStateVisibleCancel = z2 ? 0 : 8;
            if (z3) {
                itemStateVisibleCancelVisibleConfirm = View.VISIBLE;
            } else {
                itemStateVisibleCancelVisibleConfirm = View.GONE;
            }
            itemStateVisibleEmailVisibleCancelVisibleConfirm = itemStateVisibleEmail;
            itemStateVisibleConfirm = itemStateVisibleCancel;
        }
        if ((7 & j) != 0) {
            this.baseBinding.getRoot().setVisibility(itemStateVisibleConfirm);
            this.thumbsUpBinding.getRoot().setVisibility(itemStateVisibleEmailVisibleCancelVisibleConfirm);
            this.thumbsDownBinding.getRoot().setVisibility(itemStateVisibleCancelVisibleConfirm);
        }
        // Mask 5 passes the item to the children only when the item itself was replaced or
        // everything was invalidated; a field-239 change (bit 2) only updates visibility.
        if ((j & 5) != 0) {
            this.baseBinding.setViewModel(item);
            this.thumbsUpBinding.setModel(item);
            this.thumbsDownBinding.setSettings(item);
        }
        // The children run their pending bindings in this same pass, after receiving the new item.
        executeBindingsOn(this.baseBinding);
        executeBindingsOn(this.thumbsUpBinding);
        executeBindingsOn(this.thumbsDownBinding);
    }

    /**
     * Reports pending work when this binding has dirty bits or any of its three children does.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.baseBinding.hasPendingBindings()) {
            return true;
        } else if (this.thumbsUpBinding.hasPendingBindings()) {
            return true;
        } else if (this.thumbsDownBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by bit 4, which both masks 7
            // and 5 include.
            this.mDirtyFlags = 4;
        }
        this.baseBinding.invalidateAll();
        this.thumbsUpBinding.invalidateAll();
        this.thumbsDownBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((CallFeedbackViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(CallFeedbackViewModel Item, int fieldId) {
        // fieldId 0 signals that all properties changed and is treated like replacing the item;
        // field 239 marks only visibility; any other field is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 239) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.baseBinding.setLifecycleOwner(lifecycleOwner);
        this.thumbsUpBinding.setLifecycleOwner(lifecycleOwner);
        this.thumbsDownBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is accepted, and its value must be a CallFeedbackViewModel or null.
        if (622 == variableId) {
            setItem((CallFeedbackViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
