/*
 * Bundles two values into one callback that serves both listener-set event types. The one-argument
 * invoke passes the stored pair, plus the listener, to a static method of one analytics collector.
 * The two-argument invoke does the same for the other collector, adding the flag set.
 */
package unnamed;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch2 implements ListenerSet.IterationFinishedEvent,
        com.google.android.exoplayer2.util.ListenerSet.Event {
    /**
     * Holds an event time for the one-argument path or a collector for the two-argument path;
     * invoke casts both fields, so storing types that do not match the path used throws
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public AnalyticsEventDispatch2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) this.first, (PlaybackException) this.second, (AnalyticsListener) obj);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.Y((androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector) this.first,
                (Player) this.second, (androidx.media3.exoplayer.analytics.AnalyticsListener) obj, flagSet);
    }
}
