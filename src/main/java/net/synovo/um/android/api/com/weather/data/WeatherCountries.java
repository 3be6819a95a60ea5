/*
 * Keeps one process-wide map from country codes to country names. getInstance returns the stored
 * instance, but swaps in a new, empty map when the caller's Context class differs from the stored
 * one.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

public class WeatherCountries {
    static Context theContext;
    private static WeatherCountries sharedInstance = null;
    HashMap<String, String> weatherCountriesMap;

    public WeatherCountries(Context c) {
        theContext = c;
        weatherCountriesMap = new HashMap<String, String>();
    }

    public static WeatherCountries createInstance(Context c) {
        return getInstance(c);
    }

    public static WeatherCountries getInstance(Context c) {

        if (sharedInstance == null) {
            sharedInstance = new WeatherCountries(c);
        } else {
            if (!c.getClass().equals(theContext.getClass())) {
                //The objects are from different contexts
                sharedInstance = new WeatherCountries(c);
            }
        }
        return sharedInstance;
    }

    /**
     * A null code or name is ignored, and the first name stored for a code is kept, so later names
     * for that code have no effect.
     */
    public void addCountry(final String countryCode, final String countryName) {
        if (countryCode != null && countryName != null) {
            if (weatherCountriesMap.get(countryCode) == null) {
                weatherCountriesMap.put(countryCode, countryName);
            }
        }
    }

    /**
     * Returns null for a code that was never added.
     */
    public String getCountry(final String countryCode) {
        return weatherCountriesMap.get(countryCode);
    }

    int getCount() {
        return weatherCountriesMap.size();
    }
}
