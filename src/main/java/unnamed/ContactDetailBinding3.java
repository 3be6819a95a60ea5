/*
 * Binds a contact-detail layout to a top-up model, a presenter and a boolean flag, turning their
 * state into view visibility, text, adapters, listeners and list dividers. Setters and
 * field-change callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, recomputes only the values whose masks intersect
 * them, and writes only the affected views. Each click listener is a PositionClickListener with
 * its own position number, and all of them call back into onPositionClick, which dispatches by
 * number to the presenter or the top-up model. The included toolbar binding is invalidated, given
 * a lifecycle owner and executed together with this one.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.app.utils.FullscreenAvatarActivity;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implements Callback2 so that every PositionClickListener built in the constructor routes its
 * click into onPositionClick, carrying its own position number.
 */
public class ContactDetailBinding3 extends ContactDetailBindingBase
        implements PositionClickListener.Callback2 {

    /**
     * Describes 44 binding slots: slot 24 is filled by the included toolbar_boss layout under root
     * index 0, and the constructor casts that slot to ToolbarBossBinding.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts =
            new ViewDataBinding.IncludedLayouts(44);

    static {
        includedLayouts.setIncludes(0, new String[]{"toolbar_boss"},
                new int[]{24}, new int[]{R.layout.toolbar_boss});
    }

    /**
     * Maps views that carry no binding expression to fixed slots 25 to 43 of the array mapBindings
     * returns, so the constructor can cast them by index.
     */
    @Nullable
    public static final SparseIntArray viewIndexById = new SparseIntArray();

    static {
        viewIndexById.put(R.id.contact_detail_start_guideline, 25);
        viewIndexById.put(R.id.contact_detail_end_guideline, 26);
        viewIndexById.put(R.id.contact_detail_avatar_container, 27);
        viewIndexById.put(R.id.contact_detail_avatar_divider, 28);
        viewIndexById.put(R.id.contact_detail_add_to_home_icn, 29);
        viewIndexById.put(R.id.contact_detail_chat_icn, 30);
        viewIndexById.put(R.id.contact_detail_call_icn, 31);
        viewIndexById.put(R.id.contact_detail_call_boss_zero_icn, 32);
        viewIndexById.put(R.id.contact_detail_invite_icn, 33);
        viewIndexById.put(R.id.contact_detail_video, 34);
        viewIndexById.put(R.id.contact_detail_video_icn, 35);
        viewIndexById.put(R.id.contact_detail_barrier_action_buttons, 36);
        viewIndexById.put(R.id.contact_detail_divider_action_buttons, 37);
        viewIndexById.put(R.id.contact_detail_barrier_money_buttons, 38);
        viewIndexById.put(R.id.contact_detail_divider_number_list, 39);
        viewIndexById.put(R.id.contact_detail_reminder_label, 40);
        viewIndexById.put(R.id.contact_detail_divider_reminder_new, 41);
        viewIndexById.put(R.id.contact_detail_left_guideline, 42);
        viewIndexById.put(R.id.contact_detail_right_guideline, 43);
    }

    /**
     * Pending-change mask, guarded by synchronized(this). Bit 0x1 is the top-up model, 0x2 the
     * toolbar, 0x4 the presenter and 0x8 showEditOptions. Bits 0x10 to 0x80 are single top-up
     * fields, 0x100 to 0x80000 single presenter fields, and 0x100000 is a full rebind set by
     * invalidateAll. The start value of -1 sets every bit until the constructor's invalidateAll
     * replaces it.
     */
    public long mDirtyFlags = -1L;
    // The divider currently added to both lists, removed before another one is added.
    @Nullable
    private LineDividerDecoration appliedDivider;
    // views
    @NonNull
    public final TextView nameView;
    /**
     * Receives the presenter's title. nameView above is filled with the contact's initials in
     * executeBindings, not the display name.
     */
    @NonNull
    public final TextView subtitleView;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener contactActionListener;
    /**
     * Attached to notificationButton; position 8 calls the top-up model's onSendMoneyClick.
     */
    @Nullable
    public final android.view.View.OnClickListener notificationListener;
    /**
     * Attached to avatarImage; position 1 opens the avatar full screen when an avatar URI exists.
     */
    @Nullable
    public final android.view.View.OnClickListener avatarClickListener;
    /**
     * Attached to callButton; position 4 places a call through the presenter's call view model
     * with the flag true.
     */
    @Nullable
    public final android.view.View.OnClickListener callClickListener;
    /**
     * Attached to secondaryActionButton; position 6 opens the conversation or contact for the
     * current details.
     */
    @Nullable
    public final android.view.View.OnClickListener secondaryActionListener;
    /**
     * Attached to editContactButton; position 5 places a call with the flag false.
     */
    @Nullable
    public final android.view.View.OnClickListener editContactListener;
    /**
     * Attached to editOptionsButton; position 2 opens the system contact editor for the linked
     * address-book contact.
     */
    @Nullable
    public final android.view.View.OnClickListener editOptionsListener;
    /**
     * Attached to backButton; position 3 triggers the activity's back handling.
     */
    @Nullable
    public final android.view.View.OnClickListener backClickListener;
    /**
     * Attached to moreOptionsButton; position 9 starts the default top-up.
     */
    @Nullable
    public final android.view.View.OnClickListener moreOptionsListener;
    /**
     * Attached to userPickerButton; position 10 shows the top-up model's user picker.
     */
    @Nullable
    public final android.view.View.OnClickListener userPickerListener;

    /**
     * mapBindings walks the inflated tree once and fills a 44-slot array from binding tags, the
     * included-layout table and viewIndexById. The private constructor then reads each view out of
     * that array by slot.
     */
    public ContactDetailBinding3(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 44, includedLayouts, viewIndexById));
    }

    /**
     * The 3 passed to the base constructor is the number of observed local fields. It matches
     * local ids 0 to 2 used by updateRegistration and onFieldChange.
     */
    private ContactDetailBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[29]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.FrameLayout) bindings[27]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[28]
                , (androidx.constraintlayout.widget.Barrier) bindings[36]
                , (androidx.constraintlayout.widget.Barrier) bindings[38]
                , (android.widget.TextView) bindings[22]
                , (androidx.appcompat.widget.SwitchCompat) bindings[23]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.ImageView) bindings[32]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[37]
                , (android.view.View) bindings[16]
                , (android.view.View) bindings[21]
                , (android.view.View) bindings[39]
                , (android.view.View) bindings[41]
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[26]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.ImageView) bindings[33]
                , (androidx.constraintlayout.widget.Guideline) bindings[42]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (androidx.appcompat.widget.SwitchCompat) bindings[20]
                , (androidx.recyclerview.widget.RecyclerView) bindings[17]
                , (android.widget.TextView) bindings[40]
                , (androidx.constraintlayout.widget.Guideline) bindings[43]
                , (androidx.constraintlayout.widget.Guideline) bindings[25]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.ImageView) bindings[35]
                , (androidx.recyclerview.widget.RecyclerView) bindings[18]
                , (ToolbarBossBinding) bindings[24]
        );
        // mapBindings used each bound view's tag to locate it; the tag is cleared here once the
        // view has been captured.
        this.backButton.setTag(null);
        this.avatarImage.setTag(null);
        this.backgroundImage.setTag(null);
        this.favoriteRow.setTag(null);
        this.favoriteSwitch.setTag(null);
        this.userPickerButton.setTag(null);
        this.editContactButton.setTag(null);
        this.secondaryActionButton.setTag(null);
        this.callButton.setTag(null);
        this.displayNameText.setTag(null);
        this.moneyButtonsRow.setTag(null);
        this.chatRow.setTag(null);
        this.editOptionsButton.setTag(null);
        this.inviteButton.setTag(null);
        this.moreOptionsButton.setTag(null);
        this.moneyDivider.setTag(null);
        this.notificationButton.setTag(null);
        this.reminderRow.setTag(null);
        this.reminderSwitch.setTag(null);
        this.numberList.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Slots 2 and 9 are not handed to the base constructor, so this class keeps these two text
        // views itself.
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[9];
        this.subtitleView.setTag(null);
        this.reminderList.setTag(null);
        // Registering the toolbar as a contained binding makes its rebind requests go through this
        // binding.
        setContainedBinding(this.toolbar);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        contactActionListener = new PositionClickListener(this, 7);
        notificationListener = new PositionClickListener(this, 8);
        avatarClickListener = new PositionClickListener(this, 1);
        callClickListener = new PositionClickListener(this, 4);
        secondaryActionListener = new PositionClickListener(this, 6);
        editContactListener = new PositionClickListener(this, 5);
        editOptionsListener = new PositionClickListener(this, 2);
        backClickListener = new PositionClickListener(this, 3);
        moreOptionsListener = new PositionClickListener(this, 9);
        userPickerListener = new PositionClickListener(this, 10);
        // Replaces the initial -1 with the full-rebind bit and schedules the first executeBindings
        // pass.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable MobileTopUpViewModel viewModel) {
        // Local id 0 moves property-change observation from the old model to this one, so later
        // changes arrive in onFieldChange case 0. Bit 0x1 then appears in every mask derived from
        // the model.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 358 is the same id setVariable accepts for this model. Observers of this binding learn
        // that the variable changed, and requestRebind schedules the next executeBindings.
        notifyPropertyChanged(358);
        super.requestRebind();
    }

    @Override
    public void setShowEditOptions(boolean showEditOptions) {
        // Not observed for changes. Bit 0x8 feeds only the toolbar root's visibility in
        // executeBindings.
        this.showEditOptions = showEditOptions;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(593);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ContactDetailViewModel presenter) {
        // Local id 2 registers the presenter. Bit 0x4 is part of every presenter-derived mask, so
        // a new presenter recomputes all of them.
        updateRegistration(2, presenter);
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Every mask here is a union of the full-rebind bit 0x100000, the owning object's bit and
     * usually one field bit. For example, 0x100011 means a full rebind, the top-up model (0x1) or
     * its field 355 (0x10); any of these recomputes and reapplies the money row.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes flagged while views are being written set
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reading the variables into locals once keeps the whole pass consistent even if a setter
        // replaces them midway.
        MobileTopUpViewModel viewModel = this.viewModel;
        boolean showEditOptions = this.showEditOptions;
        ContactDetailViewModel presenter = this.presenter;
        int moreOptionsVisibility;
        int notificationVisibility;
        int userPickerVisibility;
        int moneyRowVisibility;
        // 0x1000f1 covers full rebind, the model bit and its four field bits. When none is set,
        // the four visibility locals stay 0 and are never applied, because each apply step below
        // checks the same mask.
        if ((0x1000f1L & dirtyFlags) != 0L) {
            long moneyFlags = dirtyFlags & 0x100011L;
            if (moneyFlags != 0L) {
                // The money row shows if any of the three conditions behind the user picker,
                // more-options and notification buttons holds. A null model hides all four.
                boolean showMoneyRow = viewModel != null
                        && (viewModel.hasSelectedUsers() || viewModel.isTopUpAvailable() || viewModel.featureFlags.enabled);
                if (moneyFlags != 0L) {
                    dirtyFlags |= showMoneyRow ? 1099511627776L : 549755813888L;
                }
                // Example: with no selected users, top-up available and the feature flag off,
                // showMoneyRow is true. The row and its divider become VISIBLE while the user
                // picker is GONE.
                moneyRowVisibility = showMoneyRow ? View.VISIBLE : View.GONE;
            } else {
                moneyRowVisibility = 0;
            }
            long userPickerFlags = dirtyFlags & 0x100081L;
            if (userPickerFlags != 0L) {
                // Selected users decide the user-picker button, which is refreshed on field 69
                // (bit 0x80).
                boolean hasSelectedUsers = viewModel != null ? viewModel.hasSelectedUsers() : false;
                if (userPickerFlags != 0L) {
                    dirtyFlags |= hasSelectedUsers ? 281474976710656L : 140737488355328L;
                }
                userPickerVisibility = hasSelectedUsers ? View.VISIBLE : View.GONE;
            } else {
                userPickerVisibility = 0;
            }
            long topUpFlags = dirtyFlags & 0x100041L;
            if (topUpFlags != 0L) {
                // Top-up availability decides the more-options button, refreshed on field 353 (bit
                // 0x40).
                boolean topUpAvailable = viewModel != null ? viewModel.isTopUpAvailable() : false;
                if (topUpFlags != 0L) {
                    dirtyFlags |= topUpAvailable ? 16777216L : 8388608L;
                }
                moreOptionsVisibility = topUpAvailable ? View.VISIBLE : View.GONE;
            } else {
                moreOptionsVisibility = 0;
            }
            long featureFlags = dirtyFlags & 0x100021L;
            if (featureFlags != 0L) {
                // The flag is read through the model's featureFlags field. It decides
                // notificationButton, refreshed on field 357 (bit 0x20).
                boolean enabled = viewModel != null ? viewModel.featureFlags.enabled : false;
                if (featureFlags != 0L) {
                    dirtyFlags |= enabled ? 67108864L : 33554432L;
                }
                notificationVisibility = enabled ? View.VISIBLE : View.GONE;
            } else {
                notificationVisibility = 0;
            }
        } else {
            notificationVisibility = 0;
            moneyRowVisibility = 0;
            userPickerVisibility = 0;
            moreOptionsVisibility = 0;
        }
        // showEditOptions governs the included toolbar's root visibility, not the edit-options
        // button, which follows the address-book link further down.
        long toolbarFlags = dirtyFlags & 0x100008L;
        int toolbarVisibility;
        if (toolbarFlags != 0L) {
            if (toolbarFlags != 0L) {
                dirtyFlags |= showEditOptions ? 1073741824L : 536870912L;
            }
            toolbarVisibility = showEditOptions ? View.VISIBLE : View.GONE;
        } else {
            toolbarVisibility = 0;
        }
        ReminderAdapter reminderAdapter;
        String subtitle;
        NumberListAdapter diffAdapter;
        Uri avatarUri;
        boolean isFavorite;
        String initials;
        boolean reminderChecked;
        int inviteVisibility;
        String mobileNumber;
        boolean hasConversation;
        int editOptionsVisibility;
        FavoriteCheckedListener favoriteListener;
        int callVisibility;
        int chatVisibility;
        String displayName;
        int avatarVisibility;
        DisplayDetails contactInfo;
        int secondaryActionVisibility;
        boolean confirmedContact;
        int editContactVisibility;
        BaseActivity hostActivity;
        MuteCheckedListener muteListener;
        LineDividerDecoration divider;
        // 0x1fff04 spans full rebind, the presenter and all twelve presenter field bits. When none
        // is set, every presenter-derived local takes a neutral default and no presenter-driven
        // view is written.
        if ((dirtyFlags & 0x1fff04L) != 0L) {
            // Each value below is recomputed only under its own mask, which pairs one presenter
            // field bit with the presenter and full-rebind bits. Here field 348 (0x10000) controls
            // the title shown in subtitleView.
            if ((dirtyFlags & 0x110004L) != 0L && presenter != null) {
                subtitle = presenter.getTitle();
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x140004L) != 0L && presenter != null) {
                // Number-list adapter, refreshed on field 203 (bit 0x40000).
                diffAdapter = presenter.getNumberAdapter();
            } else {
                diffAdapter = null;
            }
            // The edit-contact button shows only when the current details exist and report phone
            // numbers. A null presenter or null details hide it.
            long editContactFlags = dirtyFlags & 0x108004L;
            if (editContactFlags != 0L) {
                DisplayDetails info;
                boolean hasPhoneNumbers;
                if (presenter != null && (info = presenter.currentDetails) != null) {
                    hasPhoneNumbers = info.hasPhoneNumbers();
                } else {
                    hasPhoneNumbers = false;
                }
                if (editContactFlags != 0L) {
                    dirtyFlags |= hasPhoneNumbers ? 268435456L : 134217728L;
                }
                editContactVisibility = hasPhoneNumbers ? View.VISIBLE : View.GONE;
            } else {
                editContactVisibility = 0;
            }
            DisplayDetails avatarInfo;
            // The avatar URI feeds the background image, refreshed on field 151. A null presenter
            // or null details yield null, which is still passed on to bindProfileBgImage.
            if ((dirtyFlags & 0x100104L) != 0L && presenter != null && (avatarInfo = presenter.currentDetails) != null) {
                avatarUri = avatarInfo.getAvatarUri();
            } else {
                avatarUri = null;
            }
            if ((dirtyFlags & 0x180004L) != 0L && presenter != null) {
                // Reminder-list adapter, refreshed on field 98 (bit 0x80000).
                reminderAdapter = presenter.getReminderAdapter();
            } else {
                reminderAdapter = null;
            }
            long presenterFlags = dirtyFlags & 0x100004L;
            // Listeners, divider and host activity take only the presenter and its activity, so
            // they are rebuilt only on mask 0x100004 and never on a single field change.
            if (presenterFlags != 0L && presenter != null) {
                favoriteListener = new FavoriteCheckedListener(presenter);
                // Colour comes from app_medium_light. The thickness is 1 dp converted to pixels
                // and truncated by the int cast: at density 2.625 it gives 2.625 and then 2 px.
                divider = new LineDividerDecoration(
                        ContextCompat.getColor(presenter.activity, R.color.app_medium_light),
                        (int) AppUtils2.dpToPx(presenter.activity, 1.0F));
                hostActivity = presenter.activity;
                muteListener = new MuteCheckedListener(presenter);
            } else {
                divider = null;
                hostActivity = null;
                favoriteListener = null;
                muteListener = null;
            }
            // The details and the user's mobile number feed the avatar binding, refreshed on field
            // 612. The flags computed inside depend on presenter-level changes only, so a pass on
            // field 612 alone leaves them at defaults and does not apply them.
            if ((dirtyFlags & 0x100804L) != 0L) {
                if (presenter != null) {
                    contactInfo = presenter.currentDetails;
                    User currentUser = presenter.currentUser;
                    mobileNumber = currentUser != null ? currentUser.mobileNumber : null;
                } else {
                    contactInfo = null;
                    mobileNumber = null;
                }
                if (presenterFlags != 0L) {
                    Conversation conversation;
                    if (contactInfo != null) {
                        confirmedContact = contactInfo.isConfirmedContact();
                        conversation = contactInfo.conversation;
                        // A details object with a null contact counts as not favourite.
                        isFavorite = contactInfo.contact != null && contactInfo.contact.isFavorite();
                        hasConversation = contactInfo.hasConversationId();
                    } else {
                        conversation = null;
                        confirmedContact = false;
                        isFavorite = false;
                        hasConversation = false;
                    }
                    if (presenterFlags != 0L) {
                        dirtyFlags |= confirmedContact ? 4398046511104L : 2199023255552L;
                    }
                    if ((dirtyFlags & 0x100004L) != 0L) {
                        if (hasConversation) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 17592186044416L;
                        } else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 8796093022208L;
                        }
                    }
                    // A null conversation counts as unmuted, so the reminder switch is checked; in
                    // general the switch is checked exactly when the conversation is not muted.
                    boolean muted = conversation != null ? conversation.isMuted() : false;
                    if ((dirtyFlags & 0x100004L) != 0L) {
                        dirtyFlags |= muted ? 17179869184L : 8589934592L;
                    }
                    // The chat row follows hasConversationId(), not whether the conversation
                    // object is present.
                    chatVisibility = hasConversation ? View.VISIBLE : View.GONE;
                    reminderChecked = !muted;
                } else {
                    reminderChecked = false;
                    chatVisibility = 0;
                    confirmedContact = false;
                    isFavorite = false;
                    hasConversation = false;
                }
            } else {
                contactInfo = null;
                reminderChecked = false;
                chatVisibility = 0;
                mobileNumber = null;
                confirmedContact = false;
                isFavorite = false;
                hasConversation = false;
            }
            DisplayDetails initialsInfo;
            // Initials go into nameView, refreshed on field 148.
            if ((dirtyFlags & 0x100204L) != 0L && presenter != null && (initialsInfo = presenter.currentDetails) != null) {
                initials = initialsInfo.getInitials();
            } else {
                initials = null;
            }
            long editOptionsFlags = dirtyFlags & 0x102004L;
            if (editOptionsFlags != 0L) {
                DisplayDetails info;
                // The edit-options button shows only when the details are linked to an
                // address-book contact, which its click then opens in the system editor.
                boolean hasAddressBookContact = presenter != null && (info = presenter.currentDetails) != null
                        && info.addressBookContact != null;
                if (editOptionsFlags != 0L) {
                    dirtyFlags |= hasAddressBookContact ? 70368744177664L : 35184372088832L;
                }
                editOptionsVisibility = hasAddressBookContact ? View.VISIBLE : View.GONE;
            } else {
                editOptionsVisibility = 0;
            }
            long secondaryActionFlags = dirtyFlags & 0x120004L;
            if (secondaryActionFlags != 0L) {
                DisplayDetails info;
                boolean gulpCapable;
                if (presenter != null && (info = presenter.currentDetails) != null) {
                    // The secondary action button shows when isGulpCapable(true) holds, refreshed
                    // on field 271.
                    gulpCapable = info.isGulpCapable(true);
                } else {
                    gulpCapable = false;
                }
                if (secondaryActionFlags != 0L) {
                    dirtyFlags |= gulpCapable ? 4503599627370496L : 2251799813685248L;
                }
                secondaryActionVisibility = gulpCapable ? View.VISIBLE : View.GONE;
            } else {
                secondaryActionVisibility = 0;
            }
            long avatarFlags = dirtyFlags & 0x100404L;
            if (avatarFlags != 0L) {
                DisplayDetails info;
                boolean showAvatar;
                if (presenter != null && (info = presenter.currentDetails) != null) {
                    // VISIBLE when hasNoAvatarOrInitials() is true, INVISIBLE otherwise. INVISIBLE
                    // keeps the view's layout space, unlike the GONE used elsewhere.
                    showAvatar = info.hasNoAvatarOrInitials();
                } else {
                    showAvatar = false;
                }
                if (avatarFlags != 0L) {
                    dirtyFlags |= showAvatar ? 274877906944L : 137438953472L;
                }
                avatarVisibility = showAvatar ? View.VISIBLE : View.INVISIBLE;
            } else {
                avatarVisibility = 0;
            }
            long callFlags = dirtyFlags & 0x104004L;
            if (callFlags != 0L) {
                DisplayDetails info;
                boolean contactConfirmed;
                if (presenter != null && (info = presenter.currentDetails) != null) {
                    // Call and invite are mutually exclusive, refreshed on field 77. With a null
                    // presenter or null details the invite button shows.
                    contactConfirmed = info.isContactConfirmed(true);
                } else {
                    contactConfirmed = false;
                }
                if (callFlags != 0L) {
                    if (contactConfirmed) {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 18014398509481984L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 9007199254740992L;
                    }
                }
                // confirmed contacts get the call button, the others the invite button
                callVisibility = contactConfirmed ? View.VISIBLE : View.GONE;
                inviteVisibility = contactConfirmed ? View.GONE : View.VISIBLE;
            } else {
                inviteVisibility = 0;
                callVisibility = 0;
            }
            // Display name, refreshed on field 147. Null details give null text.
            if ((dirtyFlags & 0x101004L) != 0L && presenter != null) {
                DisplayDetails info = presenter.currentDetails;
                displayName = info != null ? info.getDisplayName() : null;
            } else {
                displayName = null;
            }
        } else {
            favoriteListener = null;
            mobileNumber = null;
            chatVisibility = 0;
            hostActivity = null;
            avatarVisibility = 0;
            muteListener = null;
            divider = null;
            contactInfo = null;
            editContactVisibility = 0;
            avatarUri = null;
            isFavorite = false;
            reminderChecked = false;
            initials = null;
            editOptionsVisibility = 0;
            displayName = null;
            inviteVisibility = 0;
            callVisibility = 0;
            secondaryActionVisibility = 0;
            confirmedContact = false;
            hasConversation = false;
            reminderAdapter = null;
            subtitle = null;
            diffAdapter = null;
        }
        // Rows and switches are applied only on presenter-level changes (mask 0x100004).
        long rowFlags = dirtyFlags & 0x100004L;
        int favoriteVisibility;
        int reminderVisibility;
        if (rowFlags != 0L) {
            // Example: unconfirmed but favourite gives VISIBLE, and unconfirmed and not favourite
            // gives GONE. showFavorite must be computed before confirmedContact is overwritten
            // below.
            boolean showFavorite = confirmedContact ? true : isFavorite;
            // the reminder row needs a conversation
            if (!hasConversation) {
                // From here on, confirmedContact means confirmed and with a conversation id; it
                // drives only the reminder row.
                confirmedContact = false;
            }
            if (rowFlags != 0L) {
                dirtyFlags |= showFavorite ? 68719476736L : 34359738368L;
            }
            if ((dirtyFlags & 0x100004L) != 0L) {
                dirtyFlags |= confirmedContact ? 1125899906842624L : 562949953421312L;
            }
            favoriteVisibility = showFavorite ? View.VISIBLE : View.GONE;
            reminderVisibility = confirmedContact ? View.VISIBLE : View.GONE;
        } else {
            reminderVisibility = 0;
            favoriteVisibility = 0;
        }
        // On a full rebind only: click listeners and the toolbar's fixed icon, title and enabled
        // state depend on neither model, so they are set once.
        if ((dirtyFlags & 0x100000L) != 0L) {
            this.backButton.setOnClickListener(backClickListener);
            this.avatarImage.setOnClickListener(avatarClickListener);
            this.userPickerButton.setOnClickListener(userPickerListener);
            this.editContactButton.setOnClickListener(editContactListener);
            this.secondaryActionButton.setOnClickListener(secondaryActionListener);
            this.callButton.setOnClickListener(callClickListener);
            this.editOptionsButton.setOnClickListener(editOptionsListener);
            this.inviteButton.setOnClickListener(contactActionListener);
            this.moreOptionsButton.setOnClickListener(moreOptionsListener);
            this.notificationButton.setOnClickListener(notificationListener);
            this.toolbar.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_back_arrow_black));
            this.toolbar.setEnabled(true);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.contact_detail_title));
        }
        if ((dirtyFlags & 0x100404L) != 0L) {
            this.avatarImage.setVisibility(avatarVisibility);
        }
        if ((dirtyFlags & 0x100804L) != 0L) {
            // Receives the whole details plus the user's mobile number; false and null are fixed
            // arguments.
            BindingAdapters.bindAvatarDisplayDetails(this.avatarImage, contactInfo, false, mobileNumber, null);
        }
        if ((dirtyFlags & 0x100104L) != 0L) {
            BindingAdapters.bindProfileBgImage(this.backgroundImage, avatarUri);
        }
        if ((dirtyFlags & 0x100004L) != 0L) {
            this.favoriteRow.setVisibility(favoriteVisibility);
            // CompoundButtonBindingAdapter.setChecked changes the switch only when the state
            // differs. At that moment the listener from the previous pass is still attached,
            // because the new one is set two lines later.
            CompoundButtonBindingAdapter.setChecked(this.favoriteSwitch, isFavorite);
            this.favoriteSwitch.setVisibility(favoriteVisibility);
            this.favoriteSwitch.setOnCheckedChangeListener(favoriteListener);
            this.chatRow.setVisibility(chatVisibility);
            this.reminderRow.setVisibility(reminderVisibility);
            CompoundButtonBindingAdapter.setChecked(this.reminderSwitch, reminderChecked);
            this.reminderSwitch.setVisibility(reminderVisibility);
            this.reminderSwitch.setOnCheckedChangeListener(muteListener);
            // Removing the remembered decoration before adding the new one keeps each list from
            // gaining another divider on every presenter rebind.
            if (appliedDivider != null) {
                this.numberList.removeItemDecoration(appliedDivider);
                this.reminderList.removeItemDecoration(appliedDivider);
            }
            appliedDivider = divider;
            this.numberList.addItemDecoration(divider);
            this.reminderList.addItemDecoration(divider);
            // The toolbar gets the host activity as its model, or null when there is no presenter.
            this.toolbar.setViewModel(hostActivity);
        }
        // Each block below writes views only when its mask matches the one used to compute its
        // value, so stale defaults are never applied.
        if ((0x100081L & dirtyFlags) != 0L) {
            this.userPickerButton.setVisibility(userPickerVisibility);
        }
        if ((dirtyFlags & 0x108004L) != 0L) {
            this.editContactButton.setVisibility(editContactVisibility);
        }
        if ((dirtyFlags & 0x120004L) != 0L) {
            this.secondaryActionButton.setVisibility(secondaryActionVisibility);
        }
        if ((dirtyFlags & 0x104004L) != 0L) {
            this.callButton.setVisibility(callVisibility);
            this.inviteButton.setVisibility(inviteVisibility);
        }
        if ((0x101004L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.displayNameText, displayName);
        }
        if ((0x100011L & dirtyFlags) != 0L) {
            this.moneyButtonsRow.setVisibility(moneyRowVisibility);
            this.moneyDivider.setVisibility(moneyRowVisibility);
        }
        if ((dirtyFlags & 0x102004L) != 0L) {
            this.editOptionsButton.setVisibility(editOptionsVisibility);
        }
        if ((0x100041L & dirtyFlags) != 0L) {
            this.moreOptionsButton.setVisibility(moreOptionsVisibility);
        }
        if ((0x100021L & dirtyFlags) != 0L) {
            this.notificationButton.setVisibility(notificationVisibility);
        }
        // Adapters are set only under their own masks, so passes caused by other fields leave the
        // lists' adapters in place.
        if ((dirtyFlags & 0x140004L) != 0L) {
            this.numberList.setAdapter(diffAdapter);
        }
        if ((dirtyFlags & 0x100204L) != 0L) {
            TextViewBindingAdapter.setText(this.nameView, initials);
        }
        if ((dirtyFlags & 0x110004L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x180004L) != 0L) {
            this.reminderList.setAdapter(reminderAdapter);
        }
        if ((dirtyFlags & 0x100008L) != 0L) {
            // The visibility goes on the included layout's root view, hiding the whole toolbar.
            this.toolbar.getRoot().setVisibility(toolbarVisibility);
        }
        // Runs the toolbar's pending bindings after this pass, so the icon, title and model set on
        // it above take effect now.
        executeBindingsOn(toolbar);
    }

    /**
     * Reads the current model on every click, so a click while the relevant model is null does
     * nothing.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        switch (position) {
            case 1: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    DisplayDetails contactInfo = presenter.currentDetails;
                    // Needs both details and an avatar URI; otherwise the click is ignored.
                    if (contactInfo != null && contactInfo.getAvatarUri() != null) {
                        Intent intent = FullscreenAvatarActivity.createIntent(presenter.activity,
                                presenter.currentDetails.getDisplayName(), presenter.currentDetails.getAvatarUri(), null, false);
                        presenter.activity.startActivity(intent);
                    }
                }
                break;
            }
            case 2: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    DisplayDetails contactInfo = presenter.currentDetails;
                    if (contactInfo != null) {
                        AddressBookContact addressBookContact = contactInfo.addressBookContact;
                        if (addressBookContact != null) {
                            // Builds the contact's lookup URI from its id and lookup key and opens
                            // it with ACTION_EDIT as a contact item. The extra asks the editor to
                            // finish once saving completes, and request code 2 lets the fragment
                            // recognise the result.
                            Uri lookupUri = ContactsContract.Contacts.getLookupUri(addressBookContact.contactId,
                                    addressBookContact.lookupKey);
                            Intent intent = new Intent("android.intent.action.EDIT");
                            intent.setDataAndType(lookupUri, "vnd.android.cursor.item/contact");
                            intent.putExtra("finishActivityOnSaveCompleted", true);
                            presenter.fragment.startActivityForResult(intent, 2);
                            // Breaking out after launching skips the warning below, which logs
                            // only when the details or the address-book contact are missing.
                            break;
                        }
                    }
                    android.util.Log.w("ContactDetail", "addressBookContact == null");
                }
                break;
            }
            case 3: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    // Back leaves the screen the way the system back key does.
                    presenter.activity.onBackPressed();
                }
                break;
            }
            case 4: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    CallViewModel2 callController = presenter.getCallViewModel();
                    // Skipped when getCallViewModel returns null. Apart from the flag true, the
                    // request matches the one built in case 5.
                    if (callController != null) {
                        DisplayDetails contactInfo = presenter.currentDetails;
                        // The call button shows for confirmed app contacts: a free app call.
                        CallRequestBuilder request = new CallRequestBuilder();
                        request.setDisplayDetails(contactInfo);
                        request.setScreen(presenter.activity.getScreenName());
                        callController.placeCallFromBuilder(request, true);
                    }
                }
                break;
            }
            case 5: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    DisplayDetails contactInfo = presenter.currentDetails;
                    // The primary action (shown when the contact has phone numbers) is a paid call
                    // to the contact's number; the secondary one (app contacts) opens the chat.
                    CallRequestBuilder request = new CallRequestBuilder();
                    request.setDisplayDetails(contactInfo);
                    request.setScreen(presenter.activity.getScreenName());
                    // Same request as case 4, with the flag false.
                    presenter.getCallViewModel().placeCallFromBuilder(request, false);
                }
                break;
            }
            case 6: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    DisplayDetails contactInfo = presenter.currentDetails;
                    // The details may be null here; they are passed on unchecked.
                    presenter.getCallViewModel().openConversationOrContact(contactInfo, null);
                }
                break;
            }
            case 7: {
                ContactDetailViewModel presenter = this.presenter;
                if (presenter != null) {
                    // Invite button click: passes the current details, unchecked, with null as the
                    // second argument.
                    presenter.openInviteScreen(presenter.currentDetails, null);
                }
                break;
            }
            case 8: {
                MobileTopUpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // The send-money, top-up and user-picker clicks act on the top-up model, not
                    // the presenter.
                    viewModel.onSendMoneyClick(null);
                }
                break;
            }
            case 9: {
                MobileTopUpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.startTopUpDefault();
                }
                break;
            }
            case 10: {
                MobileTopUpViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showUserPicker();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Includes the toolbar, so a pending toolbar change alone makes this binding report pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns instead of ORing: the full-rebind bit alone is enough because every mask in
     * executeBindings contains 0x100000.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100000L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Ids 0 and 2 are the ones used by updateRegistration in the setters, and 1 is handled as the
     * toolbar. A true result tells the framework a rebind is needed, and unknown ids return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MobileTopUpViewModel) object, fieldId);
            case 1:
                return onChangeToolbar((ToolbarBossBinding) object, fieldId);
            case 2:
                return onChangePresenter((ContactDetailViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only the whole-object change (field 0) is recorded; any other toolbar field is ignored.
     */
    private boolean onChangeToolbar(ToolbarBossBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 (the whole object) sets 0x1 and recomputes all four buttons. Otherwise 355 maps to
     * 0x10 (money row), 357 to 0x20 (notification), 353 to 0x40 (more options) and 69 to 0x80
     * (user picker).
     */
    private boolean onChangeViewModel(MobileTopUpViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 355) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 357) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 353) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 sets 0x4 and recomputes everything presenter-driven, including rows and switches,
     * which no single field refreshes. Example: field 77 sets 0x4000, so the next pass hits only
     * masks containing it and recomputes just call and invite visibility.
     */
    private boolean onChangePresenter(ContactDetailViewModel Presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 151) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 148) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 527) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 612) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 147) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 218) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 270) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 348) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 271) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 203) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 98) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The toolbar gets the same lifecycle owner so both bindings observe under it.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 358, 593 and 622 match those the setters pass to notifyPropertyChanged. The variable for
     * 593 must be a non-null Boolean, since the cast unboxes it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (358 == variableId) {
            setViewModel((MobileTopUpViewModel) variable);
        } else if (593 == variableId) {
            setShowEditOptions((boolean) variable);
        } else if (622 == variableId) {
            setPresenter((ContactDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
