package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;

/**
 * Callbacks for weather looked up by DNIS: WeatherDetails on success, or ErrorData on failure,
 * each tagged with a type.
 */
public interface WeatherListener extends MobileApiListener {
    public void weatherFromDnisEvent(String type, WeatherDetails mobileApiWeatherData);

    public void weatherErrorEvent(String type, ErrorData mobileApiErrorData);
}
