package unnamed;

import java.util.concurrent.Callable;

/**
 * The country code saved from the user's app data (VistaCountryObserver stores it under
 * "vista_country"); "" when none is saved, so that the provider falls back to the profile and the
 * call history.
 */
public final class CountryCodeCallable implements Callable<String> {
    public final CountryCodeProvider provider;

    public CountryCodeCallable(CountryCodeProvider provider) {
        this.provider = provider;
    }

    @Override
    public String call() {
        String country = provider.prefs.prefs.getString("vista_country", null);
        return country == null ? "" : country;
    }
}
