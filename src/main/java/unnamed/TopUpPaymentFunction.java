/*
 * Chooses the Single that follows a TopUp result in the payment flow. A top-up still pending 3-D
 * Secure is passed on unchanged. Otherwise the controller is told that a card top-up completed.
 * When an amount is known, a purchase-tracking Completable then runs on the computation scheduler
 * before the chain continues with the top-up.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class TopUpPaymentFunction implements Function {
    public final PaymentController paymentController;
    public final String description;
    public final boolean saveCard;
    public final CurrencyAmount amount;
    public final String countryCode;
    public final Long topUpRef;

    public TopUpPaymentFunction(PaymentController paymentController, String description, boolean saveCard, CurrencyAmount amount, String countryCode, Long topUpRef) {
        this.paymentController = paymentController;
        this.description = description;
        this.saveCard = saveCard;
        this.amount = amount;
        this.countryCode = countryCode;
        this.topUpRef = topUpRef;
    }

    @Override
    public final Object apply(Object value) {
        TopUp topUp = (TopUp) value;
        // Checked before branching, so a null controller fails even for a pending 3-D Secure
        // top-up.
        Objects.requireNonNull(this.paymentController);
        Single single;
        if (topUp.isPending3ds()) {
            single = new JustSingle<>(topUp);
        } else {
            this.paymentController.onTopUpCompleted("Credit/Debit Card", topUp, this.description, this.saveCard, true);
            // Without an amount, nothing is tracked and the top-up is emitted directly.
            if (this.amount == null) {
                single = new JustSingle<>(topUp);
            } else {
                Completable completable = this.paymentController.trackPurchase(this.amount.getAmount(), this.amount.getCurrencyDivisor(), this.amount.getCurrency(), this.countryCode, this.topUpRef);
                Scheduler scheduler = RxSchedulers.computationScheduler;
                // Subscribing and observing both use the computation scheduler. The chain ends in
                // a Single built with a TopUpAmountSupplier and a TopUpFallback, both holding this
                // top-up.
                single = completable.subscribeOn(scheduler).observeOn(scheduler).v(new TopUpAmountSupplier(topUp, this.amount)).o(new TopUpFallback(topUp));
            }
        }
        return single;
    }
}
