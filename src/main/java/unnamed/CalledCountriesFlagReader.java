/*
 * A Callable that reads the called-countries flag from the repository's shared preferences and
 * returns it boxed. It defaults to true when the key is absent.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CalledCountriesFlagReader implements Callable {
    public final CallHistoryRepository settings;

    public CalledCountriesFlagReader(CallHistoryRepository settings) {
        this.settings = settings;
    }

    @Override
    public final Object call() {
        CallHistoryRepository appSettings2 = this.settings;
        Thread.currentThread().toString();
        return Boolean.valueOf(appSettings2.preferenceStore.prefs.getBoolean("called_countries_flag_pref_key", true));
    }
}
