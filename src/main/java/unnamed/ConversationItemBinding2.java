/*
 * Binds a contact row layout to a ContactRowViewModel, a DisplayDetails and two boolean flags, and
 * sends clicks on its layouts back to that data. Each setter sets a bit in dirtyFlags and requests
 * a rebind. executeBindings later copies and clears those bits and updates only the views whose
 * inputs changed. The contact is observed through slot 0, so its property changes reach
 * onFieldChange and set bits as well. Three PositionClickListener instances call onPositionClick
 * with positions 1 to 3, which either start a chat screen or call into the contact.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.App;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;

public class ConversationItemBinding2 extends ContactDetailBinding implements PositionClickListener.Callback2 {

    /**
     * Bit set of pending changes: 1 contact, 2 view model, 4 and 8 the two booleans, 16 display
     * name, 32 the contact's field 97, 64 a full rebind. It starts at -1, and the invalidateAll
     * call at the end of the constructor replaces that with 64.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final LinearLayout avatarLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout contactLayout;
    @NonNull
    public final LinearLayout callLayout;
    @Nullable
    public final View.OnClickListener avatarClickListener;
    @Nullable
    public final View.OnClickListener callClickListener;
    @Nullable
    public final View.OnClickListener actionClickListener;
    @NonNull
    public final LinearLayout timeLayout;

    public ConversationItemBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, null));
    }

    private ConversationItemBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] objArr) {
        super(dataBindingComponent, view, 1);
        this.contactLayout = (LinearLayout) objArr[0];
        this.contactLayout.setTag(null);
        this.callLayout = (LinearLayout) objArr[1];
        this.callLayout.setTag(null);
        this.timeLayout = (LinearLayout) objArr[2];
        this.timeLayout.setTag(null);
        this.avatarLayout = (LinearLayout) objArr[3];
        this.avatarLayout.setTag(null);
        this.actionLayout = (LinearLayout) objArr[4];
        this.actionLayout.setTag(null);
        this.nameText = (TextView) objArr[5];
        this.nameText.setTag(null);
        setRootTag(view);
        // Each listener carries the position that onPositionClick switches on. They are created
        // once and attached to views only during a full rebind.
        this.avatarClickListener = new PositionClickListener(this, 2);
        this.callClickListener = new PositionClickListener(this, 3);
        this.actionClickListener = new PositionClickListener(this, 1);
        // Forces the first executeBindings to apply every view, because bit 64 is part of every
        // mask it tests.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DisplayDetails messages) {
        this.mViewModel = messages;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(209);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Stores into mIsSelected, which executeBindings turns into the call layout's visibility;
        // setSelected feeds mIsExpanded and the contact layout.
        this.mIsSelected = expanded;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(322);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        this.mIsExpanded = selected;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(324);
        super.requestRebind();
    }

    @Override
    public void setDisplayName(@Nullable String displayName) {
        // The display name is read only by the click handlers, and bit 16 is in none of the masks
        // executeBindings tests, so changing it redraws nothing.
        this.mDisplayName = displayName;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(343);
        super.requestRebind();
    }

    @Override
    public void setContact(@Nullable ContactRowViewModel contact) {
        // Registering in slot 0 makes later property changes of this contact arrive in
        // onFieldChange.
        updateRegistration(0, contact);
        this.mContact = contact;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs meanwhile sets a fresh bit
        // and triggers another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DisplayDetails contactInfo = this.mViewModel;
        boolean selected = this.mIsSelected;
        boolean expanded = this.mIsExpanded;
        ContactRowViewModel contact = this.mContact;
        int callVisibility;
        // 68 is bits 64 and 4, so this is recomputed after a full rebind or after setExpanded.
        if ((dirtyFlags & 68) != 0) {
            dirtyFlags |= selected ? 1024L : 512L;
            callVisibility = selected ? View.VISIBLE : View.GONE;
        } else {
            callVisibility = 0;
        }
        int contactVisibility;
        // 72 is bits 64 and 8, the flag set through setSelected.
        if ((dirtyFlags & 72) != 0) {
            dirtyFlags |= expanded ? 4096L : 2048L;
            contactVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            contactVisibility = 0;
        }
        String name = null;
        int timeVisibility = 0;
        int avatarVisibility = 0;
        int actionVisibility = 0;
        if ((dirtyFlags & 99) != 0) {
            // 67 is bits 64, 2 and 1, so a new view model or a new contact re-evaluates avatar and
            // action visibility, but not the name.
            if ((dirtyFlags & 67) != 0) {
                boolean showAvatar = false;
                boolean showAction = false;
                // With no contact both flags stay false, so both layouts are hidden even when the
                // view model would allow them.
                if (contact != null) {
                    showAvatar = contactInfo != null
                            && (contactInfo.isConfirmedContact() || contactInfo.hasPhoneNumber(null));
                    showAction = contactInfo != null && CallViewModel2.canStartAnyCall(contactInfo);
                }
                dirtyFlags |= 8192L;
                dirtyFlags |= showAvatar ? 256L : 128L;
                dirtyFlags |= showAction ? 65536L : 32768L;
                avatarVisibility = showAvatar ? View.VISIBLE : View.GONE;
                actionVisibility = showAction ? View.VISIBLE : View.GONE;
                // The time layout is hidden on every such pass, whatever the inputs are.
                timeVisibility = View.GONE;
            }
            // 97 is bits 64, 32 and 1. A field 97 change alone re-reads the label but skips the
            // visibility block above, since 32 & 67 is 0.
            if ((dirtyFlags & 97) != 0 && contact != null) {
                name = contact.getLabel();
            }
        }
        if ((dirtyFlags & 72) != 0) {
            this.contactLayout.setVisibility(contactVisibility);
        }
        if ((dirtyFlags & 68) != 0) {
            this.callLayout.setVisibility(callVisibility);
        }
        // Position 1 goes to the call layout, 2 to the avatar layout and 3 to the action layout.
        if ((dirtyFlags & 64) != 0) {
            this.callLayout.setOnClickListener(this.actionClickListener);
            this.avatarLayout.setOnClickListener(this.avatarClickListener);
            this.actionLayout.setOnClickListener(this.callClickListener);
        }
        if ((dirtyFlags & 67) != 0) {
            this.timeLayout.setVisibility(timeVisibility);
            this.avatarLayout.setVisibility(avatarVisibility);
            this.actionLayout.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 97) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        DisplayDetails contactInfo;
        String name;
        ContactRowViewModel contact;
        switch (position) {
            // Opens the conversation only when there is a contact and a view model with a
            // conversation id; otherwise the click does nothing.
            case 1:
                contactInfo = this.mViewModel;
                contact = this.mContact;
                if (contact != null) {
                    if (contactInfo != null && contactInfo.hasConversationId()) {
                        Intent chatIntent = ChatActivity.createIntent(contact.activity, contactInfo.getConversationId());
                        boolean tablet = App.getInstance().isTablet();
                        boolean twoPane = App.getInstance().isTwoPane();
                        // On a tablet or in two-pane mode, the home screen is opened with the
                        // conversation and user ids; otherwise the chat intent built above is
                        // used.
                        Intent intent = tablet || twoPane
                                ? HomeActivity.buildIntent(contact.activity, contactInfo.getConversationId(), null, contactInfo.getUserId())
                                : chatIntent;
                        contact.activity.startActivity(intent);
                    }
                }
                return;
            // Positions 2 and 3 pass the view model and display name to the contact, for its
            // second or first line respectively.
            case 2:
                contactInfo = this.mViewModel;
                name = this.mDisplayName;
                contact = this.mContact;
                if (contact != null) {
                    contact.setSecondLine(contactInfo, name);
                }
                return;
            case 3:
                contactInfo = this.mViewModel;
                name = this.mDisplayName;
                contact = this.mContact;
                if (contact != null) {
                    contact.setFirstLine(contactInfo, name);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
        }
        // Any set bit counts as pending, including the initial -1.
        return j != 0;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops older bits, which is enough because 64 alone
            // triggers every branch.
            this.dirtyFlags = 64;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the contact. Field 0 marks the whole contact as changed (bit 1), field 97
        // marks only its label (bit 32), and any other field returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                ContactRowViewModel contact = (ContactRowViewModel) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                } else if (fieldId == 97) {
                    synchronized (this) {
                        this.dirtyFlags |= 32;
                    }
                } else {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false. The Boolean values are unboxed, so a null for id 322 or 324
        // throws a NullPointerException.
        boolean variableSet = true;
        if (209 == variableId) {
            setViewModel((DisplayDetails) variable);
        } else if (322 == variableId) {
            setExpanded((Boolean) variable);
        } else if (324 == variableId) {
            setSelected((Boolean) variable);
        } else if (622 == variableId) {
            setContact((ContactRowViewModel) variable);
        } else if (343 == variableId) {
            setDisplayName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
