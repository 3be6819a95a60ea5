package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_imtu_receipt binding (ReceiptBinding): the receipt of a mobile top-up,
 * bound to the IMTU flow's view model.
 */
public abstract class ReceiptBindingBase extends ViewDataBinding {

    @Bindable
    public FundsImtuFlowViewModel viewModel;

    public ReceiptBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable FundsImtuFlowViewModel viewModel);
}
