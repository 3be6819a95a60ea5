/*
 * Holds one weather report for display: a location, a background, a local date-time string, two
 * temperature strings and a dnis. setFields fills these in one call and adds a degree sign and
 * unit to both temperatures. It swaps the two for phones whose locale country is not US. For
 * numbers outside +1 it may replace the location with a cached label found through
 * CacheRateLocations and CacheLabels.
 */
package net.synovo.um.android.api.com.weather.data;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;

public class WeatherDetails extends MobileData
{
    public static final String CELSIUS   = "C";
    public static final String FAHRENHEIT= "F";
    public static final char DEGREE = (char) 0x00B0;	//temp symbol
    public String location;
    public WeatherBackground weatherBackground;
    public String localDateTime;
    public String defaultTemp;
    public String alternateTemp;
    public String dnis;

	/**
	 * Every string starts empty and the background starts as a new WeatherBackground, so toString
	 * works before setFields is called.
	 */
	public WeatherDetails()
    {
        location   = "";
        weatherBackground = new WeatherBackground();
        localDateTime         = "";
        defaultTemp       = "";
        alternateTemp       = "";
        dnis              = "";
    }

    /**
     * The unit suffixes are added before the locale check, so the swap moves whole strings:
     * defTemp "72" and alttemp "22" give "72°F" and "22°C", and on a phone whose locale country is
     * GB the two are exchanged. Any exception in the try block is logged at level 1 and swallowed,
     * and fields already set keep their values.
     */
    public void setFields(String location_, WeatherBackground weatherBackground_, String localDT, String defTemp, String alttemp, String dnis_)
    {
        location = location_;
        weatherBackground = weatherBackground_;
        localDateTime = localDT;
        defaultTemp   = defTemp + DEGREE + FAHRENHEIT;
        alternateTemp = alttemp + DEGREE + CELSIUS;
        dnis          = dnis_;

        try
        {
            String theCountry =  MobileApi.getContext().getResources().getConfiguration().locale.getCountry();   //gets phone locale country
            String tempstr;

            if ((theCountry != null) && !theCountry.equalsIgnoreCase("US"))
            {
                tempstr = defaultTemp;
                defaultTemp   = alternateTemp;
                alternateTemp = tempstr;
            }

            Logger.log("WWWW:location:" + location, 4);
            Logger.log("WWWW:dnis:" + dnis, 4);
            // A leading + is added unless the dnis starts with + or 0, both before and after
            // DNFormatter.getBaseDn, so the value tested below always begins with + or 0. For
            // example, 12125550100 becomes +12125550100 before getBaseDn.
            String dnisToUse = dnis;
            if(!dnisToUse.startsWith("+") && !dnisToUse.startsWith("0") )
            {
                dnisToUse = "+" + dnisToUse;
            }
            Logger.log("WWWW:dnis:" + dnis, 4);
            dnisToUse = DNFormatter.getBaseDn(dnisToUse);
            if(!dnisToUse.startsWith("+") && !dnisToUse.startsWith("0") )
            {
                dnisToUse = "+" + dnisToUse;
            }
            Logger.log("WWWW:dnisToUse:" + dnisToUse, 4);

            // Since dnisToUse starts with + or 0 here, only a +1 prefix skips the lookup of a rate
            // location for this number.
            if(!dnisToUse.startsWith("1") && !dnisToUse.startsWith("+1"))
            {
                //look for location in CacheRateLocations and use its label as location
                MobileApiLocation theloc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocation(dnisToUse);
                if(theloc !=  null)
                {
                    CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());
                    String locName = cacheLabels.getLabelValue(theloc.displayName, false);

                    Logger.log("WWWW:locName:" + locName, 4);

                    // An empty or null label leaves the location passed to setFields in place.
                    if ((locName != null) && (locName.length() > 0))
                    {
                        location = locName;
                    }
                }
                else
                {
                    Logger.log("WWWW:Mobile Location is null", 4);
                }
            }

        }
        catch (Exception te)
        {
            Logger.log("WeatherDetails:setFields:Exception:" + te.toString(), 1);
        }

    }

    @Override
    public String toString()
    {
        String retval = "WeatherDetails:\n";
        retval += "Location:" + location + "\n";
        retval += "WeatherBackground:" + weatherBackground.toString() + "\n";
        retval += "LocalDateTime:" + localDateTime + "\n";
        retval += "DefaultTemp:" + defaultTemp + "\n";
        retval += "AlternateTemp:" + alternateTemp + "\n";
        retval += "Dnis:" + dnis + "\n";
        return retval;
    }
}
