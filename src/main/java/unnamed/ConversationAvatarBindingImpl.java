/*
 * Binds a single attachment-preview image to a conversation item. Bit 1 marks a replaced or wholly
 * changed item, bits 2 and 4 mark two observed fields, and 8 marks a full invalidation. The
 * visibility step (mask 11) hides the image for an inactive group chat. The image step (mask 13)
 * loads the last message's attachment URI, or hides the view when there is none. When both steps
 * run, the image step runs last, so its visibility setting is the one that stays.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

public class ConversationAvatarBindingImpl extends ConversationAvatarBinding {
    /**
     * Starts as -1 so everything is dirty until the constructor's invalidateAll sets it to 8.
     */
    public long mDirtyFlags;
    public ConversationAvatarBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The layout has one bound view, so slot 0 of the single-entry array is the preview image.
        super(dataBindingComponent, view, 1, (ImageView) ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null)[0]);
        this.mDirtyFlags = -1L;
        this.attachmentPreview.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 8 is included in both masks 11 and 13, so both the visibility and the image steps
            // run.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }
    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        ConversationItem viewModel = (ConversationItem) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 407) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId != 555) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
    }
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (554 != variableId) {
            return false;
        }
        setConversation((ConversationItem) variable);
        return true;
    }
    @Override
    public void setConversation(@Nullable ConversationItem conversation) {
        // Registering the item as local field 0 routes its property changes to onFieldChange.
        updateRegistration(0, conversation);
        this.conversationItem = conversation;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(554);
        super.requestRebind();
    }
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        Uri imageMessageUri;
        int visibility;
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BaseConversationItem viewModel = this.conversationItem;
        if ((15 & j) != 0) {
            boolean isGroupChatInactive = false;
            Conversation conversation;
            MessageAttachment attachment;
            // The URI is taken only when the item, its conversation and the last message's
            // attachment are all present; any missing link gives null.
            if ((j & 13) != 0 && viewModel != null && (conversation = viewModel.conversationHolder.conversation) != null
                    && (attachment = conversation.lastMessage.attachment) != null) {
                imageMessageUri = attachment.uri;
            } else {
                imageMessageUri = null;
            }
            if ((j & 11) != 0) {
                if (viewModel != null) {
                    isGroupChatInactive = viewModel.groupChatInactive;
                }
                if ((j & 11) != 0) {
                    // The bit set here only records the branch taken and is not read again.
                    j |= isGroupChatInactive ? 32L : 16L;
                }
                visibility = isGroupChatInactive ? View.GONE : View.VISIBLE;
            } else {
                visibility = 0;
            }
        } else {
            visibility = 0;
            imageMessageUri = null;
        }
        if ((j & 11) != 0) {
            this.attachmentPreview.setVisibility(visibility);
        }
        if ((j & 13) != 0) {
            ImageView iv = this.attachmentPreview;
            ImageLoader3 imageManager = ImageLoader3.getInstance();
            // Any pending load for this view is cancelled and its drawable cleared first, so a
            // reused view never shows an earlier image.
            imageManager.cancelRequest(iv);
            iv.setImageDrawable(null);
            // With no URI the view is hidden. Returning here skips nothing else, because this is
            // the last step.
            if (imageMessageUri == null) {
                iv.setVisibility(View.GONE);
                return;
            }
            iv.setVisibility(View.VISIBLE);
            ImageRequest2 builder = imageManager.load(imageMessageUri);
            builder.applyDefaults();
            builder.into(iv, null);
        }
    }
}
