/*
 * Tracks pending changes as bits in mDirtyFlags, and executeBindings applies only the view updates
 * those bits require. Setters and onFieldChange set the bits under a lock: 0x2 for a new
 * ConversationMemberViewModel, 0x1 and 0x4 for its CallButtonViewModel, 0x8, 0x10 and 0x20 for
 * single view-model properties, and 0x40 for a full invalidate. executeBindings takes a snapshot
 * of the bits and clears them, computes each value group whose mask is hit, writes the views, then
 * hands contact, title, selection and button model to the included toolbar binding and runs it.
 * Clicks return through ClickHandler2 ids into onPositionClick, which forwards them to the view
 * model.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binds one contact row: an included toolbar binding plus avatar, name, number and action buttons,
 * all driven by an ConversationMemberViewModel and its CallButtonViewModel.
 */
public class BindingCallIncludedLayout extends ItemBinding implements ClickHandler2.ClickListener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x20 come from observed changes and 0x40 means rebind everything. The initial -1
     * marks every bit dirty until the constructor's invalidateAll replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The included toolbar's binding is updated and run from executeBindings, and its pending
     * state counts in hasPendingBindings.
     */
    @Nullable
    public final ContactDetailBinding toolbarBinding;
    @NonNull
    public final FrameLayout mboundView2;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback9;
    @Nullable
    public final View.OnClickListener mCallback10;
    @Nullable
    public final View.OnClickListener mCallback11;

    static {
        // Sixteen slots are mapped: slot 11 is the FrameLayout hosting the included toolbar, and
        // slot 12 receives that toolbar's binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(11, new String[]{"call_outbound_type_toolbar"}, new int[]{12}, new int[]{R.layout.call_outbound_type_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take indices 13 to 15, so the constructor can
        // still hand them to the superclass.
        sViewsWithIds.put(R.id.avatar_container, 13);
        sViewsWithIds.put(R.id.name_number_barrier, 14);
        sViewsWithIds.put(R.id.space, 15);
    }

    public BindingCallIncludedLayout(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the views and the included binding by index for
        // the private constructor to distribute.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    // The bound views are mapped once and shared by the super call and the fields below
    private BindingCallIncludedLayout(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 matches the two observable slots used here: 0 for the CallButtonViewModel and 1
        // for the ConversationMemberViewModel.
        super(bindingComponent, root, 2
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[13]
                , (TextView) bindings[8]
                , (ImageView) bindings[10]
                , (CardView) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (ImageView) bindings[9]
                , (TextView) bindings[5]
                , (Barrier) bindings[14]
                , (FrameLayout) bindings[11]
                , (TextView) bindings[6]
                , (Space) bindings[15]
        );
        //views
        this.avatarView.setTag(null);
        // Tags were needed only so mapBindings could locate these views, so each is cleared.
        this.indicatorView.setTag(null);
        this.callButton.setTag(null);
        this.containerView.setTag(null);
        this.nameText.setTag(null);
        this.chatButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.toolbarBinding = (ContactDetailBinding) bindings[12];
        // Registers the toolbar as a child binding of this one.
        setContainedBinding(this.toolbarBinding);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.actionButton.setTag(null);
        this.numberText.setTag(null);
        this.backgroundView.setTag(null);
        this.formattedNumberText.setTag(null);
        // Tags root with this binding so the binding can be found from the view.
        setRootTag(root);
        // listeners
        this.mCallback8 = new ClickHandler2(this, 1);
        this.mCallback9 = new ClickHandler2(this, 2);
        this.mCallback10 = new ClickHandler2(this, 3);
        this.mCallback11 = new ClickHandler2(this, 4);
        // Sets 0x40, so the first pass binds every view and attaches the listeners.
        invalidateAll();
    }

    // setters
    @Override
    public void setViewModel(@Nullable ConversationMemberViewModel Variable) {
        // Moves observation to the new model in slot 1, so its property changes reach
        // onFieldChange with localFieldId 1. Passing null stops observing.
        updateRegistration(1, Variable);
        this.viewModel = Variable;
        synchronized(this) {
            // Bit 0x2 alone is enough, because every value group's mask includes it, so a new
            // model recomputes all of them.
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id, 622, that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable 622 belongs to this layout; any other id returns false and changes
        // nothing.
        if (622 == variableId) {
            setViewModel((ConversationMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing under the lock means a change flagged while views are
        // being written sets a fresh bit for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ConversationMemberViewModel viewModel = this.viewModel;
        boolean hideChatButton = true;
        String title;
        Drawable backgroundDrawable;
        String formattedNumber;
        DisplayDetails contact;
        boolean hasApp;
        boolean isBlocked;
        Pattern query;
        CallButtonViewModel callButtonViewModel;
        int avatarVisibility;
        String displayName;
        int indicatorVisibility;
        String number;
        int backgroundColor;
        Drawable callButtonDrawable;
        boolean isLastSelected;
        int callButtonVisibility;
        String avatarKey;
        int formattedNumberVisibility;
        // When none of the seven input bits is set, every value takes its default and each guarded
        // write below is skipped.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // Bits 0x2 and 0x40 (a new model or an invalidate) recompute the title, the background
            // and the formatted number.
            long viewModelFlags = dirtyFlags & 0x42L;
            if (viewModelFlags != 0L) {
                boolean numberDiffers;
                if (viewModel != null) {
                    title = viewModel.getTitle();
                    // The contact's formatted number is compared with the model's shown number,
                    // and TextUtils.equals treats two nulls as equal. If they are identical,
                    // formattedNumberText is GONE; if they differ, it is VISIBLE.
                    numberDiffers = !TextUtils.equals(NumberFormatter.format(viewModel.contact.getNumber(), null), viewModel.getNumber());
                    backgroundDrawable = viewModel.getBackground();
                    formattedNumber = NumberFormatter.format(viewModel.contact.getNumber(), null);
                } else {
                    title = null;
                    backgroundDrawable = null;
                    formattedNumber = null;
                    numberDiffers = false;
                }
                if (viewModelFlags != 0L) {
                    dirtyFlags |= numberDiffers ? 4096L : 2048L;
                }
                if (!numberDiffers) {
                    formattedNumberVisibility = View.GONE;
                } else {
                    formattedNumberVisibility = View.VISIBLE;
                }
            } else {
                title = null;
                backgroundDrawable = null;
                formattedNumber = null;
                formattedNumberVisibility = 0;
            }
            // Bits 0x1 and 0x4 cover changes inside the button model, so the model is re-read and
            // registered in slot 0 to keep its changes arriving.
            if ((dirtyFlags & 0x47L) != 0L) {
                if (viewModel != null) {
                    callButtonViewModel = viewModel.callButtonViewModel;
                } else {
                    callButtonViewModel = null;
                }
                updateRegistration(0, callButtonViewModel);
                String lastSelectedId = (callButtonViewModel != null) ? callButtonViewModel.lastSelectedId : null;
                if (viewModel != null) {
                    // The row's selected state is asked of the view model using the button model's
                    // lastSelectedId, or null when there is no button model.
                    isLastSelected = viewModel.isLastSelected(lastSelectedId);
                } else {
                    isLastSelected = false;
                }
            } else {
                callButtonViewModel = null;
                isLastSelected = false;
            }
            // Only the full contact computation breaks out of the labelled block. Every other path
            // falls through to the defaults after it, and those defaults reach no view because the
            // visibility and text writes require 0x42.
            contactBindings: {
                // Bit 0x8 (property 612) alone refreshes just the contact and avatar key, which
                // the avatar load needs; the names and buttons wait for 0x42.
                if ((dirtyFlags & 0x4aL) != 0L) {
                    if (viewModel != null) {
                        contact = viewModel.contact;
                        avatarKey = viewModel.getAvatarKey();
                    } else {
                        contact = null;
                        avatarKey = null;
                    }
                    long contactFlags = dirtyFlags & 0x42L;
                    if (contactFlags != 0L) {
                        boolean canCall;
                        boolean hasAvatar;
                        if (contact != null) {
                            displayName = contact.getDisplayName();
                            hasApp = contact.hasApp(false);
                            canCall = contact.canCall();
                            isBlocked = contact.isBlocked();
                            hasAvatar = contact.hasAvatar();
                        } else {
                            hasApp = false;
                            canCall = false;
                            isBlocked = false;
                            hasAvatar = false;
                            displayName = null;
                        }
                        if (contactFlags != 0L) {
                            if (hasApp) {
                                // 0x10000 records that the contact has the app; the action-button
                                // step reads it to decide whether !isBlocked applies.
                                dirtyFlags = dirtyFlags | 0x4000L | 0x10000L;
                            } else {
                                dirtyFlags = dirtyFlags | 0x2000L | 0x8000L;
                            }
                        }
                        if ((dirtyFlags & 0x42L) != 0L) {
                            dirtyFlags |= canCall ? 256L : 128L;
                        }
                        if ((dirtyFlags & 0x42L) != 0L) {
                            dirtyFlags |= isBlocked ? 16777216L : 8388608L;
                        }
                        if ((dirtyFlags & 0x42L) != 0L) {
                            dirtyFlags |= hasAvatar ? 67108864L : 33554432L;
                        }
                        // The avatar and call button become INVISIBLE, keeping their space, when
                        // there is no avatar or the contact cannot be called. The value 0 is
                        // View.VISIBLE.
                        avatarVisibility = View.INVISIBLE;
                        if (canCall) {
                            callButtonVisibility = View.VISIBLE;
                        } else {
                            callButtonVisibility = View.INVISIBLE;
                        }
                        if (isBlocked) {
                            indicatorVisibility = View.VISIBLE;
                        } else {
                            indicatorVisibility = View.GONE;
                        }
                        if (hasAvatar) {
                            avatarVisibility = 0;
                        }
                        break contactBindings;
                    }
                } else {
                    contact = null;
                    avatarKey = null;
                }
                avatarVisibility = 0;
                hasApp = false;
                callButtonVisibility = 0;
                isBlocked = false;
                indicatorVisibility = 0;
                displayName = null;
            }
            // Bit 0x10 (property 281) reloads the query and number for highlighting. Bits 0x2 and
            // 0x40 are included because numberText is also written under 0x42.
            if ((dirtyFlags & 0x52L) != 0L && viewModel != null) {
                query = viewModel.query;
                number = viewModel.getNumber();
            } else {
                query = null;
                number = null;
            }
            // Bit 0x20 (property 407) sets a white background and a fixed alternative call icon
            // when highlighted. Otherwise the background is transparent and the icon is
            // ic_call_btn.
            long highlightFlags = dirtyFlags & 0x62L;
            if (highlightFlags != 0L) {
                boolean highlighted;
                if (viewModel != null) {
                    highlighted = viewModel.highlighted;
                } else {
                    highlighted = false;
                }
                if (highlightFlags != 0L) {
                    long flags;
                    long extraFlag;
                    if (highlighted) {
                        flags = dirtyFlags | 0x40000L;
                        extraFlag = 1048576L;
                    } else {
                        flags = dirtyFlags | 0x20000L;
                        extraFlag = 524288L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                backgroundColor = getColorFromResource(this.backgroundView,
                        highlighted ? R.color.app_white : android.R.color.transparent);
                Context context;
                int drawableId;
                if (highlighted) {
                    context = this.callButton.getContext();
                    drawableId = 2131232522;
                } else {
                    context = this.callButton.getContext();
                    drawableId = R.drawable.ic_call_btn;
                }
                callButtonDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                backgroundColor = 0;
                callButtonDrawable = null;
            }
        } else {
            callButtonDrawable = null;
            formattedNumberVisibility = 0;
            contact = null;
            backgroundColor = 0;
            query = null;
            title = null;
            callButtonViewModel = null;
            backgroundDrawable = null;
            formattedNumber = null;
            isLastSelected = false;
            avatarKey = null;
            avatarVisibility = 0;
            displayName = null;
            hasApp = false;
            callButtonVisibility = 0;
            isBlocked = false;
            indicatorVisibility = 0;
            number = null;
        }
        // The action button shows only when the contact has the app and is not blocked. For
        // example, hasApp=true with isBlocked=false gives VISIBLE, while hasApp=false gives GONE.
        boolean showActionButton;
        if ((dirtyFlags & 0x10000L) != 0L) {
            showActionButton = !isBlocked;
        } else {
            showActionButton = false;
        }
        // hideChatButton starts true, so a contact with the app hides the chat button. Without the
        // app, the button hides only if the contact is blocked; hasApp=false with isBlocked=false
        // gives VISIBLE.
        long chatFlags = dirtyFlags & 0x42L;
        int chatButtonVisibility;
        if (chatFlags != 0L) {
            if (!hasApp) {
                hideChatButton = isBlocked;
            }
            if (chatFlags != 0L) {
                dirtyFlags |= hideChatButton ? 1024L : 512L;
            }
            chatButtonVisibility = hideChatButton ? View.GONE : View.VISIBLE;
        } else {
            chatButtonVisibility = 0;
        }
        long actionFlags = dirtyFlags & 0x42L;
        int actionButtonVisibility;
        if (actionFlags != 0L) {
            if (!hasApp) {
                showActionButton = false;
            }
            if (actionFlags != 0L) {
                dirtyFlags |= showActionButton ? 4194304L : 2097152L;
            }
            actionButtonVisibility = showActionButton ? View.VISIBLE : View.GONE;
        } else {
            actionButtonVisibility = 0;
        }
        // Every value written here was computed in this pass, because each group's mask shares the
        // 0x2 and 0x40 bits.
        if ((dirtyFlags & 0x42L) != 0L) {
            this.avatarView.setVisibility(avatarVisibility);
            this.indicatorView.setVisibility(indicatorVisibility);
            this.callButton.setVisibility(callButtonVisibility);
            TextViewBindingAdapter.setText(this.nameText, displayName);
            this.chatButton.setVisibility(chatButtonVisibility);
            toolbarBinding.setContact(contact);
            toolbarBinding.setTitle(title);
            ViewBindingAdapter.setBackground(mboundView2, backgroundDrawable);
            this.actionButton.setVisibility(actionButtonVisibility);
            TextViewBindingAdapter.setText(this.numberText, number);
            TextViewBindingAdapter.setText(this.formattedNumberText, formattedNumber);
            this.formattedNumberText.setVisibility(formattedNumberVisibility);
        }
        // This runs for a new model, an invalidate, or property 612 alone, so an avatar change
        // reloads without touching other views.
        if ((dirtyFlags & 0x4aL) != 0L) {
            BindingAdapters.loadAvatar(this.avatarView, contact, false, avatarKey, null);
        }
        // The listeners never change, so they are attached only on a full invalidate.
        if ((dirtyFlags & 0x40L) != 0L) {
            this.callButton.setOnClickListener(mCallback11);
            this.chatButton.setOnClickListener(mCallback9);
            rootLayout.setOnClickListener(mCallback8);
            this.actionButton.setOnClickListener(mCallback10);
        }
        // A change in highlight state swaps the call icon and turns the chosen colour into the
        // background drawable.
        if ((dirtyFlags & 0x62L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.callButton, callButtonDrawable);
            ViewBindingAdapter.setBackground(this.backgroundView, Converters.convertColorToDrawable(backgroundColor));
        }
        // Selection follows the row model as well as the button model's lastSelectedId change
        // (0x4).
        if ((dirtyFlags & 0x47L) != 0L) {
            toolbarBinding.setIsSelected(isLastSelected);
        }
        // The toolbar receives the button model only when the instance may have changed: a new row
        // model, an invalidate, or an all-properties change in slot 0.
        if ((dirtyFlags & 0x43L) != 0L) {
            toolbarBinding.setCallButtonViewModel(callButtonViewModel);
        }
        // When both writes run, this one comes after the plain setText above, so the query
        // highlighting is applied last.
        if ((dirtyFlags & 0x52L) != 0L) {
            BindingAdapters.setHighlightedText(this.numberText, number, query);
        }
        // Runs the toolbar's pending work after its variables were set above, so both bindings
        // update in one pass.
        executeBindingsOn(toolbarBinding);
    }

    /**
     * Each case reads viewModel once and ignores the click if it is null. The ids map as follows:
     * 1 root row → removeFavorite, 2 chat → openChatScreen, 3 action → onRowClick, 4 call →
     * toggleFavorite.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        switch (position) {
            case 1: {
                ConversationMemberViewModel viewModel = this.viewModel;
                boolean result = (viewModel != null);
                if (result) {
                    viewModel.removeFavorite();
                }
                break;
            }

            case 2: {
                ConversationMemberViewModel viewModel = this.viewModel;
                boolean result = (viewModel != null);
                if (result) {
                    viewModel.openChatScreen();
                }
                break;
            }

            case 3: {
                ConversationMemberViewModel viewModel = this.viewModel;
                boolean result = (viewModel != null);
                if (result) {
                    viewModel.onRowClick();
                }
                break;
            }

            case 4: {
                ConversationMemberViewModel viewModel = this.viewModel;
                boolean result = (viewModel != null);
                if (result) {
                    viewModel.toggleFavorite();
                }
                break;
            }

        }
    }

    /**
     * Work is pending if any bit of this binding is set or the toolbar still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed because 0x40 is in every mask and so
                // covers any bits it replaces.
                mDirtyFlags = 0x40L;
        }

        // The toolbar is invalidated as well, so its bindings rerun on the next pass.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same lifecycle owner as this binding.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot given to updateRegistration, and returning true asks the framework
     * to rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {

            case 0: {
                return onFieldChangeMutedBtnViewModel((CallButtonViewModel) object, fieldId);
            }
            case 1: {
                return onFieldChangeViewModel((ConversationMemberViewModel) object, fieldId);
            }

        }

        return false;
    }

    private boolean onFieldChangeMutedBtnViewModel(CallButtonViewModel callButtonViewModel, int propertyId) {
        // Property id 0 signals that all properties changed, and it sets only bit 0x1.
        if (propertyId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }

        // Property 408 dirties only 0x4, which recomputes the selected state without touching the
        // other groups.
        if (propertyId == 408) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }

        return false;
    }

    private boolean onFieldChangeViewModel(ConversationMemberViewModel inviteViewModel, int propertyId) {
        if (propertyId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }

        // Each id maps to one bit: 612 → 0x8 (contact and avatar), 281 → 0x10 (query and number),
        // 407 → 0x20 (highlight). Unknown ids return false and cause no rebind.
        if (propertyId == 612) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }

        if (propertyId == 281) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }

        if (propertyId == 407) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }

        return false;
    }

}
