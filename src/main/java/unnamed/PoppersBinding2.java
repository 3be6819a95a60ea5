/*
 * Binds a layout holding a PoppersView, a close button and a FrameLayout container to a
 * BaseCardItem view model. setViewModel registers the model and marks it dirty. executeBindings
 * hides the container while the model reports selected, and it attaches the close listener on full
 * rebinds. A close click goes through PositionClickListener back to onPositionClick, which calls
 * the model's onClose. The dirty bits are shared state guarded by the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

import net.synovo.um.android.bossrevapp.R;

public class PoppersBinding2 extends PoppersBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -0x1L;
    @NonNull
    public final Button closeButton;


    public PoppersBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Three slots: container 0 and closeButton 1 are found by tag, and the PoppersView 2 is
        // found by id through sViewsWithIds.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 3, null, sViewsWithIds));
    }

    private PoppersBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root, Object[] bindings) {
        super(dataBindingComponent, root, 1, (PoppersView) bindings[2], (FrameLayout) bindings[0]);
        this.closeButton = (Button) bindings[1];
        this.closeButton.setTag(null);
        this.container.setTag(null);
        this.setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BaseCardItem variable) {
        // Observes the new model in slot 0 so its changes reach onFieldChange.
        updateRegistration(0, variable);
        this.mViewModel = variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {


        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0x0L;
        }
        BaseContactItem viewModel = this.mViewModel;
        int viewModelEmptyAnyVMSelectedOnVmSelectedGoneViewModelSelectedVISIBLE = 0;
        boolean viewModelSelected = false;

        // 0x7 covers model replaced (0x1), field 407 (0x2) and invalidateAll (0x4).
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelSelected = viewModel.isSelected();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelSelected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Selected gives GONE, otherwise VISIBLE; a null model counts as not selected, so the
            // container shows.
            viewModelEmptyAnyVMSelectedOnVmSelectedGoneViewModelSelectedVISIBLE = viewModelSelected ? View.GONE : View.VISIBLE;
        }
        // Only on a full rebind, because the listener is fixed for the binding's life and model
        // changes need not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.closeButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.container.setVisibility(viewModelEmptyAnyVMSelectedOnVmSelectedGoneViewModelSelectedVISIBLE);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        BaseCardItem viewModel = this.mViewModel;
        boolean viewModelNonNull = viewModel != null;
        // A click with no model bound does nothing.
        if (viewModelNonNull) {
            viewModel.onClose();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is in both masks, so a full rebind both wires the button and recomputes
            // visibility.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((BaseCardItem) object, fieldId);
    }

    private boolean onChangeViewModel(BaseCardItem ViewModel, int fieldId) {
        // Field id 0 sets the same bit as replacing the model, 407 sets 0x2, and other ids return
        // false so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 407) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (622 == variableId) {
            setViewModel((BaseCardItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.poppers_view, 2);
    }
}
