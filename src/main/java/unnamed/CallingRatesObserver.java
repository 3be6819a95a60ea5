/*
 * Forwards each CallingRates value from an Rx stream into the calculator's subject and records the
 * subscription's Disposable on the calculator. Errors and completion are ignored, so the subject
 * never sees them.
 */
package unnamed;

import com.obnezo.app.payment.common.response.CallingRates;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CallingRatesObserver implements Observer<CallingRates> {

    public final CallingRateCalculator holder;

    public CallingRatesObserver(CallingRateCalculator holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        holder.ratesSubscription = disposable;
    }

    @Override
    public void onNext(CallingRates callingRates) {
        holder.ratesSubject.onNext(callingRates);
    }
}
