package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.InitTopUp;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Refreshes the calling rates when they have expired. Rates can come with the top-up data: with a
 * load running, or with no top-up data cached (a load is started then), the rates wait for it;
 * with top-up data cached, they are requested on their own.
 */
public final class RatesRefreshMapper implements Function<Boolean, CompletableSource> {
    public final PaymentController controller;
    public final int kind;

    public RatesRefreshMapper(PaymentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(Boolean ignored) {
        RatesApis rates = controller.callingRatesHolder;
        if (!rates.cachedRates.isExpired()) {
            return Completable.complete();
        }
        if (controller.isInitTopUpPending()) {
            return controller.ensureInitTopUp();
        }
        if (controller.initTopUpCache.get(InitTopUp.class.getName()) == null) {
            controller.fetchInitTopUp();
            return controller.ensureInitTopUp();
        }
        rates.requestRates();
        return Completable.complete();
    }
}
