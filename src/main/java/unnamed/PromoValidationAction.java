package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Action;

/**
 * Runs when a promo code validation ends: the balance is read again, as a validated promotion can
 * change it; the new balance is published to the balance stream.
 */
public final class PromoValidationAction implements Action {
    public final PaymentController controller;
    public final int kind;

    public PromoValidationAction(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.fetchBalance().subscribe(amount -> { }, error -> { });
    }
}
