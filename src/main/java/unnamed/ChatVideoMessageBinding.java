/*
 * Binds a chat video message row to its models: a ChatMessageViewModel2 for what is shown and a
 * ChatMessagePresenter for what a click opens. The row includes a header and a footer binding. The
 * setters and onFieldChange only set bits in dirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits under the lock. It computes values only for the bit groups that
 * changed, applies them to the views and runs both included bindings. A click on the thumbnail
 * goes through onPositionClick to the full-screen media screen.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatVideoMessageBinding extends GifLayoutBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes two layouts that land in binding slots 5 and 6. sViewsWithIds
        // places three more id-bearing views in slots 7 to 9, giving the 10 slots that mapBindings
        // fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"chat_message_avatar", "chat_read_upto"},
                new int[] {5, 6}, new int[] {R.layout.chat_message_avatar, R.layout.chat_read_upto});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_play_button, 7);
        sViewsWithIds.put(R.id.edited, 8);
        sViewsWithIds.put(R.id.barrier_readup_top, 9);
    }
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    /**
     * Bit map: 1 footer, 2 header, 4 screen model, 8 content model, and 16, 32, 64, 128 and 256
     * for screen-model property ids 519, 124, 418, 36 and 518. 512 is set by invalidateAll;
     * starting at -1 marks every bit dirty.
     */
    public long dirtyFlags = -1L;

    public ChatVideoMessageBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    // The views are looked up once and handed to the superclass.
    private ChatVideoMessageBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 3, (MessageItemBinding) bindings[5], (Barrier) bindings[9],
                (ImageView) bindings[8], (Guideline) bindings[4], (GifImageView) bindings[2],
                (ImageView) bindings[3], (ChatReadUptoBinding) bindings[6], (TextView) bindings[1],
                (ImageView) bindings[7]);
        // Registering the included bindings lets this binding drive their rebinds and lifecycle;
        // clearing the tags removes the layout markers once the views have been mapped.
        this.setContainedBinding(this.includedHeader);
        this.guideline.setTag(null);
        this.loadingGif.setTag(null);
        this.logoImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setContainedBinding(this.includedFooter);
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        // Sets bit 512, which every mask in executeBindings contains, so the first pass binds all
        // views.
        this.invalidateAll();
    }

    @Override
    public void setContentModel(@Nullable ChatMessagePresenter contentModel) {
        this.mContentModel = contentModel;

        synchronized (this) {
            // Bit 8 appears in no mask in executeBindings, so a new presenter changes no view; it
            // is read only when the thumbnail is clicked.
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setScreenModel(@Nullable ChatMessageViewModel2 screenModel) {
        // Registration slot 2 routes the model's property changes to case 2 of onFieldChange.
        this.updateRegistration(2, screenModel);
        this.mScreenModel = screenModel;

        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Reading and clearing under the lock means bits set during the pass are kept for the
            // next one.
            this.dirtyFlags = 0L;
        }
        ChatMessageViewModel2 viewModel = this.mScreenModel;
        int senderVisibility;
        Uri thumbnailUri;
        int chatColor;
        float guideEnd;
        String senderName;
        int receiptVisibility;
        AvatarDrawable updateCallback;
        View.OnLongClickListener longClickListener;
        // 1012 is the union of every value mask below. For example, a change to property 519 alone
        // gives flags 16. Masks 532 and 1012 match, so only the sender name and its visibility are
        // recomputed and applied, and the thumbnail, listeners and guideline are left alone.
        if ((flags & 1012L) != 0L) {
            long senderFlags = flags & 532L;
            if (senderFlags != 0L) {
                if (viewModel != null) {
                    senderName = viewModel.getSenderName();
                } else {
                    senderName = null;
                }

                boolean senderEmpty = TextUtils.isEmpty(senderName);
                if (senderFlags != 0L) {
                    // The bits added here are not read again in this pass.
                    flags |= senderEmpty ? 2048L : 1024L;
                }

                // An empty or missing sender name hides the text view rather than leaving a blank
                // line.
                senderVisibility = senderEmpty ? View.GONE : View.VISIBLE;
            } else {
                senderName = null;
                senderVisibility = 0;
            }

            if ((flags & 644L) != 0L && viewModel != null) {
                updateCallback = viewModel.updateCallback;
                thumbnailUri = viewModel.chatMessage.attachment.thumbnailUri;
            } else {
                updateCallback = null;
                thumbnailUri = null;
            }

            if ((flags & 516L) != 0L && viewModel != null) {
                longClickListener = viewModel.longClickListener;
            } else {
                longClickListener = null;
            }

            if ((flags & 580L) != 0L && viewModel != null) {
                receiptVisibility = viewModel.receiptVisibility;
            } else {
                receiptVisibility = 0;
            }

            // With no value bit set, chatColor stays 0 but is applied only when mask 548 matches,
            // which also requires a model.
            chatColor = (flags & 548L) != 0L && viewModel != null ? viewModel.getChatColor() : 0;

            long guideFlags = flags & 772L;
            if (guideFlags != 0L) {
                boolean receivedGroupMessage;
                if (viewModel != null) {
                    receivedGroupMessage = viewModel.isReceivedGroupMessage();
                } else {
                    receivedGroupMessage = false;
                }

                if (guideFlags != 0L) {
                    flags |= receivedGroupMessage ? 8192L : 4096L;
                }

                // The guideline end margin is larger for received group messages, where an avatar
                // is shown, than for other messages.
                guideEnd = this.guideline.getResources()
                        .getDimension(receivedGroupMessage ? R.dimen.chat_other_side_margin_with_avatar
                                : R.dimen.chat_other_side_margin_without_avatar);
            } else {
                guideEnd = 0.0F;
            }
        } else {
            // All values default here, but no view below is touched, because every later check
            // uses a mask inside 1012.
            senderVisibility = 0;
            chatColor = 0;
            longClickListener = null;
            thumbnailUri = null;
            senderName = null;
            updateCallback = null;
            receiptVisibility = 0;
            guideEnd = 0.0F;
        }

        if ((flags & 516L) != 0L) {
            this.includedHeader.setItem(viewModel);
            this.logoImage.setOnLongClickListener(longClickListener);
            this.includedFooter.setViewModel(viewModel);
        }

        if ((flags & 772L) != 0L) {
            BindingAdaptersKt.setConstraintGuideEnd(this.guideline, guideEnd);
        }

        if ((flags & 580L) != 0L) {
            this.loadingGif.setVisibility(receiptVisibility);
        }

        if ((flags & 512L) != 0L) {
            // The click listener only needs setting on a full invalidation, since it never
            // changes.
            this.logoImage.setOnClickListener(this.clickListener);
        }

        if ((flags & 644L) != 0L) {
            BindingAdapters.bindSingleChatAttachment(this.logoImage, thumbnailUri, updateCallback);
        }

        if ((flags & 532L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, senderName);
            this.titleText.setVisibility(senderVisibility);
        }

        if ((flags & 548L) != 0L) {
            this.titleText.setTextColor(chatColor);
        }

        // Included bindings run on every pass, even when none of this binding's bits changed.
        executeBindingsOn(this.includedHeader);
        executeBindingsOn(this.includedFooter);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        ChatMessagePresenter presenter = this.mContentModel;
        ChatMessageViewModel2 viewModel = this.mScreenModel;
        // With no presenter there is no context to start from, so the click is ignored.
        if ((presenter != null ? 1 : 0) != 0) {
            FullScreenMediaActivity.start(presenter.context, viewModel.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_VIDEO");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either included binding counts, so the row is not treated as settled
        // while its header or footer still needs binding.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if(this.includedHeader.hasPendingBindings()) {
            return true;
        }
        if(this.includedFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 512;
        }
        this.includedHeader.invalidateAll();
        this.includedFooter.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                ChatReadUptoBinding footerBinding = (ChatReadUptoBinding) object;
                // Field id 0 means the whole object changed; for the screen model it sets bit 4,
                // the same bit as replacing the model, which is in every value mask.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
            case 1:
                MessageItemBinding headerBinding = (MessageItemBinding) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                    return true;
                }
                return false;
            case 2:
                ChatMessageViewModel2 screenModel = (ChatMessageViewModel2) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                } else if (fieldId == 519) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                } else if (fieldId == 124) {
                    synchronized (this) {
                        this.dirtyFlags |= 32;
                    }
                } else if (fieldId == 418) {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                    }
                } else if (fieldId == 36) {
                    synchronized (this) {
                        this.dirtyFlags |= 128;
                    }
                } else if (fieldId == 518) {
                    synchronized (this) {
                        this.dirtyFlags |= 256;
                    }
                } else {
                    // Unknown property ids return false, so no rebind is scheduled for them.
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The included bindings get the same owner so their lifecycle-aware updates stop and start
        // with this row.
        this.includedHeader.setLifecycleOwner(owner);
        this.includedFooter.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // 428 and 622 are the same ids that the two setters notify; any other id returns false, so
        // the caller knows the variable was not taken.
        if (428 == variableId) {
            this.setContentModel((ChatMessagePresenter) variable);
            handled = true;
        } else {
            handled = false;
            if (622 == variableId) {
                this.setScreenModel((ChatMessageViewModel2) variable);
                handled = true;
            }
        }
        return handled;
    }
}
