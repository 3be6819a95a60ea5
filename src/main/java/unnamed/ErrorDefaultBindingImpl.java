/*
 * Data binding for the default error layout that shows a sliding notification message's text. The
 * constructor maps the layout into six view slots, clears the tags on the root and the message
 * view, and marks everything dirty so that the first pass sets the text. Setting variable 622, or
 * a change on the observed message, sets dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears the flags under the object lock, then copies message.message
 * into the message TextView if either bit was set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

public class ErrorDefaultBindingImpl extends ErrorDefaultBindingBase {

    /**
     * Maps view ids without binding tags to their indexes in the bindings array. Index 0 (root)
     * and index 1 (message) are not listed; they are found by tag, and the constructor clears both
     * tags afterwards.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_default_icon, 2);
        sViewsWithIds.put(R.id.error_default_title, 3);
        sViewsWithIds.put(R.id.error_default_left_guideline, 4);
        sViewsWithIds.put(R.id.error_default_right_guideline, 5);
    }
    /**
     * -1 sets every bit, so bindings count as pending from construction on; invalidateAll in the
     * constructor then narrows the flags to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ErrorDefaultBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root) {
        // 6 is the slot count, giving indexes 0 to 5 as the private constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ErrorDefaultBindingImpl(@Nullable DataBindingComponent bindingComponent,
        @NonNull View root, Object[] bindings) {
        // The 1 is the number of observable local fields; field 0 is the message registered in
        // setVariable.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (Guideline) bindings[4],
            (TextView) bindings[1], (Guideline) bindings[5], (TextView) bindings[3]);
        super.errorDefaultMessage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Makes the first executeBindings set the text even if no message is ever supplied.
        invalidateAll();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0 exists. fieldId 0 is BR._all, the whole-object change; changes to
        // single properties return false and mark nothing.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        // Any other variable id returns false, so the caller knows the value was not taken.
        if (622 == variableId) {
            SlidingNotification.SimpleMessage message = (SlidingNotification.SimpleMessage) variable;
            // Moves observation to the new message, so its later changes arrive at onFieldChange
            // as local field 0.
            updateRegistration(0, message);
            super.mMessage = message;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(622);
            super.requestRebind();
            variableSet = true;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags under the lock means a change arriving during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageMessage = null;
        SlidingNotification.SimpleMessage message = mMessage;

        // 0x3 covers 0x1 from message changes and 0x2 from invalidateAll. Example: right after
        // construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the text is set.
        if ((dirtyFlags & 0x3L) != 0) {

            if (message != null) {
                // read message.message
                messageMessage = message.message;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With no message, messageMessage stays null and the text view is set from null.
            TextViewBindingAdapter.setText(this.errorDefaultMessage,
                messageMessage);
        }
    }
}
