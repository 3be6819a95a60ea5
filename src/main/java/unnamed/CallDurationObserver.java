/*
 * Receives a stream of elapsed seconds, turns each tick into call timer text and passes it to the
 * owning CallManager through changeState, but only while the manager's last state is IN_CALL. The
 * subscription is stored in owner.pollingTimer on subscribe and cleared on completion, so the
 * manager can dispose of it.
 */
package unnamed;

import com.obnezo.calling.model.CallState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class CallDurationObserver implements Observer<Long> {
    public final CallManager owner;

    public CallDurationObserver(CallManager callManager) {
        this.owner = callManager;
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable th) {
        Logger.error(th, "startTrackingCallDuration onError");
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
        this.owner.pollingTimer = null;
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable disposable) {
        this.owner.pollingTimer = disposable;
    }

    @Override // io.reactivex.Observer
    public void onNext(Long l) {
        Long seconds = l;
        if (CallState.IN_CALL.equals(this.owner.getLastState())) {
            // From one hour on, an hours field is added: 3725 seconds gives 1:02:05, while 125
            // seconds gives 02:05.
            if (seconds.longValue() >= 3600) {
                this.owner.pendingText = String.format(Locale.getDefault(), "%d:%02d:%02d", Long.valueOf(seconds.longValue() / 3600), Long.valueOf((seconds.longValue() % 3600) / 60), Long.valueOf(seconds.longValue() % 60));
            } else {
                this.owner.pendingText = String.format(Locale.getDefault(), "%02d:%02d", Long.valueOf((seconds.longValue() % 3600) / 60), Long.valueOf(seconds.longValue() % 60));
            }
            CallManager callManager = this.owner;
            callManager.changeState(CallState.IN_CALL, callManager.pendingText);
        }
    }
}
