package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

/**
 * Last step of a top-up data load: the finished data is written to the controller's cache (keyed
 * by class name, where InitTopUpEmitter reads it) and passed on.
 */
public final class InitTopUpTrackingMapper implements Function<InitTopUp, InitTopUp> {
    public final PaymentController controller;

    public InitTopUpTrackingMapper(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public InitTopUp apply(InitTopUp topUp) {
        controller.initTopUpCache.put(InitTopUp.class.getName(), topUp);
        return topUp;
    }
}
