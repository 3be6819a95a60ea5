/*
 * Binds one outbound-call row: it pushes data from a ContactItem2 view model and its
 * DisplayDetails into the row's views and an included toolbar binding, and turns clicks into
 * view-model calls. Setters and change callbacks record bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, recomputes only the values whose masks
 * are hit, and writes them to the views. Bit 0x80 marks a full refresh and is part of every mask,
 * so invalidateAll repaints everything. The toolbar's pending state, lifecycle owner and
 * invalidation are forwarded so both layouts refresh together.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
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
 * One row in the outbound call list. Clicks on the row and its buttons are forwarded to the
 * {@link ContactItem2} view model through {@link PositionClickListener}; the included toolbar layout
 * is bound through {@link #toolbarBinding}.
 */
public class CallOutboundItemBinding extends CallOutboundBindingBase implements PositionClickListener.Callback2 {
    /**
     * Describes the included toolbar layout: inside the view at binding index 1 it is tagged
     * call_outbound_type_toolbar, and its binding lands at index 13 of the 16-slot bindings array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(
            1,
            new String[]{"call_outbound_type_toolbar"},
            new int[]{13},
            new int[]{R.layout.call_outbound_type_toolbar});
        // Views located by id rather than by binding tag; they take the last two slots, 14 and 15,
        // which the constructor passes to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_container, 14);
        sViewsWithIds.put(R.id.space, 15);
    }
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final LinearLayout rootLayout;
    @Nullable
    public final ContactDetailBinding toolbarBinding;
    @NonNull
    public final ConstraintLayout contentLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener avatarClickListener;
    @Nullable
    public final android.view.View.OnClickListener muteClickListener;
    @Nullable
    public final android.view.View.OnClickListener endCallClickListener;
    @Nullable
    public final android.view.View.OnClickListener speakerClickListener;

    public CallOutboundItemBinding(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // mapBindings walks the inflated view tree and fills a 16-element array at the indices
        // declared in sIncludes and sViewsWithIds. The private constructor then casts each slot to
        // its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CallOutboundItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields. Slot 0 holds the toolbar's
        // CallButtonViewModel and slot 1 holds the ContactItem2, matching the updateRegistration
        // calls and the onFieldChange cases.
        super(bindingComponent, root, 2, (ImageView) bindings[5], (FrameLayout) bindings[14],
                (TextView) bindings[10], (ImageView) bindings[12], (CardView) bindings[0],
                (ImageView) bindings[6], (TextView) bindings[4], (TextView) bindings[9],
                (ImageView) bindings[11], (TextView) bindings[7], (TextView) bindings[8],
                (Space) bindings[15]);
        // Once a view is held in a field, the tag mapBindings used to find it is cleared.
        this.avatarView.setTag(null);
        this.blockedIcon.setTag(null);
        this.muteButton.setTag(null);
        this.statusIcon.setTag(null);
        this.flagImage.setTag(null);
        this.initialsText.setTag(null);
        this.endCallButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.toolbarBinding = (ContactDetailBinding) bindings[13];
        // Registers the toolbar as a contained binding. It is also checked in hasPendingBindings
        // and run by executeBindingsOn at the end of executeBindings.
        setContainedBinding(this.toolbarBinding);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.avatarContainer = (FrameLayout) bindings[3];
        this.avatarContainer.setTag(null);
        this.speakerButton.setTag(null);
        this.nameText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        avatarClickListener = new PositionClickListener(this, 1);
        muteClickListener = new PositionClickListener(this, 4);
        endCallClickListener = new PositionClickListener(this, 2);
        speakerClickListener = new PositionClickListener(this, 3);
        // Starts with a full refresh so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so 0x80 replaces any pending bits. That is enough
                // because every mask tested in executeBindings includes 0x80. It also overwrites
                // the field's all-ones initial value during construction.
                mDirtyFlags = 0x80L;
        }
        // The toolbar keeps its own dirty state, so it has to be invalidated separately.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if either this binding or the toolbar has it. Both must be checked
            // because they keep separate flags.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 622 routes to setViewModel. Any other id is reported as unhandled by returning
            // false, and a value that is not a ContactItem2 fails the cast.
            case 622 :
                setViewModel((ContactItem2) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    @Override
    public void setViewModel(@Nullable ContactItem2 ViewModel) {
        // Moves the observer in local slot 1 from the old view model to the new one, so that later
        // property changes reach onChangeViewModel. Passing null only unregisters.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every mask in executeBindings, so a new view model recomputes every
            // derived value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the toolbar's
        // CallButtonViewModel and 1 is the ContactItem2. Returning true asks the framework for a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarBindingViewModel((CallButtonViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((ContactItem2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarBindingViewModel(CallButtonViewModel toolbarBindingViewModel, int fieldId) {
        // fieldId 0 means the whole object changed and sets bit 0x1, while field 408 sets 0x4.
        // Both fall in mask 0x87, which recomputes callButtonSelected; 0x1 also hits mask 0x83,
        // which re-sends the call button model to the toolbar.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 408) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ContactItem2 viewModel, int fieldId) {
        // Each field sets its own bit, and that bit reaches only the mask that uses it. Field 407
        // sets 0x8 for selection (mask 0x8a), 243 sets 0x10 for the country code (0x92), 281 sets
        // 0x20 for the name and pattern (0xa2), and 416 sets 0x40 for the pill background (0xc2).
        // For example, a change to field 243 refreshes only the flag image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 407) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 243) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 281) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 416) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated therefore sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ContactItem2 viewModel = mViewModel;
        boolean speakerAvailable;
        boolean blocked;
        boolean group;
        String titleTextValue;
        int avatarVisibility;
        boolean selected;
        CallButtonViewModel callButton;
        int muteButtonVisibility;
        String countryCode;
        int blockedIconVisibility;
        int flagImageVisibility;
        String name;
        Drawable avatarBackground;
        boolean callButtonSelected;
        int titleTextVisibility;
        int titleBackground;
        String avatarUrl;
        Pattern highlightPattern;
        String initials;
        int rootBackgroundColor;
        Drawable muteButtonDrawable;
        DisplayDetails contact;
        // 0xff covers all eight input bits. If none of them is set, every value takes its default
        // and no view is written; only the toolbar's own executeBindingsOn still runs.
        if ((dirtyFlags & 0xffL) != 0L) {
            if ((dirtyFlags & 0x87L) != 0L) {
                if (viewModel != null) {
                    // The call button model is taken from the row's view model and registered in
                    // slot 0, so its changes reach onChangeToolbarBindingViewModel. A null view
                    // model leaves nothing registered there.
                    callButton = viewModel.callActions;
                } else {
                    callButton = null;
                }
                updateRegistration(0, callButton);
                // updateSelected receives the call button's lastSelectedId, which is null when
                // there is no call button, and its result drives the toolbar's selected state.
                // Without a view model the result is false.
                String selectedId = callButton != null ? callButton.lastSelectedId : null;
                if (viewModel != null) {
                    callButtonSelected = viewModel.updateSelected(selectedId);
                } else {
                    callButtonSelected = false;
                }
            } else {
                callButton = null;
                callButtonSelected = false;
            }
            // Contact-derived values are recomputed only for a new view model or a full refresh
            // (mask 0x82). With no contact every flag is false: the mute button and avatar become
            // INVISIBLE, and the title and blocked icon become GONE.
            long contactDirty = dirtyFlags & 0x82L;
            if (contactDirty != 0L) {
                if (viewModel != null) {
                    contact = viewModel.call;
                    avatarBackground = viewModel.getAvatarBackground();
                    avatarUrl = viewModel.getMobileNumber2();
                } else {
                    contact = null;
                    avatarBackground = null;
                    avatarUrl = null;
                }
                boolean muteButtonShown;
                boolean titleShown;
                boolean avatarShown;
                if (contact != null) {
                    initials = contact.getInitials();
                    // isGulpCapable(true) decides whether the speaker button may appear, and
                    // further below it also hides the end-call button.
                    speakerAvailable = contact.isGulpCapable(true);
                    muteButtonShown = CallViewModel2.canStartAnyCall(contact);
                    titleShown = contact.isContactOrGroup();
                    blocked = contact.isBlocked();
                    group = contact.isGroup();
                    avatarShown = contact.hasNoAvatarOrInitials();
                } else {
                    speakerAvailable = false;
                    muteButtonShown = false;
                    titleShown = false;
                    blocked = false;
                    group = false;
                    avatarShown = false;
                    initials = null;
                }
                if (contactDirty != 0L) {
                    // The high bits set here record which branch each flag took. Bit 0x200000000
                    // (speaker available) is read again below when speaker visibility is decided.
                    if (speakerAvailable) {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x200000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    dirtyFlags |= muteButtonShown ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    dirtyFlags |= titleShown ? 134217728L : 67108864L;
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    dirtyFlags |= blocked ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    if (group) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    dirtyFlags |= avatarShown ? 137438953472L : 68719476736L;
                }
                // INVISIBLE keeps the space of the mute button and the avatar in the layout, while
                // GONE removes the title and the blocked icon entirely.
                muteButtonVisibility = muteButtonShown ? View.VISIBLE : View.INVISIBLE;
                titleTextVisibility = titleShown ? View.VISIBLE : View.GONE;
                blockedIconVisibility = blocked ? View.VISIBLE : View.GONE;
                // A group row shows the title_group string; every other contact shows the
                // outgoing-call status string.
                titleTextValue = group ? titleText.getResources().getString(R.string.title_group)
                        : titleText.getResources().getString(R.string.call_status_success_outgoing_boss);
                avatarVisibility = avatarShown ? View.VISIBLE : View.INVISIBLE;
            } else {
                // When only other bits are dirty, contact values stay at their defaults. The views
                // that use them are written only under mask 0x82, so these defaults never reach
                // the screen.
                contact = null;
                titleTextValue = null;
                avatarVisibility = 0;
                avatarBackground = null;
                avatarUrl = null;
                initials = null;
                speakerAvailable = false;
                muteButtonVisibility = 0;
                titleTextVisibility = 0;
                blocked = false;
                group = false;
                blockedIconVisibility = 0;
            }
            // The name and the highlight pattern are read together because bindHighlightText needs
            // both of them (mask 0xa2).
            if ((dirtyFlags & 0xa2L) != 0L && viewModel != null) {
                highlightPattern = viewModel.pattern;
                name = viewModel.getContactName();
            } else {
                highlightPattern = null;
                name = null;
            }
            long countryCodeDirty = dirtyFlags & 0x92L;
            if (countryCodeDirty != 0L) {
                if (viewModel != null) {
                    countryCode = viewModel.countryCode;
                } else {
                    countryCode = null;
                }
                // A null or empty country code hides the flag image with GONE. Otherwise the flag
                // is shown and setCountryFlag receives the code.
                boolean countryCodeEmpty = TextUtils.isEmpty(countryCode);
                if (countryCodeDirty != 0L) {
                    dirtyFlags |= countryCodeEmpty ? 33554432L : 16777216L;
                }
                flagImageVisibility = countryCodeEmpty ? View.GONE : View.VISIBLE;
            } else {
                countryCode = null;
                flagImageVisibility = 0;
            }
            long selectionDirty = dirtyFlags & 0x8aL;
            if (selectionDirty != 0L) {
                if (viewModel != null) {
                    selected = viewModel.selected;
                } else {
                    selected = false;
                }
                if (selectionDirty != 0L) {
                    // Selection drives three outputs: the root background, the mute button image
                    // and the title color. Bit 0x100 marks the unselected case and is read below
                    // to re-fetch the group flag.
                    if (selected) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x2000L | 8388608L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x1000L | 4194304L;
                    }
                }
                // A selected row gets a white background; an unselected row gets a transparent
                // one.
                if (selected) {
                    rootBackgroundColor = getColorFromResource(rootLayout, R.color.app_white);
                } else {
                    rootBackgroundColor = getColorFromResource(rootLayout, android.R.color.transparent);
                }
                // Selection swaps the mute button between two drawables, with ic_call_btn used
                // when the row is not selected.
                muteButtonDrawable = AppCompatResources.getDrawable(this.muteButton.getContext(),
                        selected ? 2131232522 : R.drawable.ic_call_btn);
            } else {
                muteButtonDrawable = null;
                rootBackgroundColor = 0;
                selected = false;
            }
            // getPillResource supplies the drawable id for the title background; 0 is used when
            // there is no view model.
            if ((dirtyFlags & 0xc2L) != 0L && viewModel != null) {
                titleBackground = viewModel.getPillResource();
            } else {
                titleBackground = 0;
            }
        } else {
            muteButtonDrawable = null;
            rootBackgroundColor = 0;
            muteButtonVisibility = 0;
            blockedIconVisibility = 0;
            name = null;
            avatarBackground = null;
            titleTextValue = null;
            titleTextVisibility = 0;
            avatarVisibility = 0;
            selected = false;
            avatarUrl = null;
            initials = null;
            contact = null;
            titleBackground = 0;
            highlightPattern = null;
            speakerAvailable = false;
            callButton = null;
            callButtonSelected = false;
            blocked = false;
            group = false;
            countryCode = null;
            flagImageVisibility = 0;
        }
        // The end-call button is hidden when the speaker is available or the contact is blocked.
        // Example: speaker available and not blocked makes end call GONE and, further down,
        // speaker VISIBLE, so at most one of the two buttons shows.
        long endCallDirty = dirtyFlags & 0x82L;
        int endCallVisibility;
        if (endCallDirty != 0L) {
            boolean endCallHidden;
            if (speakerAvailable) {
                endCallHidden = true;
            } else {
                endCallHidden = blocked;
            }
            if (endCallDirty != 0L) {
                dirtyFlags |= endCallHidden ? 524288L : 262144L;
            }
            endCallVisibility = endCallHidden ? View.GONE : View.VISIBLE;
        } else {
            endCallVisibility = 0;
        }
        // For unselected rows the group flag is re-read from the contact even when the contact
        // section was skipped, because the title color depends on it. Example: only field 407
        // changed, so 0x82 is clear and group defaulted to false; this step restores the real
        // value before the color is chosen.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (viewModel != null) {
                contact = viewModel.call;
            }
            if (contact != null) {
                group = contact.isGroup();
            }
            if ((dirtyFlags & 0x82L) != 0L) {
                if (group) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        boolean titleWhite;
        boolean speakerShown;
        // speakerShown starts as "not blocked" only when the speaker-available bit is set.
        // titleWhite starts as true either way.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            titleWhite = true;
            speakerShown = !blocked;
        } else {
            titleWhite = true;
            speakerShown = false;
        }
        // Unselected rows get a white title only for groups, while selected rows keep white.
        // Example: an unselected row that is not a group makes titleWhite false, which sets bit
        // 0x10000000 so the item-type check below picks the color.
        long titleColorDirty = dirtyFlags & 0x8aL;
        if (titleColorDirty != 0L) {
            if (!selected) {
                titleWhite = group;
            }
            if (titleColorDirty != 0L) {
                if (titleWhite) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
        } else {
            titleWhite = false;
        }
        long speakerDirty = dirtyFlags & 0x82L;
        int speakerVisibility;
        // The speaker shows only when it is available and the contact is not blocked; the earlier
        // bit supplied only the blocked half of that test.
        if (speakerDirty != 0L) {
            if (!speakerAvailable) {
                speakerShown = false;
            }
            if (speakerDirty != 0L) {
                dirtyFlags |= speakerShown ? 34359738368L : 17179869184L;
            }
            speakerVisibility = speakerShown ? View.VISIBLE : View.GONE;
        } else {
            speakerVisibility = 0;
        }
        // This runs only when the title is not white. A LightBackgroundItem view model gets the
        // dark font color; any other view model gets white.
        long itemTypeDirty = dirtyFlags & 0x10000000L;
        int titleTextColor;
        if (itemTypeDirty != 0L) {
            boolean lightBackground;
            if (viewModel != null) {
                lightBackground = (Object) viewModel instanceof LightBackgroundItem;
            } else {
                lightBackground = false;
            }
            if (itemTypeDirty != 0L) {
                dirtyFlags |= lightBackground ? 131072L : 65536L;
            }
            if (lightBackground) {
                titleTextColor = getColorFromResource(titleText, R.color.app_font_dark);
            } else {
                titleTextColor = getColorFromResource(titleText, R.color.app_white);
            }
        } else {
            titleTextColor = 0;
        }
        // A white title overrides the color picked above. When mask 0x8a is clear, no color is
        // applied at all.
        long selectionBindDirty = dirtyFlags & 0x8aL;
        if (selectionBindDirty != 0L) {
            if (titleWhite) {
                titleTextColor = getColorFromResource(titleText, R.color.app_white);
            }
        } else {
            titleTextColor = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x82L) != 0L) {
            // Contact-dependent views are written only under mask 0x82, and the toolbar receives
            // the DisplayDetails itself as its view model.
            this.avatarView.setVisibility(avatarVisibility);
            BindingAdapters.bindAvatarDisplayDetails(this.avatarView, contact, false, avatarUrl, null);
            this.blockedIcon.setVisibility(blockedIconVisibility);
            this.muteButton.setVisibility(muteButtonVisibility);
            TextViewBindingAdapter.setText(this.initialsText, initials);
            this.endCallButton.setVisibility(endCallVisibility);
            this.toolbarBinding.setViewModel(contact);
            ViewBindingAdapter.setBackground(this.avatarContainer, avatarBackground);
            this.speakerButton.setVisibility(speakerVisibility);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            this.titleText.setVisibility(titleTextVisibility);
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            // Listeners are attached only on a full refresh (0x80), since they never change after
            // construction.
            this.muteButton.setOnClickListener(this.muteClickListener);
            this.endCallButton.setOnClickListener(this.endCallClickListener);
            this.contentLayout.setOnClickListener(this.avatarClickListener);
            this.speakerButton.setOnClickListener(this.speakerClickListener);
        }
        if (selectionBindDirty != 0L) {
            // Applies the selection outputs. Converters turns the color int into a ColorDrawable
            // for the root background.
            ImageViewBindingAdapter.setImageDrawable(this.muteButton, muteButtonDrawable);
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(rootBackgroundColor));
            this.titleText.setTextColor(titleTextColor);
        }
        if ((dirtyFlags & 0x92L) != 0L) {
            this.flagImage.setVisibility(flagImageVisibility);
            BindingAdaptersKt.setCountryFlag(this.flagImage, countryCode);
        }
        if ((dirtyFlags & 0x87L) != 0L) {
            // The toolbar's selection and its call button model are pushed separately. Bit 0x4
            // changes only the selection, while 0x1 also replaces the model.
            this.toolbarBinding.setSelected(callButtonSelected);
        }
        if ((dirtyFlags & 0x83L) != 0L) {
            this.toolbarBinding.setCallButtonViewModel(callButton);
        }
        if ((dirtyFlags & 0xa2L) != 0L) {
            BindingAdapters.bindHighlightText(this.nameText, name, highlightPattern);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            BindingAdapters.bindBackgroundDrawable(this.titleText, titleBackground);
        }
        // Runs the toolbar's own bindings after the values above were handed to it, so they are
        // applied in the same pass.
        executeBindingsOn(toolbarBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int callSourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        ContactItem2 viewModel = mViewModel;
        // Every action is skipped when no view model is set, and the clicked view is not used.
        // Source ids come from the constructor's listeners: 3 calls toggleFavorite, 4 calls
        // submit, 2 calls openChatScreen and 1 calls onRowClick.
        final boolean javaLangObjectNull = viewModel != null;

        switch(callSourceId) {
            case 3: {
                if (javaLangObjectNull) {
                    viewModel.toggleFavorite();
                }
                break;
            }
            case 4: {
                if (javaLangObjectNull) {
                    viewModel.submit();
                }
                break;
            }
            case 2: {
                if (javaLangObjectNull) {
                    viewModel.openChatScreen();
                }
                break;
            }
            case 1: {
                if (javaLangObjectNull) {
                    viewModel.onRowClick();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
