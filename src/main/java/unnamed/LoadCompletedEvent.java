/*
 * Event object holding three untyped values that serves two listener interfaces. As a Media3
 * ListenerSet event, it casts the values to event time, load info and media data and passes them
 * with each listener to DefaultAnalyticsCollector.w. Through a, it casts the same values to other
 * types and passes them with its two arguments to c0.c. Callers must fill the fields to match the
 * interface they use, or the casts throw.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadCompletedEvent implements ListenerSet.Event, com.applovin.impl.gc.a {
   public final Object first;
   public final Object second;
   public final Object third;

   public LoadCompletedEvent(Object first, Object second, Object third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public void a(com.applovin.impl.ob ob, com.applovin.impl.fc fc) {
      com.applovin.impl.c0.c(
         (com.applovin.impl.c0)this.first,
         (com.applovin.impl.sdk.k)this.second,
         (com.applovin.impl.a0)this.third,
         ob,
         fc
      );
   }

   @Override
   public void invoke(Object listener) {
      DefaultAnalyticsCollector.w((AnalyticsListener.EventTime)this.first, (LoadEventInfo)this.second, (MediaLoadData)this.third, (AnalyticsListener)listener);
   }
}
