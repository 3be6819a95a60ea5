/*
 * Handles one incoming call request as a Single source, and decides under the CallService lock
 * whether to ring, drop or reject the call. It emits an error only when the request has no call.
 * Repeated notifications, calls that are not recent and busy rejections all succeed with an empty
 * CallDetail. A new call succeeds with its CallManager's detail.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import com.obnezo.calling.internal.CallException;
import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;
import com.obnezo.calling.model.CallRequest;

public final class IncomingCallSubscriber implements CallSubscriber {
    public final CallService callService;
    public final CallRequest callRequest;

    public IncomingCallSubscriber(final CallService callService, final CallRequest callRequest) {
        super();
        this.callService = callService;
        this.callRequest = callRequest;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        final CallService callService = this.callService;
        final CallRequest callRequest = this.callRequest;
        // Holding callService's monitor makes the duplicate check, the busy check and registration
        // one step relative to other code that locks the service; without it, two notifications
        // for one call could both pass the duplicate check.
        synchronized (callService) {
            callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", null);

            if (callRequest.call == null) {
                final CallException callException = new CallException("REASON_GENERAL");
                callException.debugInfo = "Incoming call NULL id: " + callRequest.getLocalCallId() + " type: " + callRequest.callType;
                emitter.onError(callException);
                return;
            }

            callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", "Call: [ id: " + callRequest.call.id + " callee: " + callRequest.call.callee + " conversationId: " + callRequest.call.conversationId + " ]");

            // A manager already registered under this local id with an incoming call type marks a
            // repeated notification; it succeeds empty so callers do not treat it as a failure.
            if (callService.callManagers.get(callRequest.getLocalCallId()) != null && ("incoming_conference".equals(callService.callManagers.get(callRequest.getLocalCallId()).callDetail.callType) || "p2p_incoming".equals(callService.callManagers.get(callRequest.getLocalCallId()).callDetail.callType))) {
                callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", "Repetitive notification, dropping incoming call request");
                emitter.onSuccess(new CallDetail());
                return;
            }

            // A call that isCallRecent rejects is dropped with an empty success; a late one that
            // came through FCM is also written to the info log.
            if (!callService.isCallRecent(callRequest.call)) {
                callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", "incomingCall not recent enough origin:" + ((callRequest.getCallRequestLog() == null) ? "unknown" : callRequest.getCallRequestLog().getOrigin()));
                if (callRequest.getCallRequestLog() != null && CallRequest.callRequestLog.Origin.fcm.equals(callRequest.getCallRequestLog().getOrigin())) {
                    Logger.info("incomingCall late signal, callId: " + callRequest.call.id);
                }
                emitter.onSuccess(new CallDetail());
                return;
            }

            // A new call rings only when no call is ringing and no manager is keyed by this
            // conversation id; the duplicate check above keys by local call id instead.
            if (!callService.hasRingingIncomingCall() && callService.callManagers.get(callRequest.call.conversationId) == null) {
                final CallManager callManager = new CallManager(callService, callRequest);
                // A manager whose detail is empty or an error is never registered, but signalling
                // still connects and that detail is emitted as the result.
                if (!callManager.callDetail.isEmpty && !(callManager.callDetail instanceof CallErrorDetail)) {
                    callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", "start ringing");

                    callService.callManagers.put(callRequest.getLocalCallId(), callManager);
                    // The manager's first refresh (in its constructor) ran before it was registered.
                    callService.updateNotification();
                    // A muted request is still registered and shown in the notification; only the
                    // alert is skipped.
                    if (!callRequest.isMuted) {
                        // Since this manager was just added, size below 2 means it is the only
                        // call. Example: idle native call with one manager gives true; a second
                        // concurrent manager gives false.
                        final boolean isLastCall = callService.isNativeCallIdle() && callService.callManagers.size() < 2;
                        callService.serviceStopper.playAlert(callService.getApplicationContext(), isLastCall);
                    }
                }
                callService.connectSignalling(true);
                emitter.onSuccess(callManager.callDetail);
            } else {
                callService.detailedCallLog.addDetailedLog(false, "CallService", "startIncomingCall", "incomingCall busy");
                // A busy conflict is hung up on signalling with reason "busy" but still completes
                // as an empty success.
                callService.signallingController.hangUp(callRequest.call.id, callRequest.call.conversationId, "busy");
                emitter.onSuccess(new CallDetail());
            }
        }
    }
}
