/*
 * Binds a chat message row. The avatar item, a ChatMessageViewModel2, drives the left and right
 * images, the receipt GIF, the attachment overlay, the action button and an included read-up-to
 * layout. The user item, a ChatMessagePresenter, is used only for overlay clicks. Setters and
 * observed field changes OR bits into mDirtyFlags under the object lock. executeBindings then
 * takes a snapshot of those bits and updates only the views whose masks match.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatItemBinding extends ChangeAvatarDialogBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are nine binding slots. Slot 0, the root, includes the chat_read_upto layout as
        // slot 6. The barrier and the start-margin guideline are found by id as slots 7 and 8,
        // with no expressions bound to them.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new String[] {"chat_read_upto"}
            , new int[] {6}
            , new int[] {R.layout.chat_read_upto});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_readup_top, 7);
        sViewsWithIds.put(R.id.start_margin, 8);
    }
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;

    public ChatItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChatItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (Barrier) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (GifImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ChatReadUptoBinding) bindings[6]
            , (Button) bindings[5]
            , (Guideline) bindings[8]
            );
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.gifImage.setTag(null);
        this.overlayImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setContainedBinding(this.contentBinding);
        this.actionButton.setTag(null);
        setRootTag(root);
        // onPositionClick switches on these source ids: executeBindings attaches 1 to the overlay
        // image and 2 to the action button.
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // Sets bit 0x200, so the first executeBindings refreshes every view and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object viewModel) {
        // Only ids 428 and 622 are accepted; any other id returns false and changes nothing. A
        // value of the wrong type throws ClassCastException from the cast.
        boolean variableSet = true;
        if (428 == variableId) {
            setUserItem((ChatMessagePresenter) viewModel);
        } else if (622 == variableId) {
            setAvatarItem((ChatMessageViewModel2) viewModel);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserItem(@Nullable ChatMessagePresenter UserItem) {
        // The presenter is stored without updateRegistration, so only replacing the reference (bit
        // 0x4) is noticed. executeBindings never reads it.
        this.mUserItem = UserItem;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }
    @Override
    public void setAvatarItem(@Nullable ChatMessageViewModel2 AvatarItem) {
        // Registering the item as local field 1 routes its later property changes to
        // onFieldChange; registering a new item replaces the previous registration.
        updateRegistration(1, AvatarItem);
        this.mAvatarItem = AvatarItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: queued bits are replaced by 0x200, which every mask in
            // executeBindings includes, so no update is lost.
            mDirtyFlags = 0x200L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included read-up-to binding and field 1 is the avatar item.
        // Returning true tells the framework that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeContentBinding((ChatReadUptoBinding) object, fieldId);
            case 1 :
                return onChangeAvatarItem((ChatMessageViewModel2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentBinding(ChatReadUptoBinding ContentBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAvatarItem(ChatMessageViewModel2 AvatarItem, int fieldId) {
        // Each property id maps to one bit: 0 (the whole object) to 0x2, 361 (left drawable) to
        // 0x8, 551 (left visibility) to 0x10, 418 (receipt visibility) to 0x20, 37 (attachment) to
        // 0x40, 220 (right visibility) to 0x80 and 486 (action button visibility) to 0x100.
        // Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 361) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 551) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 418) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 220) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 486) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means changes that arrive while views
            // are being updated set fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If the avatar item is null, every value keeps its default. Both images become GONE,
        // while the receipt and action button visibilities stay 0, which equals View.VISIBLE.
        boolean avatarItemShowLeftImage = false;
        boolean avatarItemShowRightImage = false;
        Drawable avatarItemLeftImageDrawable = null;
        ChatMessageViewModel2 avatarItem = mAvatarItem;
        int avatarItemReceiptVisibility = 0;
        int avatarItemActionButtonVisibility = 0;
        Uri avatarItemAttachmentUri = null;
        ChatAttachment avatarItemAttachment = null;
        int avatarItemShowLeftImageViewVISIBLEViewGONE = 0;
        int avatarItemShowRightImageViewVISIBLEViewGONE = 0;

        // 0x3fa covers every avatar bit plus 0x200, so bits 0x1 or 0x4 alone call no getter. For
        // example, a change to property 551 gives 0x10. 0x10 & 0x212 is nonzero, so only
        // showLeftImage is read and only the left image's visibility is set.
        if ((dirtyFlags & 0x3faL) != 0) {


            if ((dirtyFlags & 0x242L) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.attachment
                        avatarItemAttachment = avatarItem.attachment;
                        // read avatarItem.getAttachmentUri()
                        avatarItemAttachmentUri = avatarItem.getAttachmentUri();
                    }
            }
            if ((dirtyFlags & 0x212L) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.showLeftImage()
                        avatarItemShowLeftImage = avatarItem.showLeftImage();
                    }
                if((dirtyFlags & 0x212L) != 0) {
                    if(avatarItemShowLeftImage) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read avatarItem.showLeftImage() ? View.VISIBLE : View.GONE
                    avatarItemShowLeftImageViewVISIBLEViewGONE = ((avatarItemShowLeftImage) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x222L) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.receiptVisibility
                        avatarItemReceiptVisibility = avatarItem.receiptVisibility;
                    }
            }
            if ((dirtyFlags & 0x282L) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.showRightImage()
                        avatarItemShowRightImage = avatarItem.showRightImage();
                    }
                if((dirtyFlags & 0x282L) != 0) {
                    if(avatarItemShowRightImage) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read avatarItem.showRightImage() ? View.VISIBLE : View.GONE
                    avatarItemShowRightImageViewVISIBLEViewGONE = ((avatarItemShowRightImage) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.getActionButtonVisibility()
                        avatarItemActionButtonVisibility = avatarItem.getActionButtonVisibility();
                    }
            }
            if ((dirtyFlags & 0x20aL) != 0) {

                    if (avatarItem != null) {
                        // read avatarItem.getLeftImageDrawable()
                        avatarItemLeftImageDrawable = avatarItem.getLeftImageDrawable();
                    }
            }
        }
        if ((dirtyFlags & 0x20aL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.leftImage, avatarItemLeftImageDrawable);
        }
        if ((dirtyFlags & 0x212L) != 0) {

            this.leftImage.setVisibility(avatarItemShowLeftImageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            this.rightImage.setVisibility(avatarItemShowRightImageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            this.gifImage.setVisibility(avatarItemReceiptVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // Listeners are attached only on a full refresh (0x200), and the constructor triggers
            // one.
            this.overlayImage.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0x242L) != 0) {

            // The overlay receives the URI and the attachment together whenever the item is
            // replaced or property 37 changes.
            ImageBindingAdapters.bindSingleChatAttachment(this.overlayImage, avatarItemAttachmentUri, avatarItemAttachment);
        }
        if ((dirtyFlags & 0x202L) != 0) {

            this.contentBinding.setMessage(avatarItem);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            this.actionButton.setVisibility(avatarItemActionButtonVisibility);
        }
        // Runs the included binding's pending work on every pass, even when none of this binding's
        // bits were set.
        executeBindingsOn(contentBinding);
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                // Case 1 is the overlay. The presenter must be non-null, but the avatar item is
                // passed on even if it is null.
                ChatMessagePresenter userItem = mUserItem;
                ChatMessageViewModel2 avatarItem = mAvatarItem;
                // userItem != null
                boolean userItemJavaLangObjectNull = (userItem) != (null);
                if (userItemJavaLangObjectNull) {
                    userItem.onAttachmentClick(avatarItem);
                }
                break;
            }
            case 2: {
                // Case 2 is the action button, which deletes the message through the avatar item.
                // Any other source id is ignored.
                ChatMessageViewModel2 avatarItem = mAvatarItem;
                // avatarItem != null
                boolean avatarItemJavaLangObjectNull = (avatarItem) != (null);
                if (avatarItemJavaLangObjectNull) {
                    avatarItem.deleteMessage();
                }
                break;
            }
        }
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x200
     * before any binding runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
