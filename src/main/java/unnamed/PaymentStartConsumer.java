package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * When the save of a new card starts, a payment-state load already running (which would still
 * show the account without the card) is stopped and marked to be done again; the save's end
 * (PaymentFinishAction) loads it.
 */
public final class PaymentStartConsumer implements Consumer<Disposable> {
    public final PaymentController paymentController;

    public PaymentStartConsumer(PaymentController paymentController) {
        this.paymentController = paymentController;
    }

    @Override
    public void accept(Disposable disposable) {
        synchronized (paymentController.lock) {
            Disposable pending = paymentController.initTopUpDisposable;
            if (pending != null && !pending.isDisposed()) {
                pending.dispose();
                paymentController.refreshPending = true;
            }
        }
    }
}
