/*
 * Delivers a calling-rate result to the dial pad only while the typed E.164 number still equals
 * the one the lookup started for, so stale results are dropped.
 */
package unnamed;

import com.obnezo.app.payment.common.CallingRate;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CallingRateObserver implements Observer<CallingRate> {

    public final DialPadViewModel owner;
    public final String expectedId;

    public CallingRateObserver(DialPadViewModel owner, String expectedId) {
        this.owner = owner;
        this.expectedId = expectedId;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(CallingRate callingRate) {
        if (expectedId.equals(owner.phoneInput.e164Number)) {
            owner.applyDisplayDetails(new DisplayDetails(), callingRate, false);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // On a failed lookup, an empty CallingRate resets the display instead of leaving an old
        // rate.
        if (expectedId.equals(owner.phoneInput.e164Number)) {
            owner.applyDisplayDetails(new DisplayDetails(), new CallingRate(), false);
        }
    }

    @Override
    public void onComplete() {

    }
}
