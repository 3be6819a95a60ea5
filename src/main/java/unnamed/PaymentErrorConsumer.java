/*
 * Error consumer that refreshes top-up data after an HTTP error response.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public class PaymentErrorConsumer
implements Consumer {
    public final PaymentController controller;

    public PaymentErrorConsumer(PaymentController paymentController) {
        this.controller = paymentController;
    }

    @Override
    public void accept(Object object) throws Exception {
        Throwable throwable = (Throwable) object;
        // Codes of 400 and up, such as 404 or 500, trigger refreshInitTopUp(true); other
        // throwables are ignored.
        if (throwable instanceof HttpException && ((HttpException)throwable).code() >= 400) {
            this.controller.refreshInitTopUp(true);
        }
    }
}
