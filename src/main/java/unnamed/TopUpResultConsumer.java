package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.functions.Consumer;

/** Publishes a card top-up's result to the controller's top-up stream, where callers observe it. */
public final class TopUpResultConsumer implements Consumer<TopUp> {
    public final PaymentController controller;

    public TopUpResultConsumer(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(TopUp topUp) {
        ValueSubject<TopUp> subject = controller.topUpSubject;
        if (subject != null) {
            subject.onNext(topUp);
        }
    }
}
