/*
 * Sends a call_reply signaling message each time the observed source emits. On every value it logs
 * an event, builds a message map with the type, the current call's id and the controller's user
 * id, and passes it to the signaling controller with the callee and the reply text given at
 * construction. Errors are only logged, and completion does nothing.
 */
package unnamed;

import com.obnezo.calling.model.Call;

import java.util.HashMap;
import java.util.Objects;

public class CallReplyObserver extends DisposableObserverBase {
    public final CallManager callManager;
    public final String replyText;

    public CallReplyObserver(CallManager callManager, String text) {
        this.callManager = callManager;
        this.replyText = text;
    }

    @Override
    public void onNext(Object object) {
        Long l = (Long)object;
        this.callManager.eventLog.addEventNoData("call_reply", "sent_signaling_messages");
        CallManager callManager = this.callManager;
        CallSignalingController callSignalingController = callManager.callSignaling;
        // The call is read from callManager at emission time, so the message goes to whatever call
        // is current when the value arrives, not when the observer was built.
        Call call = callManager.call;
        String callId = call.id;
        String destinationPhone = call.callee;
        String reply = this.replyText;
        Objects.requireNonNull(callSignalingController);
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", "call_reply");
        message.put("call_id", callId);
        message.put("from", callSignalingController.userId);
        callSignalingController.sendSignal(message, callId, destinationPhone, reply);
    }

    @Override
    public void onError(Throwable th) {Logger.error(th, "unexpected error");
    }

    @Override
    public void onComplete() {
    }
}
