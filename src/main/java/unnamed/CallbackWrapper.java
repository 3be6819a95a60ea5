/*
 * Stores two objects and serves three unrelated callback interfaces. Each interface method casts
 * the pair to the types it needs and forwards them, with its own arguments, to one static method.
 * The interface an instance is used through decides what the constructor must have received. A
 * mismatched pair fails with ClassCastException only when that callback fires.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

public final class CallbackWrapper implements com.applovin.impl.gc.a, ListenerSet.Event, Continuation {
    public final Object first;
    public final Object second;

    public CallbackWrapper(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.applovin.impl.gc.a
    public void a(com.applovin.impl.ob firstArg, com.applovin.impl.fc secondArg) {
        com.applovin.impl.co.a((com.applovin.impl.co) this.first, (com.applovin.impl.sdk.k) this.second, firstArg, secondArg);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // The listener being notified arrives as obj and is passed last, after the event time and
        // audio attributes held by this wrapper.
        DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.first, (AudioAttributes) this.second, (AnalyticsListener) obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.first, (Task) this.second, task);
    }
}
