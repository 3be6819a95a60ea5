/*
 * A two-slot holder that implements three single-method callbacks, each forwarding both stored
 * objects plus its own argument to a static helper. Which callback is invoked decides how primary
 * and secondary are cast. An instance must therefore be built with the pair that matches the
 * callback it will serve, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.applovin.impl.w0;
import com.applovin.impl.wd;

import java.util.List;

public final class ListenerEventAdapter implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, com.applovin.impl.jc.a {
    public final Object primary;
    public final Object secondary;

    public ListenerEventAdapter(Object param1, Object param2) {
        this.primary = param1;
        this.secondary = param2;
    }

    @Override
    public final void a(Object object) {
        // Requires primary to be an x0.a and secondary a wd.
        w0.g0((com.applovin.impl.x0.a) this.primary, (wd) this.secondary, (com.applovin.impl.x0) object);
    }

    @Override
    public final List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Requires primary to be DefaultTrackSelector.Parameters and secondary an int array.
        return DefaultTrackSelector.e((DefaultTrackSelector.Parameters) this.primary, (int[]) this.secondary, i, trackGroup, iArr);
    }

    @Override
    public final void invoke(Object object) {
        // Requires primary to be AnalyticsListener.EventTime and secondary Tracks.
        DefaultAnalyticsCollector.k((AnalyticsListener.EventTime) this.primary, (Tracks) this.secondary, (AnalyticsListener) object);
    }
}
