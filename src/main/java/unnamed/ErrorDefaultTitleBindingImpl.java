/*
 * Data-binding class for an error layout that shows a title and body from a
 * SlidingNotification.TitledMessage. setVariable stores the message, registers it for change
 * notices and marks it dirty. onFieldChange marks it dirty again when the message reports field 0.
 * executeBindings copies the title and body into the two text views. A long of dirty bits, guarded
 * by synchronizing on the instance, records pending work: value 1 for a changed message, value 2
 * for a full rebind.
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

public class ErrorDefaultTitleBindingImpl extends ErrorDefaultTitleBinding {

    /**
     * Maps view IDs to their slots in the bindings array for views that have no expressions. Slots
     * 0 to 2 (root layout, title and body text views) are not listed here.
     */
    @Nullable
    public static final SparseIntArray VIEW_INDEX_MAP;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces it with 2.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEW_INDEX_MAP = sparseIntArray;
        sparseIntArray.put(R.id.error_default_icon, 3);
        sparseIntArray.put(R.id.error_default_left_guideline, 4);
        sparseIntArray.put(R.id.error_default_right_guideline, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending bit 1; this is harmless because
            // executeBindings masks with 3 and treats either bit the same way.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public ErrorDefaultTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // bindViews must run first, inside the this(...) call, so the views can be cast and passed
        // to the super constructor.
        this(bindingComponent, root, bindViews(bindingComponent, root));
    }

    // The bound views are looked up once and handed to the base constructor.
    private ErrorDefaultTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching local id 0 used by setVariable and
        // onFieldChange.
        super(bindingComponent, root, 1, (ImageView) bindings[3],
                (Guideline) bindings[4], (TextView) bindings[2],
                (Guideline) bindings[5], (TextView) bindings[1]);
        bodyText.setTag(null);
        titleText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets bit 2 and requests a rebind, so the text views are filled on the first pass even
        // before any message is set; they get null text then.
        invalidateAll();
    }

    private static Object[] bindViews(DataBindingComponent bindingComponent, View root){
        // 6 slots: the three views listed in VIEW_INDEX_MAP plus the root, title and body.
        return mapBindings(bindingComponent, root, 6, (ViewDataBinding.IncludedLayouts) null, VIEW_INDEX_MAP);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDSlidingNotificationTitledMessage2((SlidingNotification.TitledMessage) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDSlidingNotificationTitledMessage2(SlidingNotification.TitledMessage object, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other property ids are reported as not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags_local = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change that arrives during
            // this pass sets bits again, and the next pass picks it up.
            dirtyFlags_local = dirtyFlags;
            dirtyFlags = 0;
        }
        String bodyAndroidObservableField = null;
        SlidingNotification.TitledMessage message = this.message;
        String titleAndroidObservableField = null;

        // Example: right after construction the flags are 2, and 2 & 3 = 2 is non-zero, so both
        // texts are rebound.
        long dirtyFlags_local_long = dirtyFlags_local & 3;

        // A null message leaves both strings null, so the views are cleared rather than skipped.
        if ((dirtyFlags_local_long != 0) && (message != null))
        {
            titleAndroidObservableField = message.title;
            bodyAndroidObservableField = message.body;
        }
        if (dirtyFlags_local_long != 0)
        {
            TextViewBindingAdapter.setText(bodyText, bodyAndroidObservableField);
            TextViewBindingAdapter.setText(titleText, titleAndroidObservableField);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is accepted, and it carries the message; any other id returns false
        // so the caller can try elsewhere.
        if (622 == variableId)
        {
            SlidingNotification.TitledMessage message = (SlidingNotification.TitledMessage) variable;
            // Moves the local-id-0 observer to the new message, so onFieldChange then hears from
            // the current message only.
            updateRegistration(0, message);
            this.message = message;
            synchronized (this) {
                dirtyFlags |= 1;
            }
            notifyPropertyChanged(622);
            super.requestRebind();
            return true;
        }
        return false;
    }
}
