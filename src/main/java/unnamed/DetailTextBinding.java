/*
 * Data binding for a funding history row: setItem stores the item, marks bit 0x1 and requests a
 * rebind, and executeBindings copies the item's title and subtitle into two text views.
 * invalidateAll sets 0x2, so the first pass writes both texts even before an item is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DetailTextBinding extends ItemFundingHistoryBinding {

    /**
     * Bits: 0x1 item changed, 0x2 full rebind. The value is -1 until the constructor calls
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public DetailTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private DetailTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 2 and 1 of the 3-slot bindings array go to the superclass in that order; slot 0
        // is the root layout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 622 is the item variable id; any other id is refused with false.
        if (622 == variableId) {
            setItem((FundingHistoryItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable FundingHistoryItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so only setItem and invalidateAll schedule work.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags under the lock, so an item set during binding triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FundingHistoryItem item = this.mItem;
        String itemTitle = null;
        String itemSubtitle = null;

        // A null item leaves both strings null, so both text views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.subtitle
                    itemSubtitle = item.subtitle;
                    // read item.title
                    itemTitle = item.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
    }
}
