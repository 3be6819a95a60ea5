package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.PaymentMethods;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The save of a new card, after the tokenizer's address is known: the number's card type is looked
 * up among the supported payment methods (kept in the state for the save), then the number goes to
 * the tokenizer (CardTokenizeFunction), which answers with the card's token. A number no method
 * takes fails before it is tokenized.
 */
public final class CardLookupFunction implements Function<String, SingleSource<String>> {
    public final PaymentController paymentController;
    public final String cardNumber;
    public final ChargeState state;

    public CardLookupFunction(PaymentController paymentController, String cardNumber, ChargeState state) {
        this.paymentController = paymentController;
        this.cardNumber = cardNumber;
        this.state = state;
    }

    @Override
    public SingleSource<String> apply(final String tokenizerUrl) {
        return paymentController.getSupportedPaymentMethods().flatMap(new Function<PaymentMethods, SingleSource<String>>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<String> apply(PaymentMethods methods) {
                String cardType = paymentController.findCardType(cardNumber, methods);
                if (cardType == null) {
                    return Single.error(new Exception("Invalid Credit Card Number"));
                }
                state.cardType = cardType;
                return (SingleSource<String>) new CardTokenizeFunction(paymentController, cardNumber).apply(tokenizerUrl);
            }
        });
    }
}
