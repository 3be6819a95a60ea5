package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public class ControllerCompletable extends Completable {
    public final PaymentController controller;

    public ControllerCompletable(final PaymentController paymentController) {
        super();
        controller = paymentController;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        // Runs the refresh on every subscription and completes once it returns. An exception from
        // the refresh escapes to the subscriber's caller.
        controller.refreshInitTopUp(true);
        observer.onComplete();
    }
}
