/*
 * Data binding for a layout whose root FrameLayout includes a contact avatar container layout.
 * Setting DisplayDetails or invalidating raises bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits and forwards the details to the included binding.
 * On a full invalidation it also sets the grey border background, and it finishes by running the
 * included binding's own bindings. The included binding is watched as local field 0, so its
 * changes arrive through onFieldChange.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class ContactAvatarBinding2 extends AddedContactBinding {
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Sized for two bound views: the root at index 0, which includes the container layout that
        // mapBindings places at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"contact_avatar_container"}, new int[] {1}, new int[] {R.layout.contact_avatar_container});
    }
    @NonNull
    public final FrameLayout mboundView0;

    public ContactAvatarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }
    private ContactAvatarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, covering the included binding watched as local field 0.
        super(bindingComponent, root, 1
                , (ContactAvatarContainerBinding) bindings[1]
        );
        setContainedBinding(this.contactAvatar);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough because it lies inside both masks
                // executeBindings tests, 0x6 and 0x4, so both the item and the background are
                // applied.
                mDirtyFlags = 0x4L;
        }
        contactAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contactAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (209 == variableId) {
                setDisplayDetails((DisplayDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDisplayDetails(@Nullable DisplayDetails displayDetails) {
        this.displayDetails = displayDetails;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id that setVariable accepts for this variable.
        notifyPropertyChanged(209);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContactAvatar((ContactAvatarContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactAvatar(ContactAvatarContainerBinding binding, int fieldId) {
        // Field id 0 stands for a change of all properties.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 lies outside both masks executeBindings tests, so it makes
                    // hasPendingBindings true and is cleared on the next pass without triggering
                    // either step.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contactAvatar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means changes made while binding set
            // new bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DisplayDetails currentDisplayDetails = this.displayDetails;
        // For example, after only setDisplayDetails the flags are 0x2, so the item is set and the
        // background is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            contactAvatar.setItem(currentDisplayDetails);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            contactAvatar.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
        }
        executeBindingsOn(contactAvatar);
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactAvatar
        flag 1 (0x2L): displayDetails
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
