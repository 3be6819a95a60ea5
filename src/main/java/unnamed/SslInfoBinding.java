package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the SSL-info block included by the card forms (CreditCardFormBindingImpl, FragmentCreditCardDetail).
 * Its includers use it only as a contained binding (no views or variables read); no Impl is in the tree.
 */
public abstract class SslInfoBinding extends ViewDataBinding {

    protected SslInfoBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
