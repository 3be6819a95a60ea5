/*
 * Abstract data-binding class for a deleted chat message layout. It holds the included message
 * item binding, which the constructor sets once, and a bindable item whose setter a subclass
 * implements.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatDeletedMessageBinding extends ViewDataBinding {
    @NonNull
    public final MessageItemBinding messageItem;
    @Bindable
    public ChatMessageDeleteItem item;

    public abstract void setItem(@Nullable ChatMessageDeleteItem chatMessageDeleteItem);

    public ChatDeletedMessageBinding(Object bindingComponent, View root, int localFieldCount, MessageItemBinding messageItem) {
        super(bindingComponent, root, localFieldCount);
        this.messageItem = messageItem;
    }
}
