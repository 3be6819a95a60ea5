/*
 * A Completable that, on each subscription, hands the observer an empty disposable and then runs
 * the controller's init top-up refresh synchronously on the subscribing thread. It completes
 * afterwards unless the observer disposed during the refresh.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class PaymentCompletable extends Completable {

    public final PaymentController controller;

    public PaymentCompletable(PaymentController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        final Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        controller.refreshInitTopUp(true);
        if (!disposable.isDisposed()) {
            observer.onComplete();
        }
    }
}
