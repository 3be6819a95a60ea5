package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_add_credit_card_input binding: the card form of the funds and calling-plan
 * flows. The title is the screen title the fragment takes from its arguments (BR 586; the Impl
 * calls its setter setZipCode).
 */
public abstract class CreditCardFormBindingBase extends ViewDataBinding {

    @Bindable
    public AddCreditCardViewModel viewModel;

    @Bindable
    public String title;

    public CreditCardFormBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable AddCreditCardViewModel viewModel);

    public abstract void setTitle(@Nullable String title);
}
