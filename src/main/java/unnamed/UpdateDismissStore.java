package unnamed;

import android.content.SharedPreferences;

/**
 * Records the time and app version of the last dismissed suggested update.
 */
public class UpdateDismissStore {
    public SharedPreferences prefs;

    public UpdateDismissStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void recordDismiss(int version) {
        long currentTime = System.currentTimeMillis();
        // Both keys go through one editor, so apply changes time and version together in memory
        // and writes them to disk asynchronously.
        prefs.edit()
                .putLong("MaintenanceSuggestedUpdateLastDismissTime", currentTime)
                .putInt("MaintenanceSuggestedUpdateLastDismissVersion", version)
                .apply();
    }
}
