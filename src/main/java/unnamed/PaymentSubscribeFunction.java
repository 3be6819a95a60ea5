package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.PaymentMethods;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * The card form's number check (CreditCardFormBindingImpl's submit, kind 1): with the account's
 * supported payment methods, the typed number must match a card method's pattern and pass the
 * checksum (PaymentController.findCardType); otherwise the check fails and the form marks the
 * number invalid (LoadErrorConsumer).
 */
public final class PaymentSubscribeFunction implements Function<PaymentMethods, CompletableSource> {
    public final PaymentController paymentController;
    public final String cardNumber;
    public final int kind;

    public PaymentSubscribeFunction(PaymentController paymentController, String cardNumber, int kind) {
        this.paymentController = paymentController;
        this.cardNumber = cardNumber;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(PaymentMethods methods) {
        if (paymentController.findCardType(cardNumber, methods) == null) {
            return Completable.error(new Exception("Invalid Credit Card Number"));
        }
        return Completable.complete();
    }
}
