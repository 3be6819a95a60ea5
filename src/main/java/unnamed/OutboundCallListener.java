/*
 * When the outbound call setup completes, records a statistic, logs the call ids and sends a call
 * signaling message through the controller's signaling component. Errors are only logged.
 */
package unnamed;

import com.obnezo.calling.model.Call;

import java.util.HashMap;

public class OutboundCallListener extends CompletionObserver {
    public final CallManager controller;

    public OutboundCallListener(CallManager controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        controller.callStatistics.track("call", "sent_signaling_messages");
        SignalingController signaling = controller.callSignaling;
        Call call = controller.call;
        String callId = call.id;
        String callee = call.callee;
        // A fresh message id is taken for every signal sent.
        String messageId = signaling.nextMessageId();
        signaling.logger.addDetailedLog(true, "SignallingController", "startOutboundCall",
                TextJoiner.concat(" remoteCallId: ", callId, " localCallId: ", callee));
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", "call");
        message.put("call_id", callId);
        message.put("from", signaling.localUserId);
        // The map carries the type, call id and sender, while the callee and message id go to
        // sendSignal as separate arguments.
        signaling.sendSignal(message, callId, callee, messageId);
    }

    @Override
    public void onError(Throwable e) {
        AppLog.error(e, "unexpected error");
    }
}
