/*
 * Sends a ringing signal for the presenter's current call each time the source emits, after
 * logging the event; the emitted number itself is ignored.
 */
package unnamed;

import com.obnezo.calling.model.Call;

import java.util.HashMap;
import java.util.Objects;

public class RingingSignalObserver extends DisposableObserverBase<Long> {
    public final CallManager presenter;
    public final String sessionId;

    public RingingSignalObserver(CallManager presenter, String sessionId) {
        this.presenter = presenter;
        this.sessionId = sessionId;
    }

    @Override
    public void onNext(Long sequence) {
        presenter.eventLog.addEventNoData("ringing", "sent_signaling_messages");
        CallSignalingController callSignaling = presenter.callSignaling;
        Call call = presenter.call;
        // Reads the call on every emission, so a null call throws NullPointerException here.
        String id = call.id;
        String callee = call.callee;
        Objects.requireNonNull(callSignaling);
        HashMap<String, Object> map = new HashMap<>();
        // The signal carries its type, the call id and the sender's userId, and goes to the callee
        // within the session given at construction.
        map.put("type", "ringing");
        map.put("call_id", id);
        map.put("from", callSignaling.userId);
        callSignaling.sendSignal(map, id, callee, sessionId);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and no further signals follow once the source fails.
        Logger.error(e, "unexpected error");
    }

    @Override
    public void onComplete() {
    }
}
