/*
 * Lazily shared table from a short timezone string to its full form. The first value added for a
 * key wins, and unknown keys give null. A context whose class differs from the stored one makes
 * getInstance start a new, empty table.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

public class WeatherTimezones
{
    static Context theContext;
    HashMap<String,String> weatherTimezoneMap;
    private static WeatherTimezones sharedInstance = null;

    public WeatherTimezones(Context theContext)
    {
        this.theContext = theContext;
        weatherTimezoneMap = new HashMap<String,String>();

    }

    public static WeatherTimezones createInstance(Context context)
    {
        return getInstance(context);
    }

    /**
     * theContext is static and reset by every constructor, so the class comparison is against the
     * context of the latest instance.
     */
    public static WeatherTimezones getInstance(Context context)
    {
        if(sharedInstance == null)
            sharedInstance = new WeatherTimezones(context);
        else
        {
            if(!context.getClass().equals(theContext.getClass()))
            {
                sharedInstance = new WeatherTimezones(context);
            }
        }
        return sharedInstance;
    }
	
	public void addTimezone(String uc, String mc)
	{

		if( uc != null && mc != null & weatherTimezoneMap.get(uc) == null)
		{
			weatherTimezoneMap.put(uc, mc);
		}
	}
	
	public String getFullTimezone(String shortTimezone)
	{
		String theTimezone = weatherTimezoneMap.get(shortTimezone);
		
		return theTimezone;
	}	

    int getCount()
    {
        return weatherTimezoneMap.size();
    }
}
