package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Consumer;

/**
 * Checks the tokenizer's answer ("action=..&data=<token>"): an action holding ER means the card
 * was not tokenized, and the save stops there.
 */
public final class PaymentCheckConsumer implements Consumer<String> {
    public final PaymentController paymentController;

    public PaymentCheckConsumer(PaymentController paymentController) {
        this.paymentController = paymentController;
    }

    @Override
    public void accept(String tokenResponse) throws Exception {
        String[] action = tokenResponse.split("action=");
        if (action.length < 2 || action[1].split("&")[0].contains("ER") || !tokenResponse.contains("data=")) {
            throw new Exception("Problem tokenizing card");
        }
    }
}
