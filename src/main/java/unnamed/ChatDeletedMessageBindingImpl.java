/*
 * Data binding for a chat row that stands in for a deleted message, made of an included message
 * item layout, a status text and a delete button. The item setter and change notifications from
 * the item or the included binding set bits in mDirtyFlags. executeBindings consumes those bits,
 * passes the item to the included binding, picks the status string and attaches the button's click
 * listener. That listener is a PositionClickListener built around this binding, whose
 * onPositionClick removes messages sharing the item's id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

public class ChatDeletedMessageBindingImpl extends ChatDeletedMessageBinding implements PositionClickListener.Callback2 {

    /**
     * Includes the chat_message_avatar layout under root index 0 as binding slot 3, which is
     * passed up as messageItem.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final TextView mboundView1;
    @Nullable
    public final View.OnClickListener mCallback4;
    /**
     * Bit 1 means the included binding changed, 2 the item was replaced, 4 item field 575 changed,
     * and 8 a full invalidation.
     */
    public long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"chat_message_avatar"}, new int[]{3}, new int[]{R.layout.chat_message_avatar});
    }

    public ChatDeletedMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ChatDeletedMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Two local fields are observed; onFieldChange expects the included binding under id 0 and
        // the item under id 1.
        super(bindingComponent, root, 2, (MessageItemBinding) bindings[3]);
        this.mDirtyFlags = -1;
        setContainedBinding(this.messageItem);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.deleteButton = (ImageButton) bindings[2];
        this.deleteButton.setTag(null);
        setRootTag(root);
        this.mCallback4 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ChatMessageDeleteItem chatMessageDelete) {
        updateRegistration(1, chatMessageDelete);
        this.item = chatMessageDelete;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChatMessageDeleteItem chatMessageDelete = this.item;
        String itemIsSelectedGMessageRetrievedGMessageDeleted = null;
        // The status string is rebuilt when the item is replaced, when field 575 changes, or on a
        // full bind (mask 14). With a null item it stays null and the text is cleared. Otherwise
        // isSelected true yields message_retrieved and false yields message_deleted.
        if (((dirtyFlags & 14) != 0) && chatMessageDelete != null) {
            itemIsSelectedGMessageRetrievedGMessageDeleted = chatMessageDelete.activity.getString(chatMessageDelete.isSelected ? R.string.message_retrieved : R.string.message_deleted);
        }
        // The included binding gets the item only when the item was replaced or on a full bind; a
        // field-575 change leaves it alone.
        if ((10 & dirtyFlags) != 0) {
            this.messageItem.setItem(chatMessageDelete);
        }
        if ((14 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemIsSelectedGMessageRetrievedGMessageDeleted);
        }
        // The click listener is set only on a full invalidation.
        if ((8 & dirtyFlags) != 0) {
            this.deleteButton.setOnClickListener(this.mCallback4);
        }
        // The included binding's pending bindings run in this same pass.
        executeBindingsOn(this.messageItem);
    }

    /**
     * Pending when dirty bits remain here or the included binding has its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.messageItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with bit 8, then invalidates the child, so the next pass
            // rebinds everything in both bindings.
            this.mDirtyFlags = 8;
        }
        this.messageItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((MessageItemBinding) object, fieldId);
            case 1:
                return onChangeItem((ChatMessageDeleteItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeContent(MessageItemBinding MessageItemBinding, int fieldId) {
        // Only an all-properties change (fieldId 0) from the included binding marks bit 1; other
        // fields are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeItem(ChatMessageDeleteItem ChatMessageDelete, int fieldId) {
        // fieldId 0 marks the item as replaced, 575 marks only the status text, and other fields
        // are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 575) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.messageItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is handled, and its value must be a ChatMessageDeleteItem or null.
        if (622 == variableId) {
            setItem((ChatMessageDeleteItem) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Ignores the position and view; when no item is bound, the click does nothing.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        ChatMessageDeleteItem item = this.item;
        if (item != null) {
            item.removeMessagesWithSameId();
        }
    }
}
