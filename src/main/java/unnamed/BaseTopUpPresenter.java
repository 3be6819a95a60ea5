/*
 * Abstract base for top-up view models, holding the dialog, the payment controller and an amount
 * selection. Only when the low-money reason is AR_OFF does the constructor build the credit-card
 * product list, preselect the tier whose send value equals the default amount and subscribe to
 * selection changes; for any other reason those fields stay null or zero. dismissDialogs tears
 * down both subscriptions and hides the dialog.
 */
package unnamed;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.Tier;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseTopUpPresenter
extends BaseViewModel {
    public final Dialog dialog;
    public final PaymentController paymentController;
    public String selectedCurrency;
    public CreditCardProducts creditCardProducts;
    /**
     * Holds the analyticsTracker argument; the activity passed as resourceProvider goes only to
     * the superclass.
     */
    public final JsonPreferences resourceProvider;
    public final PaymentController.LowMoneyReason lowMoneyReason;
    /**
     * Null until a tier matching the default amount is found; selectedTierIndex then holds its
     * position, and otherwise stays 0.
     */
    public @Nullable Tier selectedTier;
    public int selectedTierIndex;
    public Disposable subscription;
    public boolean isLoading;
    public Disposable amountDisposable;
    /**
     * Copied from initTopUp once and not changed after construction.
     */
    public final boolean autoRechargeEnabled;
    public boolean hasAutoRecharge;
    public final FundingTierAdapter amountSelection;
    public final int topUpSource;

    public BaseTopUpPresenter(@NonNull PaymentController paymentController, @NonNull BaseActivity resourceProvider, @NonNull Dialog dialog, @NonNull InitTopUp initTopUp, @NonNull PaymentController.LowMoneyReason lowMoneyReason, @NonNull JsonPreferences analyticsTracker, int topUpSource) {
        super(resourceProvider);
        this.paymentController = paymentController;
        this.dialog = dialog;
        this.lowMoneyReason = lowMoneyReason;
        this.amountSelection = new FundingTierAdapter();
        this.resourceProvider = analyticsTracker;
        this.topUpSource = topUpSource;
        this.autoRechargeEnabled = initTopUp.isAutoRechargeEnabled();
        if (PaymentController.LowMoneyReason.AR_OFF.equals(lowMoneyReason)) {
            this.creditCardProducts = new CreditCardProducts(initTopUp.getCreditCardTiers());
            CurrencyAmount defaultAmount = initTopUp.getCreditCardTopUpDefaultAmount();
            if (defaultAmount != null) {
                List<CreditCardProduct> tiers = this.creditCardProducts.getTiers();
                int n = 0;
                // Linear scan for the first matching tier: with tiers sending 5, 10 and 20 and a
                // default of 10, index 1 is chosen and break keeps any later equal tier from
                // replacing it. With no match nothing is selected.
                while (n < tiers.size()) {
                    CreditCardProduct product = tiers.get(n);
                    if (product.sendValue() == defaultAmount.getAmount()) {
                        this.selectedTierIndex = n;
                        this.selectedTier = product;
                        this.amountSelection.setSelectedValue(product.sendValue());
                        // Tells data-binding observers of property id 431 to re-read it, so bound
                        // views show the preselected tier.
                        this.notifyPropertyChanged(431);
                        break;
                    }
                    ++n;
                }
            }
            if (this.amountDisposable == null || this.amountDisposable.isDisposed()) {
                // Selection changes go to AmountSelectionConsumer for this presenter, and stream
                // errors go to ErrorConsumers.DEFAULT.
                this.amountDisposable = this.amountSelection.observeSelection().subscribe(new AmountSelectionConsumer(this), ErrorConsumers.DEFAULT);
            }
        }
    }

    /**
     * Abstract hook for subclasses; this class never calls it.
     */
    public abstract void onDismissed();

    /**
     * Can run more than once: each disposable is set to null after disposing, and the dialog is
     * dismissed only while it is showing.
     */
    public final void dismissDialogs() {
        if (this.amountDisposable != null) {
            this.amountDisposable.dispose();
        }
        this.amountDisposable = null;
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        this.subscription = null;
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
