/*
 * Completable that calls refreshInitTopUp(true) on the controller at subscription time,
 * synchronously, and then completes.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class ControllerCompletable extends Completable {
    public final PaymentController controller;

    public ControllerCompletable(final PaymentController paymentController) {
        super();
        controller = paymentController;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        final Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        controller.refreshInitTopUp(true);
        // Completion is skipped if the observer disposed during the refresh; an exception from
        // refreshInitTopUp is not routed to onError here.
        if (!disposable.isDisposed()) {
            observer.onComplete();
        }
    }
}
