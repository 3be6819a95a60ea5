package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of chat_read_upto, the row of reader avatars under a chat message (the message's
 * userList); included by every message row.
 */
public abstract class ChatReadUptoBinding extends ViewDataBinding {
    @Bindable
    public ChatMessageViewModel2 mViewModel;

    public ChatReadUptoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ChatMessageViewModel2 viewModel);
}
