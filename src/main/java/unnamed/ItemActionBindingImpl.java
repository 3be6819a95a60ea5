/*
 * Binds a HomeLandingFragment to a row of tab views: five clickable views each open one tab, and
 * the view for the current tab is tinted app_primary while the rest are app_dark_gray. Item fields
 * also drive the root's visibility, the badge icon, the action icon's visibility and drawable, and
 * the title text with a progress indicator beside it. setItem and onFieldChange record changes as
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and updates only the views whose bits were set.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class ItemActionBindingImpl extends BaseItemBinding implements PositionClickListener.Callback2 {

    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    /**
     * Bit set of pending updates: 0x1 means the whole item changed, 0x2 to 0x80 each stand for one
     * item property reported to onFieldChange, and 0x100 forces everything. Every view update's
     * mask includes 0x100, and all but the listener update also include 0x1, so a new item or
     * invalidateAll refreshes all item-driven views. Higher bits are only added to the local copy
     * inside executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView;

    public ItemActionBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, null, null));
    }

    /**
     * mapBindings returns the layout's nine views by index: index 0 is the root layout and 2 the
     * icon view, and the other seven go to the base class. Each view's layout tag is cleared once
     * it has been picked up.
     */
    private ItemActionBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, 1, (ProgressBar)mapBindings[8], (ImageView)mapBindings[3], (ImageView)mapBindings[4], (TextView)mapBindings[7], (FrameLayout)mapBindings[6], (ImageView)mapBindings[1], (ImageView)mapBindings[5]);
        this.mDirtyFlags = -1L;
        bindProgress.setTag(null);
        rootLayout = (ConstraintLayout)mapBindings[0];
        rootLayout.setTag(null);
        iconView = (ImageView)mapBindings[2];
        iconView.setTag(null);
        checkIcon.setTag(null);
        badgeIcon.setTag(null);
        titleText.setTag(null);
        container.setTag(null);
        chevronIcon.setTag(null);
        actionIcon.setTag(null);
        this.setRootTag(view);
        // Each listener carries a fixed id, 1 to 5, that onPositionClick turns into the tab to
        // open; they are attached to views only during a full rebind.
        mCallback4 = new PositionClickListener(this, 4);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        // Sets 0x100 so the first executeBindings applies every view property and attaches the
        // click listeners, which no other bit does.
        this.invalidateAll();
    }

    @Override
    public void setItem(@Nullable final HomeLandingFragment item) {
        // Registers the item as observed local field 0, so its property-change events reach
        // onFieldChange with n equal to 0.
        this.updateRegistration(0, item);
        this.item = item;
        // The flag write is locked because executeBindings reads and clears mDirtyFlags under the
        // same monitor; without it a change could be lost between that read and clear.
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and resets the flags in one locked step; changes arriving during the rest of the
        // method set fresh bits and lead to a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HomeLandingFragment item = this.item;
        String title = null;
        int progressTint = 0;
        boolean progressVisible;
        int rootVisibility;
        int iconVisibility;
        int selectedTab;
        boolean isTab1;
        boolean isTab0;
        boolean isTab4;
        boolean isTab2;
        int actionIconColor;
        int actionIconVisibility;
        Drawable actionDrawable;
        // Values are computed only when some item-related bit is pending; otherwise every local
        // keeps its neutral default and none of the view updates below run, since they test the
        // same bits.
        if ((0x1FFL & dirtyFlags) != 0x0L) {
            // animateVisibility hides the view on true: the progress shows while the title (the
            // balance) is empty.
            progressVisible = (dirtyFlags & 0x181L) != 0x0L ? !(item != null ? TextUtils.isEmpty(item.displayBalance) : false) : false;
            // Only the send-to-friends flag picks the drawable; a null item gets the ic_imtu
            // drawable.
            long drawableFlags = dirtyFlags & 0x121L;
            if (drawableFlags != 0x0L) {
                boolean sendToFriends = item != null ? item.isSendToFriends() : false;
                if (drawableFlags != 0x0L) {
                    dirtyFlags |= sendToFriends ? 4194304L : 2097152L;
                }
                actionDrawable = AppCompatResources.getDrawable(actionIcon.getContext(),
                        sendToFriends ? R.drawable.ic_send_to_friends_circle : R.drawable.ic_imtu);
            } else {
                actionDrawable = null;
            }
            long rootFlags = dirtyFlags & 0x103L;
            if (rootFlags != 0x0L) {
                // A null item or drawerEnabled false removes the whole row with GONE.
                boolean visible = item != null ? item.drawerEnabled : false;
                if (rootFlags != 0x0L) {
                    dirtyFlags |= visible ? 17179869184L : 8589934592L;
                }
                rootVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                rootVisibility = 0;
            }
            if ((dirtyFlags & 0x141L) != 0x0L && item != null) {
                // With a null item the title stays null and the text view is cleared.
                title = item.displayBalance;
            }
            long iconFlags = dirtyFlags & 0x109L;
            if (iconFlags != 0x0L) {
                // A badgeCount of zero or below, or a null item, hides iconView.
                boolean hasBadge = (item != null ? item.badgeCount : 0) > 0;
                if (iconFlags != 0x0L) {
                    dirtyFlags |= hasBadge ? 274877906944L : 137438953472L;
                }
                iconVisibility = hasBadge ? View.VISIBLE : View.GONE;
            } else {
                iconVisibility = 0;
            }
            long tabFlags = dirtyFlags & 0x105L;
            if (tabFlags != 0x0L) {
                // A null item counts as tab 0, so chevronIcon is highlighted when there is no
                // item.
                selectedTab = item != null ? item.currentTab : 0;
                isTab1 = selectedTab == 1;
                isTab0 = selectedTab == 0;
                isTab4 = selectedTab == 4;
                boolean isTab3 = selectedTab == 3;
                isTab2 = selectedTab == 2;
                if (tabFlags != 0x0L) {
                    // The bit for the false outcome of each tab test (0x80000000 for tab 1, 0x8000
                    // for tab 0, 0x20000000 for tab 4, 0x2000 for tab 2) is read back below, so
                    // tabs 11, 10, 44 and 22 are checked only after those tests fail.
                    dirtyFlags |= isTab1 ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x105L) != 0x0L) {
                    dirtyFlags |= isTab0 ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x105L) != 0x0L) {
                    dirtyFlags |= isTab4 ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x105L) != 0x0L) {
                    dirtyFlags |= isTab3 ? 16777216L : 8388608L;
                }
                if ((dirtyFlags & 0x105L) != 0x0L) {
                    dirtyFlags |= isTab2 ? 0x4000L : 0x2000L;
                }
                // Only tab 3 tints the action icon primary; the action icon has no alternate tab
                // number.
                actionIconColor = isTab3
                        ? ViewDataBinding.getColorFromResource(actionIcon, R.color.app_primary)
                        : ViewDataBinding.getColorFromResource(actionIcon, R.color.app_dark_gray);
            } else {
                isTab4 = false;
                actionIconColor = 0;
                isTab2 = false;
                selectedTab = 0;
                isTab1 = false;
                isTab0 = false;
            }
            long actionFlags = dirtyFlags & 0x111L;
            if (actionFlags != 0x0L) {
                boolean actionVisible = item != null ? item.isActionVisible() : false;
                if (actionFlags != 0x0L) {
                    dirtyFlags |= actionVisible ? 262144L : 131072L;
                }
                actionIconVisibility = actionVisible ? View.VISIBLE : View.GONE;
            } else {
                actionIconVisibility = 0;
            }
        } else {
            title = null;
            actionDrawable = null;
            progressVisible = false;
            isTab4 = false;
            actionIconColor = 0;
            isTab2 = false;
            iconVisibility = 0;
            actionIconVisibility = 0;
            rootVisibility = 0;
            selectedTab = 0;
            isTab1 = false;
            isTab0 = false;
        }
        // Tabs 10, 11, 22 and 44 highlight the same views as tabs 0, 1, 2 and 4
        boolean checkSelected = (dirtyFlags & 0x80000000L) != 0x0L && selectedTab == 11;
        boolean titleSelected = (dirtyFlags & 0x20000000L) != 0x0L && selectedTab == 44;
        boolean badgeSelected = (dirtyFlags & 0x2000L) != 0x0L && selectedTab == 22;
        boolean chevronSelected = (dirtyFlags & 0x8000L) != 0x0L && selectedTab == 10;
        // Worked example: currentTab 4 sets titleSelected, so titleText turns app_primary and
        // enabled and the progress tint is app_primary, while the chevron, check, badge and action
        // icons are dark gray. currentTab 44 ends the same way through the tab-4-false bit, and
        // currentTab 7 highlights nothing.
        long colorFlags = dirtyFlags & 0x105L;
        int titleColor;
        int checkIconColor;
        int badgeIconColor;
        int chevronIconColor;
        if (colorFlags != 0x0L) {
            if (isTab2) {
                badgeSelected = true;
            }
            if (isTab0) {
                chevronSelected = true;
            }
            if (isTab4) {
                titleSelected = true;
            }
            if (isTab1) {
                checkSelected = true;
            }
            if (colorFlags != 0x0L) {
                dirtyFlags |= badgeSelected ? 1048576L : 524288L;
            }
            if ((dirtyFlags & 0x105L) != 0x0L) {
                dirtyFlags |= chevronSelected ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 0x105L) != 0x0L) {
                if (titleSelected) {
                    dirtyFlags |= 0x1000L | 0x4000000L | 68719476736L;
                } else {
                    dirtyFlags |= 0x800L | 0x2000000L | 34359738368L;
                }
            }
            if ((dirtyFlags & 0x105L) != 0x0L) {
                dirtyFlags |= checkSelected ? 1024L : 512L;
            }
            badgeIconColor = badgeSelected
                    ? ViewDataBinding.getColorFromResource(badgeIcon, R.color.app_primary)
                    : ViewDataBinding.getColorFromResource(badgeIcon, R.color.app_dark_gray);
            chevronIconColor = chevronSelected
                    ? ViewDataBinding.getColorFromResource(chevronIcon, R.color.app_primary)
                    : ViewDataBinding.getColorFromResource(chevronIcon, R.color.app_dark_gray);
            progressTint = titleSelected
                    ? ViewDataBinding.getColorFromResource(bindProgress, R.color.app_primary)
                    : ViewDataBinding.getColorFromResource(bindProgress, R.color.app_dark_gray);
            titleColor = titleSelected
                    ? ViewDataBinding.getColorFromResource(titleText, R.color.app_primary)
                    : ViewDataBinding.getColorFromResource(titleText, R.color.app_dark_gray);
            checkIconColor = checkSelected
                    ? ViewDataBinding.getColorFromResource(checkIcon, R.color.app_primary)
                    : ViewDataBinding.getColorFromResource(checkIcon, R.color.app_dark_gray);
        } else {
            // These defaults are never applied, because the color updates below are gated by the
            // same 0x105 mask.
            titleSelected = false;
            chevronIconColor = 0;
            checkIconColor = 0;
            badgeIconColor = 0;
            titleColor = 0;
        }
        if ((dirtyFlags & 0x105L) != 0x0L) {
            // setIndeterminateTintList exists only from API 21, so older devices keep the progress
            // bar's default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                bindProgress.setIndeterminateTintList(Converters.convertColorToColorStateList(progressTint));
            }
            checkIcon.setColorFilter(checkIconColor);
            badgeIcon.setColorFilter(badgeIconColor);
            titleText.setEnabled(titleSelected);
            titleText.setTextColor(titleColor);
            chevronIcon.setColorFilter(chevronIconColor);
            actionIcon.setColorFilter(actionIconColor);
        }
        if ((dirtyFlags & 0x181L) != 0x0L) {
            BindingAdapters.animateVisibility(bindProgress, progressVisible);
        }
        if ((dirtyFlags & 0x103L) != 0x0L) {
            rootLayout.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0x0L) {
            iconView.setVisibility(iconVisibility);
        }
        // Listeners depend on no item data, so they are set only on a full rebind (0x100 from
        // invalidateAll), not on each item change.
        if ((dirtyFlags & 0x100L) != 0x0L) {
            checkIcon.setOnClickListener(mCallback2);
            badgeIcon.setOnClickListener(mCallback3);
            container.setOnClickListener(mCallback5);
            chevronIcon.setOnClickListener(mCallback1);
            actionIcon.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x141L) != 0x0L) {
            TextViewBindingAdapter.setText(titleText, title);
        }
        if ((dirtyFlags & 0x111L) != 0x0L) {
            actionIcon.setVisibility(actionIconVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0x0L) {
            ImageViewBindingAdapter.setImageDrawable(actionIcon, actionDrawable);
        }
    }

    /**
     * Maps listener id n to tab n - 1: chevronIcon opens tab 0, checkIcon 1, badgeIcon 2,
     * actionIcon 3 and container 4, matching the views tinted for those tabs. Clicks made while no
     * item is set do nothing, and unknown ids are ignored.
     */
    @Override
    public final void onPositionClick(int n, final View view) {
        switch (n) {
            case 5: {
                final HomeLandingFragment item = this.item;
                if (item != null) {
                    item.openTab(4);
                }
                break;
            }
            case 4: {
                final HomeLandingFragment item2 = this.item;
                if (item2 != null) {
                    item2.openTab(3);
                }
                break;
            }
            case 3: {
                final HomeLandingFragment item3 = this.item;
                if (item3 != null) {
                    item3.openTab(2);
                }
                break;
            }
            case 2: {
                final HomeLandingFragment item4 = this.item;
                if (item4 != null) {
                    item4.openTab(1);
                }
                break;
            }
            case 1: {
                final HomeLandingFragment item5 = this.item;
                if (item5 != null) {
                    item5.openTab(0);
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any bit, including 0x100 after invalidateAll, has not yet
        // been consumed by executeBindings.
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only local field 0, the observed item, is handled. Each known property id sets one bit;
        // for example id 366 sets 0x2, which re-evaluates drawerEnabled and the root visibility,
        // and id 0 marks the whole item. Unknown ids return false and leave the flags unchanged.
        if (n != 0) {
            return false;
        }
        final HomeLandingFragment item = (HomeLandingFragment)o;
        if (n2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
        } else if (n2 == 366) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
        } else if (n2 == 365) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
        } else if (n2 == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
        } else if (n2 == 302) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
        } else if (n2 == 524) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
        } else if (n2 == 66) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
        } else if (n2 == 67) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Only variable id 622 is accepted, the same id setItem announces; any other id returns
        // false.
        if (622 == n) {
            this.setItem((HomeLandingFragment)o);
            return true;
        }
        return false;
    }
}
