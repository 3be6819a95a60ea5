/*
 * Holds two values for two unrelated callbacks, casting them only at call time. As an AppLovin
 * activity callback it passes both fields and the activity to a static helper in
 * com.applovin.impl. As an ExoPlayer listener event it passes them and the listener to
 * DefaultAnalyticsCollector.N. The field types must suit whichever interface is actually invoked,
 * or the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.util.ListenerSet;

public final class CallbackBinder implements com.applovin.impl.r.b, ListenerSet.Event {
    public final Object eventTime;
    public final Object cueGroup;

    public CallbackBinder(Object eventTime, Object cueGroup) {
        this.eventTime = eventTime;
        this.cueGroup = cueGroup;
    }

    @Override // com.applovin.impl.r.b
    public void a(Activity activity) {
        com.applovin.impl.d0.b((com.applovin.impl.a0) this.eventTime, (com.applovin.impl.sdk.k) this.cueGroup, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.eventTime, (CueGroup) this.cueGroup, (AnalyticsListener) obj);
    }
}
