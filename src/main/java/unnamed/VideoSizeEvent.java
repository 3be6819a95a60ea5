/*
 * Holds two untyped values and serves as either of two callbacks; each method casts them for its
 * role, so a mismatch throws ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;

public final class VideoSizeEvent implements com.applovin.impl.l4.c, ListenerSet.Event {
    public final Object first;
    public final Object second;

	public VideoSizeEvent(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

    public void a(com.applovin.impl.l4.b value) {
        com.applovin.impl.l4.f((com.applovin.impl.l4) this.first, (com.applovin.impl.l4.c) this.second, value);
    }

	@Override
	public void invoke(Object listener) {
		// Here first must be an event time and second a video size, passed on with the listener.
		DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.first, (VideoSize) this.second, (AnalyticsListener) listener);
	}
}
