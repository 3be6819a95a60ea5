package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of one selectable contact detail (item_contact_detail_select): the row (root) hands the
 * detail's value to its listener when clicked, slot 1 shows the title, slot 2 the value, slot 3 is
 * checked when the detail is the selected one. Dirty bits: 1 state, 2 full rebind.
 */
public class ItemContactDetailSelectBindingImpl extends ViewStateBinding {
    @NonNull
    private final View rowView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView valueView;
    @NonNull
    private final RadioButton selectedView;
    private long mDirtyFlags = -1L;

    public ItemContactDetailSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private ItemContactDetailSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rowView = (View) bindings[0];
        this.rowView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.valueView = (TextView) bindings[2];
        this.valueView.setTag(null);
        this.selectedView = (RadioButton) bindings[3];
        this.selectedView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setState(@Nullable ContactDetailAdapter.ContactDetail state) {
        this.mState = state;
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
        final ContactDetailAdapter.ContactDetail state = this.mState;
        TextViewBindingAdapter.setText(this.titleView, state != null ? state.title : null);
        TextViewBindingAdapter.setText(this.valueView, state != null ? state.value : null);
        this.selectedView.setChecked(state != null && state.selected);
        this.rowView.setOnClickListener(state == null || state.listener == null ? null
                : v -> state.listener.onSelect(state.value));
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
