package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Action;

/**
 * After the save of a new card (saved, refused or left): the payment state is loaded again, so the
 * funds screens show the card the account now has as the selected one.
 */
public final class PaymentFinishAction implements Action {
    public final PaymentController paymentController;

    public PaymentFinishAction(PaymentController paymentController) {
        this.paymentController = paymentController;
    }

    @Override
    public void run() {
        paymentController.refreshInitTopUp(true);
    }
}
