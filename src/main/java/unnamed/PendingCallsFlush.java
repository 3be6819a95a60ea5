package unnamed;

import com.obnezo.calling.model.CallDetail;

import io.reactivex.disposables.Disposable;

/**
 * Flushes the active calls' details to a new subscriber. (An ExoPlayer analytics listener lambda
 * that the shrinker had merged in here stays with the served library.)
 */
public final class PendingCallsFlush implements ContactListener {
    public final Object owner;
    public final Object disposable;

    @Override
    public final void subscribe(Emitter emitter) {
        CallingController callingController = (CallingController) this.owner;
        Disposable disposable = (Disposable) this.disposable;
        // Every active call's detail is emitted to the new subscriber, all under
        // pendingRequests. The emitter completes even when nothing was flushed.
        synchronized (callingController.pendingRequests) {
            if (callingController.callService != null && callingController.isBound && !disposable.isDisposed()) {
                for (CallDetail callDetail : callingController.callService.getActiveCallDetails()) {
                    if (callDetail != null) {
                        callingController.callDetailsSubject.onNext(callDetail);
                    }
                }
                // The details are those of the live call managers, so there is no store to clear.
            }
            ((CallActions.LogoutCallback) emitter).complete();
        }
    }

    public PendingCallsFlush(Object owner, Object disposable) {
        this.owner = owner;
        this.disposable = disposable;
    }


}
