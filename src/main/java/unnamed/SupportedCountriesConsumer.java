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
        model.updateCountryError(model.isCountrySupported() ? null : "country_not_supported");
    }
}
