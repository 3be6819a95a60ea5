/*
 * Data binding for a chat video message row. Setters and observable field changes set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits, reads only the
 * message properties whose mask matches, and writes them to the views and to the included
 * read-up-to binding. Two position click listeners route taps back into onPositionClick: one opens
 * the attachment full screen through the presenter, the other deletes the message. The presenter
 * feeds no view; it is read only when a click arrives, so its bit 0x4 appears in no mask.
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
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatVideoItemBinding extends ChatMessageItemBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        // Slot 0, the root layout, includes chat_read_upto at binding index 5. Indices 6 to 9 come
        // from the plain view ids below, and mapBindings fills a 10-slot array from both tables.
        INCLUDES = new IncludedLayouts(10);
        INCLUDES.setIncludes(0, new String[]{"chat_read_upto"}, new int[]{5}, new int[]{R.layout.chat_read_upto});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.video_play_button, 6);
        VIEW_IDS.put(R.id.edited, 7);
        VIEW_IDS.put(R.id.barrier_readup_top, 8);
        VIEW_IDS.put(R.id.start_margin, 9);
    }

    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 included binding, 0x2 message, 0x4 presenter, 0x8 to 0x80 one message field each,
     * 0x100 full rebind. The value is all ones until the constructor's invalidateAll sets it to
     * 0x100.
     */
    public long mDirtyFlags = -1L;

    public ChatVideoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }

    private ChatVideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings array is cast by index, so this order must match the layout's index
        // assignment. The local field count of 2 matches the two ids that onFieldChange handles.
        super(bindingComponent, root, 2, (Barrier) bindings[8], (ImageView) bindings[1], (ImageView) bindings[7], (GifImageView) bindings[2], (ImageView) bindings[3], (ChatReadUptoBinding) bindings[5], (Button) bindings[4], (Guideline) bindings[9], (ImageView) bindings[6]);
        this.avatarView.setTag(null);
        this.gifView.setTag(null);
        this.statusView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Links the included binding to this one, so its rebind requests go through this row.
        setContainedBinding(readUptoBinding);
        this.replyButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout has its own binding, so it needs the lifecycle owner passed on
        // separately.
        readUptoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than 428 (presenter) and 622 (message), so the caller
        // knows the variable was not taken.
        boolean variableSet = true;
        if (428 == variableId) {
            setPresenter((ChatMessagePresenter) variable);
        } else if (622 == variableId) {
            setMessage((ChatMessageViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@Nullable ChatMessagePresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setMessage(@Nullable ChatMessageViewModel2 message) {
        // Registers the new message as local field 1 so that its property changes arrive in
        // onFieldChange.
        updateRegistration(1, message);
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding and 1 is the message; any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeReadUpto((ChatReadUptoBinding) object, fieldId);
            case 1:
                return onChangeMessage((ChatMessageViewModel2) object, fieldId);
        }
        return false;
    }

    private boolean onChangeReadUpto(ChatReadUptoBinding readUpto, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessage(ChatMessageViewModel2 message, int fieldId) {
        // Field id 0 means the whole message changed and sets the same 0x2 bit as setMessage,
        // which every message mask below includes. Each other id sets one bit; for example, 361
        // sets 0x8, which only the 0x10a mask matches, so only the status icon is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 361) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 551) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 486) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x100 is part of every mask below, so it alone forces every
            // view to refresh.
            mDirtyFlags = 0x100L;
        }
        // The included binding is invalidated too, since its state is not tracked in mDirtyFlags.
        readUptoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (readUptoBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive during binding
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageViewModel2 message = this.mMessage;
        // When message is null these defaults are used: visibilities of 0, null listener, icon,
        // callback and uri, and showingEmptyReaders false, which maps to GONE below.
        int androidViewVisibilityMessageShowingEmptyReaders = 0;
        int messageReceiptVisibility = 0;
        android.view.View.OnLongClickListener messageLongClickListener = null;
        Drawable messageStatusIcon = null;
        AvatarDrawable messageUpdateCallback = null;
        int messageStatusVisibility = 0;
        boolean messageShowingEmptyReaders = false;
        Uri messageAttachmentThumbnailUri = null;

        // 0x142 is full rebind, message, or field 36 (0x40).
        if ((dirtyFlags & 0x142L) != 0) {
            if (message != null) {
                // read message.updateCallback
                messageUpdateCallback = message.updateCallback;
                // read message.chatMessage.attachment.thumbnailUri
                messageAttachmentThumbnailUri = message.chatMessage.attachment.thumbnailUri;
            }
        }
        // 0x112 is full rebind, message, or field 551 (0x10).
        if ((dirtyFlags & 0x112L) != 0) {
            if (message != null) {
                // read message.showingEmptyReaders
                messageShowingEmptyReaders = message.isShowingEmptyReaders();
            }
            if ((dirtyFlags & 0x112L) != 0) {
                if (messageShowingEmptyReaders) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // read message.showingEmptyReaders ? View.VISIBLE : View.GONE
            androidViewVisibilityMessageShowingEmptyReaders = messageShowingEmptyReaders ? View.VISIBLE : View.GONE;
        }
        // 0x102 fires only on a full rebind or when the message is replaced, so the long-click
        // listener and the included view model follow the message object, not its field changes.
        if ((dirtyFlags & 0x102L) != 0) {
            if (message != null) {
                // read message.longClickListener
                messageLongClickListener = message.longClickListener;
            }
        }
        // 0x122 covers field 418 (0x20); 0x182 below covers field 486 (0x80); 0x10a covers field
        // 361 (0x8).
        if ((dirtyFlags & 0x122L) != 0) {

            if (message != null) {
                // read message.receiptVisibility
                messageReceiptVisibility = message.receiptVisibility;
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            if (message != null) {
                // read message.statusVisibility
                messageStatusVisibility = message.getStatusVisibility();
            }
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            if (message != null) {
                // read message.statusIcon
                messageStatusIcon = message.getStatusIcon();
            }
        }
        // All writes come after all reads, and each write uses the same mask as its read. For
        // example, a change to field 418 alone sets 0x20, which matches only 0x122, so only
        // gifView's visibility is written.
        if ((dirtyFlags & 0x10aL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.avatarView, messageStatusIcon);
        }
        if ((dirtyFlags & 0x112L) != 0) {
            this.avatarView.setVisibility(androidViewVisibilityMessageShowingEmptyReaders);
        }
        if ((dirtyFlags & 0x122L) != 0) {
            this.gifView.setVisibility(messageReceiptVisibility);
        }
        // The click listeners are fixed objects, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {
            this.statusView.setOnClickListener(mCallback1);
            this.replyButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.statusView.setOnLongClickListener(messageLongClickListener);
            this.readUptoBinding.setViewModel(message);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            BindingAdapters.bindSingleChatAttachment(this.statusView, messageAttachmentThumbnailUri, messageUpdateCallback);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.replyButton.setVisibility(messageStatusVisibility);
        }
        // Runs any pending bindings of the included layout after this row's own writes.
        executeBindingsOn(readUptoBinding);
    }

    @Override
    public final void onPositionClick(int sourceId, View view) {
        // Source 1 is the listener on statusView and 2 is the one on replyButton.
        switch (sourceId) {
            case 1: {
                // opens the video attachment full screen
                ChatMessagePresenter presenter = this.mPresenter;
                ChatMessageViewModel2 message = this.mMessage;
                // Passes the message's chat id and the video media type string to the full-screen
                // activity. It does nothing while no presenter is set.
                if (presenter != null) {
                    FullScreenMediaActivity.start(presenter.context, message.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_VIDEO");
                }
                break;
            }
            case 2: {
                ChatMessageViewModel2 message = this.mMessage;
                if (message != null) {
                    message.deleteMessage();
                }
                break;
            }
        }
    }
}
