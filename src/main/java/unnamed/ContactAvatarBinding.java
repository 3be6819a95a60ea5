/*
 * Data binding for the sender badge of a chat message row. It shows the sender's avatar image and
 * upper-cased initials, and hides the container unless the message is a received group message.
 * setItem and onFieldChange set bits in dirtyBits and request a rebind. executeBindings then takes
 * and clears those bits under the lock and updates only the views whose masks overlap them.
 * invalidateAll sets 0x10, which overlaps all three masks and so forces a full refresh.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.sdk.data.Contact;

public class ContactAvatarBinding extends MessageItemBinding {
    /**
     * Starts as all ones, so everything counts as pending until the first pass. Bits 0x1 to 0x8
     * track the item and its observed fields, and 0x10 marks a full invalidation.
     */
    public long dirtyBits = -1L;

    public ContactAvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views from the root into an array indexed by their binding
        // positions.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ContactAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional mapping: index 0 is the container, 2 the avatar image and 1 the title. The 1
        // passed first is the number of observed local fields, used by the item in slot 0.
        super(bindingComponent, root, 1, (FrameLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[1]);
        // mapBindings finds views through their tags, so the tags are cleared once the views have
        // been captured.
        this.container.setTag(null);
        this.avatar.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ChatMessageViewModel2 item) {
        // Registers the item as observed local field 0, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            // Bit 0x1 overlaps 0x13, 0x19 and 0x15, so a new item refreshes visibility, avatar and
            // initials.
            dirtyBits |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    // Masks: 0x13 group visibility, 0x19 avatar, 0x15 initials
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives during this
            // pass sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = dirtyBits;
            dirtyBits = 0L;
        }
        ChatMessageViewModel2 item = this.item;
        // Defaults to VISIBLE, which is 0; only the group check below can turn it GONE.
        int containerVisibility = 0;
        Uri contactAvatarUri;
        int avatarVisibility;
        String initials;

        if ((dirtyFlags & 0x1fL) != 0L) {
            long avatarFlags = dirtyFlags & 0x19L;
            // Example: after onFieldChange for field 315 only 0x4 is set, which misses 0x19, so
            // the avatar keeps its current image.
            if (avatarFlags != 0L) {
                Contact contact;
                // Both the item and a contact for the sender id are needed; otherwise the URI
                // stays null and the avatar is made invisible.
                if (item != null && (contact = item.conversation.getContact(item.chatMessage.senderId)) != null) {
                    contactAvatarUri = contact.avatarUri;
                } else {
                    contactAvatarUri = null;
                }
                boolean noAvatar = contactAvatarUri == null;
                if (avatarFlags != 0L) {
                    // 0x20 to 0x100 only record which branch ran in this pass; none of them
                    // overlaps the three masks tested below.
                    dirtyFlags |= noAvatar ? 0x40L : 0x20L;
                }
                // INVISIBLE, unlike GONE, keeps the avatar's space in the layout when there is no
                // image.
                avatarVisibility = noAvatar ? View.INVISIBLE : View.VISIBLE;
            } else {
                avatarVisibility = 0;
                contactAvatarUri = null;
            }
            long groupFlags = dirtyFlags & 0x13L;
            if (groupFlags != 0L) {
                boolean receivedGroupMessage;
                if (item != null) {
                    receivedGroupMessage = item.isReceivedGroupMessage();
                } else {
                    receivedGroupMessage = false;
                }
                if (groupFlags != 0L) {
                    dirtyFlags |= receivedGroupMessage ? 0x100L : 0x80L;
                }
                // A null item, or any message for which isReceivedGroupMessage is false, makes the
                // container GONE.
                if (!receivedGroupMessage) {
                    containerVisibility = View.GONE;
                }
            }
            // The sender is looked up again because the avatar branch may not have run in this
            // pass, for example when only 0x4 is dirty.
            if ((dirtyFlags & 0x15L) != 0L && item != null) {
                Contact contact = item.conversation.getContact(item.chatMessage.senderId);
                if (contact != null) {
                    // toUpperCase without an argument uses the JVM default locale.
                    initials = contact.getInitials().toUpperCase();
                } else {
                    initials = null;
                }
            } else {
                initials = null;
            }
        } else {
            avatarVisibility = 0;
            initials = null;
            contactAvatarUri = null;
        }

        // A view changes only when its mask overlaps the flags; otherwise the default values
        // computed above are never applied.
        if ((dirtyFlags & 0x13L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.avatar.setVisibility(avatarVisibility);
            // loadChatAvatar is also called with a null URI, so the image from a previous row can
            // be cleared.
            ChatBindingAdapters.loadChatAvatar(this.avatar, contactAvatarUri);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            TextViewBindingAdapter.setText(this.title, initials);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial all-ones value, means a rebind is pending.
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so other pending bits are dropped; 0x10 alone still
                // overlaps every mask.
                dirtyBits = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed.
        if (localFieldId != 0) {
            return false;
        }
        // Field id 0 means all properties changed and sets 0x1. Ids 518, 315 and 58 set 0x2, 0x4
        // and 0x8, which refresh only visibility, only initials and only the avatar.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyBits |= 0x1L;
            }
        } else if (fieldId == 518) {
            synchronized(this) {
                dirtyBits |= 0x2L;
            }
        } else if (fieldId == 315) {
            synchronized(this) {
                dirtyBits |= 0x4L;
            }
        } else {
            if (fieldId != 58) {
                // Unrecognised field ids return false and mark nothing dirty.
                return false;
            }
            synchronized(this) {
                dirtyBits |= 0x8L;
            }
        }
        return true;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is accepted; a value of the wrong type throws ClassCastException at
        // the cast.
        if (622 == variableId) {
            setItem((ChatMessageViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
