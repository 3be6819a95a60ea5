package unnamed;

import android.text.TextUtils;

import com.obnezo.app.utils.custom_views.SearchBoxView;

import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * Handles deep links for calling plans. Any other deep link is ignored.
 */
public final class CallingPlanResultConsumer implements Consumer<DeepLinkResult> {

    public final CallingPlanPresenter presenter;

    public CallingPlanResultConsumer(CallingPlanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(DeepLinkResult dl) {
        CallingPlanPresenter presenter = this.presenter;

        // deepLink must be non-null, since a switch on a null String throws NullPointerException.
        switch (dl.deepLink) {
            case "callingplans":
                // Look up a calling plan by country code, search text or product code
                String searchedCountryName = null;

                String countryCode = dl.getQueryParameter("country_code");
                if (!TextUtils.isEmpty(countryCode)) {
                    // try to get the country name for the country code in the device language
                    try {
                        // The country name is shown in the device language, or the supported
                        // default. Example: language "en" with country_code "DE" gives "Germany".
                        String deviceLang = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage());
                        Locale includesToLocale = new Locale(deviceLang);
                        Locale countryLocale = new Locale(deviceLang, countryCode);
                        searchedCountryName = countryLocale.getDisplayCountry(includesToLocale);
                    } catch (Exception ex) {
                        Logger.error(ex, "obtaining country name failed");
                    }
                }
                // The fallback query may be null too, and it is passed to setText as is.
                if (TextUtils.isEmpty(searchedCountryName)) {
                    // if no country name was obtained, use the search query instead
                    searchedCountryName = dl.getQueryParameter("search");
                }
                SearchBoxView.SearchBoxViewModel searchBoxViewModel = presenter.searchViewModel;
                // Without a search box the text is skipped, but the product selection and tab
                // switch still run.
                if (searchBoxViewModel != null) {
                    searchBoxViewModel.setText(searchedCountryName);
                }

                String productCode = dl.getQueryParameter("product_code");
                if (!TextUtils.isEmpty(productCode)) {
                    presenter.openPlanByProductCode(productCode);
                }

                // The plans tab is selected for every callingplans link, with or without
                // parameters.
                // The plans list is on the home tab (4), with the funds screens.
                presenter.homeFragment.openTab(4);
                break;
        }
    }
}
