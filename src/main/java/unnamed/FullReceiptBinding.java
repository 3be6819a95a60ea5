package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the layout_funds_full_receipt binding: the receipt of a completed top-up (old and new
 * balance, amount charged, promotion details), bound to the funds view model that holds the top-up
 * (variable 622). The views come in the order FundsReceiptBinding passes them.
 */
public abstract class FullReceiptBinding extends ViewDataBinding {

    @NonNull public final Guideline fundsReceiptAmountGuideline;
    @NonNull public final TextView fundsReceiptDetailsHeading;
    @NonNull public final View fundsReceiptDivider1;
    @NonNull public final TextView fundsReceiptHeading;
    @NonNull public final TextView fundsReceiptHeadingHeading;
    @NonNull public final ImageView fundsReceiptIcon;
    @NonNull public final TextView clickTarget;
    @NonNull public final Guideline fundsReceiptMiddleGuideline;
    @NonNull public final TextView balanceView;
    @NonNull public final TextView oldBalanceView;
    @NonNull public final TextView fundsReceiptPreviousBalanceLabel;
    @NonNull public final LinearLayout promotionDetailsLayout;
    @NonNull public final TextView chargedView;
    @NonNull public final TextView titleView;
    @NonNull public final TextView totalBalanceView;
    @NonNull public final TextView fundsReceiptTotalAmountLabel;

    @Bindable
    public FundsTopUpViewModel3 receipt;

    public FullReceiptBinding(Object bindingComponent, View root, int localFieldCount,
            Guideline fundsReceiptAmountGuideline, TextView fundsReceiptDetailsHeading, View fundsReceiptDivider1, TextView fundsReceiptHeading, TextView fundsReceiptHeadingHeading, ImageView fundsReceiptIcon, TextView clickTarget, Guideline fundsReceiptMiddleGuideline, TextView balanceView, TextView oldBalanceView, TextView fundsReceiptPreviousBalanceLabel, LinearLayout promotionDetailsLayout, TextView chargedView, TextView titleView, TextView totalBalanceView, TextView fundsReceiptTotalAmountLabel) {
        super(bindingComponent, root, localFieldCount);
        this.fundsReceiptAmountGuideline = fundsReceiptAmountGuideline;
        this.fundsReceiptDetailsHeading = fundsReceiptDetailsHeading;
        this.fundsReceiptDivider1 = fundsReceiptDivider1;
        this.fundsReceiptHeading = fundsReceiptHeading;
        this.fundsReceiptHeadingHeading = fundsReceiptHeadingHeading;
        this.fundsReceiptIcon = fundsReceiptIcon;
        this.clickTarget = clickTarget;
        this.fundsReceiptMiddleGuideline = fundsReceiptMiddleGuideline;
        this.balanceView = balanceView;
        this.oldBalanceView = oldBalanceView;
        this.fundsReceiptPreviousBalanceLabel = fundsReceiptPreviousBalanceLabel;
        this.promotionDetailsLayout = promotionDetailsLayout;
        this.chargedView = chargedView;
        this.titleView = titleView;
        this.totalBalanceView = totalBalanceView;
        this.fundsReceiptTotalAmountLabel = fundsReceiptTotalAmountLabel;
    }

    public abstract void setReceipt(@Nullable FundsTopUpViewModel3 receipt);
}
