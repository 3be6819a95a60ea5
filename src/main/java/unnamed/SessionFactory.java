/*
 * Each get() call builds a new CountryCodeProvider. It fills that object's prefs, userController,
 * countryRepository and countrySource fields by calling the four injected providers. Whether those
 * dependencies are shared between calls depends on the providers themselves.
 */
package unnamed;

import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
  public final Provider<JsonPreferences> configProvider;
  public final Provider<UserController> userControllerProvider;
  public final Provider<CallHistoryRepository> tokenStoreProvider;
  public final Provider<PoppersInstanceManager> accountProvider;

  public SessionFactory(
      Provider<JsonPreferences> provider,
      Provider<UserController> provider2,
      Provider<CallHistoryRepository> provider3,
      Provider<PoppersInstanceManager> provider4
  ) {
    this.configProvider = provider;
    this.userControllerProvider = provider2;
    this.tokenStoreProvider = provider3;
    this.accountProvider = provider4;
  }

  @Override
  public Object get() {
    // The fields are assigned after construction. If any provider throws, the partly filled object
    // is never returned.
    CountryCodeProvider countryCodeProvider = new CountryCodeProvider();
    countryCodeProvider.prefs = configProvider.get();
    countryCodeProvider.userController = userControllerProvider.get();
    countryCodeProvider.countryRepository = tokenStoreProvider.get();
    countryCodeProvider.countrySource = accountProvider.get();
    return countryCodeProvider;
  }
}
