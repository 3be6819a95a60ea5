/*
 * Receives call detail updates from an Rx stream and applies them to the shared CallViewModel2
 * while holding its lock. Each update first clears the initiating flag and then takes one of two
 * paths. Live updates (not an error detail and not IDLE) either set up a ringing incoming call,
 * close the pending outgoing request after a cancel, or go to the general update handler. Error
 * and IDLE updates become the previous detail, load display info, show an invalid-number or error
 * UI, and reset call state. onSubscribe stores the Disposable on the manager, onError only logs,
 * and onComplete does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;
import com.obnezo.calling.model.CallState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class CallStateObserver implements Observer {
    /**
     * The view model whose state every callback reads and writes; its lock guards the work in
     * onNext.
     */
    public final CallViewModel2 callManager;

    public CallStateObserver(CallViewModel2 manager) {
        callManager = manager;
    }

    @Override // io.reactivex.Observer
    public void onComplete() {}

    @Override // io.reactivex.Observer
    public void onError(Throwable e) {
        Logger.error(e, "CallGeneralStateObserver onError");
    }

    @Override // io.reactivex.Observer
    public void onNext(Object obj) {
        CallDetail callDetail = (CallDetail) obj;
        CallViewModel2 manager = callManager;
        // Manager state is read and written only inside this block, so an update cannot interleave
        // with other code that synchronizes on manager.lock.
        synchronized (manager.lock) {
            String callType = callDetail.callType;
            Objects.toString(callDetail.getLastState());
            // Cleared on every update, before any branch is chosen, whether the update is live, an
            // error or IDLE.
            manager.setCallInitiating(false);
            if (!(callDetail instanceof CallErrorDetail)
                    && !CallState.IDLE.equals(callDetail.getLastState())) {
                // An incoming one-to-one or conference call in the ringing state becomes the
                // current call. The old event and previous detail are dropped and the remote id is
                // recorded before ringing is observed.
                if (("p2p_incoming".equals(callDetail.callType)
                                || "incoming_conference".equals(callDetail.callType))
                        && CallState.INCOMING_RINGING.equals(callDetail.getLastState())) {
                    // Java monitors are reentrant, so taking the same lock again here does not
                    // block.
                    synchronized (manager.lock) {
                        manager.callEvent = null;
                        manager.previousCallDetail = null;
                        manager.remoteCallId = callDetail.remoteCallId;
                        manager.currentCallDetail = callDetail;
                        manager.observeIncomingRingingState();
                        manager.loadDisplayInfoForCall(
                                true, false, callDetail.conversationId, callDetail.normalizedNumber);
                    }
                } else if (manager.isCallCancelled
                        && manager.ongoingCallRequest != null
                        && manager.ongoingCallRequest
                                .getLocalCallId()
                                .equals(callDetail.localCallId)) {
                    // Reached when the cancelled flag is set and this update carries the pending
                    // request's local call id. The call is disconnected unless the request type is
                    // "minutes", and the flag is cleared either way, so later updates go to
                    // onCallDetailUpdated.
                    if (!"minutes".equals(manager.ongoingCallRequest.callType)) {
                        manager.callRepository.disconnectCall(callDetail.localCallId);
                    }
                    manager.isCallCancelled = false;
                } else {
                    // Every other live update lands here, including one for a different local call
                    // id while the cancelled flag is set.
                    manager.onCallDetailUpdated(callDetail);
                }
            } else {
                Objects.toString(callDetail.getLastState());
                callDetail.getLastState().getValue();
                // Error and IDLE updates are kept as the previous detail before any UI work.
                manager.previousCallDetail = callDetail;
                CallErrorResponse.PayloadInvalidNumber payloadInvalidNumber = null;
                // Only an error detail whose state value is "REASON_INVALID_NUMBER" can supply a
                // payload. In every other case payloadInvalidNumber stays null and the generic
                // error path below is taken.
                if ((callDetail instanceof CallErrorDetail)
                        && "REASON_INVALID_NUMBER".equals(callDetail.getLastState().getValue())) {
                    CallErrorDetail callErrorDetail = (CallErrorDetail) callDetail;
                    if (callErrorDetail.getErrorResponse() != null) {
                        payloadInvalidNumber = callErrorDetail.getErrorResponse().payload;
                    }
                }
                // Display info is loaded only when a local call id exists. The flags come from
                // callType: "incoming_conference" gives (true, false) and "minutes" gives (false,
                // true).
                if (!TextUtils.isEmpty(callDetail.localCallId)) {
                    boolean isIncoming =
                            "p2p_incoming".equals(callDetail.callType)
                                    || "incoming_conference".equals(callDetail.callType);
                    boolean isMinutes = "minutes".equals(callDetail.callType);
                    manager.loadDisplayInfoForCall(
                            isIncoming,
                            isMinutes,
                            callDetail.conversationId,
                            callDetail.normalizedNumber);
                }
                // An invalid-number payload of type "normalized_candidates" shows the candidate
                // numbers in the call view while it is loading. Otherwise it switches the activity
                // to the pre-call screen, and no error is shown.
                if (payloadInvalidNumber != null
                        && "normalized_candidates".equals(payloadInvalidNumber.dataType)) {
                    if (manager.callView != null && manager.callView.isLoading()) {
                        manager.callView.showInvalidNumber(payloadInvalidNumber, callDetail.countryIsoCode);
                    } else {
                        manager.callActivityTypeSubject.onNext(
                                "CALL_ACTIVITY_TYPE_PRE_CALL_SCREEN");
                    }
                } else {
                    // All other cases show an error keyed by the state value. This includes an
                    // invalid-number reason that has no candidate payload.
                    manager.showCallError(callDetail.getLastState().getValue());
                }
                // Only non-incoming call types reset the ongoing call.
                if (!"p2p_incoming".equals(callDetail.callType)
                        && !"incoming_conference".equals(callDetail.callType)) {
                    manager.resetOngoingCall();
                }
                // For pstn, minutes and conference types the method returns here. Only the
                // remaining types, such as the two incoming ones, clear the incoming call detail.
                if ("pstn".equals(callDetail.callType)
                        || "minutes".equals(callDetail.callType)
                        || "conference".equals(callDetail.callType)) {
                    return;
                }
                manager.clearIncomingCallDetail();
            }
        }
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable disposable) {
        // Stored so that the manager can dispose of this subscription later.
        callManager.connectionStateDisposable = disposable;
    }
}
