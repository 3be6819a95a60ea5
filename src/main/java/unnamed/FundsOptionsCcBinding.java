package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the saved-card options block included by FragmentImtuOrderBinding and FragmentCreditCardDetail.
 * Its includers use it only as a contained binding (no views or variables read); no Impl is in the tree.
 */
public abstract class FundsOptionsCcBinding extends ViewDataBinding {

    protected FundsOptionsCcBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
