/*
 * Data binding for a payment option row driven by a FundsViewModel; its only binding work is
 * attaching one click listener to the root layout. A click reaches onPositionClick, which calls
 * openAddBossCard on the view model if one is set. Model changes set mDirtyFlags bit 1 but change
 * nothing on screen. Bit 2 marks the full rebind that attaches the listener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.synovo.um.android.bossrevapp.R;

public class PaymentOptionBossBinding extends ContentBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @Nullable
    public final View.OnClickListener mCallback;
    public long mDirtyFlags = -1;

    static {
        // The icon is found by its id, so this map tells mapBindings to place it at index 1; the
        // root layout fills index 0.
        sViewsWithIds.put(R.id.payment_option_boss_icon, 1);
    }

    public PaymentOptionBossBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PaymentOptionBossBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (ImageView) bindings[1]);
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        this.mCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 622 is the only variable this binding accepts; any other id returns false, telling the
        // caller it was not set here.
        if (622 == variableId) {
            FundsViewModel viewModel = (FundsViewModel) variable;
            updateRegistration(0, viewModel);
            this.viewModel = viewModel;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(622);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((FundsViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(FundsViewModel viewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only bit 2 is checked, so after the initial rebind a changed view model leaves the views
        // as they are.
        if ((dirtyFlags & 2) != 0) {
            this.rootLayout.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public final void onPositionClick(int position, View callbackArg_0) {
        // The position argument is ignored because only one listener exists; with no view model
        // set, a click does nothing.
        FundsViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null ? true : false;
        if (viewModelJavaLangObjectNull) {
            viewModel.openAddBossCard();
        }
    }
}
