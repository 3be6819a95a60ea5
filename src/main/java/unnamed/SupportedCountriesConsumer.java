package unnamed;

import com.obnezo.auth.internal.DtcAuthGetApi;

import io.reactivex.functions.Consumer;

/**
 * Takes the server's list of supported countries into the login view model and checks the selected
 * country against it again.
 */
public final class SupportedCountriesConsumer implements Consumer<DtcAuthGetApi.SupportedCountriesResponse> {
    public final DialogItem model;

    public SupportedCountriesConsumer(DialogItem model) {
        this.model = model;
    }

    @Override
    public void accept(DtcAuthGetApi.SupportedCountriesResponse response) {
        model.setSupportedCountries(response.getSupportedCountries());
        // Until the list came every country counted as supported, so only a refusal is new; a number error already
        // shown (a Next pressed before the list came) stays.
        if (!model.isCountrySupported()) {
            model.updateCountryError("country_not_supported");
        }
    }
}
