/*
 * Binds a FundsViewModel to an auto-recharge row: the title shows the recharge amount, the icon
 * switches between two drawables on the enabled flag, and a click on the root calls
 * openAutoRecharge. setInfo, onFieldChange and invalidateAll record changes as bits in dirtyFlags,
 * and each of them requests a rebind. executeBindings then consumes those bits and updates only
 * the views whose masks match. Bit 1 is the whole view model, bits 2 and 4 are single observed
 * fields, and bit 8 is a full invalidation that also attaches the click listener.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

/**
 * Layout for showing information about the active auto-recharge setting.
 */
public class AutoRechargeActiveBinding extends ItemInfoBinding
        implements PositionClickListener.Callback2 {

    /**
     * Maps two view ids to slots 3 and 4 of the five-slot array that mapBindings fills for the
     * constructor.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.funds_auto_recharge_amount, 3);
        VIEW_ID_MAP.put(R.id.auto_recharge_active_next, 4);
    }

    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    public AutoRechargeActiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
    }

    private AutoRechargeActiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots are handed to the base class by position; slot 0, the root layout, is kept here.
        super(bindingComponent, root, 1,
                (ImageView) bindings[4],
                (TextView) bindings[2],
                (ImageView) bindings[1],
                (TextView) bindings[3]);

        this.title.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);

        // Sets bit 8 so the first binding pass fills the title and icon and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        Drawable imageDrawable;
        String titleText = null;
        long oldDirty;

        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            oldDirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean autoRecharge = false;

        FundsViewModel viewState = this.info;
        if ((oldDirty & 0xf) != 0) {
            // Mask 0xb is bits 1, 2 and 8. With no view model the flag stays false and the
            // disabled drawable is used.
            if ((oldDirty & 0xb) != 0 && viewState != null) {
                autoRecharge = viewState.autoRechargeEnabled;
            }

            if ((oldDirty & 0xb) != 0) {
                oldDirty |= autoRecharge ? 32 : 16;
            }

            if ((oldDirty & 0xb) != 0) {
                // drawable resources for the enabled and disabled states
                if (autoRecharge) {
                    imageDrawable = AppCompatResources.getDrawable(this.icon.getContext(), 2131232417);
                } else {
                    imageDrawable = AppCompatResources.getDrawable(this.icon.getContext(), 2131232416);
                }


            } else {
                imageDrawable = null;
            }

            // Mask 0xd is bits 1, 4 and 8. A null amount shows an empty title, while a null view
            // model leaves the text null.
            if ((oldDirty & 0xd) != 0 && viewState != null) {
                if (viewState.autoRechargeAmount == null) {
                    titleText = "";
                } else {
                    titleText = viewState.autoRechargeAmount.getDisplayAmount();
                }
            }
        } else {
            imageDrawable = null;
        }

        if ((oldDirty & 0xd) != 0) {
            TextViewBindingAdapter.setText(this.title, titleText);
        }

        if ((oldDirty & 0xb) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, imageDrawable);
        }

        // The listener is attached only on a full invalidation, since it does not depend on view
        // model data.
        if ((8 & oldDirty) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onPositionClick(int i, View v) {
        // Clicks that arrive with no view model set are ignored.
        FundsViewModel viewState = this.info;
        if (viewState != null) {
            viewState.openAutoRecharge();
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
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Only local field 0, the FundsViewModel registered in setInfo, is observed.
        if (localFieldId != 0) {
            return false;
        }
        FundsViewModel localFieldObject = (FundsViewModel) object;

        boolean returnValue = false;

        // Field id 0 dirties everything that depends on the view model. Id 44 marks only the icon
        // bit and id 43 only the title bit. Any other id is reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            returnValue = true;

        } else if (fieldId == 44) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            returnValue = true;

        } else if (fieldId == 43) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet = true;

        // 622 is the only variable id this binding accepts, the same id that setInfo announces
        // through notifyPropertyChanged.
        if (622 == variableId) {
            setInfo((FundsViewModel) object);

        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setInfo(@Nullable FundsViewModel info) {
        // Registering in slot 0 swaps the observed view model, so its later field changes arrive
        // in onFieldChange with localFieldId 0.
        updateRegistration(0, info);
        this.info = info;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
}
