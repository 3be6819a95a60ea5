package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of item_contacts_contact_header, the contacts list's section header (ContactHeaderItem3):
 * its title, and the header shown or hidden as the item says. Dirty bit 0x1 item.
 */
public class ItemContactsContactHeaderBindingImpl extends ItemContactsContactHeaderBinding {
    @NonNull
    public final TextView titleText;
    public long mDirtyFlags = -1L;

    public ItemContactsContactHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemContactsContactHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 622) {
            setItem((ContactHeaderItem3) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ContactHeaderItem3 item) {
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /** The item's title or visibility changed. */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactHeaderItem3 item = this.item;
        if ((dirtyFlags & 0x1L) != 0 && item != null) {
            TextViewBindingAdapter.setText(this.titleText, item.getTitle());
            getRoot().setVisibility(item.getVisibility());
        }
    }
}
