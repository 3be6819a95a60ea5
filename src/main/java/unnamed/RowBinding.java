/*
 * Binds a ContactDetail row to a layout with a title text, a value text and a click handler.
 * setState stores the row and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes
 * and clears those bits under the lock, attaches the click listener only on bit 0x2 and rewrites
 * both texts on either bit. A click passes the row's raw value to the row's listener.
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

public class RowBinding extends ViewStateBinding
   implements PositionClickListener.Callback2 {

    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll resets it to 0x2 alone.
     */
    public long pendingFlags = -1L;
    public final LinearLayout rootLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View.OnClickListener clickListener;

    public RowBinding(
       @Nullable DataBindingComponent bindingComponent, @NonNull View root
    ) {
        // No observed field slots are declared and the row is never registered, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        Object[] objectIds = mapBindings(bindingComponent, root, 3, null, null);
        rootLayout = (LinearLayout)objectIds[0];
        rootLayout.setTag(null);
        titleView = (TextView)objectIds[1];
        titleView.setTag(null);
        subtitleView = (TextView)objectIds[2];
        subtitleView.setTag(null);
        setRootTag(root);
        // Position 1 is the only one this binding creates, and onPositionClick ignores the
        // position.
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0L) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public void executeBindings() {
        long pendingFlags;
        String boundTitle;
        String boundValueCopy;
        synchronized(this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        ContactDetailAdapter.ContactDetail boundRow = mState;
        long bindingsBits = pendingFlags;
        // Mask 3 covers both bits, so the texts are rebuilt after setState or after a full
        // invalidation.
        long boundRowBits = pendingFlags & 3L;
        if (boundRowBits != 0L) {
            if (boundRow != null) {
                boundTitle = boundRow.title;
                // Selected rows show the formatted value, falling back to the raw one
                String formattedValue;
                // Because && short-circuits, PhoneFormatter.format runs only for selected rows,
                // and a null or empty result counts as a failure.
                boundValueCopy = boundRow.selected && !TextUtils.isEmpty(
                   formattedValue = PhoneFormatter.format(boundRow.value, null)
                ) ? formattedValue : boundRow.value;
            } else {
                boundTitle = null;
                boundValueCopy = null;
            }
        } else {
            boundTitle = null;
            boundValueCopy = null;
        }
        // The listener never changes, so it is attached only on a full invalidation and not on
        // each setState.
        if ((bindingsBits & 2L) != 0L) {
            rootLayout.setOnClickListener(clickListener);
        }

        if (boundRowBits != 0L) {
            TextViewBindingAdapter.setText(titleView, boundTitle);
            TextViewBindingAdapter.setText(subtitleView, boundValueCopy);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean rowData = false;
        if (354 == variableId) {
            setState((ContactDetailAdapter.ContactDetail) value);
            rowData = true;
        }

        return rowData;
    }

    @Override
    public void setState(@Nullable ContactDetailAdapter.ContactDetail rowData) {
        this.mState = rowData;
        synchronized(this) {
            this.pendingFlags |= 1L;
        }

        this.notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no row bound a click does nothing; otherwise the raw value goes to the listener, not
     * the formatted text shown.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        ContactDetailAdapter.ContactDetail row = this.mState;
        boolean hasRow = row != null;
        if (hasRow) {
            row.listener.onSelect(row.value);
        }

    }
}
