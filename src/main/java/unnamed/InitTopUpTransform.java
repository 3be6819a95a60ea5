package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

/**
 * Records on the user's tracking profile whether a card is on file and whether auto-recharge is
 * on, from each top-up data that arrives; the data passes on unchanged.
 */
public final class InitTopUpTransform implements Function<InitTopUp, InitTopUp> {
    public final PaymentController controller;
    public final int kind;

    public InitTopUpTransform(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public InitTopUp apply(InitTopUp topUp) {
        boolean onFile = topUp.getCreditCard() != null && !topUp.getCreditCard().isEmpty();
        controller.trackingManager.setUserAttribute("cc_on_file", onFile);
        controller.trackingManager.setUserAttribute("auto_recharge_active", topUp.isAutoRechargeEnabled());
        return topUp;
    }
}
