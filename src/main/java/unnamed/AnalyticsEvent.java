/*
 * Wraps a stored event time and error as listener callbacks for two interfaces: each callback
 * casts the two stored objects and the given listener to the types its static target expects, then
 * passes all three on.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.applovin.impl.w0;

public final class AnalyticsEvent implements ListenerSet.Event, com.applovin.impl.jc.a {
    public final Object eventTime;
    public final Object error;

    public AnalyticsEvent(Object eventTime, Object error) {
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public void a(Object listener) {
        w0.Z((com.applovin.impl.x0.a) eventTime, (com.applovin.impl.uh.b) error, (com.applovin.impl.x0) listener);
    }

    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) eventTime, (PlaybackException) error, (AnalyticsListener) listener);
    }
}
