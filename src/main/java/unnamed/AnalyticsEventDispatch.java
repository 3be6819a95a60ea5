/*
 * Wraps a stored event time and decoder counters so that one object can serve as an event for both
 * the media3 and the exoplayer2 ListenerSet. The type chosen at construction decides which
 * library's DefaultAnalyticsCollector static method receives the stored pair together with each
 * listener passed to invoke.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event{

    public final int type;
    public final Object eventTime;
    public final Object decoderCounters;
    public AnalyticsEventDispatch(final Object eventTime, final Object decoderCounters, final int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.decoderCounters = decoderCounters;
    }

    @Override
    public final void invoke(final Object o) {
        // Type 0 uses the media3 classes and any other value uses the exoplayer2 classes, so both
        // fields must hold objects of the matching library or the casts throw ClassCastException.
        switch(this.type){
            case 0:{
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime)this.eventTime, (DecoderCounters)this.decoderCounters, (AnalyticsListener)o);
                break;
            }
            default:{
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.l0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime)this.eventTime, (com.google.android.exoplayer2.decoder.DecoderCounters)this.decoderCounters, (com.google.android.exoplayer2.analytics.AnalyticsListener)o);
                break;
            }
        }
    }
}
