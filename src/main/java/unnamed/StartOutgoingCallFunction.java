/*
 * Handles the Call returned for an outgoing call request. Under the CallService's lock it decides
 * whether to drop the call, start it or report busy, and returns a Single of the resulting
 * CallDetail. Tracking info is cached first when the request names a screen. A hang-up recorded
 * for this request before the response comes first; otherwise the call starts only when the
 * service has no ongoing calls and the native call state is idle.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;
import com.obnezo.calling.model.CallRequest;
import com.obnezo.calling.model.CallState;
import com.obnezo.common.tracking.CallTrackingInfo;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class StartOutgoingCallFunction implements Function {
    public final CallService callService;
    public final CallRequest callRequest;
    public final String trackingSource;

    public StartOutgoingCallFunction(CallService callService, CallRequest callRequest, String trackingSource) {
        this.callService = callService;
        this.callRequest = callRequest;
        this.trackingSource = trackingSource;
    }

    @Override
    public final Object apply(Object obj) {
        CallService service = this.callService;
        CallRequest request = this.callRequest;
        String source = this.trackingSource;
        Call call = (Call) obj;
        // Locking on the service makes two applies on the same service run one after another, so
        // the hang-up check, busy check and registration are not interleaved between them.
        synchronized (service) {
            if (!TextUtils.isEmpty(request.screen)) {
                TrackingManager trackingManager = service.eventTracker;
                // Keyed by the remote call id from the response, while callManagers uses the
                // request's local id.
                trackingManager.callCache.put(call.id,
                        new CallTrackingInfo(call.id, request.screen, request.countryCode, source));
            }
            Single single;
            // The call is dropped only when the pending hang-up id equals this request's local id;
            // a pending id for another call does not drop this one.
            if (!TextUtils.isEmpty(service.pendingHangUpId)
                    && service.pendingHangUpId.equals(request.getLocalCallId())) {
                // the call was hung up before the api responded
                service.detailedCallLog.addDetailedLog(true, "CallService", "startOutgoingCall",
                        "api success response remoteCallId: " + call.id + " but drop call because of early hangup");
                service.pendingHangUpId = null;
                // An empty CallDetail stands for the dropped call, and nothing is added to
                // callManagers.
                CallDetail detail = new CallDetail();
                single = new JustSingle<>(detail);
            } else if (!service.hasOngoingCalls() && service.isNativeCallIdle()) {
                // Clearing here also discards a pending hang-up id left for a different call.
                service.pendingHangUpId = null;
                service.detailedCallLog.addDetailedLog(true, "CallService", "startOutgoingCall",
                        "api success response remoteCallId: " + call.id);
                // The response is attached to the request before CallManager is built from it.
                request.call = call;
                request.isDataAllowed();
                request.isWifiAllowed();
                if (!call.callType.equals(request.callType)) {
                    service.detailedCallLog.addDetailedLog(true, "CallService", "startOutgoingCall",
                            "changing CallType: call.callType: " + call.callType + " callRequest.callType: "
                            + request.callType);
                }
                CallManager session = new CallManager(service, request);
                CallDetail callDetail = session.callDetail;
                // Only a non-empty, non-error detail for a call type other than "minutes" is kept
                // in callManagers; otherwise the session is built but not stored.
                if (!callDetail.isEmpty && !(callDetail instanceof CallErrorDetail)
                        && !"minutes".equals(request.callType)) {
                    service.callManagers.put(request.getLocalCallId(), session);
                }
                single = Single.just(session.callDetail);
            } else {
                // Busy case: it returns an error detail with IDLE state tagged REASON_BUSY, and
                // the log line records both re-evaluated checks.
                CallState state = CallState.IDLE;
                state.setValue("REASON_BUSY");
                CallErrorDetail detail = new CallErrorDetail(request.getLocalCallId(), request.conversationId,
                        request.normalizedNumber, request.countryCode, state, request.callType);
                service.detailedCallLog.addDetailedLog(true, "CallService", "startOutgoingCall",
                        "second check, Busy: isOutgoingBusy?" + service.hasOngoingCalls()
                        + " & isNativeCallIdle?" + service.isNativeCallIdle());
                single = new JustSingle<>(detail);
            }
            return single;
        }
    }
}
