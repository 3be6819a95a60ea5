package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of one contact to call (item_contact_call): the row (root) tells the item's listener its
 * number when clicked, slot 1 shows the contact's name, slot 2 the number. Dirty bits: 1 item, 2 full
 * rebind.
 */
public class ItemContactCallBindingImpl extends ContactCallBinding {
    @NonNull
    private final View rowView;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView numberView;
    private long mDirtyFlags = -1L;

    public ItemContactCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private ItemContactCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rowView = (View) bindings[0];
        this.rowView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.numberView = (TextView) bindings[2];
        this.numberView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ContactAdapter.ContactItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 3L) == 0L) {
            return;
        }
        final ContactAdapter.ContactItem item = this.mItem;
        TextViewBindingAdapter.setText(this.nameView, item != null ? item.contactName : null);
        TextViewBindingAdapter.setText(this.numberView, item != null ? item.phoneNumber : null);
        this.rowView.setOnClickListener(item == null || item.clickListener == null ? null
                : v -> item.clickListener.onContactClick(item.phoneNumber));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
