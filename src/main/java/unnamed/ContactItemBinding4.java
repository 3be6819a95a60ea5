/*
 * Binds one contact row to an InviteContactItem. It turns the item's details into avatar, name and
 * subtitle views, and it routes taps on the row to the item's listener, which it treats as an
 * InviteViewModel. setContact sets dirty bit 1 and requests a rebind, and invalidateAll sets bit
 * 2, which also attaches the click listener. executeBindings takes and clears the flags under the
 * object's lock, then updates only the views that the set bits cover. mDirtyFlags is the state
 * shared by these methods, and every read or write of it is guarded by synchronized(this).
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ContactItemBinding4 extends BaseContactItemBinding implements PositionClickListener.Callback2 {

    /**
     * Views that have no binding expression are looked up by id and placed in slots 5 and 6 of the
     * bindings array that mapBindings builds.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.avatar_container, 5);
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.checkBox, 6);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener clickListener;

    /**
     * Bit 1 means the contact was replaced and bit 2 means a full invalidation.
     */
    public long mDirtyFlags;

    public ContactItemBinding4(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private ContactItemBinding4(DataBindingComponent component, View root, Object[] bindings) {
        // The base class receives the views from fixed slots of the array; only slot 1, the root
        // ConstraintLayout, is kept in this class.
        super(component, root, 0, (ImageView) bindings[3], (FrameLayout) bindings[5], (CardView) bindings[0], (RadioButton) bindings[6], (TextView) bindings[2], (TextView) bindings[4]);
        mDirtyFlags = -1;
        avatar.setTag(null);
        card.setTag(null);
        subtitleText.setTag(null);
        nameText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[1];
        rootLayout.setTag(null);
        setRootTag(root);
        // One PositionClickListener with id 1 is built here and reused; it calls back
        // onPositionClick.
        clickListener = new PositionClickListener(this, 1);
        // invalidateAll replaces the -1 with 2, so the first executeBindings binds both the texts
        // and the click listener, because mask 0x3 includes bit 2.
        invalidateAll();
    }

    @Override
    public void setContact(@Nullable InviteContactItem contact) {
        this.contact = contact;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // 622 is the only variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        Uri photoUri = null;
        String name = null;
        String displayDetailsString = null;
        String subtitle = null;
        DisplayDetails details;
        synchronized (this) {
            // Swapping the flags under the lock means a change that arrives during binding sets
            // fresh bits and causes a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InviteContactItem inviteContactItem = contact;

        if ((dirtyFlags & 0x3L) != 0) {
            if (inviteContactItem != null) {
                name = inviteContactItem.contact.getDisplayName();
                // A non-empty phone label without "+" passes null to bindAvatar; otherwise the
                // phone number is passed. For example, the label "Mobile" gives null, while an
                // empty label or "+12..." gives the number.
                if ((!TextUtils.isEmpty(inviteContactItem.contact.getContactPhoneLabel()) && !inviteContactItem.contact.getContactPhoneLabel().contains("+"))) {
                    displayDetailsString = null;
                } else {
                    displayDetailsString = inviteContactItem.contact.getPhoneNumber();
                }
                details = inviteContactItem.contact;
            } else {
                details = null;
            }
            // With no contact bound, details stays null, so the avatar and texts are bound with
            // null values.
            if (details != null) {
                subtitle = details.getContactPhoneLabel();
                photoUri = details.getAvatarUri();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.bindAvatar(avatar, photoUri, displayDetailsString, false);
            TextViewBindingAdapter.setText(subtitleText, subtitle);
            TextViewBindingAdapter.setText(nameText, name);
            BindingAdapters.bindHighlightText(nameText, name, null);
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        InviteContactItem item = contact;
        // A tap with no contact bound does nothing.
        boolean palleteItem = item != null;
        if (palleteItem) {
            InviteContactItem.InviteListener listener = item.listener;
            DisplayDetails details = item.contact;
            // The item's listener must be an InviteViewModel; the cast fails otherwise.
            InviteViewModel viewModel = (InviteViewModel) listener;
            // Any previous id or phone selection is cleared before the tapped contact is stored.
            viewModel.contactId = null;
            viewModel.contactPhone = null;
            viewModel.contact = details;
            // Filter mode 0 with phone numbers calls inviteSelected, and mode 1 with emails calls
            // invite; any other combination only logs.
            if (viewModel.filterMode == 0 && details.hasPhoneNumbers()) {
                viewModel.inviteSelected();
            } else if (viewModel.filterMode == 1 && details.hasEmails()) {
                viewModel.invite();
            } else {
                Logger.info("has contact without numbers/emails");
            }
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 != variableId) {
            return false;
        }
        setContact((InviteContactItem) variable);
        return true;
    }
}
