/*
 * Abstract data binding with one bindable field holding a CallingPlanLabelAdapter.LabelData, which
 * subclasses write through setDetail; the constructor only forwards to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ConversationItemBinding3 extends ViewDataBinding {

    @Bindable
    public CallingPlanLabelAdapter.LabelData detail;

    public ConversationItemBinding3(Object obj, View root, int i) {
        super(obj, root, i);
    }

    public abstract void setDetail(@Nullable CallingPlanLabelAdapter.LabelData labelData);
}
