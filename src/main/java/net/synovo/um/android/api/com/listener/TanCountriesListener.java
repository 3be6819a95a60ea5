package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.TanCountryRecords;

/**
 * One callback delivering TanCountryRecords tagged with a type string.
 */
public interface TanCountriesListener extends MobileApiListener {
	public void tanCountriesEvent(String type, TanCountryRecords data);
}
