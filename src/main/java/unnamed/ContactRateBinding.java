/*
 * Binds a FavoriteContactViewModel to a contact row that shows a name, number and subtitle, plus a
 * favorite icon and label, and routes clicks on the row, label and icon back to the model. Setting
 * the model, or a change the model reports, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and refreshes only the views
 * whose masks they hit. Three PositionClickListener instances report source ids 1 to 3 to
 * onPositionClick, which forwards the click to the current model.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class ContactRateBinding extends ContactRateBindingBase implements PositionClickListener.Callback2 {

    /**
     * The label and barrier have ids but no bindings; this maps them to slots 6 and 7 of the array
     * that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.item_contact_detail_rate_label, 6);
        viewsWithIds.put(R.id.favorite_barrier, 7);
    }

    /**
     * Pending-work bits: 0x1 means the model was replaced or changed as a whole, 0x2 to 0x10 mean
     * single model fields changed, and 0x20 means a full refresh. 0x40 to 0x800 are only set on
     * the local copy inside executeBindings. The value starts at -1 (all bits) until the
     * constructor's invalidateAll sets it to 0x20.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Attached to the favorite label; reports source id 2.
     */
    @Nullable
    public final View.OnClickListener secondClickListener;

    /**
     * Attached to the favorite icon; reports source id 3.
     */
    @Nullable
    public final View.OnClickListener thirdClickListener;

    /**
     * Attached to the whole row; reports source id 1.
     */
    @Nullable
    public final View.OnClickListener firstClickListener;

    public ContactRateBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // mapBindings walks the inflated views into an 8-slot array: tagged views go in by their
        // binding index, and the label and barrier go in through viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewsWithIds));
    }

    private ContactRateBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        // The base receives the barrier, the icon, four text views and the label from their slots.
        // The 1 is the single local field slot, which setViewModel registers as id 0.
        super(
                bindingComponent,
                root,
                1,
                (Barrier) bindings[7],
                (ImageView) bindings[5],
                (TextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[6]
        );
        // These views were located through their binding tags; clearing the tags leaves them
        // untagged from here on.
        favoriteIcon.setTag(null);
        favoriteText.setTag(null);
        subtitleText.setTag(null);
        nameText.setTag(null);
        numberText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        // setRootTag stores this binding on the root view, so the view can be mapped back to its
        // binding.
        setRootTag(root);
        // listeners
        secondClickListener = new PositionClickListener(this, 2);
        // Each listener passes its number to onPositionClick, which uses it to choose the model
        // action.
        thirdClickListener = new PositionClickListener(this, 3);
        firstClickListener = new PositionClickListener(this, 1);
        // This must run after the listeners exist. It sets bit 0x20, and the first executeBindings
        // then attaches the listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FavoriteContactViewModel model) {
        // Registers the new model under local field id 0, so the model's later property changes
        // reach onFieldChange.
        updateRegistration(0, model);
        this.viewModel = model;
        synchronized (this) {
            // Bit 0x1 falls in every mask of executeBindings except 0x20 alone. The next pass
            // therefore redoes all model-driven views but does not reattach the listeners.
            dirtyFlags |= 0x1L;
        }
        // Uses the same variable id 354 that setVariable accepts.
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock. A change arriving during
            // the pass sets fresh bits and is caught by the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FavoriteContactViewModel model = this.viewModel;
        boolean isFavoritable = false;
        String contactNumber = null;
        boolean isFavorite = false;
        int contactInfoVisibility = 0;
        String contactName = null;
        String subtitle = null;
        Drawable favoriteDrawable = null;
        Drawable iconDrawable = null;
        long dirtyFlag = dirtyFlags;
        // Mask 0x31 (model, field 234 or full refresh) covers what the icon depends on:
        // favoriteEnabled and, through 0x800, the favorite state.
        boolean dirtyFlagContains_d = (dirtyFlag & 0x31L) != 0L;
        // 0x3f is the union of all six input bits; when none is set, every model read is skipped.
        if ((dirtyFlag & 0x3fL) != 0L) {
            if (dirtyFlagContains_d) {
                if (model != null) {
                    isFavoritable = model.favoriteEnabled;
                }
                // The 0x40/0x80 and 0x400/0x800 pairs record the favoriteEnabled outcome in the
                // local copy. 0x800 later gates loading the favorite state and its drawable.
                if ((dirtyFlag & 0x21L) != 0L) {
                    if (isFavoritable) {
                        dirtyFlag |= 0x80L;
                    } else {
                        dirtyFlag |= 0x40L;
                    }
                }
                if ((dirtyFlag & 0x31L) != 0L) {
                    if (isFavoritable) {
                        dirtyFlag |= 0x800L;
                    } else {
                        dirtyFlag |= 0x400L;
                    }
                }
                // Example: with favoriteEnabled false, the icon and label get GONE and the icon
                // gets the third drawable. With true, both are VISIBLE and the icon shows the
                // favorite-state drawable.
                if ((dirtyFlag & 0x21L) != 0L) {
                    if (isFavoritable) {
                        contactInfoVisibility = View.VISIBLE;
                    } else {
                        contactInfoVisibility = View.GONE;
                    }
                }
            }
            // Each text is read only when its own bit or 0x1/0x20 is set: 0x2 for the name
            // (title), 0x4 for the subtitle and 0x8 for the number.
            if ((dirtyFlag & 0x23L) != 0L) {
                if (model != null) {
                    contactName = model.title;
                }
            }
            if ((dirtyFlag & 0x25L) != 0L) {
                if (model != null) {
                    subtitle = model.getSubtitle();
                }
            }
            if ((dirtyFlag & 0x29L) != 0L) {
                if (model != null) {
                    contactNumber = model.phoneNumber;
                }
            }
        }
        // Reached only when favoriteEnabled was true in this pass; otherwise favoriteDrawable
        // stays null and is never shown.
        if ((dirtyFlag & 0x800L) != 0L) {
            if (model != null) {
                isFavorite = model.favorite;
            }
            if ((dirtyFlag & 0x800L) != 0L) {
                if (isFavorite) {
                    dirtyFlag |= 0x200L;
                } else {
                    dirtyFlag |= 0x100L;
                }
            }
            // Loads one of two drawables, using the icon's context, according to model.favorite.
            if (isFavorite) {
                favoriteDrawable = AppCompatResources.getDrawable(this.favoriteIcon.getContext(), 2131232530);
            } else {
                favoriteDrawable = AppCompatResources.getDrawable(this.favoriteIcon.getContext(), 2131232528);
            }
        }
        // Trace: a change of field 234 alone sets 0x10. 0x31 matches, so favoriteEnabled and, if
        // it is true, favorite are reread and the icon is redrawn. Masks 0x21, 0x23, 0x25 and 0x29
        // miss, so visibility and texts stay as they are.
        if (dirtyFlagContains_d) {
            if (isFavoritable) {
                iconDrawable = favoriteDrawable;
            } else {
                iconDrawable = AppCompatResources.getDrawable(this.favoriteIcon.getContext(), 2131232529);
            }
        }
        // Listeners are attached only on a full refresh (0x20), which includes the first pass
        // after construction.
        if ((dirtyFlag & 0x20L) != 0L) {
            this.favoriteIcon.setOnClickListener(this.thirdClickListener);
            this.favoriteText.setOnClickListener(this.secondClickListener);
            this.rootLayout.setOnClickListener(this.firstClickListener);
        }
        if (dirtyFlagContains_d) {
            ImageViewBindingAdapter.setImageDrawable(this.favoriteIcon, iconDrawable);
        }
        // Visibility of icon and label is reapplied only when the model is replaced or on a full
        // refresh, not for field 234.
        if ((dirtyFlag & 0x21L) != 0L) {
            this.favoriteIcon.setVisibility(contactInfoVisibility);
            this.favoriteText.setVisibility(contactInfoVisibility);
        }
        if ((dirtyFlag & 0x25L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlag & 0x23L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, contactName);
        }
        // With a null model the reads above are skipped, so every text is set to null.
        if ((dirtyFlag & 0x29L) != 0L) {
            TextViewBindingAdapter.setText(this.numberText, contactNumber);
        }
    }

    @Override
    public final void onPositionClick(int sourceId, View v) {
        // Source 1 (row) calls onItemClick, and sources 2 and 3 (label and icon) both call
        // toggleFavorite. Nothing happens while no model is set, and unknown ids are ignored.
        switch (sourceId) {
            case 1: {
                FavoriteContactViewModel vm = this.viewModel;
                boolean isViewModelNotNull = (vm != null);
                if (isViewModelNotNull) {
                    vm.onItemClick();
                }
                return;
            }
            case 2: {
                FavoriteContactViewModel vm = this.viewModel;
                boolean isViewModelNotNull = (vm != null);
                if (isViewModelNotNull) {
                    vm.toggleFavorite();
                }
                return;
            }
            case 3: {
                FavoriteContactViewModel vm = this.viewModel;
                boolean isViewModelNotNull = (vm != null);
                if (isViewModelNotNull) {
                    vm.toggleFavorite();
                }
                return;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work, including the initial -1 and 0x20.
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone hits every mask in executeBindings, so
            // earlier bits would add nothing.
            dirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object observable,
            int fieldId
    ) {
        // Only local field 0, the model registered in setViewModel, is observed; any other id
        // returns false, so no change is taken.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FavoriteContactViewModel) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(@Nullable FavoriteContactViewModel model, int fieldId) {
        // Field id 0 is a change of the whole model and is marked like a new model (0x1). Four
        // other ids each set one bit: 329 sets 0x2 (name), 616 sets 0x4 (subtitle), 463 sets 0x8
        // (number) and 234 sets 0x10 (favorite icon). Any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 329) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 616) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 463) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 234) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only variable id 354, the model; any other id returns false, telling the caller
        // nothing was set.
        switch (variableId) {
            case 354:
                setViewModel((FavoriteContactViewModel) variable);
                return true;
        }
        return false;
    }
}
