/*
 * RxJava map step that stores each InitTopUp in the payment controller's initTopUpCache under the
 * class name, the same key for every value, and passes it on unchanged.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.functions.Function;

public final class TopUpSaver implements Function {
    public final PaymentController paymentController;

    @Override
    public final Object apply(Object value) {
        PaymentController paymentController = this.paymentController;
        InitTopUp initTopUp = (InitTopUp) value;
        paymentController.initTopUpCache.put(InitTopUp.class.getName(), initTopUp);
        return initTopUp;
    }

    public TopUpSaver(PaymentController paymentController) {
        this.paymentController = paymentController;
    }
}
