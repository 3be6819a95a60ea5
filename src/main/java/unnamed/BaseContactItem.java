/*
 * A list row for a contact entry (DisplayDetails) that adds call handling, a selection state and
 * bindable appearance to the inherited user item. updateSelected compares the row's details with a
 * phone number through CallButtonViewModel. It notifies four bindable properties only when the
 * selection actually flips, so bound views re-read the getters. submit passes the details and the
 * contact's mobile number to the shared call actions. Two rows are equal when their details have
 * the same unique id, even if the DisplayDetails objects differ.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import net.synovo.um.android.bossrevapp.R;

public abstract class BaseContactItem extends UserItem {
    /**
     * Shared call handler; submit sends every click on this row through it.
     */
    @NonNull
    public final CallButtonViewModel callActions;
    /**
     * Details this row shows; every getter here reads it, and updateSelected compares it with the
     * given number.
     */
    @NonNull
    public DisplayDetails call;
    /**
     * Starts false, and in this class only updateSelected changes it.
     */
    public boolean selected;

    public BaseContactItem(@NonNull DisplayDetails displayDetails, @NonNull CallButtonViewModel callButtonViewModel, @NonNull BaseActivity baseActivity, @NonNull User user, @Nullable ChatCardContext chatCardContext) {
        super(baseActivity, chatCardContext, user);
        this.call = displayDetails;
        this.callActions = callButtonViewModel;
    }

    /**
     * Returns the resulting selection; calling it again with the same number sends no
     * notifications, because nothing changed.
     */
    public boolean updateSelected(String phoneNumber) {
        boolean isSameContact = CallButtonViewModel.isSameContact(this.call, phoneNumber);
        if (isSameContact != this.selected) {
            this.selected = isSameContact;
            notifyPropertyChanged(407);
            notifyPropertyChanged(590);
            notifyPropertyChanged(416);
            notifyPropertyChanged(56);
        }
        return this.selected;
    }

    @Bindable
    public Drawable getAvatarBackground() {
        // The inherited model field is used as the Context for loading the drawable.
        return ContextCompat.getDrawable(this.model, R.drawable.avatar_border_bg_grey);
    }

    @Nullable
    public String getMobileNumber() {
        Contact contact = this.call.contact;
        if (contact != null) {
            return contact.mobileNumber;
        }
        return null;
    }

    @DrawableRes
    @Bindable
    public int getPillResource() {
        // Group entries always get the gray pill, whatever their selection.
        if (this.call.isGroup()) {
            return R.drawable.pill_gray;
        }
        // Otherwise the pill is red when the row is selected or isn't the signed-in user. Only an
        // unselected self row gets white.
        return (this.selected || !isMe()) ? R.drawable.pill_red : R.drawable.pill_white;
    }

    @Bindable
    public boolean isEnabled2() {
        return CallViewModel2.canStartAnyCall(this.call);
    }

    @Bindable
    public boolean isSelected() {
        return this.selected;
    }

    public void submit() {
        // The number is null when the details carry no contact, and it is passed on as null.
        this.callActions.handleCallClick(this.call, getMobileNumber());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BaseContactItem) {
            // Compares unique ids only; null or any object that isn't a BaseContactItem never
            // matches.
            return this.call.getUniqueId().equals(((BaseContactItem) obj).call.getUniqueId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.call.hashCode();
    }

    public boolean isMe() {
        // The self row is the one whose contact is the signed-in user (its own subclass type is
        // not in the tree).
        return this.user != null && this.call.contact != null && this.user.id != null
                && this.user.id.equals(this.call.contact.userId);
    }
}
