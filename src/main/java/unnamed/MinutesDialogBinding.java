/*
 * Data binding for a layout made of a LinearLayout root and one TextView; a click on the TextView
 * marks the bound view model's call as cancelled, calls trackCallSucceeded with "minutes" and
 * dismisses its loading dialog. Dirty bits drive rebinding: bit value 1 marks a new view model,
 * bit value 2 marks a full invalidation, and executeBindings reads and clears them under the
 * instance lock. Only bit 2 has an effect, attaching the click listener, so the listener is set on
 * the first bind after construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MinutesDialogBinding extends AbstractViewModelBinding implements PositionClickListener.Callback2 {
    @NonNull
    public final TextView actionView;
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    public long mDirtyFlags = -1L;

    public MinutesDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Two bound views are mapped: index 0 is the root layout and index 1 is the TextView, and
        // both tags are cleared once they are mapped.
        Object[] viewMappings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
        ((LinearLayout) viewMappings[0]).setTag(null);

        actionView = (TextView) viewMappings[1];
        actionView.setTag(null);

        setRootTag(root);
        clickListener = new PositionClickListener(this, 1);

        // Sets the dirty flags to 2, replacing the initial -1, so the first executeBindings
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable CallViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        if ((dirtyFlags & 2L) != 0L) {
            this.actionView.setOnClickListener(this.clickListener);
        }

    }

    @Override
    public final void onPositionClick(int position, android.view.View view) {
        CallViewModel2 viewModel = this.viewModel;
        boolean n = (viewModel != null);
        if (n) {
            viewModel.isCallCancelled = true;
            viewModel.awaitingPostCallScreen = false;
            viewModel.trackCallSucceeded("minutes");

            AlertDialog loadingDialog = viewModel.loadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                viewModel.loadingDialog.dismiss();
            }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 622 is recognised and routed to setViewModel; any other id leaves the
        // state untouched and returns false.
        if (622 == variableId) {
            setViewModel((CallViewModel2) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
