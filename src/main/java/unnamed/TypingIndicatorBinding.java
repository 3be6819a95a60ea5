/*
 * Binds a conversation card with a typing indicator to a card view model and a nullable Boolean.
 * The model supplies the background, name, avatar, unread badge, status text, status colour and
 * typing animation. The Boolean only decides whether statusView is shown. Setters and field
 * changes on the model OR bits into mDirtyFlags and request a rebind; executeBindings takes and
 * clears those bits, recomputes the values whose masks they hit and writes them to the views. Bit
 * 0x100, set by invalidateAll, is in every mask, so a full invalidation refreshes all views.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obnezo.sdk.data.TypingData;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class TypingIndicatorBinding extends CardHubAvatarBinding  {

    /**
     * Slot 8 holds avatar_frame, which has an id but no binding expression.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bit set of the bindings that still have to be evaluated
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final FrameLayout unreadFrame;
    @NonNull
    public final TextView unreadCountView;
    @NonNull
    public final TextView statusView;

    static {
        sViewsWithIds.put(R.id.avatar_frame, 8);
    }

    public TypingIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at index 0 and the card's views at indices 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private TypingIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Declares one observable slot, used only by the view model; avatar_frame and the looping
        // gif go to the base class.
        super(bindingComponent, root, 1, (FrameLayout) bindings[8], (GifImageView) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.avatarImage = (ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.unreadFrame = (FrameLayout) bindings[5];
        this.unreadFrame.setTag(null);
        this.unreadCountView = (TextView) bindings[6];
        this.unreadCountView.setTag(null);
        this.statusView = (TextView) bindings[7];
        this.statusView.setTag(null);
        this.loadingGif.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x100, so the first pass computes everything.
        invalidateAll();
    }

    @Override
    public void setIsVisible(@Nullable Boolean IsVisible) {
        // There is no updateRegistration here, so only calling this setter again updates the
        // status visibility.
        this.mIsVisible = IsVisible;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(585);
        super.requestRebind();
    }

    @Override
    public void setTypingViewModel(@Nullable BaseCardItem TypingViewModel) {
        // Slot 0 routes the model's field changes to onChangeTypingViewModel.
        updateRegistration(0, TypingViewModel);
        this.mTypingViewModel = TypingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps any bits set during a pass for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean isVisible = mIsVisible;
        BaseCardItem typingViewModel = mTypingViewModel;
        // 0x102 covers only isVisible and full invalidation; a null Boolean unboxes to false,
        // which hides statusView with GONE.
        long isVisibleFlags = dirtyFlags & 0x102L;
        int isVisibleViewVISIBLEViewGONE;
        if (isVisibleFlags != 0L) {
            boolean isVisibleBooleanTrue = ViewDataBinding.safeUnbox(isVisible);
            if (isVisibleFlags != 0L) {
                dirtyFlags |= isVisibleBooleanTrue ? 0x400L : 0x200L;
            }
            if (!isVisibleBooleanTrue) {
                isVisibleViewVISIBLEViewGONE = View.GONE;
            } else {
                isVisibleViewVISIBLEViewGONE = View.VISIBLE;
            }
        } else {
            isVisibleViewVISIBLEViewGONE = 0;
        }
        String typingViewModelNameText = null;
        int unreadVisibility;
        int typingDrawable;
        String typingViewModelNumberLabel;
        Uri typingViewModelDisplayAvatarUri;
        String typingViewModelStatusString;
        int statusColor;
        String typingViewModelUnreadCountString;
        boolean typingViewModelHasTypers;
        Drawable typingViewModelObtainCardBackground;
        // 0x1fd is every model-related bit plus 0x100; a change to isVisible alone skips this
        // block.
        if ((dirtyFlags & 0x1fdL) != 0L) {
            long unreadFlags = dirtyFlags & 0x141L;
            typingViewModelHasTypers = true;
            if (unreadFlags != 0L) {
                int unreadCount;
                if (typingViewModel != null && typingViewModel.displayDetails.hasConversationId()) {
                    // The unread count is the conversation's unread total minus the locally read
                    // count: for example, 5 - 2 = 3 shows "3". Without a model or conversation id,
                    // the count is 0.
                    unreadCount = typingViewModel.displayDetails.conversation.getNrUnread()
                            - typingViewModel.getLocalReadCount();
                } else {
                    unreadCount = 0;
                }
                typingViewModelUnreadCountString = String.valueOf(unreadCount);
                boolean hasUnread = unreadCount > 0;
                if (unreadFlags != 0L) {
                    dirtyFlags |= hasUnread ? 0x1000L : 0x800L;
                }
                // Counts of 0 or below make the badge INVISIBLE, so it keeps its space in the
                // layout; the text is still set, for example "0".
                if (!hasUnread) {
                    unreadVisibility = View.INVISIBLE;
                } else {
                    unreadVisibility = View.VISIBLE;
                }
            } else {
                typingViewModelUnreadCountString = null;
                unreadVisibility = 0;
            }
            // A null model yields resource id 0 for the looping gif.
            typingDrawable = (dirtyFlags & 0x111L) != 0L && typingViewModel != null ? R.drawable.is_typing_looping : 0;
            if ((dirtyFlags & 0x109L) != 0L) {
                DisplayDetails displayDetails;
                if (typingViewModel != null) {
                    // The phone label of the account's number is computed only when the title is
                    // empty, and is passed to bindAvatar with the avatar URI; otherwise it is
                    // null.
                    typingViewModelNumberLabel = TextUtils.isEmpty(typingViewModel.displayDetails.getTitle())
                            ? typingViewModel.displayDetails.getPhoneLabel(typingViewModel.account.mobileNumber) : null;
                    displayDetails = typingViewModel.displayDetails;
                } else {
                    typingViewModelNumberLabel = null;
                    displayDetails = null;
                }
                typingViewModelDisplayAvatarUri = displayDetails != null ? displayDetails.getAvatarUri() : null;
            } else {
                typingViewModelNumberLabel = null;
                typingViewModelDisplayAvatarUri = null;
            }
            List<TypingData> typingViewModelTypers;
            // hasTypers starts true and becomes false when the mask misses, the model or its
            // typers list is null, or the list is empty.
            if ((dirtyFlags & 0x121L) == 0L || typingViewModel == null
                    || (typingViewModelTypers = typingViewModel.typers) == null || typingViewModelTypers.size() <= 0) {
                typingViewModelHasTypers = false;
            }
            typingViewModelStatusString = (dirtyFlags & 0x181L) != 0L && typingViewModel != null
                    ? typingViewModel.getStatusText() : null;
            long backgroundFlags = dirtyFlags & 0x101L;
            if (backgroundFlags != 0L) {
                boolean highlighted;
                if (typingViewModel != null) {
                    highlighted = typingViewModel.isHighlighted();
                    typingViewModelObtainCardBackground = typingViewModel.obtainCardBackground();
                } else {
                    typingViewModelObtainCardBackground = null;
                    highlighted = false;
                }
                if (backgroundFlags != 0L) {
                    dirtyFlags |= highlighted ? 0x4000L : 0x2000L;
                }
                // Highlighted cards get white status text and others the hub detail colour; a null
                // model counts as not highlighted and leaves the background null.
                statusColor = highlighted ? ViewDataBinding.getColorFromResource(this.statusView, R.color.app_white)
                        : ViewDataBinding.getColorFromResource(this.statusView, R.color.app_message_detail_hub);
            } else {
                typingViewModelObtainCardBackground = null;
                statusColor = 0;
            }
            if ((dirtyFlags & 0x105L) != 0L && typingViewModel != null) {
                String displayName = typingViewModel.displayDetails.getTitle();
                // An empty or null title is shown as "?"; a null model leaves the name null.
                typingViewModelNameText = TextUtils.isEmpty(displayName) ? "?" : displayName;
            }
        } else {
            typingViewModelObtainCardBackground = null;
            typingViewModelNameText = null;
            typingViewModelNumberLabel = null;
            typingViewModelUnreadCountString = null;
            typingViewModelStatusString = null;
            typingViewModelDisplayAvatarUri = null;
            unreadVisibility = 0;
            typingDrawable = 0;
            statusColor = 0;
            typingViewModelHasTypers = false;
        }
        // The background and the status colour share the 0x101 mask, so they always update
        // together.
        if ((dirtyFlags & 0x101L) != 0L) {
            ViewBindingAdapter.setBackground(this.contentFrame, typingViewModelObtainCardBackground);
            this.statusView.setTextColor(statusColor);
        }
        if ((dirtyFlags & 0x105L) != 0L) {
            TextViewBindingAdapter.setText(this.nameView, typingViewModelNameText);
        }
        if ((dirtyFlags & 0x109L) != 0L) {
            BindingAdapters.bindAvatar(this.avatarImage, typingViewModelDisplayAvatarUri, typingViewModelNumberLabel, false);
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            this.unreadFrame.setVisibility(unreadVisibility);
            TextViewBindingAdapter.setText(this.unreadCountView, typingViewModelUnreadCountString);
            this.unreadCountView.setVisibility(unreadVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            TextViewBindingAdapter.setText(this.statusView, typingViewModelStatusString);
        }
        // statusView visibility comes from isVisible alone, independent of the status text set
        // just above.
        if ((dirtyFlags & 0x102L) != 0L) {
            this.statusView.setVisibility(isVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x111L) != 0L) {
            BindingAdapters.bindLoopingGif(this.loadingGif, typingDrawable);
        }
        // The loading gif receives its drawable under 0x111 and, separately, whether the typing
        // animation runs under 0x121.
        if ((dirtyFlags & 0x121L) != 0L) {
            TypingIndicatorViewModel.setTypingAnimation(this.loadingGif, typingViewModelHasTypers);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x100 alone reaches every mask.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than 585 and 622 return false.
        if (585 == variableId) {
            setIsVisible((Boolean) variable);
        }
        else if (622 == variableId) {
            setTypingViewModel((BaseCardItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTypingViewModel((BaseCardItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTypingViewModel(BaseCardItem TypingViewModel, int fieldId) {
        // Field 0 marks the whole model. Each other field id sets one bit: 315 the name, 167 the
        // avatar, 603 the gif drawable, 604 the typing animation, 606 the unread badge and 187 the
        // status text.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 315) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 603) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 604) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 606) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

}
