package net.synovo.um.android.api.com.weather;

public interface YahooWeatherInfoListener {
    /**
     * Callback through which a finished weather lookup hands over its result.
     */
    public void gotWeatherInfo(WeatherInfo theWeatherInfoResult);
}
