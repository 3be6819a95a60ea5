package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.functions.Consumer;

/**
 * Passes a failed card top-up to the controller's top-up stream, so callers that observe it get the
 * error instead of waiting.
 */
public final class TopUpSideEffect implements Consumer<Throwable> {
    public final PaymentController controller;

    public TopUpSideEffect(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Throwable error) {
        ValueSubject<TopUp> subject = controller.topUpSubject;
        if (subject != null) {
            subject.onError(error);
        }
    }
}
