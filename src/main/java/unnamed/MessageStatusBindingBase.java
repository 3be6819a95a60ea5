package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of MessageStatusBinding: a deleted-message row that includes the message item layout.
 * Written from its Impl.
 */
public abstract class MessageStatusBindingBase extends ViewDataBinding {
    @NonNull
    public final MessageItemBinding itemBinding;
    @Bindable
    protected ChatMessageDeleteItem message;

    protected MessageStatusBindingBase(Object bindingComponent, View root, int localFieldCount, MessageItemBinding itemBinding) {
        super(bindingComponent, root, localFieldCount);
        this.itemBinding = itemBinding;
    }

    public abstract void setMessage(@Nullable ChatMessageDeleteItem value);
}
