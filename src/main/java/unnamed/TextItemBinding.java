/*
 * Binds a header item's title into one TextView. Setting the item or invalidating sets bits in
 * dirtyFlags under the instance lock and requests a rebind. executeBindings then takes and clears
 * the flags and writes the title, or null when there is no item. The item is not observed, so
 * later changes to its title appear only after setItem or invalidateAll.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of the funding history's month header (item_funding_history_header): the header's title.
 * Dirty bits: 1 means the item was set and 2 means invalidateAll. Either one (mask 3) rebinds the
 * title.
 */
public class TextItemBinding extends ItemFundingHistoryHeaderBinding {
    /**
     * Starts at -1 with all bits set; the constructor's invalidateAll then narrows it to 2.
     */
    public long dirtyFlags;
    @NonNull
    public final TextView textView;

    public TextItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // mapBindings locates 2 views: index 0 is the ConstraintLayout root and index 1 is the
        // title TextView.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the title view is set even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable FundingHeaderItem item) {
        this.mItem = item;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Id 622 is the item variable and the only id setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FundingHeaderItem item = this.mItem;
        String title = null;
        if ((dirtyFlags & 3) != 0 && item != null) {
            title = item.title;
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.textView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 != variableId) {
            return false;
        }
        setItem((FundingHeaderItem) variable);
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a field change never marks this binding dirty.
        return false;
    }
}
