package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ItemImageBinding: a flag image for a calling-plan label row (BR 201).
 * Written from its Impl; the Impl maps its one view itself.
 */
public abstract class ItemImageBindingBase extends ViewDataBinding {
    @Bindable
    protected CallingPlanLabelAdapter.LabelData mDetail;

    protected ItemImageBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setDetail(@Nullable CallingPlanLabelAdapter.LabelData value);
}
