/*
 * Binds a ContactItemViewModel to the views of an avatar card and routes clicks on the card's root
 * layout back to the item's handler. Changes are tracked as bits in dirtyFlags: setItem and a
 * whole-item change set bit 1, item fields 243 and 281 set bits 2 and 4, and invalidateAll sets
 * bit 8. executeBindings takes and clears these bits under the instance lock. It then reads from
 * the item only what the dirty groups need and pushes it into the views. Clicks go through
 * PositionClickListener to onPositionClick, which opens a fragment for the item's display details.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obnezo.sdk.data.User;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class AvatarItemBinding extends AbstractCardBinding implements PositionClickListener.Callback2 {

    /**
     * Maps the avatar_container view id to slot 8, so mapBindings stores that view at index 8 of
     * the returned array.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.avatar_container, 8);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout avatarContainer;

    @Nullable
    public final View.OnClickListener clickListener;

    public long dirtyFlags = -1;

    public AvatarItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a 9-slot array indexed by binding slot; the private
        // constructor casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewsWithIds));
    }

    private AvatarItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the item, registered at id 0, uses
        // it.
        super(bindingComponent, root, 1,
               (ImageView) bindings[4],  // cover
               (FrameLayout) bindings[8], // avatar_container
               (CardView) bindings[0],   // card
               (ImageView) bindings[5],  // icon
               (TextView) bindings[3],   // title
               (TextView) bindings[6],   // subtitle
               (TextView) bindings[7]    // badge
        );

        // Clears the tags that mapBindings used to locate these views, so the tags no longer hold
        // binding markers.
        this.cover.setTag(null);
        this.card.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);

        this.avatarContainer = (FrameLayout) bindings[2];
        this.avatarContainer.setTag(null);

        this.badge.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);

        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        // Sets flag 8 so the first pass fills every view and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ContactItemViewModel item) {
        // Observes the item under local field id 0, so its property changes reach onFieldChange
        // and then onChangeItem.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 1;
        }
        // Uses variable id 622, the same id that setVariable accepts for the item.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags under the lock, so any change arriving during this pass sets
        // fresh bits and schedules another pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContactItemViewModel item = this.item;
        int countryFlagVisibility = 0;
        int coverVisibility = 0;
        int badgeVisibility = 0;
        String itemPhoneSearchText = null;
        String itemDisplayDetailsInitials = null;
        String itemFormattedPhoneNumber = null;
        String itemCountryCode = null;
        Pattern itemHighlightPattern = null;
        DisplayDetails itemDisplayDetails = null;
        String itemUserMobileNumber = null;
        Drawable itemBackgroundDrawable = null;

        // 15 covers bits 1, 2, 4 and 8; the masks 9, 11 and 13 each pair bits 1 and 8 with one
        // more bit, so a new item or a full invalidate refreshes every group. Example: after
        // invalidateAll the flags are 8, and 8 & 9, 8 & 11 and 8 & 13 are all non-zero.
        if ((dirtyFlags & 15L) != 0) {

            if ((dirtyFlags & 11) != 0) {
                if (item != null) {
                    // read item.countryCode
                    itemCountryCode = item.countryCode;
                }
                // A null or empty country code hides the flag icon entirely; GONE also frees its
                // layout space.
                boolean itemCountryCodeEmpty = TextUtils.isEmpty(itemCountryCode);
                if ((dirtyFlags & 11) != 0) {
                    if (itemCountryCodeEmpty) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }
                if (itemCountryCodeEmpty) {
                    countryFlagVisibility = View.GONE;
                } else {
                    countryFlagVisibility = View.VISIBLE;
                }
            }

            if ((dirtyFlags & 9) != 0) {
                boolean itemPhoneDiffers = false;
                boolean itemDisplayDetailsHasNoAvatarOrInitials = false;
                if (item != null) {
                    // read item.displayDetails
                    itemDisplayDetails = item.displayDetails;
                    // The badge shows only when the formatted mobile number differs from the
                    // search text; equal strings, or two nulls, hide it.
                    itemPhoneDiffers = !TextUtils.equals(
                            PhoneFormatter.format(itemDisplayDetails.getMobileNumber(), null), item.getSearchText());
                    // read item.user
                    User itemUser = item.user;
                    // read item.user.mobileNumber
                    itemUserMobileNumber = itemUser != null ? itemUser.mobileNumber : null;
                    itemFormattedPhoneNumber = PhoneFormatter.format(item.displayDetails.getMobileNumber(), null);
                    // read item.getBackgroundDrawable()
                    itemBackgroundDrawable = item.getBackgroundDrawable();
                }
                if ((dirtyFlags & 9) != 0) {
                    if (itemPhoneDiffers) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }
                if (itemDisplayDetails != null) {
                    // read item.displayDetails.initials
                    itemDisplayDetailsInitials = itemDisplayDetails.getInitials();
                    // read item.displayDetails.hasNoAvatarOrInitials()
                    itemDisplayDetailsHasNoAvatarOrInitials = itemDisplayDetails.hasNoAvatarOrInitials();
                }
                if ((dirtyFlags & 9) != 0) {
                    if (itemDisplayDetailsHasNoAvatarOrInitials) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
                if (itemPhoneDiffers) {
                    badgeVisibility = View.VISIBLE;
                } else {
                    badgeVisibility = View.GONE;
                }
                // The cover is visible only when the display details have neither avatar nor
                // initials; otherwise it is INVISIBLE, which keeps its layout space.
                if (itemDisplayDetailsHasNoAvatarOrInitials) {
                    coverVisibility = View.VISIBLE;
                } else {
                    coverVisibility = View.INVISIBLE;
                }
            }

            // A field-281 change refreshes only the highlight inputs, and both come from the item,
            // so nothing is read while it is null.
            if ((dirtyFlags & 13) != 0 && item != null) {
                // read item.highlightPattern
                itemHighlightPattern = item.highlightPattern;
                // read item.getSearchText()
                itemPhoneSearchText = item.getSearchText();
            }
        }

        if ((dirtyFlags & 9) != 0) {
            this.cover.setVisibility(coverVisibility);
            BindingAdapters.bindAvatarDisplayDetails(cover, itemDisplayDetails, false, itemUserMobileNumber, null);
            TextViewBindingAdapter.setText(this.title, itemDisplayDetailsInitials);
            // When groups 9 and 13 are both dirty, this plain text is replaced later in the same
            // pass by the highlighted version.
            TextViewBindingAdapter.setText(this.subtitle, itemPhoneSearchText);
            ViewBindingAdapter.setBackground(this.avatarContainer, itemBackgroundDrawable);
            TextViewBindingAdapter.setText(this.badge, itemFormattedPhoneNumber);
            this.badge.setVisibility(badgeVisibility);
        }

        if ((dirtyFlags & 11) != 0) {
            this.icon.setVisibility(countryFlagVisibility);
            BindingAdaptersKt.setCountryFlag(this.icon, itemCountryCode);
        }

        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.bindHighlightText(this.subtitle, itemPhoneSearchText, itemHighlightPattern);
        }

        // The listener is final, so it is attached once, on a full invalidate, and never has to be
        // swapped.
        if ((dirtyFlags & 8) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        ContactItemViewModel item = this.item;
        boolean hasItem = (item != null) ? true : false;
        if (hasItem) {
            item.handler.showFragment(item.displayDetails);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 8 alone already selects every group in
            // executeBindings.
            dirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed, so any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeItem((ContactItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ContactItemViewModel item, int fieldId) {
        // Field id 0 means the whole item changed and is treated like a new item; ids 243 and 281
        // set bits 2 and 4, and any other id returns false and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 243) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 281) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only id 622 and returns false for any other id, so the caller knows the variable
        // was not set here.
        if (622 == variableId) {
            setItem((ContactItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
