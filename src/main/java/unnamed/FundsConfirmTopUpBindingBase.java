package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of FundsConfirmTopUpBinding: the credit-card top-up confirm screen (tiers, auto-recharge and promo blocks, pay-using row, add button).
 * Written from its Impl (left/right_guideline, funds_confirm_top_up_*, ar_promo_bottom_barrier).
 */
public abstract class FundsConfirmTopUpBindingBase extends ViewDataBinding {
    @NonNull
    public final Barrier promoBottomBarrier;
    @NonNull
    public final AutoRechargeBinding2 boughtMyselfTopViewStub;
    @NonNull
    public final NestedScrollView card;
    @NonNull
    public final RecyclerView creditCardTierList;
    @NonNull
    public final TextView promoApplyText;
    @NonNull
    public final TextView balanceTitle;
    @NonNull
    public final TextView topUpPayUsingTxt;
    @NonNull
    public final View payUsingBottom;
    @NonNull
    public final ItemBindingBase topUpPayUsingLayout;
    @NonNull
    public final View payUsingTop;
    @NonNull
    public final TextView topUpAddButton;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final PromoCodeInputBinding viewStubTopup;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final ToolbarBinding viewstubHeaderToolbar;
    @NonNull
    public final ProgressBar pBar;
    @Bindable
    protected FundsTopUpViewModel viewModel;

    protected FundsConfirmTopUpBindingBase(Object bindingComponent, View root, int localFieldCount, Barrier promoBottomBarrier, AutoRechargeBinding2 boughtMyselfTopViewStub, NestedScrollView card, RecyclerView creditCardTierList, TextView promoApplyText, TextView balanceTitle, TextView topUpPayUsingTxt, View payUsingBottom, ItemBindingBase topUpPayUsingLayout, View payUsingTop, TextView topUpAddButton, Guideline leftGuideline, PromoCodeInputBinding viewStubTopup, Guideline rightGuideline, ToolbarBinding viewstubHeaderToolbar, ProgressBar pBar) {
        super(bindingComponent, root, localFieldCount);
        this.promoBottomBarrier = promoBottomBarrier;
        this.boughtMyselfTopViewStub = boughtMyselfTopViewStub;
        this.card = card;
        this.creditCardTierList = creditCardTierList;
        this.promoApplyText = promoApplyText;
        this.balanceTitle = balanceTitle;
        this.topUpPayUsingTxt = topUpPayUsingTxt;
        this.payUsingBottom = payUsingBottom;
        this.topUpPayUsingLayout = topUpPayUsingLayout;
        this.payUsingTop = payUsingTop;
        this.topUpAddButton = topUpAddButton;
        this.leftGuideline = leftGuideline;
        this.viewStubTopup = viewStubTopup;
        this.rightGuideline = rightGuideline;
        this.viewstubHeaderToolbar = viewstubHeaderToolbar;
        this.pBar = pBar;
    }

    public abstract void setViewModel(@Nullable FundsTopUpViewModel value);
}
