package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding of the chat details header row (chat_details_top): it shows the
 * conversation's panel model (name, avatar, members).
 */
public abstract class ChatDetailsTopBinding extends ViewDataBinding {
    @Bindable
    @Nullable
    protected ConversationInfoViewModel mConversation;

    protected ChatDetailsTopBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setConversation(@Nullable ConversationInfoViewModel conversation);
}
