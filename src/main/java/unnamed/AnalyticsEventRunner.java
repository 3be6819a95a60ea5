/*
 * Holds an event time, a payload and an event type so that one object can serve as an event for
 * two listener-set APIs and as one more callback, each call forwarding the stored values, cast to
 * that API's types, to a static helper.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.applovin.impl.w0;
import com.google.android.exoplayer2.metadata.Metadata;

public final class AnalyticsEventRunner implements ListenerSet.Event, com.applovin.impl.jc.a, com.google.android.exoplayer2.util.ListenerSet.Event {

    public final int eventType;
    public final Object eventTime;
    public final Object data;

    public AnalyticsEventRunner(Object eventTime, Object data, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.data = data;
    }

    @Override
    public void a(Object obj) {
        // Ignores eventType and casts both stored values, so a ClassCastException follows if this
        // instance was built with other payload types.
        w0.x((com.applovin.impl.x0.a) this.eventTime, (com.applovin.impl.r5) this.data, (com.applovin.impl.x0) obj);
    }

    @Override
    public void invoke(Object obj) {
        // Type 0 goes to the androidx media3 collector with MediaLoadData; any other type goes to
        // the older ExoPlayer collector with Metadata.
        switch (eventType) {
            case 0:
                DefaultAnalyticsCollector.f((AnalyticsListener.EventTime) this.eventTime, (MediaLoadData) this.data, (AnalyticsListener) obj);
                return;
            default:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.D((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.eventTime, (Metadata) this.data,  (com.google.android.exoplayer2.analytics.AnalyticsListener) obj);
        }
    }
}
