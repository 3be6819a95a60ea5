package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ChatMessageTextBindingImpl: the text of a chat message.
 * Written from its Impl.
 */
public abstract class ChatMessageTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView messageText;
    @Bindable
    protected ChatMessageViewModel2 item;

    protected ChatMessageTextBinding(Object bindingComponent, View root, int localFieldCount, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.messageText = messageText;
    }

    public abstract void setItem(@Nullable ChatMessageViewModel2 value);
}
