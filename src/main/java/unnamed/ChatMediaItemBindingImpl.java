/*
 * Keeps a chat media row's views in step with a ChatMessageViewModel2 and an included
 * ChatReadUptoBinding. Setters and observed property changes OR bits into mDirtyFlags and request
 * a rebind. executeBindings then takes and clears the bits under the lock, re-reads only the
 * view-model getters whose bits are set, and pushes the results into the status, avatar, gif,
 * thumbnail and action views. The included binding gets the same view model and lifecycle owner,
 * and runs its own pending bindings at the end of each pass. Click handlers read the current item
 * and presenter at the moment of the click.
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

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds one chat media row. The view model is observed in field slot 1 and the included
 * includedAvatar binding in slot 0. Clicks arrive through onPositionClick with callback ids 1 and 2.
 */
public class ChatMediaItemBindingImpl extends ChatMediaItemBinding implements PositionClickListener.Callback2 {

    /**
     * Tells mapBindings that the root, at index 0, includes the chat_read_upto layout, whose
     * binding lands at index 6 of the 9 slots.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the barrier and start-margin guideline ids to slots 7 and 8 so mapBindings can find
     * them by id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"chat_read_upto"}, new int[]{6}, new int[]{R.layout.chat_read_upto});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_readup_top, 7);
        sViewsWithIds.put(R.id.start_margin, 8);
    }

    /**
     * Created once in the constructor with callback id 2, so its clicks reach the deleteMessage
     * branch of onPositionClick.
     */
    @Nullable
    public final View.OnClickListener retryClickListener;

    /**
     * Callback id 1; its clicks reach the branch that opens the full-screen media screen.
     */
    @Nullable
    public final View.OnClickListener mediaClickListener;

