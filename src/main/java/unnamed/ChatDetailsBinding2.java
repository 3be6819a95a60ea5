/*
 * Binds a chat details screen from four state objects (header, detail, footer and item) that
 * arrive through the setters or setVariable. Each setter sets bits in dirtyFlags and requests a
 * rebind, and executeBindings later reads and clears those bits so it updates only the affected
 * views and the two included toolbar bindings. Header, detail, item and the item's chat session
 * are registered as observables, so their property changes come in through onFieldChange and set
 * further bits. Bit 0x200 is the full-refresh bit: invalidateAll sets it, and every mask in
 * executeBindings includes it. The action button's click opens a confirm dialog through
 * onPositionClick.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ChatDetailsBinding2 extends ListLayoutBinding implements PositionClickListener.Callback2 {
    /**
     * Eight binding slots; the two includes place the included toolbar layouts under the views in
     * slots 1 and 3, and store their bindings in slots 6 and 7.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
    /**
     * Bits: 0x1 header, 0x2 detail, 0x4 the item's chat session, 0x8 item, 0x10 footer, 0x20 to
     * 0x100 single observed properties, 0x200 full refresh. It starts at -1 (all bits set), but
     * the constructor's invalidateAll replaces that with 0x200.
     */
    public long dirtyFlags = -1;
    @Nullable
    public final ChatPanelBinding detailsToolbar;
    @Nullable
    public final ItemBinding4 topToolbar;
    @NonNull
    public final FrameLayout overlayContainer;
    @NonNull
    public final Button actionButton;
    @Nullable
    public final View.OnClickListener onFooterClickCallback;

    static {
        includedLayouts.setIncludes(1, new String[]{"chat_details_toolbar"}, new int[]{6}, new int[]{R.layout.chat_details_toolbar});
        includedLayouts.setIncludes(3, new String[]{"chat_top_toolbar"}, new int[]{7}, new int[]{R.layout.chat_top_toolbar});
    }

    public ChatDetailsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the layout's views and included bindings and fills the 8-slot array
        // that the private constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, null));
    }

    private ChatDetailsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable registration ids (0 to 3) used by updateRegistration; slot
        // 3 is the container and slot 2 the list.
        super(bindingComponent, root, 4, (RelativeLayout) bindings[3], (RecyclerView) bindings[2]);
        // Clears the tags that mapBindings used to locate these views.
        this.container.setTag((Object) null);
        this.recyclerView.setTag((Object) null);
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        ((LinearLayout) bindings[1]).setTag((Object) null);
        this.detailsToolbar = (ChatPanelBinding) bindings[6];
        this.setContainedBinding((ViewDataBinding) this.detailsToolbar);
        this.topToolbar = (ItemBinding4) bindings[7];
        this.setContainedBinding((ViewDataBinding) this.topToolbar);
        this.overlayContainer = ((FrameLayout) bindings[4]);
        this.overlayContainer.setTag((Object) null);
        this.actionButton = ((Button) bindings[5]);
        this.actionButton.setTag((Object) null);
        this.setRootTag(root);
        // Click callback with id 1 that routes to onPositionClick; executeBindings attaches it to
        // actionButton on a 0x200 pass.
        this.onFooterClickCallback = new PositionClickListener((PositionClickListener.Callback2) this, 1);
        // Makes the first executeBindings bind every view and both toolbars.
        this.invalidateAll();
    }

    @Override
    public void setHeaderState(@Nullable ChatHeaderModel uiModel) {
        // Registration id 0 makes later changes on this model arrive in onFieldChange case 0; 101
        // below is the id that setVariable maps to this setter.
        this.updateRegistration(0, uiModel);
        this.headerState = uiModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public void setDetailState(@Nullable ChatDetailsModel uiModel) {
        // Registration id 1 routes the model's property changes to onChangeDetailState.
        this.updateRegistration(1, uiModel);
        this.detailState = uiModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(157);
        super.requestRebind();
    }

    @Override
    public void setFooterState(@Nullable ChatAudioController presenter) {
        // The footer is never registered as an observable, so changes inside the controller don't
        // trigger a rebind; only calling this setter again (bit 0x10) does.
        this.footerState = presenter;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        this.notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setItemState(@Nullable ChatSessionModel viewModel) {
        // Registration id 3; the chat session nested in this model gets its own id 2 during
        // executeBindings.
        this.updateRegistration(3, viewModel);
        this.itemState = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs while binding is in
            // progress sets bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ChatHeaderModel uiModel = this.headerState;
        ChatDetailsModel uiModel2 = this.detailState;
        final ChatAudioController presenter = this.footerState;
        final ChatSessionModel viewModel = this.itemState;
        // 545 is 0x200|0x20|0x1: recomputed on a full refresh, a new header or header property 88.
        // A null header gives false.
        boolean callable = (dirtyFlags & 545L) != 0L && uiModel != null ? uiModel.isCallable() : false;
        boolean detailStateInitialized;
        ChatDetailsAdapter detailStateAdapter;
        String text;
        List<MemberItem> detailStateMemberItems;
        // 962 covers every detail bit (0x2, 0x40, 0x80, 0x100, 0x200); if none is set, all
        // detail-derived values stay null or false.
        if ((dirtyFlags & 962L) != 0L) {
            // 770 is 0x200|0x100|0x2; a null detail model counts as not initialized.
            if ((dirtyFlags & 770L) != 0L && uiModel2 != null) {
                detailStateInitialized = uiModel2.initialized;
            } else {
                detailStateInitialized = false;
            }
            if ((dirtyFlags & 642L) != 0L && uiModel2 != null) {
                // The adapter is created lazily on first binding
                if (uiModel2.adapter == null) {
                    uiModel2.adapter = new ChatDetailsAdapter(uiModel2, uiModel2.adapterCallback);
                }
                // The adapter is stored back on the model, so later binds reuse the same instance.
                detailStateAdapter = uiModel2.adapter;
            } else {
                detailStateAdapter = null;
            }
            long actionTextFlags = dirtyFlags & 514L;
            if (actionTextFlags != 0L) {
                boolean canLeave;
                if (uiModel2 != null) {
                    canLeave = uiModel2.canLeave();
                } else {
                    canLeave = false;
                }
                if (actionTextFlags != 0L) {
                    dirtyFlags |= canLeave ? 2048L : 1024L;
                }
                // canLeave picks the leave label, otherwise the delete label; a null detail model
                // gives delete.
                text = this.actionButton.getResources()
                        .getString(canLeave ? R.string.conversation_info_leave_button
                        : R.string.conversation_info_delete_button);
            } else {
                text = null;
            }
            // 578 is 0x200|0x40|0x2, so the member list is read on a member-list change, a new
            // model or a full refresh.
            if ((dirtyFlags & 578L) != 0L && uiModel2 != null) {
                detailStateMemberItems = uiModel2.memberItems;
            } else {
                detailStateMemberItems = null;
            }
        } else {
            detailStateAdapter = null;
            text = null;
            detailStateMemberItems = null;
            detailStateInitialized = false;
        }
        long footerFlags = dirtyFlags & 528L;
        long chatSessionFlags = dirtyFlags & 524L;
        ChatViewModel2 itemStateChatSession;
        if (chatSessionFlags != 0L) {
            if (viewModel != null) {
                itemStateChatSession = viewModel.chatSession;
            } else {
                itemStateChatSession = null;
            }
            // Re-registering id 2 on each pass points the listener at the current chat session, so
            // onFieldChange case 2 follows the session now held by the item.
            this.updateRegistration(2, itemStateChatSession);
        } else {
            itemStateChatSession = null;
        }

        if ((dirtyFlags & 578L) != 0L) {
            RecyclerView recyclerView = this.recyclerView;
            // Copies the new members into the adapter that is already on the list; skipped when
            // the list has no adapter yet, as on the first bind.
            if (detailStateMemberItems != null && recyclerView.getAdapter() != null) {
                final ChatDetailsAdapter adapter = (ChatDetailsAdapter) recyclerView.getAdapter();
                adapter.items.clear();
                adapter.items.addAll(detailStateMemberItems);
                adapter.notifyDataSetChanged();
            }
        }

        if ((dirtyFlags & 642L) != 0L) {
            // 642 is 0x200|0x80|0x2; with no detail model this sets a null adapter.
            this.recyclerView.setAdapter(detailStateAdapter);
        }

        if (chatSessionFlags != 0L) {
            this.detailsToolbar.setChatSession(itemStateChatSession);
        }

        if ((dirtyFlags & 545L) != 0L) {
            this.detailsToolbar.setCallable(callable);
        }

        // 514 is 0x200|0x2: runs when the detail model is replaced or on a full refresh.
        if ((dirtyFlags & 514L) != 0L) {
            this.detailsToolbar.setDetailState(uiModel2);
            this.topToolbar.setViewModel(uiModel2);
            TextViewBindingAdapter.setText(this.actionButton, text);
        }

        // 520 is 0x200|0x8; 513 below is 0x200|0x1, and footerFlags is 0x200|0x10.
        if ((dirtyFlags & 520L) != 0L) {
            this.topToolbar.setStatus(viewModel);
        }

        if ((dirtyFlags & 513L) != 0L) {
            this.topToolbar.setItem(uiModel);
        }

        if (footerFlags != 0L) {
            this.topToolbar.setPresenter(presenter);
        }

        if ((dirtyFlags & 770L) != 0L) {
            FrameLayout overlayContainer = this.overlayContainer;
            // Fades the overlay to alpha 1 when initialized and to 0 otherwise, over 250 ms; each
            // pass with these bits starts a new animator.
            ObjectAnimator animator = ObjectAnimator.ofFloat(overlayContainer, "alpha", new float[]{
                    detailStateInitialized ? 1.0F : 0.0F
            });
            animator.setDuration(250L);
            animator.addListener(new VisibilityAnimatorListener(detailStateInitialized, overlayContainer));
            animator.start();
        }

        if ((dirtyFlags & 512L) != 0L) {
            this.actionButton.setOnClickListener(this.onFooterClickCallback);
        }

        // The included bindings run their own pending work after receiving the values set above.
        ViewDataBinding.executeBindingsOn(this.detailsToolbar);
        ViewDataBinding.executeBindingsOn(this.topToolbar);
    }

    /**
     * Reads the footer and item at click time, not at bind time.
     */
    @Override
    public final void onPositionClick(final int n, final View view) {
        // Needs footer, item and the item's chat session. The dialog is shown on the footer's
        // activity.
        if (this.footerState != null && this.itemState != null && this.itemState.chatSession != null) {
            final ChatViewModel2 chatSession = this.itemState.chatSession;
            final ChatAudioController footerState = this.footerState;
            // b is true only for a group conversation; it is passed both to the dialog and to the
            // exit listener.
            final boolean b = chatSession.getConversation() != null && chatSession.getConversation().isGroup();
            ChatDialogs.confirm(footerState.activity, b, new ConversationExitListener(b, chatSession), null).show();
        }
    }

    /**
     * Pending if any own bit is set or if either included toolbar still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.detailsToolbar.hasPendingBindings()) {
            return true;
        } else if (this.topToolbar.hasPendingBindings()) {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * i is the registration id from updateRegistration (0 header, 1 detail, 2 chat session, 3
     * item) and j is the changed property id, with 0 meaning the whole object. True means a bit
     * was set and a rebind should follow.
     */
    @Override
    public boolean onFieldChange(int i, Object o, int j) {
        switch (i) {
            case 0: {
                return this.onChangeHeaderState((ChatHeaderModel) o, j);
            }
            case 1: {
                return this.onChangeDetailState((ChatDetailsModel) o, j);
            }
            case 2: {
                return this.onChangeItemStateChatSession((ChatViewModel2) o, j);
            }
            case 3: {
                return this.onChangeItemState((ChatSessionModel) o, j);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Maps variable ids 101, 157, 428 and 622 to their setters; returns false for any other id.
     */
    @Override
    public boolean setVariable(int n, @Nullable Object o) {
        boolean b = true;
        if (101 == n) {
            this.setHeaderState((ChatHeaderModel) o);
        } else if (157 == n) {
            this.setDetailState((ChatDetailsModel) o);
        } else if (428 == n) {
            this.setFooterState((ChatAudioController) o);
        } else if (622 == n) {
            this.setItemState((ChatSessionModel) o);
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Passes the owner on to both included toolbars so they observe with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.detailsToolbar.setLifecycleOwner(lifecycleOwner);
        this.topToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x200 rather than ORing it; other bits are redundant because every mask
            // includes 0x200.
            this.dirtyFlags = 512L;
        }
        this.detailsToolbar.invalidateAll();
        this.topToolbar.invalidateAll();
        super.requestRebind();
    }

    /**
     * Property 0 sets 0x2 (whole model), 152 sets 0x40 (member list), 126 sets 0x80 (adapter) and
     * 333 sets 0x100 (overlay fade); other properties return false.
     */
    private boolean onChangeDetailState(final ChatDetailsModel detailState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        if (n == 152) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        if (n == 126) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        if (n == 333) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only a whole-object change (property 0) counts, setting 0x8, which re-sends the item to
     * topToolbar.
     */
    private boolean onChangeItemState(final ChatSessionModel itemState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemStateChatSession(final ChatViewModel2 chatSession, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property 0 sets 0x1 (callable and topToolbar item); 88 sets 0x20, which recomputes only
     * callable.
     */
    private boolean onChangeHeaderState(final ChatHeaderModel headerState, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (n == 88) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
}
