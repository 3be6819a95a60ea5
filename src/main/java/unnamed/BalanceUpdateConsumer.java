package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.functions.Consumer;

/** Stores and publishes each balance the server sends. */
public final class BalanceUpdateConsumer implements Consumer<CurrencyAmount> {
    public final PaymentController controller;
    public final int kind;

    public BalanceUpdateConsumer(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(CurrencyAmount amount) {
        controller.updateBalance(amount);
    }
}
