/*
 * Observes completion of a signaling send and writes one detailed entry to the controller's call
 * log on success or failure, tagged with the remote call id and payload fixed at construction.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public class SendObserver implements CompletionObserver2 {
    public final CallSignalingController controller;
    public final String remoteCallId;
    public final String payload;

    public SendObserver(CallSignalingController controller, String remoteCallId, String payload) {
        this.controller = controller;
        this.remoteCallId = remoteCallId;
        this.payload = payload;
    }

    /**
     * The subscription is not kept, so this observer cannot cancel the send.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        controller.callLog.addDetailedLog(
                true,
                "SignallingController",
                "send.onComplete()",
                " remoteCallId: " + remoteCallId + " payload: " + payload);
    }

    @Override
    public void onError(Throwable e) {
        // A null exception message is concatenated as the text "null".
        controller.callLog.addDetailedLog(
                true,
                "SignallingController",
                "send.onError()",
                " error:" + e.getMessage() + " remoteCallId: " + remoteCallId + " payload: " + payload);
    }
}
