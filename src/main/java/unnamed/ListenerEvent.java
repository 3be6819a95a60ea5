/*
 * Deferred listener callback usable with both ListenerSet variants. It stores an event time, a
 * payload and a type code, and invoke() forwards them, together with the listener, to a static
 * collector method.
 */
package unnamed;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ListenerEvent implements ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event {
   public final int eventType;
   public final Object eventTime;
   public final Object payload;

   public ListenerEvent(Object eventTime, Object payload, int eventType) {
      this.eventType = eventType;
      this.eventTime = eventTime;
      this.payload = payload;
   }

   @Override
   public final void invoke(Object listener) {
      // Type 0 expects a media3 EventTime and a DeviceInfo payload. Any other type expects an
      // exoplayer2 EventTime and a String payload, so a mismatched pairing fails with
      // ClassCastException when invoked.
      switch (eventType) {
         case 0:
            DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) this.eventTime, (DeviceInfo) this.payload, (AnalyticsListener) listener);
            return;
         default:
            com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.m0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.eventTime, (String) this.payload, (com.google.android.exoplayer2.analytics.AnalyticsListener) listener);
      }
   }
}
