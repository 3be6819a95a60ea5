/*
 * Data binding that shows a country flag in one ImageView, taken from the text of a
 * CallingPlanLabelAdapter.LabelData set as variable 201. setDetail registers the object for change
 * notifications and marks it dirty. onFieldChange sets flag bits when the whole object or its
 * field 183 changes. executeBindings reads and clears the flags, then passes detail.text to
 * BindingAdaptersKt.setCountryFlag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemImageBinding extends ItemImageBindingBase {

    // 0x1L: detail, 0x2L: detail.text, 0x4L: invalidate all
    public long mDirtyFlags = -1L;
    @NonNull
    public final ImageView imageView;

    public ItemImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root
        ) {
            // The 1 given to ViewDataBinding is the count of observed local fields, which matches
            // the single registration slot 0 that setDetail uses.
            super(bindingComponent, root, 1
            );
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
            requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 201 is handled; any other id returns false, telling the caller this binding
        // doesn't use it.
        if (201 == variableId) {
            setDetail((CallingPlanLabelAdapter.LabelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable CallingPlanLabelAdapter.LabelData Detail) {
        // updateRegistration on slot 0 moves the listener from the previous detail to this one, so
        // changes to the old object no longer reach onFieldChange.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(201);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((CallingPlanLabelAdapter.LabelData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(CallingPlanLabelAdapter.LabelData Detail, int fieldId) {
        // Field id 0 reports a change to the whole object and sets 0x1, and 183 sets 0x2; any
        // other field returns false and schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailText = null;
        CallingPlanLabelAdapter.LabelData detail = mDetail;

        // All three bits fall under mask 0x7, so any dirty reason reruns the same read. A null
        // detail leaves detailText null, and that null is still passed to setCountryFlag, for
        // example after setDetail(null).
        if ((dirtyFlags & 0x7L) != 0) {

                    // read detail != null
                    boolean detailJavaLangObjectNull = false;
                    detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {

                        if (detail != null) {
                            // read detail.text
                            detailText = detail.text;
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdaptersKt.setCountryFlag(this.imageView, detailText);
        }
    }
}
