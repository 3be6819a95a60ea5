/*
 * Stores an event time and one argument so that one object can serve as either callback. invoke
 * casts them for an AnalyticsListener and passes them to DefaultAnalyticsCollector.d0. a casts the
 * argument to an Exception and passes it to w0.X.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.applovin.impl.w0;

public final class AnalyticsEventCall implements ListenerSet.Event, com.applovin.impl.jc.a {
    public final Object eventTime;
    public final Object argument;

    public AnalyticsEventCall(Object eventTime, Object argument) {
        this.eventTime = eventTime;
        this.argument = argument;
    }

    @Override
    public void a(Object obj) {
        w0.X((com.applovin.impl.x0.a) this.eventTime, (Exception) this.argument, (com.applovin.impl.x0) obj);
    }

    @Override
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) this.eventTime, (String) this.argument, (AnalyticsListener) obj);
    }
}
