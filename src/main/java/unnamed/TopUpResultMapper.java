package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class TopUpResultMapper implements Function {

    public final PaymentController controller;

    public TopUpResultMapper(PaymentController paymentController) {
        this.controller = paymentController;
    }

    /**
     * On success the balance and init data are refreshed and the TopUp is emitted. On failure
     * nothing is refreshed, and an error Single is returned instead.
     */
    @Override
    public final Object apply(Object obj) {
        Single result;
        PaymentController paymentController = this.controller;
        TopUp topUp = (TopUp) obj;
        if (topUp.isSuccess()) {
            paymentController.refreshInitTopUp(true);
            paymentController.updateBalance(topUp.getTransaction().getBalance());
            result = new ValueSingle(topUp);
        } else {
            result = new FailedSingle(new FunctionHelpers.InternalErrorConsumer(new Exception("TopUp Boss Card Failed")));
        }
        return result;
    }
}
