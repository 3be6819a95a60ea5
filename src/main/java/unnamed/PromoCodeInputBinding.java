package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of layout_promo_code_input, the promo-code block that FundsConfirmTopUpBinding includes: bound to the
 * top-up view model, with the click listener of its apply button. FundsConfirmTopUpBinding calls only these setters
 * and getRoot().
 */
public abstract class PromoCodeInputBinding extends ViewDataBinding {
    @Bindable
    protected FundsTopUpViewModel viewModel;
    @Bindable
    protected View.OnClickListener clickListener;

    protected PromoCodeInputBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable FundsTopUpViewModel value);

    public abstract void setClickListener(@Nullable View.OnClickListener value);
}