    /**
     * Dirty bits: 0x1 is includedAvatar, 0x2 the whole view model, 0x4 media, 0x8 to 0x100 single
     * view model properties, and 0x200 a full rebind.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills 9 slots using the two static tables. The
     * private constructor then casts slots by index, so those indices must match the layout.
     */
    public ChatMediaItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ChatMediaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (Barrier) bindings[7], (ImageView) bindings[1], (ImageView) bindings[4],
                (GifImageView) bindings[2], (ImageView) bindings[3], (ChatReadUptoBinding) bindings[6],
                (Button) bindings[5], (Guideline) bindings[8]);
        // Each captured view has its layout tag cleared; only the root keeps a tag, which
        // setRootTag sets.
        this.statusView.setTag(null);
        this.avatarView.setTag(null);
        this.gifView.setTag(null);
        this.thumbnailView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setContainedBinding(this.includedAvatar);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        retryClickListener = new PositionClickListener(this, 2);
        mediaClickListener = new PositionClickListener(this, 1);
        // Runs only after both listeners exist, because the full-rebind bit 0x200 makes the first
        // executeBindings attach them.
        invalidateAll();
    }

    /**
     * Replaces all bits with 0x200, which every mask in executeBindings includes, so the next pass
     * re-reads every value. The included binding is invalidated too, so its views also refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        includedAvatar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while this binding has bits set or the included binding still has
     * pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable ids 428 (the presenter) and 622 (the item); any other id returns false
     * and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (428 == variableId) {
            setMedia((ChatMessagePresenter) variable);
        } else if (622 == variableId) {
            setItem((ChatMessageViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /** The presenter that opens the attachment full screen; setItem takes the item's own. */
    @Nullable
    public ChatMessagePresenter media;

    /**
     * Sets bit 0x4, which no mask in executeBindings tests, so no view is redrawn from it; the
     * presenter is read only when click 1 arrives.
     */
    public void setMedia(@Nullable ChatMessagePresenter media) {
        this.media = media;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }

    /**
     * Moves the slot-1 observation to the new view model before storing it, so property changes
     * from the old one stop arriving. The presenter is replaced by the item's contactHelper, or by
     * null, so a later setMedia call overrides it and an earlier one is lost.
     */
    @Override
    public void setItem(@Nullable ChatMessageViewModel2 viewModel) {
        updateRegistration(1, viewModel);
        this.item = viewModel;
        this.media = viewModel != null ? viewModel.contactHelper : null;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Routes each change to the handler for its observation slot. A true result tells the
     * framework a rebind is needed; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeChatRead((ChatReadUptoBinding) object, fieldId);
            case 1:
                return onChangeViewModel((ChatMessageViewModel2) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 means the whole included binding changed. It sets bit 0x1, which executeBindings
     * does not test, because the included binding redraws itself through executeBindingsOn.
     */
    private boolean onChangeChatRead(ChatReadUptoBinding ChatRead, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps each observed property id to one dirty bit: 0 to 0x2, 361 to 0x8, 551 to 0x10, 418 to
     * 0x20, 37 to 0x40, 220 to 0x80 and 486 to 0x100. For example, id 220 sets 0x80, and
     * executeBindings then re-reads only isEdited and sets avatarView's visibility. Unlisted ids
     * return false.
     */
    private boolean onChangeViewModel(ChatMessageViewModel2 ViewModel, int fieldId) {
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
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 220) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 486) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the owner on so the included binding observes with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedAvatar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Snapshots and clears the bits under the lock, so a change that lands during the pass sets
     * fresh bits for a later pass. A null view model leaves the defaults: statusView and
     * avatarView become GONE, while gifView and actionButton get 0, which is View.VISIBLE.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelShowingEmptyReaders = false;
        Drawable viewModelStatusIcon = null;
        int viewModelEditedVisibleIntGone = 0;
        int viewModelGetStatusVisibility = 0;
        Uri viewModelAttachmentUri = null;
        int viewModelShowingEmptyReadersIntVisibleIntGone = 0;
        // viewModel
        ChatMessageViewModel2 viewModel = this.item;
        AvatarDrawable viewModelAvatarCallback = null;
        int viewModelReceiptVisibility = 0;
        boolean viewModelEditedVisible = false;

        // 0x3fa is every view-model bit plus 0x200. When only 0x1 or 0x4 is set, all getter reads
        // are skipped.
        if ((dirtyFlags & 0x3fa) != 0) {

            // 0x212 is the showingEmptyReaders bit 0x10 together with 0x2 and 0x200. Each getter
            // below is guarded by the same pattern with its own property bit.
            if ((dirtyFlags & 0x212) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowingEmptyReaders()
                        viewModelShowingEmptyReaders = viewModel.isShowingEmptyReaders();
                    }
                if ((dirtyFlags & 0x212) != 0) {
                    if (viewModelShowingEmptyReaders) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }

                    // read viewModelShowingEmptyReaders ? View.VISIBLE : View.GONE
                    viewModelShowingEmptyReadersIntVisibleIntGone = ((viewModelShowingEmptyReaders) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x20a) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStatusIcon()
                        viewModelStatusIcon = viewModel.getStatusIcon();
                    }
            }

            if ((dirtyFlags & 0x302) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStatusVisibility()
                        viewModelGetStatusVisibility = viewModel.getStatusVisibility();
                    }
            }
            if ((dirtyFlags & 0x222) != 0) {

                    if (viewModel != null) {
                        // read viewModel.receiptVisibility
                        viewModelReceiptVisibility = viewModel.receiptVisibility;
                    }
            }

            if ((dirtyFlags & 0x282) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEdited()
                        viewModelEditedVisible = viewModel.isEdited();
                    }
                if ((dirtyFlags & 0x282) != 0) {
                    if (viewModelEditedVisible) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                    // read viewModelEditedVisible ? View.VISIBLE : View.GONE
                    viewModelEditedVisibleIntGone = ((viewModelEditedVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Bit 0x40 covers both the attachment uri and the update callback, because the
            // thumbnail adapter needs both of them together.
            if ((dirtyFlags & 0x242) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAttachmentUri()
                        viewModelAttachmentUri = viewModel.getAttachmentUri();
                    }
                    if (viewModel != null) {
                        // read viewModel.updateCallback
                        viewModelAvatarCallback = viewModel.updateCallback;
                    }
            }
        }
        if ((dirtyFlags & 0x20a) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.statusView, viewModelStatusIcon);
        }
        if ((dirtyFlags & 0x212) != 0) {
            this.statusView.setVisibility(viewModelShowingEmptyReadersIntVisibleIntGone);
        }
        if ((dirtyFlags & 0x282) != 0) {
            this.avatarView.setVisibility(viewModelEditedVisibleIntGone);
        }
        if ((dirtyFlags & 0x222) != 0) {
            this.gifView.setVisibility(viewModelReceiptVisibility);
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x200) != 0) {
            this.thumbnailView.setOnClickListener(mediaClickListener);
            this.actionButton.setOnClickListener(retryClickListener);
        }
        if ((dirtyFlags & 0x242) != 0) {
            BindingAdapters.bindSingleChatAttachment(this.thumbnailView, viewModelAttachmentUri, viewModelAvatarCallback);
        }
        // The included binding receives the view model only when the whole object changes or on a
        // full rebind, not on single property changes.
        if ((dirtyFlags & 0x202) != 0) {
            this.includedAvatar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x302) != 0) {
            this.actionButton.setVisibility(viewModelGetStatusVisibility);
        }
        // Runs the included binding's pending bindings after this binding's own views are set.
        executeBindingsOn(includedAvatar);
    }

    /**
     * Id 1 starts FullScreenMediaActivity for the message id with the image type string, and only
     * when a presenter is set. Id 2 asks a non-null item to delete its message. Other ids do
     * nothing.
     */
    @Override
    public final void onPositionClick(int callbackId, View view) {
        switch (callbackId) {
            case 1: {
                ChatMessagePresenter media = this.media;
                ChatMessageViewModel2 viewModel = this.item;
                if (media != null) {
                    FullScreenMediaActivity.start(media.context, viewModel.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_IMAGE");
                }
                break;
            }
            case 2: {
                ChatMessageViewModel2 viewModel = this.item;
                if (viewModel != null) {
                    viewModel.deleteMessage();
                }
                break;
            }
        }
    }
}
