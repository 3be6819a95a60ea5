package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns the cached top-up data into the controller's top-up stream: a cached value is published
 * at once; without one a load starts, unless one is already running, and the caller waits on the
 * stream for its result.
 */
public final class InitTopUpObservableMapper implements Function<InitTopUp, ObservableSource<InitTopUp>> {
    public final PaymentController controller;
    public final int kind;

    public InitTopUpObservableMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public ObservableSource<InitTopUp> apply(InitTopUp initTopUp) {
        if (initTopUp instanceof InitTopUpEmpty) {
            if (!controller.isInitTopUpPending()) {
                controller.fetchInitTopUp();
            }
        } else {
            controller.initTopUpSubject.onNext(initTopUp);
        }
        return controller.initTopUpSubject;
    }
}
