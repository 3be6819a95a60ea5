/*
 * RxJava Action that, when run, sets the called-countries flag to true in the repository's
 * SharedPreferences; apply() updates memory at once and writes to disk asynchronously.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class CountriesFlagAction implements Action {
    public final CallHistoryRepository settings;

    public CountriesFlagAction(final CallHistoryRepository settings) {
        this.settings = settings;
    }

    @Override public final void run() {
        CallHistoryRepository settings = this.settings;
        Thread.currentThread().toString();
        settings.preferenceStore.prefs.edit().putBoolean("called_countries_flag_pref_key", true).apply();
    }
}
