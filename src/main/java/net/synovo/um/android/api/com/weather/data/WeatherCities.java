/*
 * Keeps one process-wide registry of city names, grouped under a key made of the country alone or
 * of country and state joined by an underscore. addCity hands out each city's position in its
 * group as a string index, and getCityName turns such an index back into the name, so addCity must
 * run before an index can be resolved. getInstance returns the stored instance, but builds a
 * fresh, empty registry when the caller's Context class differs from the stored one, and cities
 * added before that are no longer reachable through it.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherCities {
    static Context theContext;
    private static WeatherCities sharedInstance = null;
    HashMap<String, ArrayList<String>> weatherCityMap;

    public WeatherCities(Context c) {
        theContext = c;
        weatherCityMap = new HashMap<String, ArrayList<String>>();
    }

    public static WeatherCities createInstance(Context c) {
        return getInstance(c);
    }

    public static WeatherCities getInstance(Context c) {

        if (sharedInstance == null) {
            sharedInstance = new WeatherCities(c);
        } else {
            if (!c.getClass().equals(theContext.getClass())) {
                //The objects are from different contexts
                sharedInstance = new WeatherCities(c);
            }
        }
        return sharedInstance;
    }

    public String addCity(final String country, final String state, final String cityName) {
        String index = "";
        ArrayList<String> cities = null;
        int cityNameIndex = 0;
        // A null country or cityName returns "" and stores nothing; a null state leaves the key as
        // the bare country, which is a separate group from any country_state key.
        if (country != null && cityName != null) {
            String key = country;
            if (state != null)
                key = key + "_" + state;

            cities = weatherCityMap.get(key);
            if (cities != null) {
                // A repeated name keeps its first index: adding A, B, then A again under one key
                // returns "0", "1", then "0".
                cityNameIndex = cities.indexOf(cityName);
                if (cityNameIndex < 0) {
                    cityNameIndex = cities.size();
                    cities.add(cityName);
                    weatherCityMap.put(key, cities);
                }

                index = String.valueOf(cityNameIndex);

            } else {
                cities = new ArrayList<String>();
                cities.add(cityName);
                weatherCityMap.put(key, cities);
                index = "0";
            }
        }
        return index;
    }

    /**
     * Returns "" when country or strIndex is null or strIndex is empty, and null when the key has
     * no group or the index is not below the group's size; a non-numeric strIndex makes
     * Integer.valueOf throw NumberFormatException out of this method.
     */
    public String getCityName(final String country, final String state, final String strIndex) {
        String cityName = "";
        ArrayList<String> cities = null;
        int cityNameIndex = 0;
        if (country != null && strIndex != null) {
            if (strIndex.length() > 0) {
                String key = country;
                if (state != null)
                    key = key + "_" + state;

                cities = weatherCityMap.get(key);
                if (cities != null) {
                    cityNameIndex = Integer.valueOf(strIndex).intValue();
                    if (cities.size() > cityNameIndex) {
                        cityName = cities.get(cityNameIndex);
                    } else {
                        //index out of range.
                        cityName = null;
                    }

                } else {
                    cityName = null;
                }
            }
        }
        return cityName;
    }

    /**
     * Counts key groups, not the cities inside them.
     */
    int getCount() {
        return weatherCityMap.size();
    }
}
