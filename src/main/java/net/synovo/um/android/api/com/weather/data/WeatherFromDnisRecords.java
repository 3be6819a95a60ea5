/*
 * Keeps one process-wide, in-memory cache of WeatherData keyed by dnis, created lazily by
 * getInstance or createInstance, which behave the same. Each entry carries its own expirationTime
 * in epoch seconds and is dropped when a lookup finds it expired.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.util.Logger;

public class WeatherFromDnisRecords
{
    Context theContext;
    HashMap<String,WeatherData> weatherFromDnisMap;
    private static WeatherFromDnisRecords sharedInstance = null;

    public WeatherFromDnisRecords(Context theContext)
    {
        this.theContext = theContext;
        weatherFromDnisMap = new HashMap<String,WeatherData>();

    }

    public static WeatherFromDnisRecords createInstance(Context context)
    {
        return getInstance(context);
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static WeatherFromDnisRecords getInstance(Context context)
    {
        if(sharedInstance == null)
            sharedInstance = new WeatherFromDnisRecords(context);

        return sharedInstance;
    }

    public WeatherData getWeatherFromDnis(String dnis)
    {
        Logger.log("WeatherFromDnisRecords:getWeatherFromDnis:" + dnis, 4);

        WeatherData theDnisWeather = weatherFromDnisMap.get(dnis);

        if(theDnisWeather != null)
        {
            // expiration time is in seconds
            long currentSeconds = System.currentTimeMillis()/1000;

            // An entry is valid only while now is strictly before expirationTime: with
            // expirationTime 1000, a lookup at second 999 returns it and one at 1000 removes it
            // and returns null.
            if(currentSeconds < theDnisWeather.expirationTime)
            {
                return theDnisWeather;
            }
            else
            {
                Logger.log("WeatherFromDnisRecords:getWeatherFromDnis:entry for:" + dnis + " has expired", 4);
                weatherFromDnisMap.remove(dnis);
            }
        }

        return null;
    }

    /**
     * A null dnis is logged and ignored, an empty dnis or null weather is ignored silently, and a
     * repeated dnis replaces the earlier entry.
     */
    public void addWeatherFromDnisRecord(String dnis, WeatherData theWeather)
    {
        Logger.log("WeatherFromDnisRecords:", 4);

        if(dnis == null)
        {
            Logger.log("WeatherFromDnisRecords:dnis is null", 4);
            return;
        }

        if(( dnis.length() > 0 ) && ( theWeather != null ))
        {
            Logger.log("WeatherFromDnisRecords:Adding dnis:" + dnis, 4);
            weatherFromDnisMap.put(dnis, theWeather);
        }
    }


}
