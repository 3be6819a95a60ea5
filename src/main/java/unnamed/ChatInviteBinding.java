package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of layout_chat_invite, the banner ChatMessagesBinding shows in place of the
 * input bar while the other participant can't chat yet. Written from ChatMessagesBinding's calls.
 */
public abstract class ChatInviteBinding extends ViewDataBinding {
    @Bindable
    public ConversationChatViewModel mConversation;

    public ChatInviteBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setConversation(@Nullable ConversationChatViewModel conversation);
}
