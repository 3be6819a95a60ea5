/*
 * Holds two untyped values and uses them in one of two unrelated ways, so what first and second
 * must hold depends on which method is called. As an RxJava single subscriber, first is the
 * calling controller and second the local call id, and it answers an incoming call through the
 * controller's bound service. As an ExoPlayer listener-set event, the pair is an event time and
 * device info, forwarded to each analytics listener.
 */
package unnamed;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import io.reactivex.SingleEmitter;
import com.obnezo.calling.internal.CallException;

public final class CallingListenerAdapter implements ListenerSet.Event, CallSubscriber {

    public final Object first;

    public final Object second;

    public CallingListenerAdapter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws CallException {
        CallingController callingController = (CallingController) this.first;
        String localCallId = (String) this.second;
        // The bound check and the answerCall call share the pendingRequests lock, so the service
        // is checked and used in one locked step.
        synchronized (callingController.pendingRequests) {
            // Without a bound, non-null service the single fails with a CallException carrying the
            // call id, and answerCall is never reached.
            if (!callingController.isBound || callingController.callService == null) {
                CallException callException = new CallException("REASON_GENERAL");
                callException.debugInfo = "localCallId: " + localCallId + " AnswerIncomingCall, Service not connected";
                emitter.onError(callException);
            } else {
                callingController.callLog.addDetailedLog(false, "CallingController", "answerIncomingCall", " localCallId:" + localCallId);
                emitter.onSuccess(callingController.callService.answerCall(localCallId));
            }
        }
    }

    /**
     * Both casts throw ClassCastException if this instance was built with the controller and call
     * id rather than an event time and device info.
     */
    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).onDeviceInfoChanged((AnalyticsListener.EventTime) this.first, (DeviceInfo) this.second);
    }
}
