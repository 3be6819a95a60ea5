package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragment_boss_card_input binding: the voucher code and amount form of the Boss card
 * top-up.
 */
public abstract class BossCardInputBinding extends ViewDataBinding {

    @Bindable
    public FundsBossCardViewModel mViewModel;

    public BossCardInputBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable FundsBossCardViewModel viewModel);
}
