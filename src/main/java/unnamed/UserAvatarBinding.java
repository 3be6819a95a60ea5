/*
 * Keeps an avatar image, an initials text and first and last name texts in step with a UserItem's
 * user. setUser and onFieldChange set bits in dirtyFlags and request a rebind. executeBindings
 * takes and clears those bits, reads the user once, and writes all four views whenever any of the
 * low three bits is set. Bit 0x1 marks a replaced item, 0x2 a change of the item's property 610,
 * and 0x4 a full invalidation, which also attaches the click listener.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obnezo.sdk.data.User;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binds a UserItem to an avatar with name texts; tapping the root opens a UserDetailsFragment for
 * that user.
 */
public class UserAvatarBinding extends UserAvatarBindingBase implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags;

    /**
     * The inner ConstraintLayout from slot 1, not the outer LinearLayout in slot 0. This is the
     * view that gets the click listener.
     */
    @NonNull
    public final ConstraintLayout root;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.avatar_container, 6);
        // Views found by id rather than by binding tag take slots 6 to 8 of the nine-slot array.
        // Slots 0 to 5 hold the tagged views.
        UserAvatarBinding.sViewsWithIds.put(R.id.boss_share_receipt_right_guideline, 7);
        UserAvatarBinding.sViewsWithIds.put(R.id.boss_share_receipt_left_guideline, 8);
    }

    public UserAvatarBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, null, UserAvatarBinding.sViewsWithIds));
    }

    private UserAvatarBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        // 1 is the observed local field count. Only the item is registered, under local field id
        // 0.
        super(dataBindingComponent, view, 1, (ImageView)mapBindings[3], (FrameLayout)mapBindings[6], (Guideline)mapBindings[8], (Guideline)mapBindings[7], (LinearLayout)mapBindings[0], (TextView)mapBindings[2], (TextView)mapBindings[4], (TextView)mapBindings[5]);
        this.dirtyFlags = -1L;
        this.avatar.setTag((Object)null);
        this.avatarContainer.setTag((Object)null);
        this.initialsText.setTag((Object)null);
        this.firstNameText.setTag((Object)null);
        this.lastNameText.setTag((Object)null);
        (this.root = (ConstraintLayout)mapBindings[1]).setTag((Object)null);
        this.setRootTag(view);
        // Callback id 1 comes back in onPositionClick. The listener is attached to root only under
        // bit 0x4.
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setUser(@Nullable final UserItem item) {
        // Watches the item under local field id 0, so its property changes reach onFieldChange.
        this.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UserItem item = this.item;
        final long changed = flags & 0x7L;
        Uri avatarUri = null;
        String initials;
        String firstName;
        String lastName;
        String countryCode;
        int avatarVisibility;
        if (changed != 0x0L) {
            User user;
            // A null item or user leaves every text null and the avatar invisible. This happens on
            // the first pass after construction: flags are 0x4 and no item is set yet.
            if (item != null) {
                user = item.user;
            }
            else {
                user = null;
            }
            boolean showAvatar;
            if (user != null) {
                showAvatar = user.showAvatar();
                firstName = user.firstName;
                avatarUri = user.avatarUri;
                initials = user.getInitials();
                countryCode = user.getCountryCode();
                lastName = user.lastName;
            }
            else {
                lastName = null;
                firstName = null;
                avatarUri = null;
                initials = null;
                countryCode = null;
                showAvatar = false;
            }
            if (changed != 0x0L) {
                if (showAvatar) {
                    flags |= 0x10L;
                }
                else {
                    flags |= 0x8L;
                }
            }
            if (showAvatar) {
                avatarVisibility = View.VISIBLE;
            }
            else {
                avatarVisibility = View.INVISIBLE;
            }
        }
        else {
            // These values are never written to the views, because the updates below use the same
            // 0x7 mask that ruled out this branch.
            avatarVisibility = 0;
            lastName = null;
            firstName = null;
            initials = null;
            countryCode = null;
        }
        if ((0x7L & flags) != 0x0L) {
            this.avatar.setVisibility(avatarVisibility);
            // Passes the URI and country code to the shared avatar adapter. Both are null when no
            // user is set.
            BindingAdapters.bindAvatar(this.avatar, avatarUri, countryCode, false);
            TextViewBindingAdapter.setText(this.initialsText, initials);
            TextViewBindingAdapter.setText(this.firstNameText, firstName);
            TextViewBindingAdapter.setText(this.lastNameText, lastName);
        }
        if ((flags & 0x4L) != 0x0L) {
            this.root.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(final int id, final View view) {
        final UserItem item = this.item;
        if (item != null) {
            // The item's model supplies the fragment manager and the container id. The details
            // fragment gets the user as its "user" parcelable argument.
            final FragmentTransaction beginTransaction = item.model.getSupportFragmentManager().beginTransaction();
            final int containerId = item.model.getContainerId();
            final User user = item.user;
            final String tag = UserDetailsFragment.TAG;
            final UserDetailsFragment userFragment = new UserDetailsFragment();
            final Bundle arguments = new Bundle();
            arguments.putParcelable("user", user);
            userFragment.setArguments(arguments);
            // Replaces what is in the container and records the transaction on the back stack
            // under ContactDetailFragment's tag, so pressing back returns to the previous content.
            beginTransaction.replace(containerId, (Fragment)userFragment, tag).addToBackStack(ContactDetailFragment.TAG).commit();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x4 is set. It falls within mask 0x7, so it refreshes every view and also
            // re-attaches the click listener.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        final UserItem userViewModel = (UserItem)object;
        // Field id 0 counts as a replaced item (0x1), 610 sets 0x2, and other ids are ignored.
        // Either bit alone refreshes all four views but not the listener.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 610) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Only variable id 622 is handled; any other id returns false.
        if (622 == variableId) {
            this.setUser((UserItem)variable);
        }
        else {
            return false;
        }
        return true;
    }
}
