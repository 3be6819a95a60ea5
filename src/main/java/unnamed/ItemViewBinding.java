package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemViewBinding extends HeaderItemBinding {
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final TextView mboundView1;
    /**
     * Dirty bits: 1 is a header change, 2 is field 276, 4 is field 274 and 8 is a full rebind.
     * Starting at -1 marks everything dirty.
     */
    public long mDirtyFlags;

    public ItemViewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 1);
        this.mDirtyFlags = -1;
        // The layout has two bound views, at indexes 0 and 1, and both tags are cleared.
        Object[] bindings = ViewDataBinding.mapBindings(component, root, 2, null, null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. Masks 11 and 13 in executeBindings both include 8,
            // so both views update.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is rejected with false.
        if (622 != variableId) {
            return false;
        }
        setHeader((ContactHeaderItem2) variable);
        return true;
    }

    @Override
    public void setHeader(@Nullable ContactHeaderItem2 header) {
        // Registers the header as local field 0, so its property changes reach onFieldChange.
        updateRegistration(0, header);
        this.mHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeHeader((ContactHeaderItem2) object, fieldId);
    }

    private boolean onChangeHeader(ContactHeaderItem2 header, int fieldId) {
        // Field id 0 sets the same bit as a new header, so both views refresh.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 276) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 274) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int visibilityHiddenHeader = 0;
        String headerTitle = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // marks a new pass.
            this.mDirtyFlags = 0;
        }
        ContactHeaderItem2 header = this.mHeader;
        if ((dirtyFlags & 15) != 0) {
            // Mask 13 (1|4|8) drives the title, and mask 11 (1|2|8) drives visibility.
            if ((dirtyFlags & 13) != 0 && header != null) {
                headerTitle = header.title;
            }
            if ((dirtyFlags & 11) != 0 && header != null && header.hidden) {
                // 8 is View.GONE. A null or visible header leaves 0, which is View.VISIBLE.
                visibilityHiddenHeader = View.GONE;
            }
        }
        if ((dirtyFlags & 11) != 0) {
            this.mboundView0.setVisibility(visibilityHiddenHeader);
        }
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, headerTitle);
        }
    }
}
