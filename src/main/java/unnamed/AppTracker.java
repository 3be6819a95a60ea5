package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnezo.common.tracking.Tracker;

/**
 * App-level event log: each event is logged and counted, and date attributes keep the time they
 * were last set, in the app_tracker preferences.
 */
public final class AppTracker {
    private final SharedPreferences prefs;

    public AppTracker(Context context) {
        this.prefs = context.getSharedPreferences("app_tracker", Context.MODE_PRIVATE);
    }

    public void track(String event, Tracker.TrackingType type) {
        Logger.info("track %s (%s)", event, type);
        prefs.edit().putInt("count_" + event, prefs.getInt("count_" + event, 0) + 1).apply();
    }

    public void logEvent(String event) {
        track(event, Tracker.TrackingType.OTHER);
    }

    public void setDateAttribute(String name) {
        prefs.edit().putLong("date_" + name, System.currentTimeMillis()).apply();
    }
}
