/*
 * Binds a call row layout to a ConversationInfoViewModel, a CallItemViewModel, the item's
 * CallButtonViewModel and a ChatAudioController, and passes the item's contact data to an included
 * toolbar binding. Setters and observable callbacks OR bits into dirtyFlags under the instance
 * lock and then request a rebind. executeBindings takes a snapshot of those bits, clears them, and
 * recomputes only the view values whose mask overlaps the snapshot. Bit 16384 is in every mask, so
 * invalidateAll, which the constructor calls last, forces one full pass. Clicks on the icon,
 * action and close buttons all come back through onPositionClick.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.sdk.data.Contact;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implementing Callback2 lets each PositionClickListener built in the constructor report its fixed
 * id back to onPositionClick.
 */
public class CallOutboundBindingImpl extends CallOutboundBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final IncludedLayouts includes = new IncludedLayouts(9);

    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * Pending-change bits: 1 view model, 2 item, 4 call button model, 8 status, 16 state. Bits 32,
     * 64 and 128 are view model fields 592, 159 and 333. Bits 256 to 4096 are item fields 407,
     * 399, 88, 209 and 343. Bit 8192 is call button field 408, and 16384 means invalidate
     * everything. Bits from 32768 up are set only on executeBindings' local copy. Read and written
     * under synchronized (this).
     */
    public long dirtyFlags;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView displayNameView;
    @Nullable
    public final View.OnClickListener closeClickListener;
    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener actionClickListener;
    @Nullable
    public final ContactDetailBinding toolbar;

    static {
        // The toolbar binding is stored at slot 7 of the bindings array.
        includes.setIncludes(0, new String[]{"call_outbound_type_toolbar"}, new int[]{7},
                new int[]{R.layout.call_outbound_type_toolbar});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.linearLayout, 8);
    }

    public CallOutboundBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings walks the inflated view and fills a 9-element array, indexed by slot, with
        // the views and the included binding.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, includes, viewIds));
    }

    private CallOutboundBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] objArr) {
        // The 4 is the count of observable slots, matching ids 0 to 3 in onFieldChange.
        super(dataBindingComponent, view, 4, (ImageView) objArr[2], (ImageButton) objArr[6], (TextView) objArr[3], (LinearLayout) objArr[8], (ImageButton) objArr[5]);
        // invalidateAll at the end of the constructor overwrites this with bit 16384 alone.
        this.dirtyFlags = -1;
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.icon.setTag(null);
        this.closeButton.setTag(null);
        this.label.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        ContactDetailBinding contactDetailBinding = (ContactDetailBinding) objArr[7];
        this.toolbar = contactDetailBinding;
        setContainedBinding(contactDetailBinding);
        LinearLayout linearLayout = (LinearLayout) objArr[1];
        this.contentLayout = linearLayout;
        linearLayout.setTag(null);
        TextView textView = (TextView) objArr[4];
        this.displayNameView = textView;
        textView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(view);
        // Click ids: 1 = icon, 2 = action button, 3 = close button
        this.closeClickListener = new PositionClickListener(this, 3);
        this.backClickListener = new PositionClickListener(this, 1);
        this.actionClickListener = new PositionClickListener(this, 2);
        // Sets bit 16384 and requests the first full pass.
        invalidateAll();
    }

    @Override
    public void setStatus(@Nullable ConversationChatViewModel conversationChatViewModel) {
    }

    @Override
    public void setItem(@Nullable CallItemViewModel callItemViewModel) {
        // Observes the new item under slot 1, so its property changes reach onChangeItem.
        updateRegistration(1, callItemViewModel);
        this.item = callItemViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 101 is the item's variable id, the same one setVariable routes.
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ConversationInfoViewModel conversationInfoViewModel) {
        updateRegistration(0, conversationInfoViewModel);
        this.viewModel = conversationInfoViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(127);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable ChatAudioController chatAudioController) {
        // The controller is not registered for observation; onPositionClick reads it when the icon
        // is clicked.
        this.state = chatAudioController;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 view model, 1 item, 2 call
        // button model, 3 status. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ConversationInfoViewModel) object, fieldId);
            case 1:
                return onChangeItem((CallItemViewModel) object, fieldId);
            case 2:
                return onChangeCallButton((CallButtonViewModel) object, fieldId);
            case 3:
                return onChangeStatus((ConversationChatViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 means the whole object changed and sets bit 1. Fields 592, 159 and 333 set bits
     * 32, 64 and 128. Any other field returns false, so no rebind follows.
     */
    private boolean onChangeViewModel(ConversationInfoViewModel conversationInfoViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 592) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 333) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
    }

    /**
     * Same scheme for the item: 0 sets bit 2, and fields 407, 399, 88, 209 and 343 set bits 256,
     * 512, 1024, 2048 and 4096.
     */
    private boolean onChangeItem(CallItemViewModel callItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 407) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 399) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 88) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 209) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId != 343) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        }
    }

    /**
     * A whole-object change sets bit 4. Field 408 sets bit 8192, which executeBindings ties to the
     * toolbar's selected state.
     */
    private boolean onChangeCallButton(CallButtonViewModel callButtonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 408) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        }
    }

    /**
     * Only whole-object changes are tracked for the status model.
     */
    private boolean onChangeStatus(ConversationChatViewModel conversationChatViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same owner, so its observers follow this lifecycle too.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Routes by variable id: 127 view model, 101 item, 130 state, 622 status. Returning false
        // tells the caller the id is not a variable of this layout.
        if (127 == variableId) {
            setViewModel((ConversationInfoViewModel) obj);
        } else if (101 == variableId) {
            setItem((CallItemViewModel) obj);
        } else if (130 == variableId) {
            setState((ChatAudioController) obj);
        } else if (622 != variableId) {
            return false;
        } else {
            setStatus((ConversationChatViewModel) obj);
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the bits under the lock means a change arriving mid-pass sets
            // fresh bits and schedules another pass, instead of being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConversationInfoViewModel conversationInfoViewModel = this.viewModel;
        CallItemViewModel callItemViewModel = this.item;
        boolean clickable;
        String subtitle;
        String displayName;
        int displayNameVisibility;
        // 16609 is 16384 + 128 + 64 + 32 + 1, the union of the view model masks below, so the
        // model is read only when one of them applies.
        if ((dirtyFlags & 16609) != 0) {
            if ((dirtyFlags & 16513) != 0) {
                // A null view model yields true; otherwise clickable equals the model's
                // initialized flag, so an uninitialized conversation makes the close and action
                // buttons non-clickable.
                clickable = !(conversationInfoViewModel != null ? !conversationInfoViewModel.initialized : false);
            } else {
                clickable = false;
            }
            if ((dirtyFlags & 16417) != 0 && conversationInfoViewModel != null) {
                subtitle = conversationInfoViewModel.getSubtitle();
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 16449) != 0) {
                displayName = conversationInfoViewModel != null ? conversationInfoViewModel.getDisplayName() : null;
                // A null view model gives a null name, so the view is hidden with GONE; any
                // non-empty name shows it.
                boolean isEmpty = TextUtils.isEmpty(displayName);
                if ((dirtyFlags & 16449) != 0) {
                    if (isEmpty) {
                        dirtyFlags |= 16777216;
                    } else {
                        dirtyFlags |= 8388608;
                    }
                }
                displayNameVisibility = isEmpty ? View.GONE : View.VISIBLE;
            } else {
                displayName = null;
                displayNameVisibility = 0;
            }
        } else {
            clickable = false;
            subtitle = null;
            displayName = null;
            displayNameVisibility = 0;
        }
        DisplayDetails contactInfo;
        String mobileNumber;
        CallButtonViewModel callButtonViewModel;
        int closeButtonVisibility;
        boolean selected;
        int backgroundColor;
        boolean initialized;
        Drawable imageDrawable;
        // 32518 joins bit 16384 with bits 2, 4 and 256 through 8192: every item and call button
        // change.
        if ((dirtyFlags & 32518) != 0) {
            // 18434 is 16384 + 2048 + 2: a new item, field 209, or full invalidation.
            contactInfo = (dirtyFlags & 18434) != 0 && callItemViewModel != null ? callItemViewModel.contactInfo : null;
            DisplayDetails call;
            Contact contact;
            // Each link of item, contactInfo and contact is null-checked; a null anywhere leaves
            // mobileNumber null.
            if ((dirtyFlags & 20482) != 0 && callItemViewModel != null && (call = callItemViewModel.contactInfo) != null
                    && (contact = call.contact) != null) {
                mobileNumber = contact.mobileNumber;
            } else {
                mobileNumber = null;
            }
            if ((dirtyFlags & 24582) != 0) {
                callButtonViewModel = callItemViewModel != null ? callItemViewModel.contactManager : null;
                // Registering slot 2 again on each such pass makes the binding follow a replaced
                // contactManager.
                updateRegistration(2, callButtonViewModel);
                String lastSelectedId = callButtonViewModel != null ? callButtonViewModel.lastSelectedId : null;
                if (callItemViewModel != null) {
                    // Recomputes whether this row's contact matches lastSelectedId and writes the
                    // result back only when it differs. The 407 notification reaches onChangeItem,
                    // whose bit 256 makes a later pass refresh the icon, background and close
                    // button image.
                    boolean sameContact = CallButtonViewModel.isSameContact(callItemViewModel.contactInfo, lastSelectedId);
                    if (sameContact != callItemViewModel.initialized) {
                        callItemViewModel.initialized = sameContact;
                        callItemViewModel.notifyPropertyChanged(407);
                    }
                    selected = callItemViewModel.initialized;
                } else {
                    selected = false;
                }
            } else {
                callButtonViewModel = null;
                selected = false;
            }
            if ((dirtyFlags & 17410) != 0) {
                boolean isCallable = callItemViewModel != null ? callItemViewModel.isCallable() : false;
                if ((dirtyFlags & 17410) != 0) {
                    dirtyFlags |= isCallable ? 67108864 : 33554432;
                }
                // INVISIBLE rather than GONE keeps the button's space when the item is not
                // callable.
                closeButtonVisibility = isCallable ? View.VISIBLE : View.INVISIBLE;
            } else {
                closeButtonVisibility = 0;
            }
            if ((dirtyFlags & 17154) != 0) {
                // 17154 is 16384 + 512 + 256 + 2, covering item fields 399 and 407.
                initialized = callItemViewModel != null ? callItemViewModel.initialized : false;
                if ((dirtyFlags & 17154) != 0) {
                    if (initialized) {
                        // Bit 131072 is the one read below: when initialized is false, it makes
                        // the group-dependent close image load.
                        dirtyFlags |= 262144;
                    } else {
                        dirtyFlags |= 131072;
                    }
                }
                if ((dirtyFlags & 16642) != 0) {
                    if (initialized) {
                        dirtyFlags |= 1048576;
                        dirtyFlags |= 4194304;
                    } else {
                        dirtyFlags |= 524288;
                        dirtyFlags |= 2097152;
                    }
                }
                if ((dirtyFlags & 16642) != 0) {
                    // 16642 is 16384 + 256 + 2. Initialized picks app_white over app_background
                    // for the row, and also one of two icon images.
                    backgroundColor = ViewDataBinding.getColorFromResource(this.contentLayout, initialized ? R.color.app_white : R.color.app_background);
                    if (initialized) {
                        imageDrawable = AppCompatResources.getDrawable(this.icon.getContext(), 2131232716);
                    } else {
                        imageDrawable = AppCompatResources.getDrawable(this.icon.getContext(), 2131231085);
                    }
                } else {
                    backgroundColor = 0;
                    imageDrawable = null;
                }
            } else {
                initialized = false;
                imageDrawable = null;
                backgroundColor = 0;
            }
        } else {
            contactInfo = null;
            mobileNumber = null;
            callButtonViewModel = null;
            closeButtonVisibility = 0;
            selected = false;
            initialized = false;
            imageDrawable = null;
            backgroundColor = 0;
        }
        Drawable drawable2;
        // Runs only when the block above saw initialized false; isGroup is false if the item or
        // its contactInfo is null.
        if ((dirtyFlags & 131072) != 0) {
            boolean isGroup = callItemViewModel != null && callItemViewModel.contactInfo != null && callItemViewModel.contactInfo.isGroup();
            if ((dirtyFlags & 131072) != 0) {
                dirtyFlags |= isGroup ? 65536 : 32768;
            }
            drawable2 = AppCompatResources.getDrawable(this.closeButton.getContext(), isGroup ? 2131232441 : 2131232442);
        } else {
            drawable2 = null;
        }
        Drawable drawable3;
        if ((dirtyFlags & 17154) != 0) {
            // Example: initialized false with a group contact gives the group image from
            // drawable2. Initialized true ignores drawable2 and loads a single fixed image.
            if (initialized) {
                drawable3 = AppCompatResources.getDrawable(this.closeButton.getContext(), 2131232491);
            } else {
                drawable3 = drawable2;
            }
        } else {
            drawable3 = null;
        }
        // The icon listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 16384) != 0) {
            this.icon.setOnClickListener(this.backClickListener);
        }
        if ((dirtyFlags & 16642) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, imageDrawable);
            ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 17154) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.closeButton, drawable3);
        }
        if ((17410 & dirtyFlags) != 0) {
            this.closeButton.setVisibility(closeButtonVisibility);
        }
        if ((16513 & dirtyFlags) != 0) {
            // setOnClick attaches each listener and sets the button's clickability from clickable.
            ViewBindingAdapter.setOnClick(this.closeButton, this.closeClickListener, clickable);
            ViewBindingAdapter.setOnClick(this.actionButton, this.actionClickListener, clickable);
        }
        if ((16417 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.label, subtitle);
        }
        if ((dirtyFlags & 24582) != 0) {
            // Each toolbar input has its own mask, so an unrelated item field does not push it
            // again.
            this.toolbar.setSelected(selected);
        }
        if ((18434 & dirtyFlags) != 0) {
            this.toolbar.setViewModel(contactInfo);
        }
        if ((20482 & dirtyFlags) != 0) {
            // The toolbar's display name receives the contact's mobile number.
            this.toolbar.setDisplayName(mobileNumber);
        }
        if ((16390 & dirtyFlags) != 0) {
            this.toolbar.setCallButtonViewModel(callButtonViewModel);
        }
        if ((dirtyFlags & 16449) != 0) {
            TextViewBindingAdapter.setText(this.displayNameView, displayName);
            this.displayNameView.setVisibility(displayNameVisibility);
        }
        // Runs the toolbar's pending bindings now that this pass has set its variables.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has dirty bits or the included toolbar does.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 16384, which every mask in executeBindings contains.
            this.dirtyFlags = 16384;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // position is the id each PositionClickListener was built with.
        switch (position) {
            case 1:
                // Icon click: acts only once a state controller is set, then calls back-press on
                // its activity.
                if (this.state != null) {
                    this.state.activity.onBackPressed();
                    return;
                }
                return;
            case 2:
                CallItemViewModel callItemViewModel = this.item;
                if (callItemViewModel != null) {
                    return;
                }
                return;
            case 3:
                // Close click: closes the current item when one is set.
                CallItemViewModel callItemViewModel2 = this.item;
                if ((callItemViewModel2 != null ? 1 : 0) != 0) {
                    callItemViewModel2.close();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
