/*
 * Maps a TopUp to a Single: a failed top-up becomes an error Single, and a successful one updates
 * the controller's balance and is emitted as is.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.Objects;

public final class TopUpMapper implements Function {
    public final PaymentController paymentController;

    public TopUpMapper(PaymentController paymentController) {
        this.paymentController = paymentController;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The PaymentController is used only through its BalanceUpdater type.
        BalanceUpdater updater = this.paymentController;
        TopUp topUp = (TopUp) obj;
        Objects.requireNonNull(updater);
        Single single;
        if (!topUp.isSuccess()) {
            Exception error = new Exception("Boss Share failed");
            // justCallable wraps the exception, so the error Single supplies that same exception
            // to each subscriber.
            single = new ErrorSingle<>(Functions.justCallable(error));
        } else {
            // The balance is updated during mapping, before anyone subscribes to the returned
            // Single.
            updater.updateBalance(topUp.getTransaction().getBalance());
            single = new JustSingle<>(topUp);
        }
        return single;
    }
}
