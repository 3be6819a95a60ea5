package net.synovo.um.android.api.com.listener;

/**
 * One callback passing a type and weather DNIS text.
 */
public interface WeatherDnisTextEventListener extends MobileApiListener {
	public void WeatherDnisReadyEvent(String type, String text);
}
