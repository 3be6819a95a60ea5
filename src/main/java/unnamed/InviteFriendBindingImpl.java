/*
 * Generated data binding for the invite-a-friend screen: it holds the screen's views, observes the
 * included toolbar binding and an InviteViewModel, and pushes view-model values into text, colors,
 * visibility and click listeners. Changes arrive through onFieldChange, which sets one bit in
 * mDirtyFlags per property id and requests a rebind. executeBindings then snapshots and clears
 * those bits, and recomputes and applies only the values whose masks overlap them. Bit 0x4000, set
 * by invalidateAll, is in every mask and so forces a full pass. Clicks come back through
 * onPositionClick with one source id per button.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;
import com.obnezo.app.utils.WebActivity;

import net.synovo.um.android.bossrevapp.R;

public class InviteFriendBindingImpl extends FragmentInviteStartBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final ConstraintLayout mboundView11;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final ImageView mboundView6;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * Pending-change bits: 1 is the toolbar binding, 2 is the whole view model, 4 through 8192 are
     * one view-model property each (see onChangeViewModel), and 16384 is a full rebind. Every read
     * and write of this field happens inside synchronized (this).
     */
    public long mDirtyFlags;

    static {
        // There are twenty binding slots: slot 15 is the included toolbar_boss layout under the
        // root at index 0, and slots 16 to 19 are views with no binding expression, found only by
        // their ids.
        IncludedLayouts l = new IncludedLayouts(20);
        includedLayouts = l;
        l.setIncludes(0, new String[]{"toolbar_boss"}, new int[]{15}, new int[]{R.layout.toolbar_boss});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.invite_now_text, 16);
        viewIdMap.put(R.id.invite_start_sms_icon, 17);
        viewIdMap.put(R.id.invite_start_sms_label, 18);
        viewIdMap.put(R.id.invite_start_email_icon, 19);
    }

    public InviteFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root once and fills a 20-entry array indexed as the
        // static tables describe; the private constructor then reads views from it by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
    }

    private InviteFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These indices must match the layout's binding slots; for example, slot 15 is cast to
        // ToolbarBossBinding and slot 1 to the ProgressBar. The 2 is the local field count: slot 0
        // for the toolbar and slot 1 for the view model.
        super(bindingComponent, root, 2, (FrameLayout) bindings[4], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[16], (ImageView) bindings[19], (ConstraintLayout) bindings[14], (TextView) bindings[8], (ImageView) bindings[17], (TextView) bindings[18], (ConstraintLayout) bindings[12], (ProgressBar) bindings[1], (TextView) bindings[13], (ToolbarBossBinding) bindings[15], (ConstraintLayout) bindings[2]);
        this.mDirtyFlags = -1;
        // Each bound view's tag is cleared, removing the marker the binding layout placed there,
        // so the tag is free once binding has mapped the view.
        this.buttonFrame.setTag(null);
        this.bodyText.setTag(null);
        this.subtitleText.setTag(null);
        this.emailButton.setTag(null);
        this.titleText.setTag(null);
        this.smsButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ConstraintLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.infoText.setTag(null);
        this.smsIcon.setTag(null);
        // Links the toolbar binding to this one as its containing binding.
        setContainedBinding(this.toolbar);
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Source ids do not follow the field names: mCallback1 is id 1 (the view at slot 10),
        // mCallback3 is id 2 (the sms button) and mCallback2 is id 3 (the email button), as wired
        // in executeBindings and dispatched by onPositionClick.
        this.mCallback1 = new PositionClickListener(this, 1);
        this.mCallback3 = new PositionClickListener(this, 2);
        this.mCallback2 = new PositionClickListener(this, 3);
        // Marks everything dirty right away, so the first executeBindings fills every view; this
        // replaces the -1 set above with the single full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16384;
        }
        // The toolbar is invalidated too, since it binds through its own binding object.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, so both bindings must be settled
        // before this reports false.
        return this.toolbar.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 1 is the one registered in setViewModel, and slot 0 is treated as the toolbar; any
        // other slot reports no change.
        if (localFieldId == 0) {
            return onChangeToolbar((ToolbarBossBinding) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeViewModel((InviteViewModel) object, fieldId);
    }

    private boolean onChangeToolbar(ToolbarBossBinding toolbar2, int fieldId) {
        // Only a whole-object change (field id 0) of the toolbar is tracked; its individual
        // properties are left to the toolbar's own binding.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModel(InviteViewModel viewModel, int fieldId) {
        if (fieldId != 0) {
            // Each known property id maps to one dirty bit, doubling from 4 for id 538 up to 8192
            // for id 269. executeBindings tests these bits through masks; for example, 0x4006
            // covers id 538. An unknown id returns false, so no rebind is scheduled.
            if (fieldId == 538) {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            } else if (fieldId == 335) {
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            } else if (fieldId == 461) {
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            } else if (fieldId == 146) {
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            } else if (fieldId == 315) {
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            } else if (fieldId == 162) {
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            } else if (fieldId == 165) {
                synchronized (this) {
                    this.mDirtyFlags |= 256;
                }
                return true;
            } else if (fieldId == 251) {
                synchronized (this) {
                    this.mDirtyFlags |= 512;
                }
                return true;
            } else if (fieldId == 588) {
                synchronized (this) {
                    this.mDirtyFlags |= 1024;
                }
                return true;
            } else if (fieldId == 312) {
                synchronized (this) {
                    this.mDirtyFlags |= 2048;
                }
                return true;
            } else if (fieldId == 272) {
                synchronized (this) {
                    this.mDirtyFlags |= 4096;
                }
                return true;
            } else if (fieldId != 269) {
                return false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 8192;
                }
                return true;
            }
        } else {
            synchronized (this) {
                // Field id 0 means the whole view model changed, so bit 2 is set; every view-model
                // mask in executeBindings contains bit 2.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change reported during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InviteViewModel viewModel = this.mViewModel;
        String defaultHeading = null;
        int emailButtonVisibility;
        String body;
        boolean contactSelected;
        Uri avatarUri;
        int contactVisibility;
        BaseActivity activity;
        int smsButtonVisibility;
        String avatarText;
        boolean inviteEnabled;
        int smsIconVisibility;
        int infoVisibility;
        int titleColor;
        int inviteNowVisibility;
        String contactInfo;
        int bodyVisibility;
        String displayName;
        int listVisibility;
        // 0x7ffe covers every bit except 1, so a toolbar-only change skips all view-model reads
        // and falls through to the defaults below.
        if ((0x7ffeL & dirtyFlags) != 0L) {
            long infoFlags = dirtyFlags & 0x4006L;
            if (infoFlags != 0L) {
                // The info text shows only when the view model is non-null and its pendingClear
                // and listEnabled are both true; mask 0x4006 adds property 538 to the full-rebind
                // and view-model bits.
                boolean showInfo = viewModel != null && viewModel.pendingClear && viewModel.listEnabled;
                if (infoFlags != 0L) {
                    // Bits from 0x8000 upward are never set by change tracking; they record which
                    // branch was taken in this pass. Of them, only 0x400000 (title needed) and
                    // 0x80000000 (invite not enabled) are read again below.
                    dirtyFlags |= showInfo ? 268435456L : 134217728L;
                }
                if (!showInfo) {
                    infoVisibility = View.GONE;
                } else {
                    infoVisibility = View.VISIBLE;
                }
            } else {
                infoVisibility = 0;
            }
            if ((dirtyFlags & 0x4002L) != 0L && viewModel != null) {
                activity = viewModel.activity;
            } else {
                activity = null;
            }
            if ((dirtyFlags & 0x4182L) != 0L && viewModel != null) {
                DisplayDetails contact = viewModel.contact;
                // The avatar text uses a non-empty contact's initials first, then the formatted
                // contactId, and otherwise null. The URI comes from the contact whenever one
                // exists, even an empty one.
                if (contact != null && !contact.isEmpty()) {
                    avatarText = viewModel.contact.getInitials();
                } else if (!TextUtils.isEmpty(viewModel.contactId)) {
                    avatarText = PhoneFormatter.format(viewModel.contactId);
                } else {
                    avatarText = null;
                }
                DisplayDetails avatarContact = viewModel.contact;
                if (avatarContact != null) {
                    avatarUri = avatarContact.getAvatarUri();
                } else {
                    avatarUri = null;
                }
            } else {
                avatarUri = null;
                avatarText = null;
            }
            // 4 is View.INVISIBLE, used for the sms icon when sms is not offered.
            int invisible = 4;
            if ((dirtyFlags & 0x4432L) != 0L) {
                InviteFriendState inviteConfig;
                // inviteEnabled is false when the view model or its inviteConfig is null, so a
                // missing config renders the disabled look.
                inviteEnabled = viewModel != null && (inviteConfig = viewModel.inviteConfig) != null && inviteConfig.enabled;
                if ((dirtyFlags & 0x4012L) != 0L) {
                    long colorFlags;
                    long visibilityFlags;
                    if (inviteEnabled) {
                        colorFlags = dirtyFlags | 0x40000L | 0x1000000L;
                        visibilityFlags = 67108864L;
                    } else {
                        colorFlags = dirtyFlags | 0x20000L | 0x800000L;
                        visibilityFlags = 33554432L;
                    }
                    dirtyFlags = colorFlags | visibilityFlags;
                }
                if ((dirtyFlags & 0x4412L) != 0L) {
                    if (inviteEnabled) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x4032L) != 0L) {
                    if (inviteEnabled) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // With invite enabled, the title is bright red and the body and the slot-10 view
                // are visible. Otherwise the title is black, the body keeps its space as
                // INVISIBLE, and slot 10 is GONE.
                if ((dirtyFlags & 0x4012L) != 0L) {
                    if (inviteEnabled) {
                        titleColor = ViewDataBinding.getColorFromResource(titleText, R.color.app_red_bright);
                    } else {
                        titleColor = ViewDataBinding.getColorFromResource(titleText, R.color.app_black);
                    }
                    if (inviteEnabled) {
                        bodyVisibility = View.VISIBLE;
                    } else {
                        bodyVisibility = View.INVISIBLE;
                    }
                    if (inviteEnabled) {
                        inviteNowVisibility = View.VISIBLE;
                    } else {
                        inviteNowVisibility = View.GONE;
                    }
                } else {
                    titleColor = 0;
                    bodyVisibility = 0;
                    inviteNowVisibility = 0;
                }
            } else {
                inviteEnabled = false;
                titleColor = 0;
                bodyVisibility = 0;
                inviteNowVisibility = 0;
            }
            long contactFlags = dirtyFlags & 0x4022L;
            if (contactFlags != 0L) {
                if (viewModel != null) {
                    // The contact row (button frame and subtitle) follows isInviteEnabled on the
                    // view model, not inviteConfig.enabled.
                    contactSelected = viewModel.isInviteEnabled();
                } else {
                    contactSelected = false;
                }
                if (contactFlags != 0L) {
                    if (contactSelected) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                if (contactSelected) {
                    contactVisibility = View.VISIBLE;
                } else {
                    contactVisibility = View.GONE;
                }
            } else {
                contactVisibility = 0;
                contactSelected = false;
            }
            if ((dirtyFlags & 0x4042L) != 0L && viewModel != null) {
                DisplayDetails contact = viewModel.contact;
                if (contact != null) {
                    displayName = contact.getDisplayName();
                } else {
                    // A view model without a contact binds an empty name; null here only means the
                    // name is not applied in this pass.
                    displayName = "";
                }
            } else {
                displayName = null;
            }
            long listFlags = dirtyFlags & 0x400aL;
            if (listFlags != 0L) {
                boolean listEnabled;
                if (viewModel != null) {
                    listEnabled = viewModel.listEnabled;
                } else {
                    listEnabled = false;
                }
                if (listFlags != 0L) {
                    dirtyFlags |= listEnabled ? 274877906944L : 137438953472L;
                }
                // The mapping is inverted: listEnabled hides slot 11 and the footer as INVISIBLE,
                // and a disabled list shows them.
                if (listEnabled) {
                    listVisibility = View.INVISIBLE;
                } else {
                    listVisibility = View.VISIBLE;
                }
            } else {
                listVisibility = 0;
            }
            if ((dirtyFlags & 0x4802L) != 0L && viewModel != null) {
                InviteFriendState inviteConfig = viewModel.inviteConfig;
                if (inviteConfig != null) {
                    InviteFriendConfigResponse shareConfig = inviteConfig.shareConfig;
                    if (shareConfig != null) {
                        body = shareConfig.getBody();
                        if (!TextUtils.isEmpty(body)) {
                            // BONUS_VALUE in the configured body is replaced with
                            // inviteConfig.label; for example, body "Get BONUS_VALUE" with label
                            // "5" binds as "Get 5". A null or empty body is bound as is, and a
                            // missing config or share config binds an empty string.
                            body = body.replace("BONUS_VALUE", viewModel.inviteConfig.label);
                        }
                    } else {
                        body = "";
                    }
                } else {
                    body = "";
                }
            } else {
                body = null;
            }
            long emailFlags = dirtyFlags & 0x6002L;
            if (emailFlags != 0L) {
                boolean canEmail;
                if (viewModel != null) {
                    DisplayDetails contact = viewModel.contact;
                    // Email is offered for a non-empty contact only if it has emails. When there
                    // is no usable contact (null or empty), it is offered only if contactId is
                    // also empty, so a bare non-empty contactId hides the email button.
                    if (contact != null && !contact.isEmpty()) {
                        canEmail = viewModel.contact.hasEmails();
                    } else if (TextUtils.isEmpty(viewModel.contactId)) {
                        canEmail = true;
                    } else {
                        canEmail = false;
                    }
                } else {
                    canEmail = false;
                }
                if (emailFlags != 0L) {
                    dirtyFlags |= canEmail ? 1073741824L : 536870912L;
                }
                if (!canEmail) {
                    emailButtonVisibility = View.GONE;
                } else {
                    emailButtonVisibility = View.VISIBLE;
                }
            } else {
                emailButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x4202L) != 0L && viewModel != null) {
                DisplayDetails contact = viewModel.contact;
                // The subtitle shows a non-empty contact's phone number, else the raw contactId,
                // else an empty string.
                if (contact != null && !contact.isEmpty()) {
                    contactInfo = viewModel.contact.getPhoneNumber();
                } else if (!TextUtils.isEmpty(viewModel.contactId)) {
                    contactInfo = viewModel.contactId;
                } else {
                    contactInfo = "";
                }
            } else {
                contactInfo = null;
            }
            long smsFlags = dirtyFlags & 0x5002L;
            if (smsFlags != 0L) {
                boolean canSms;
                if (viewModel != null) {
                    DisplayDetails contact = viewModel.contact;
                    // Sms is offered whenever the contact is null or empty, and for a real contact
                    // only if it has phone numbers. Without a view model, the sms button is GONE
                    // and the icon INVISIBLE.
                    if (contact != null && !contact.isEmpty()) {
                        canSms = viewModel.contact.hasPhoneNumbers();
                    } else {
                        canSms = true;
                    }
                } else {
                    canSms = false;
                }
                if (smsFlags != 0L) {
                    long buttonFlags;
                    long iconFlags;
                    if (canSms) {
                        buttonFlags = dirtyFlags | 0x10000L;
                        iconFlags = 1099511627776L;
                    } else {
                        buttonFlags = dirtyFlags | 0x8000L;
                        iconFlags = 549755813888L;
                    }
                    dirtyFlags = buttonFlags | iconFlags;
                }
                smsButtonVisibility = canSms ? View.VISIBLE : View.GONE;
                smsIconVisibility = canSms ? 0 : invisible;
            } else {
                smsIconVisibility = 0;
                smsButtonVisibility = 0;
            }
        } else {
            // Only the toolbar changed, so these defaults are never applied: every setter below is
            // gated by a mask that excludes the toolbar bit 1.
            body = null;
            displayName = null;
            contactInfo = null;
            activity = null;
            avatarUri = null;
            avatarText = null;
            emailButtonVisibility = 0;
            listVisibility = 0;
            contactVisibility = 0;
            smsIconVisibility = 0;
            inviteEnabled = false;
            smsButtonVisibility = 0;
            inviteNowVisibility = 0;
            titleColor = 0;
            bodyVisibility = 0;
            infoVisibility = 0;
            contactSelected = false;
        }
        // This bit is set above when inviteEnabled is false under mask 0x4032, and it ensures
        // contactSelected is read from isInviteEnabled even when the contact bits 0x4022 were
        // clean. Example: if only property 461 (bit 16) changed, the contact block left
        // contactSelected false, and it is fetched here for the title and prompt visibility.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (viewModel != null) {
                contactSelected = viewModel.isInviteEnabled();
            }
            if ((dirtyFlags & 0x4022L) != 0L) {
                if (contactSelected) {
                    dirtyFlags |= 0x1000000000L;
                } else {
                    dirtyFlags |= 0x800000000L;
                }
            }
        }
        String title;
        // 0x400000 was set only when inviteEnabled is true under 0x4412, so the share-config title
        // is built only when the heading will use it, with the same BONUS_VALUE replacement as the
        // body.
        if ((dirtyFlags & 0x400000L) != 0L && viewModel != null) {
            InviteFriendState inviteConfig = viewModel.inviteConfig;
            if (inviteConfig != null) {
                InviteFriendConfigResponse shareConfig = inviteConfig.shareConfig;
                if (shareConfig != null) {
                    title = shareConfig.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        title = title.replace("BONUS_VALUE", viewModel.inviteConfig.label);
                    }
                } else {
                    title = "";
                }
            } else {
                title = "";
            }
        } else {
            title = null;
        }
        // An enabled invite shows the configured title; otherwise the fixed invite_start_heading
        // string is used. defaultHeading stays null, but it is only chosen when the heading is not
        // applied.
        String headingText = (dirtyFlags & 0x4412L) != 0L
                ? inviteEnabled ? title : titleText.getResources().getString(R.string.invite_start_heading)
                : defaultHeading;
        long headingFlags = dirtyFlags & 0x4032L;
        int promptVisibility;
        int titleVisibility;
        if (headingFlags != 0L) {
            // An enabled invite counts as selected, so the title shows and the slot-3 prompt is
            // hidden; the prompt shows only when neither inviteEnabled nor isInviteEnabled holds.
            if (inviteEnabled) {
                contactSelected = true;
            }
            if (headingFlags != 0L) {
                long promptFlags;
                long titleFlags;
                if (contactSelected) {
                    promptFlags = dirtyFlags | 0x100000L;
                    titleFlags = 17179869184L;
                } else {
                    promptFlags = dirtyFlags | 0x80000L;
                    titleFlags = 8589934592L;
                }
                dirtyFlags = promptFlags | titleFlags;
            }
            promptVisibility = contactSelected ? View.GONE : View.VISIBLE;
            titleVisibility = contactSelected ? View.VISIBLE : View.GONE;
        } else {
            promptVisibility = 0;
            titleVisibility = 0;
        }
        // Setters run only for values whose mask matched, so views untouched by this pass keep
        // their current state.
        if ((dirtyFlags & 0x4022L) != 0L) {
            this.buttonFrame.setVisibility(contactVisibility);
            this.subtitleText.setVisibility(contactVisibility);
        }
        if ((dirtyFlags & 0x4802L) != 0L) {
            TextViewBindingAdapter.setText(this.bodyText, body);
        }
        if ((dirtyFlags & 0x4012L) != 0L) {
            this.bodyText.setVisibility(bodyVisibility);
            this.titleText.setTextColor(titleColor);
            this.mboundView10.setVisibility(inviteNowVisibility);
        }
        if ((0x4202L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, contactInfo);
        }
        // Listeners and toolbar setup are applied only on a full rebind
        if ((0x4000L & dirtyFlags) != 0L) {
            // Listeners are installed once per full rebind; they read mViewModel at click time, so
            // a later view-model swap needs no rewiring.
            this.emailButton.setOnClickListener(this.mCallback2);
            this.smsButton.setOnClickListener(this.mCallback3);
            this.mboundView10.setOnClickListener(this.mCallback1);
            this.toolbar.setEnabled(true);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.invite_title));
        }
        if ((0x6002L & dirtyFlags) != 0L) {
            this.emailButton.setVisibility(emailButtonVisibility);
        }
        if ((dirtyFlags & 0x4412L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, headingText);
        }
        if ((dirtyFlags & 0x4032L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
            this.mboundView3.setVisibility(promptVisibility);
        }
        if ((0x5002L & dirtyFlags) != 0L) {
            this.smsButton.setVisibility(smsButtonVisibility);
            this.smsIcon.setVisibility(smsIconVisibility);
        }
        // Slot 11 and the footer always share one visibility.
        if ((0x400aL & dirtyFlags) != 0L) {
            this.mboundView11.setVisibility(listVisibility);
            this.footerLayout.setVisibility(listVisibility);
        }
        if ((0x4042L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView5, displayName);
        }
        if ((dirtyFlags & 0x4182L) != 0L) {
            BindingAdapters.bindAvatar(this.mboundView6, avatarUri, avatarText, false);
        }
        if ((dirtyFlags & 0x4006L) != 0L) {
            this.infoText.setVisibility(infoVisibility);
        }
        // The toolbar gets the activity, not this view model, and is executed last so it binds
        // with that value already set.
        if ((dirtyFlags & 0x4002L) != 0L) {
            this.toolbar.setViewModel(activity);
        }
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public void setViewModel(@Nullable InviteViewModel viewModel) {
        // Slot 1 now observes the new view model and drops the old one, which is how its property
        // changes reach onFieldChange.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (622 != variableId) {
            return false;
        }
        setViewModel((InviteViewModel) variable);
        return true;
    }

    @Override
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        // i starts at 1 and drops to 0 for a null view model, so each click is ignored until a
        // view model is set.
        int i = 1;
        if (sourceId == 1) {
            InviteViewModel inviteViewModel = this.mViewModel;
            if (inviteViewModel == null) {
                i = 0;
            }
            if (i != 0) {
                InviteFriendState inviteFriendState = inviteViewModel.inviteConfig;
                if (inviteFriendState != null) {
                    // Id 1 opens the web screen for inviteConfig.id with the view model's
                    // activity; without an inviteConfig it does nothing.
                    WebActivity.start(inviteViewModel.activity, inviteFriendState.id, null);
                }
            }
        } else if (sourceId == 2) {
            InviteViewModel inviteViewModel2 = this.mViewModel;
            if (inviteViewModel2 == null) {
                i = 0;
            }
            if (i != 0) {
                // Id 2 comes from the sms button; id 3 below comes from the email button and calls
                // invite().
                inviteViewModel2.inviteBySms();
            }
        } else if (sourceId == 3) {
            InviteViewModel inviteViewModel3 = this.mViewModel;
            if (inviteViewModel3 == null) {
                i = 0;
            }
            if (i != 0) {
                inviteViewModel3.invite();
            }
        }
    }
}
