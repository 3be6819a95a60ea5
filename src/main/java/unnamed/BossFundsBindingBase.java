package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the Boss voucher confirm layout (fragment_boss_card_confirm): the amount,
 * the confirm button, the voucher text, the included promo and toolbar. BossFundsBinding is its
 * implementation.
 */
public abstract class BossFundsBindingBase extends ViewDataBinding {
    public final TextView amountView;
    public final TextView confirmButton;
    public final TextView voucherView;
    public final TextFieldBindingBase promoBinding;
    public final ToolbarBinding toolbarBinding;

    @Bindable
    public FundsBossCardViewModel viewModel;

    protected BossFundsBindingBase(Object bindingComponent, View root, int localFieldCount, TextView amountView,
                                   TextView confirmButton, TextView voucherView, TextFieldBindingBase promoBinding,
                                   ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.amountView = amountView;
        this.confirmButton = confirmButton;
        this.voucherView = voucherView;
        this.promoBinding = promoBinding;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable FundsBossCardViewModel viewModel);
}
