/*
 * Binds a chat panel header: title and subtitle from a ConversationInfoViewModel, a back button
 * whose visibility follows the open flag, and clicks that collapse the panel through a
 * ChatViewModel2. The setters and the observed objects' notifications set bits in mDirtyFlags.
 * executeBindings takes and clears those bits and updates only the views whose masks match. Clicks
 * on the back button and on the root layout both reach _internalCallbackOnPositionClick, told
 * apart by the position each PositionClickListener carries.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.chat.ChatViewModel2;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import net.synovo.um.android.bossrevapp.R;

public class ChatPanelBindingImpl extends ChatPanelBinding implements PositionClickListener.Callback2 {

    /**
     * Gives the back arrow and the linear layout, which carry ids only, slots 4 and 5 of the
     * 6-slot array that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_arrow, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback4;

    public ChatPanelBindingImpl( @Nullable DataBindingComponent b,  @NonNull View root) {
        this(b, root, ViewDataBinding.mapBindings(b, root,  6, null, sViewsWithIds));
    }
    private ChatPanelBindingImpl( DataBindingComponent b,  View root,  Object[] bindings) {
        // localFieldCount 2 reserves observable slot 0 for the view state and slot 1 for the chat.
        // The open flag is a plain boolean and is never registered.
        super(b, root,  2 /* localFieldCount */ ,
                (ImageView) bindings[4 ]
                , (ImageButton) bindings[3 ]
                , (LinearLayout) bindings[5 ]
        );
        this.backButton.setTag(null);
        this.rootLayout =  (ConstraintLayout) bindings[0 ];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1 ];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2 ];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback5 = new PositionClickListener(this, 2 );
        this.mCallback4 = new PositionClickListener(this, 1 );
        // Replaces the all-ones initial flags with only 0x20. Every mask in executeBindings
        // includes 0x20, so the first pass sets texts, visibilities and listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            mDirtyFlags = 0x20L ;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeParitalMappedModel((ConversationInfoViewModel) object, fieldId);
            case 1 :
                return onChangeChat((ChatViewModel2) object, fieldId);
        }
        return false;
    }
    /**
     * Maps view-state property ids to dirty bits: 0 (the whole object) to 0x1, 592 to 0x8 and 159
     * to 0x10. In the masks below, 0x8 reaches only the title and 0x10 only the subtitle. Other
     * ids return false.
     */
    private boolean onChangeParitalMappedModel(ConversationInfoViewModel ViewModelstate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 592) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 159) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object change of the chat is tracked, as bit 0x2. No mask in executeBindings
     * includes 0x2, so the chat is read only when a click arrives.
     */
    private boolean onChangeChat(ChatViewModel2 ViewModelstate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 157, 87 and 622 select the view state, the open flag and the chat; other ids return
        // false. For 87 the value is unboxed, so it must be a non-null Boolean or a
        // NullPointerException is thrown.
        if (157 == variableId) {
            setViewState((ConversationInfoViewModel) variable);
        }
        else if (87 == variableId) {
            setOpen((Boolean) variable);
        }
        else if (622 == variableId) {
            setChat((ChatViewModel2) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }
    @Override
    public void setOpen(boolean Value)  {
        this.open = Value;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setViewState(@Nullable ConversationInfoViewModel Value)  {
        updateRegistration(0, Value);
        this.viewState = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(157);
        super.requestRebind();
    }
    @Override
    public void setChat(@Nullable ChatViewModel2 Value)  {
        updateRegistration(1, Value);
        this.chat = Value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationInfoViewModel viewState = this.viewState;
        String viewStateTitle = null;
        String viewStateSubtitle = null;
        boolean open = this.open;
        int backButtonVisibility = 0;
        int subtitleVisibility = 0;

        // Title and subtitle work needs a view-state bit (0x1, 0x8 or 0x10) or the full-rebind
        // bit. A missing view state leaves both texts null.
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x29L) != 0 && viewState != null) {
                viewStateTitle = viewState.getDisplayName();
            }
            // A null or empty subtitle gives GONE and a non-empty one gives VISIBLE. Example:
            // after only property 159 changes, dirty is 0x10, so the subtitle is re-read while the
            // title block (0x29) is skipped.
            long subtitleFlags = dirtyFlags & 0x31L;
            if (subtitleFlags != 0) {
                if (viewState != null) {
                    viewStateSubtitle = viewState.getSubtitle();
                }
                boolean empty = TextUtils.isEmpty(viewStateSubtitle);
                if (subtitleFlags != 0) {
                    dirtyFlags |= empty ? 0x80L : 0x40L;
                }
                subtitleVisibility = empty ? View.GONE : View.VISIBLE;
            }
        }
        // Reruns for the open bit 0x4 or a full rebind. The visibility starts at 0, which is
        // View.VISIBLE, and becomes INVISIBLE when the panel is closed, so the button keeps its
        // space. Example: setOpen(false) sets 0x4 and hides the button.
        long openFlags = dirtyFlags & 0x24L;
        if (openFlags != 0) {
            if (openFlags != 0) {
                dirtyFlags |= open ? 0x200L : 0x100L;
            }
            if (!open) {
                backButtonVisibility = View.INVISIBLE;
            }
        }

        if ((dirtyFlags & 0x20L) != 0) {
            this.backButton.setOnClickListener(mCallback5);
            this.rootLayout.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.backButton.setVisibility(backButtonVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewStateTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, viewStateSubtitle);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnPositionClick(int index, View responde) {
        // Both positions read the chat at click time and do nothing when it is null.
        switch(index) {
            case 2: {
                ChatViewModel2 chat = this.chat;
                if ((chat != null) ? (true) : (false)) {
                    chat.collapsePanelAndRefresh();
                }
                break;
            }
            case 1: {
                ChatViewModel2 chat = this.chat;
                if ((chat != null) ? (true) : (false)) {
                    // Root layout click: reaches the chat content fragment through the main
                    // activity and sets its sliding panel to COLLAPSED. A missing fragment is
                    // skipped.
                    ChatContentFragment chatContentFragment = chat.mainComponent.mainActivity.getChatContentFragment();
                    if(chatContentFragment!=null){
                        chatContentFragment.binding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                break;
            }
        }
    }

    // dirty flags: bit 0 view state, bit 1 chat, bit 2 open, bits 3-4 view state properties, bit 5 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
