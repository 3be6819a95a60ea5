package unnamed;

import java.util.concurrent.Callable;

public final class CalledCountriesFlagReader implements Callable {
    public final AppSettings2 settings;

    public CalledCountriesFlagReader(AppSettings2 settings) {
        this.settings = settings;
    }

    @Override
    public final Object call() {
        AppSettings2 appSettings2 = this.settings;
        Thread.currentThread().toString();
        // Defaults to true when the preference has never been stored.
        return Boolean.valueOf(appSettings2.preferenceStore.preferences.getBoolean("called_countries_flag_pref_key", true));
    }
}
