/*
 * Binds a GIF chat message layout to a ChatGifMessageViewModel state and a ChatMessagePresenter
 * config through a bitmask of dirty flags. Setters and field-change callbacks set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings takes and clears the
 * mask, reads the needed state values, updates only the views whose bits are set, and then runs
 * the two included bindings. A click on the GIF view goes through PositionClickListener to
 * onPositionClick, which opens the full-screen viewer when both config and state are set.
 */
package unnamed;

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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatMediaItemBindingImpl2 extends LoadingOverlayBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    @Nullable
    public final View.OnClickListener clickCallback;
    /**
     * Bits: 0x1 and 0x2 for the included bindings, 0x4 for the state object, 0x8 for config, 0x10,
     * 0x20, 0x40, 0x80 and 0x100 for state fields 519, 124, 262, 220 and 518, and 0x200 for a full
     * invalidation; every write happens under the object lock.
     */
    public long mDirtyFlags;

    public ChatMediaItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 8 slots from the root using INCLUDES and VIEW_ID_MAP, and the array
        // indexes in the private constructor follow that layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }

    private ChatMediaItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout, 1 the text view, 2 the GIF view, 3 an image, 4 the
        // guideline, 5 and 6 the included bindings, 7 the barrier; the 3 is the count of observed
        // local fields that onFieldChange dispatches on.
        super(bindingComponent, root, 3, (ChatMessageAvatarBinding) bindings[5], (Barrier) bindings[7], (ImageView) bindings[3], (Guideline) bindings[4], (GifImageView) bindings[2], (ChatReadUptoBinding) bindings[6], (TextView) bindings[1]);
        // -1 marks everything dirty, though invalidateAll at the end of the constructor replaces
        // it with 0x200.
        mDirtyFlags = -1;

        ((ConstraintLayout) bindings[0]).setTag(null);
        setContainedBinding(headerLayout);
        avatarView.setTag(null);
        guideline.setTag(null);
        loadingGif.setTag(null);
        setContainedBinding(emptyState);
        messageText.setTag(null);

        setRootTag(root);
        // The listener is built once with id 1 and is attached only in a pass where bit 0x200 is
        // set, which the first pass after invalidateAll is.
        clickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setConfig(@Nullable ChatMessagePresenter config) {
        // Bit 0x8 matches none of the masks in executeBindings, so a new config only triggers a
        // pass; its value is read when the GIF is clicked.
        this.config = config;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(428);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable ChatGifMessageViewModel state) {
        // Registers the new state under local id 2 so its property changes reach onChangeState
        // through onFieldChange.
        updateRegistration(2, state);
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    static {
        // The root (slot 0) holds two included layouts at slots 5 and 6, and the barrier id maps
        // to slot 7.
        INCLUDES = new IncludedLayouts(8);
        INCLUDES.setIncludes(0,
                new String[]{"chat_message_avatar", "chat_read_upto"},
                new int[]{5, 6},
                new int[]{R.layout.chat_message_avatar, R.layout.chat_read_upto});
        VIEW_ID_MAP.put(R.id.barrier_readup_top, 7);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared under the lock, so changes made during the pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        GifDrawable bindGif = null;
        int avatarVisibility = 0;
        int textVisibility = 0;
        float guideEnd = 0f;
        String textToSet = null;
        int messageTextColor = 0;
        ChatGifMessageViewModel state = this.state;
        // 0x3f4 covers the state bit, the five state field bits and 0x200. Each group re-checks
        // its own mask, so a change to field 519 alone (bit 0x10) reads only the message text.
        if ((0x3f4L & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x214L) != 0) {
                if (state != null) {
                    textToSet = state.getMessageText();
                }
                // With a null state textToSet stays null, so the text view is cleared and set to
                // GONE; any non-empty text makes it VISIBLE.
                boolean textNotEmpty = !TextUtils.isEmpty(textToSet);
                if ((dirtyFlags & 0x214L) != 0) {
                    // Bits 0x400 and higher added in this method exist only in the local copy, and
                    // none of the later checks test them.
                    dirtyFlags |= (textNotEmpty) ? 0x400L : 0x800L;
                }
                textVisibility = (textNotEmpty) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x244L) != 0) {
                if (state != null) {
                    bindGif = state.gifDrawable;
                }
            }
            if ((dirtyFlags & 0x284L) != 0) {
                boolean isAvater = false;
                if (state != null) {
                    isAvater = state.isAvatarVisible();
                }
                if ((dirtyFlags & 0x284L) != 0) {
                    dirtyFlags |= (isAvater) ? 0x2000L : 0x1000L;
                }
                avatarVisibility = (isAvater) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x224L) != 0) {
                if (state != null) {
                    messageTextColor = state.getTextColor();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                boolean isSender = false;
                if (state != null) {
                    isSender = state.hasAvatarMargin();
                }
                if ((dirtyFlags & 0x304L) != 0) {
                    dirtyFlags |= (isSender) ? 0x8000L : 0x4000L;
                }
                // The guideline end is one of two dimension resources, chosen by hasAvatarMargin.
                guideEnd = guideline.getResources().getDimension((isSender) ? R.dimen.chat_other_side_margin_with_avatar : R.dimen.chat_other_side_margin_without_avatar);
            }
        }
        // The included bindings get the state only on an object change (0x4) or a full
        // invalidation, not on single field changes.
        if ((0x204L & dirtyFlags) != 0) {
            headerLayout.setItem(state);
            emptyState.setItem(state);
        }
        if ((0x284L & dirtyFlags) != 0) {
            this.avatarView.setVisibility(avatarVisibility);
        }
        if ((0x304L & dirtyFlags) != 0) {
            BindingAdaptersKt.setConstraintGuideEnd(guideline, guideEnd);
        }
        // Only 0x200 attaches the listener, so field changes never reattach it.
        if ((0x200L & dirtyFlags) != 0) {
            this.loadingGif.setOnClickListener(clickCallback);
        }
        if ((0x244L & dirtyFlags) != 0) {
            // A null drawable clears the previous image.
            if (bindGif != null) {
                this.loadingGif.setImageDrawable(bindGif);
            } else {
                this.loadingGif.setImageDrawable(null);
            }
        }
        if ((0x214L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.messageText, textToSet);
            this.messageText.setVisibility(textVisibility);
        }
        if ((0x224L & dirtyFlags) != 0) {
            this.messageText.setTextColor(messageTextColor);
        }
        // The included bindings run their own pending work on every pass, whatever bits were set
        // here.
        executeBindingsOn(headerLayout);
        executeBindingsOn(emptyState);
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Config and state are checked here, and the config context starts the full-screen GIF viewer.
        final ChatMessagePresenter config = this.config;
        final ChatMessageViewModel2 state = this.state;
        // If either reference is null, a click does nothing.
        boolean androidxDatabindingViewdatabindingMergedWithState = config != null && state != null;
        if (androidxDatabindingViewdatabindingMergedWithState) {
            FullScreenMediaActivity.start(config.context, state.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_GIF");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when this mask or either included binding still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x200 rather than OR-ing replaces any pending bits, which is enough
            // because every mask in executeBindings includes 0x200.
            mDirtyFlags = 0x200L;
        }
        // The included bindings are invalidated too, so they rebind along with this one.
        headerLayout.invalidateAll();
        emptyState.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow registration: 0 and 1 are the included bindings, 2 is the state
        // registered in setState; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeReadUpto((ChatReadUptoBinding) object, fieldId);
            case 1:
                return onChangeMessage((ChatMessageAvatarBinding) object, fieldId);
            case 2:
                return onChangeState((ChatGifMessageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeReadUpto(ChatReadUptoBinding ReadUpto, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeMessage(ChatMessageAvatarBinding Message, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeState(ChatGifMessageViewModel State, int fieldId) {
        // Field 0 means the whole object changed and sets 0x4, which every state mask includes.
        // Each named field id sets one bit so only its views update, and unknown ids return false
        // so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 519) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 262) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 220) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 518) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed down to both included bindings.
        headerLayout.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, telling the caller this layout does not use that variable.
        if (428 == variableId) {
            setConfig((ChatMessagePresenter) variable);
        } else if (622 == variableId) {
            setState((ChatGifMessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
