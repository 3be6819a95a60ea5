/*
 * Callback type through which a finished WeatherInfo result is handed to a listener.
 */
package net.synovo.um.android.api.com.weather;

import net.synovo.um.android.api.com.data.WeatherInfo;

public interface YahooWeatherInfoListener {
    public void gotWeatherInfo(WeatherInfo theWeatherInfoResult);
}
