package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Consumer;

/**
 * Once the tokenizer took the new card, the payment state cached on the device (which names the
 * card selected so far) is dropped, so the state loaded after the save, with the new card selected,
 * is the one the funds screens read.
 */
public final class CardSelectionConsumer implements Consumer<String> {
    public final PaymentController paymentController;
    public final String cardNumber;

    public CardSelectionConsumer(PaymentController paymentController, String cardNumber) {
        this.paymentController = paymentController;
        this.cardNumber = cardNumber;
    }

    @Override
    public void accept(String tokenResponse) {
        paymentController.initTopUpCache.clear();
    }
}
