/*
 * Keeps a lazily created, process-wide cache of WeatherInfo keyed by dnis. A lookup returns an
 * entry only while the current epoch second is below its expirationTime, and removes it otherwise.
 * Adds skip null or empty keys and null values.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.data.WeatherInfo;
import net.synovo.um.android.api.com.util.Logger;

public class WeatherInfoRecords
{
    Context theContext;
    HashMap<String,WeatherInfo> weatherFromDnisMap;
    private static WeatherInfoRecords sharedInstance = null;

    public WeatherInfoRecords(Context theContext)
    {
        this.theContext = theContext;
        weatherFromDnisMap = new HashMap<String,WeatherInfo>();

    }

    public static WeatherInfoRecords createInstance(Context context)
    {
        return getInstance(context);
    }

    /**
     * Only the first call's context is stored; later calls get the existing instance.
     */
    public static WeatherInfoRecords getInstance(Context context)
    {
        if(sharedInstance == null)
            sharedInstance = new WeatherInfoRecords(context);

        return sharedInstance;
    }

    public WeatherInfo getWeatherFromDnis(String dnis)
    {
        Logger.log("WeatherInfoRecords:getWeatherFromDnis:" + dnis, 4);

        WeatherInfo theDnisWeather = weatherFromDnisMap.get(dnis);

        if(theDnisWeather != null)
        {
            // expiration time is in seconds
            long currentSeconds = System.currentTimeMillis()/1000;

            // expirationTime goes through Long.valueOf before the comparison. At equality the
            // entry counts as expired and is removed, so every later lookup for that dnis returns
            // null until it is added again.
            if(currentSeconds < Long.valueOf(theDnisWeather.expirationTime))
            {
                return theDnisWeather;
            }
            else
            {
                Logger.log("WeatherInfoRecords:getWeatherFromDnis:entry for:" + dnis + " has expired", 4);
                weatherFromDnisMap.remove(dnis);
            }
        }

        return null;
    }

    /**
     * Any exception while adding is logged at level 1 and not rethrown; a repeated dnis overwrites
     * the earlier entry.
     */
    public void addWeatherFromDnisRecord(String dnis, WeatherInfo theWeather)
    {

        try
        {
            if (dnis == null)
            {
                Logger.log("WeatherInfoRecords:dnis is null", 4);
                return;
            }

            if ((dnis.length() > 0) && (theWeather != null))
            {
                Logger.log("WeatherInfoRecords:Adding dnis:" + dnis, 4);
                weatherFromDnisMap.put(dnis, theWeather);
            }
        }
        catch(Exception ex)
        {
            Logger.log("WeatherInfoRecords:addWeatherFromDnisRecord:Exception:" + ex.toString(), 1);
        }
    }


}
