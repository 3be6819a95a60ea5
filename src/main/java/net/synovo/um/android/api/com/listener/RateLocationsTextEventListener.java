package net.synovo.um.android.api.com.listener;

/**
 * One callback passing a type and the rate locations as text.
 */
public interface RateLocationsTextEventListener extends MobileApiListener {
	public void RateLocationsReadyEvent(String type, String theString);
}
