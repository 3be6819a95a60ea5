package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import java.util.concurrent.Callable;

/**
 * Reads the cached top-up data of the controller when subscribed; an empty InitTopUpEmpty when
 * nothing is cached, so that a load is started.
 */
public final class InitTopUpEmitter implements Callable<InitTopUp> {
    public final PaymentController controller;
    public final int kind;

    public InitTopUpEmitter(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public InitTopUp call() {
        InitTopUp cached = controller.initTopUpCache.get(InitTopUp.class.getName());
        return cached != null ? cached : new InitTopUpEmpty();
    }
}
