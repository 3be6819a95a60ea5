package net.synovo.um.android.api.com.listener;

import java.util.HashMap;

/**
 * One callback passing a type and a string-to-string map of country dial codes.
 */
public interface CountryDialCodesTextListener extends MobileApiListener {
	public void CountryDialCodesReadyEvent(String type, HashMap<String, String> countryDialCodes);
}
