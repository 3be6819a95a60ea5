/*
 * Data binding for a contact row: setState stores a contact item, sets a dirty bit and requests a
 * rebind, and executeBindings writes the label and the formatted number to two text views. A
 * single position click listener on the row layout passes the selected contact to the item's
 * listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ContactItemBinding extends StateBinding implements PositionClickListener.Callback2 {

    /**
     * Bits: 0x1 state changed, 0x2 full rebind. The value is all ones until the constructor's
     * invalidateAll sets 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView numberView;
    @Nullable
    public final View.OnClickListener mCallback;

    public ContactItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 3-slot array: the root layout at 0, the name at 1, the number at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.numberView = (TextView) bindings[2];
        this.numberView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setState(@Nullable ProfileSelectAdapter.ContactItem state) {
        this.mState = state;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 354 is the state variable id, the same one setVariable accepts.
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (354 == variableId) {
            setState((ProfileSelectAdapter.ContactItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so only setState and
        // invalidateAll schedule a rebind.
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
            // Takes and clears the flags under the lock, so a setState that arrives during binding
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileSelectAdapter.ContactItem state = this.mState;
        String stateContactMobileNumber = null;
        String stateContactLabel = null;

        // Mask 0x3 means the state changed or a full rebind was asked for; with a null state both
        // strings stay null and both text views are cleared below.
        if ((dirtyFlags & 0x3L) != 0 && state != null) {
                // read state.label
                stateContactLabel = state.label;
                // read PhoneFormatter.format(state.contact.mobileNumber, null)
                String stateContactMobileNumberStatePhoneFormatter = PhoneFormatter.format(state.contact.mobileNumber, null);
                // falls back to the raw number when it can't be formatted
                stateContactMobileNumber = TextUtils.isEmpty(stateContactMobileNumberStatePhoneFormatter) ? state.contact.mobileNumber : stateContactMobileNumberStatePhoneFormatter;
        }
        // The listener object never changes, so it is attached only on a full rebind, not on every
        // state change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.rootLayout.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, stateContactLabel);
            TextViewBindingAdapter.setText(this.numberView, stateContactMobileNumber);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        // sourceId is not checked because this row has only one listener; a click before any state
        // is set does nothing.
        ProfileSelectAdapter.ContactItem state = this.mState;
        if (state != null) {
            state.listener.onContactSelected(state.contact);
        }
    }
}
