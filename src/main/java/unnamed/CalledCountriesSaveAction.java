/*
 * Rx action that, when run, stores a captured list of called countries in the repository's
 * preference store and then clears the called-countries flag. The repository and list are fixed at
 * construction and read again on each run.
 */
package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.Objects;

public final class CalledCountriesSaveAction implements Action {
    public final CallHistoryRepository repository;
    public final List countries;

    public CalledCountriesSaveAction(CallHistoryRepository repository, List countries) {
        this.repository = repository;
        this.countries = countries;
    }

    @Override
    public final void run() {
        CallHistoryRepository repository = this.repository;
        List countries = this.countries;
        // Fails with NullPointerException before any write when no repository was supplied.
        Objects.requireNonNull(repository);
        Thread.currentThread().toString();
        repository.preferenceStore.putList("called_countries_pref_key", countries, CalledCountry.class);
        repository.preferenceStore.prefs.edit().putBoolean("called_countries_flag_pref_key", false).apply();
    }
}
