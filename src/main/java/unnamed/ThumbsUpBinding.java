/*
 * Data binding for the tv_thumbs_up and btn_thumbs_up views. It maps the root and the two views
 * into three binding slots and tracks dirty bits. executeBindings only clears those bits, so no
 * model value ever reaches the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import net.synovo.um.android.bossrevapp.R;

public class ThumbsUpBinding extends DialogBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.tv_thumbs_up, 1);
        viewIdMap.put(R.id.btn_thumbs_up, 2);
    }

    public ThumbsUpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private ThumbsUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flags; no view is updated.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks everything invalid, and requestRebind then schedules executeBindings.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                CallFeedbackViewModel model = (CallFeedbackViewModel) object;
                // Field id 0 stands for a change of the whole model
                if (fieldId == 0) {
                    synchronized (this) {
                        // Bit 1 records the model change; returning true tells the caller the
                        // change was taken.
                        dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted; any other id returns false.
        if (622 != variableId) {
            variableSet = false;
        } else {
            // The model is only type-checked; nothing is bound from it
            CallFeedbackViewModel model = (CallFeedbackViewModel) variable;
        }
        return variableSet;
    }

    /**
     * Does nothing, so the model passed in is never kept.
     */
    @Override
    public void setModel(@Nullable CallFeedbackViewModel model) {
    }
}
