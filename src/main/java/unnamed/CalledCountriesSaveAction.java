package unnamed;

import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.Objects;

public final class CalledCountriesSaveAction implements Action {
    public final CalledCountriesRepository repository;
    public final List countries;

    public CalledCountriesSaveAction(CalledCountriesRepository repository, List countries) {
        this.repository = repository;
        this.countries = countries;
    }

    @Override
    public final void run() {
        CalledCountriesRepository repository = this.repository;
        List countries = this.countries;
        Objects.requireNonNull(repository);
        Thread.currentThread().toString();
        repository.preferenceStore.putList("called_countries_pref_key", countries, CalledCountry.class);
        PreferenceUtils.putBoolean(repository.preferenceStore.prefs, "called_countries_flag_pref_key", false);
    }
}
