package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the saved-card options block included by FragmentImtuOrderBinding and FragmentCreditCardDetail.
 * Its includers read no views of it; the order screen hands it its view model (FundsOptionsCcBindingImpl).
 */
public abstract class FundsOptionsCcBinding extends ViewDataBinding {

    @Bindable
    public FundsViewModel mViewModel;

    protected FundsOptionsCcBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable FundsViewModel viewModel);
}
