/*
 * Lazily shared lookup table from a state or province key to its name, filled with
 * addStateProvince and read with getStateProvince. getInstance replaces the shared instance,
 * starting an empty table, whenever it is called with a context whose class differs from the
 * stored context's class.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

public class WeatherStatesProvinces
{
    static Context theContext;
    HashMap<String,String> weatherStatesProvincesMap;

    private static WeatherStatesProvinces sharedInstance = null;

    public WeatherStatesProvinces(Context theContext)
    {
        this.theContext = theContext;
        weatherStatesProvincesMap = new HashMap<String,String>();

    }

    public static WeatherStatesProvinces createInstance(Context context)
    {
        return getInstance(context);
    }

    public static WeatherStatesProvinces getInstance(Context context)
    {
        if(sharedInstance == null)
            sharedInstance = new WeatherStatesProvinces(context);
        else
        {
            if(!context.getClass().equals(theContext.getClass()))
            {
                sharedInstance = new WeatherStatesProvinces(context);
            }
        }
        return sharedInstance;
    }
	
	/**
	 * Both arguments must be non-null; the first value stored for a key is kept and later ones are
	 * ignored.
	 */
	public void addStateProvince(String ucStr, String mcStr)
	{

		if(ucStr != null && mcStr != null && weatherStatesProvincesMap.get(ucStr) == null )
		{
			weatherStatesProvincesMap.put(ucStr, mcStr);
		}
	}
	
	/**
	 * Returns null for a key that was never added.
	 */
	public String getStateProvince(String key)
	{
		String theStateProvName = weatherStatesProvincesMap.get(key);
		
		return theStateProvName;
	}	

    int getCount()
    {
        return weatherStatesProvincesMap.size();
    }
}
