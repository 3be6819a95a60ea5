package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.GenericStatus;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.squareup.moshi.JsonDataException;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Passes a failed card top-up to the controller's top-up stream, so callers that observe it get the
 * error instead of waiting. An HTTP error whose body parses to a status (a refusal such as
 * failed_card_declined) goes on as a TopUpException with that status, which the funds screen shows.
 */
public final class TopUpSideEffect implements Consumer<Throwable> {
    public final PaymentController controller;

    public TopUpSideEffect(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            // A body that cannot be parsed leaves the error as it is.
            GenericStatus status = null;
            try {
                status = controller.genericStatusAdapter.fromJson(((HttpException) error).response().errorBody().source());
            } catch (IOException | JsonDataException e) {
                e.printStackTrace();
            }
            if (status != null) {
                error = new TopUp.TopUpException(status.getStatus());
            }
        }
        ValueSubject<TopUp> subject = controller.topUpSubject;
        if (subject != null) {
            subject.onError(error);
        }
    }
}
