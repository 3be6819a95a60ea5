package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Action;

/**
 * Clears the controller's payment state before a reload: the cached top-up data, the cache file
 * and the calling rates (a running rates refresh is cancelled).
 */
public final class SessionSyncAction implements Action {
    public final PaymentController controller;
    public final int kind;

    public SessionSyncAction(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.initTopUpCache.clear();
        controller.resetCallingRates();
    }
}
