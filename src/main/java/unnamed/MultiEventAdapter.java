/*
 * Carries two objects and a kind code and serves as a callback for several unrelated interfaces,
 * casting first and second to whatever the called method needs. run times out a ConversationJob,
 * invoke forwards an analytics event to one of two collectors, and then hands a finished Task to
 * ConfigFetchHandler. Each instance must be built with the objects its use expects, or the casts
 * throw ClassCastException.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Map;

public final class MultiEventAdapter implements ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event, Continuation, TaskAction {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiEventAdapter(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ConversationJob job = (ConversationJob) first;
        SessionState controller = (SessionState) second;
        Object obj = ConversationJob.LOCK;
        // Checking and finishing under ConversationJob.LOCK keeps another holder of that lock from
        // finishing the job between the two calls.
        synchronized (obj) {
            if (!job.isFinished()) {
                // The timeout outcome carries no value and -1L.
                JobOutcome outcome = new JobOutcome<>(JobAction.TimedOut, null, -1L);
                job.finish(controller, outcome, job.getContext());
            }
        }
    }

    @Override
    public final void invoke(Object listener) {
        // kind 0 selects the media3 collector; every other value, not only 1, goes to the
        // exoplayer2 collector.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector.j((AnalyticsListener.EventTime) this.first, (Exception) this.second, (AnalyticsListener) listener);
                break;
            default:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.l((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.first, (DecoderCounters) this.second, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
                break;
        }
    }

    @Override
    public Object then(Task task) {
        return ConfigFetchHandler.e((ConfigFetchHandler) this.first, (Map) this.second, task);
    }
}
