package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Settles the calling rates from top-up data: rates that came with it are built and stored;
 * otherwise (also after a failed load) they are requested on their own.
 */
public final class RefreshCompletableMapper implements Function<InitTopUp, CompletableSource> {
    public final PaymentController controller;
    public final int kind;

    public RefreshCompletableMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(InitTopUp initTopUp) {
        RatesApis rates = controller.callingRatesHolder;
        if (initTopUp.getCallingRates() != null) {
            return rates.update(initTopUp.getCallingRates());
        }
        rates.requestRates();
        return Completable.complete();
    }
}
