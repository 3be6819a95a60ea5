package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.obnezo.calling.model.CallDetail;

import io.reactivex.disposables.Disposable;

/**
 * One class serves two unrelated callbacks. The two fields are cast to different types in each
 * method, so an instance only works with the callback matching its constructor arguments.
 */
public final class PendingCallsFlush implements ListenerSet.Event, ContactListener {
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

    public PendingCallsFlush(Object obj, Object obj2) {
        this.owner = obj;
        this.disposable = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.owner, (Exception) this.disposable, (AnalyticsListener) obj);
    }


}
