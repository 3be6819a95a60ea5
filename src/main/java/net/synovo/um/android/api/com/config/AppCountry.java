package net.synovo.um.android.api.com.config;

/**
 * The settings of the application's home country, as returned by AppSettings.getAppCountry.
 * The tasks read its mobileUrl (the base address of the mobile API for that country); all of
 * its fields are those of ApplicationCountryNew.
 */
public class AppCountry extends ApplicationCountryNew {

	public AppCountry() {
		super();
	}
}
