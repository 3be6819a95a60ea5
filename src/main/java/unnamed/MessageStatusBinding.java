/*
 * Binds a ChatMessageDeleteItem to a row with a delete button, a status text and an included
 * avatar binding (itemBinding). setMessage and onFieldChange set bits in dirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, updates only the views they cover, and
 * runs the included binding afterwards. Bit 0x1 tracks the included binding, 0x2 a replaced
 * message, 0x4 a change of the message's property 575, and 0x8 a full invalidation.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class MessageStatusBinding extends MessageStatusBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    
    @NonNull
    public final ImageButton deleteButton;

    @Nullable
    public final View.OnClickListener clickListener;

    @NonNull
    public final TextView statusText;
    
    public long dirtyFlags;

    static {
        // Four binding slots. Slot 0, the root, includes the chat_message_avatar layout, and that
        // layout's binding lands in slot 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        MessageStatusBinding.INCLUDES.setIncludes(0, new String[] { "chat_message_avatar" }, new int[] { 3 }, new int[] { R.layout.chat_message_avatar });
    }
    
    public MessageStatusBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, MessageStatusBinding.INCLUDES, null));
    }

    private MessageStatusBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        // 2 is the number of observed local fields: 0 for the included binding and 1 for the
        // message, the same ids that onFieldChange switches on.
        super(dataBindingComponent, view, 2, (MessageItemBinding)mapBindings[3]);
        this.dirtyFlags = -1L;
        this.setContainedBinding(this.itemBinding);
        ((RelativeLayout)mapBindings[0]).setTag((Object)null);
        this.deleteButton = (ImageButton)mapBindings[1];
        this.deleteButton.setTag((Object)null);
        (this.statusText = (TextView)mapBindings[2]).setTag((Object)null);
        this.setRootTag(view);
        // Callback id 1 comes back to onPositionClick when the delete button is tapped. The
        // listener is only attached in executeBindings, under bit 0x8.
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public void setMessage(@Nullable final ChatMessageDeleteItem message) {
        // Observes the new message under local field id 1, so its property changes arrive at
        // onFieldChange case 1.
        this.updateRegistration(1, message);
        this.message = message;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ChatMessageDeleteItem message = this.message;
        String status = null;
        // 0xE covers a replaced message, a property 575 change and a full invalidation. With a
        // null message, status stays null and the text is cleared.
        if ((0xEL & flags) != 0x0L && message != null) {
            final boolean selected = message.isSelected;
            final Resources resources = message.chatContext.activity.getResources();
            int textId;
            if (selected) {
                textId = R.string.message_retrieved;
            }
            else {
                textId = R.string.message_deleted;
            }
            status = resources.getString(textId);
        }
        // Only a replaced message or a full invalidation (mask 0xA) pushes the item into the
        // included binding. A property 575 change alone (flags 0x4) refreshes just the status
        // text.
        if ((flags & 0xAL) != 0x0L) {
            this.itemBinding.setItem(message);
        }
        if ((flags & 0x8L) != 0x0L) {
            this.deleteButton.setOnClickListener(this.clickListener);
        }
        if ((0xEL & flags) != 0x0L) {
            TextViewBindingAdapter.setText(this.statusText, status);
        }
        // Runs the included binding's pending work in the same pass, after this binding's own view
        // updates.
        ViewDataBinding.executeBindingsOn(this.itemBinding);
    }
    
    @Override
    public final void onPositionClick(final int id, final View view) {
        final ChatMessageDeleteItem message = this.message;
        if (message != null) {
            message.removeMessagesWithSameId();
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Even with none of its own bits set, this binding reports pending work while the included
        // binding has some.
        return this.itemBinding.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 alone passes all three masks in executeBindings, so it rebinds the status
            // text, the item and the click listener.
            this.dirtyFlags = 8L;
        }
        this.itemBinding.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                final ChatMessageDeleteItem chatMessageDeleteItem = (ChatMessageDeleteItem)object;
                // Field id 0 means the whole object changed and is treated like a replaced message
                // (0x2). Ids other than 0 and 575 are ignored.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
                        return true;
                    }
                }
                if (fieldId == 575) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x4L;
                        return true;
                    }
                }
                break;
            }
            case 0: {
                final MessageItemBinding messageItemBinding = (MessageItemBinding)object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.itemBinding.setLifecycleOwner(lifecycleOwner);
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Only variable id 622 is handled; any other id returns false.
        if (622 == variableId) {
            this.setMessage((ChatMessageDeleteItem)variable);
        }
        else {
            return false;
        }
        return true;
    }
}
