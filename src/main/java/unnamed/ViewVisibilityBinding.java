/*
 * Shows or hides one view according to whether a HubPlaceCardItem is selected. setProfile, and the
 * item's notifications for itself (field 0) or for property 407, mark dirty bits. executeBindings
 * recomputes the visibility on the next pass, and invalidateAll's bit 4 forces a recompute.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ViewVisibilityBinding extends ProfileBinding2 {
    /**
     * Bit 1 is the item, 2 property 407 and 4 a full invalidate. The field starts with every bit
     * set.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final View targetView;

    public ViewVisibilityBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // One binding slot and no include or id tables, so the single mapped view is the only
        // bound view.
        this(component, view, mapBindings(component, view, 1, (IncludedLayouts) null, (SparseIntArray) null));
    }

    private ViewVisibilityBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        super(component, view, 1);
        this.targetView = (View) bindings[0];
        this.targetView.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void setProfile(@Nullable HubPlaceCardItem profile) {
        // Registers the item as local field 0 so its notifications reach onFieldChange.
        this.updateRegistration(0, profile);
        super.mProfile = profile;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }

        this.notifyPropertyChanged(421);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        HubPlaceCardItem item = super.mProfile;
        long changedFlags = 7 & dirtyFlags;
        int visibility = 0;
        boolean selected = false;
        if (changedFlags != 0L) {
            if (item != null) {
                // Selection is decided by the item's own check against its callViewModel's last
                // selected id. A null item counts as unselected.
                selected = item.isSelected(item.callViewModel.lastSelectedId);
            }

            if (changedFlags != 0L) {
                if (selected) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }

            // The view is hidden while the item is selected.
            if (selected) {
                visibility = View.GONE;
            }
        }

        // Example: an item whose isSelected returns true gives GONE; false, or a null item, gives
        // VISIBLE.
        if ((dirtyFlags & 7L) != 0L) {
            this.targetView.setVisibility(visibility);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observed, int fieldId) {
        boolean result = true;
        // Only local field 0, the item, is observed. Ids other than 0 and 407 return false.
        if (localFieldId != 0) {
            return false;
        }
        HubPlaceCardItem baseContactItem = (HubPlaceCardItem) observed;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
        } else if (fieldId == 407) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // Only 421, the id that setProfile also notifies, is accepted.
        if (421 == variableId) {
            this.setProfile((HubPlaceCardItem) value);
        } else {
            handled = false;
        }

        return handled;
    }
}
