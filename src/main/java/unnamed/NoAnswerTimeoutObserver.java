/*
 * Observer for a no-answer timer on a CallManager. It stores the timer's Disposable in
 * owner.noAnswerTimer so the owner can cancel it, and clears it again on completion. When the
 * timer fires it holds the callService lock, logs the event and stops the alert. It then hangs up
 * through signaling and moves to IDLE if there is no active client or the call is still ringing
 * in; otherwise it hangs up the active client. Either way it finishes with destroy(false).
 */
package unnamed;

import com.obnezo.calling.model.CallState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NoAnswerTimeoutObserver implements Observer<Long> {
    public final CallManager owner;

    public NoAnswerTimeoutObserver(CallManager caller) {
        this.owner = caller;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.owner.noAnswerTimer = d;
    }

    @Override
    public void onNext(Long aLong) {
        synchronized (this.owner.callService) {
            this.owner.logCallEvent("noAnswerCall", null);
            this.owner.audioRouter.stopAlert();
            if (this.owner.activeClient == null || CallState.INCOMING_RINGING.equals(this.owner.getLastState())) {
                this.owner.callSignaling.hangUp(this.owner.call.id, this.owner.call.callee, "unanswered");
                this.owner.changeState(CallState.IDLE, "REASON_NO_ANSWER");
            } else {
                this.owner.activeClient.hangup("unanswered");
            }
            this.owner.destroy(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "startNoAnswerTimeout onError");
    }

    @Override
    public void onComplete() {
        this.owner.noAnswerTimer = null;
    }
}
