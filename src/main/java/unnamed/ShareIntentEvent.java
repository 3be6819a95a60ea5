/*
 * One class serves two callbacks, and its host and requestId fields change type with the use. As a
 * subscriber it casts them to a PackageRepository and a request id string, validates them, and
 * sends a request intent. As a media listener event it passes them as an event time and a cue
 * group, with the listener, to DefaultAnalyticsCollector.a0. A cast that does not fit the use
 * throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ShareIntentEvent implements ListenerSet.Event, CallSubscriber {
    public final Object host;
    public final Object requestId;

    @Override
    public final void subscribe(ResultEmitter resultEmitter) {
        PackageRepository repository = (PackageRepository) this.host;
        String requestId = (String) this.requestId;
        Objects.requireNonNull(repository);
        // The checks run in order: empty id, another request already pending, invalid session. The
        // first one that fails ends the call with an error.
        if (TextUtils.isEmpty(requestId)) {
            resultEmitter.onError(new RuntimeException("requestId cannot be empty"));
        } else if (!TextUtils.isEmpty(repository.pendingRequestId)) {
            resultEmitter.onError(new RuntimeException("multiple requests"));
        } else if (repository.session.isInvalid()) {
            resultEmitter.onError(new RuntimeException("invalid state"));
        } else {
            Intent intent = new Intent();
            intent.putExtra("c", "p");
            intent.putExtra("d", requestId);
            intent.putExtra("e", "com.example.callapp");
            intent.setAction(IntentActions.requestAction());
            // If dispatch returns false, the emitter succeeds at once and no request is recorded
            // as pending.
            if (!IntentUtils.dispatch(repository.context, intent)) {
                resultEmitter.onSuccess("");
            } else {
                // Keep the emitter until the answer for this request arrives.
                repository.emitterRef = new WeakReference<>(resultEmitter);
                // Setting pendingRequestId makes any further subscribe fail with "multiple
                // requests" until it is cleared.
                repository.pendingRequestId = requestId;
            }
        }
    }

    public ShareIntentEvent(Object host, Object requestId) {
        this.host = host;
        this.requestId = requestId;
    }

    @Override
    public final void invoke(Object listener) {
        DefaultAnalyticsCollector.a0((AnalyticsListener.EventTime) this.host, (CueGroup) this.requestId, (AnalyticsListener) listener);
    }
}
