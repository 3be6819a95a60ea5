/*
 * Looks up the calling rate for a dialed prefix in a map of rates, falling back to shorter
 * prefixes when there is no usable exact match. It also picks a call priority route from whether
 * call type 2 is available. Its fields hold a context, a payment controller, a JSON preference
 * store and a relay seeded with an empty CallingRates.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.CallingRates;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class CallingRateCalculator {

    public final Context context;
    public ValueRelay<CallingRates> ratesSubject = ValueRelay.withDefault(new CallingRates());
    public Disposable ratesSubscription;
    public final PaymentController paymentController;
    public final JsonPreferences rateStore;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    @Inject
    public CallingRateCalculator(Context context, @NonNull PaymentController paymentController, @NonNull JsonPreferences rateStore) {
        this.context = context;
        this.paymentController = paymentController;
        this.rateStore = rateStore;
    }

    @NonNull
    public final CallingRate findRateForPrefix(@NonNull ConcurrentHashMap<String, CallingRate> rates, @NonNull String prefix) {
        // An empty map or an empty prefix returns a fresh empty CallingRate rather than null, so
        // callers always get a non-null result.
        if (rates.isEmpty() || prefix.length() < 1) {
            return new CallingRate();
        }
        CallingRate rate;
        rate = rates.get(prefix);
        // An exact match is kept unless it is a DNL plan whose own prefix differs from the key it
        // was stored under.
        if (null == rate || (rate.isDnlPlan() && !prefix.equals(rate.getPrefix()))) {
            // no rate for the prefix, or a DNL rate for another prefix: try shorter prefixes
            do {
                prefix = ServiceUtils.substringTrimmed(prefix, 1, 0);
                rate = rates.get(prefix);
                // we found a rate for this prefix, and is not DNL
                if (null != rate && !rate.isDnlPlan()) {
                    return rate;
                }
            } while (prefix.length() > 0);
            return new CallingRate();
        }
        return rate;
    }

    public int getRateCategory(@NonNull CallingRates rates) {
        final boolean hasHdFlow = rates.isCallTypeAvailable(2);
        // Whether type 2 is available is passed with the context and store to
        // AppUtils.getCallPriorityRoute, and its result is returned unchanged.
        return AppUtils.getCallPriorityRoute(context, rateStore, hasHdFlow);
    }
}
