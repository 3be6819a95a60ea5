/*
 * Describes a weather location (city, state, country codes, postal code, coordinates), built
 * empty, from a string map or from a JSON object. It turns state and country into a display string
 * such as "Ontario, Canada". The display methods resolve a country code to a MobileApiLocation
 * through CacheRateLocations and use its display name as a key into CacheLabels. They take the
 * label value unless it is null or "getmissing", and otherwise fall back to the raw country code.
 * Each display method catches any exception, logs it and returns the string built so far.
 */
package net.synovo.um.android.api.com.weather.data;

import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class WeatherLocation extends MobileData
{
	public String  fullLocation;
	public String  city;
	public String  state;	
	public String  stateName;
	public String  country;
	public String  countryIso;
	/**
	 * Set only through setWeatherCountryIso; the instance getDisplayLocation reads it when state
	 * is empty.
	 */
	public String  weatherCountryIso;
	public String  zipCode;
	public String  wmo;
	public String  latitude;
	public String  longitude;
	public String  elevation;
	
	/**
	 * Every field except weatherCountryIso starts empty; weatherCountryIso stays null.
	 */
	public  WeatherLocation()
	{

		fullLocation = "";
		city         = "";
		state        = "";
		stateName    = "";
		country      = "";
		countryIso   = "";
		zipCode      = "";
		wmo          = "";
		latitude     = "";
		longitude    = "";
		elevation    = "";
	}

    /**
     * This constructor does not clear the fields first, so any key missing from params leaves its
     * field null. A null countryIso later makes getDisplayLocation throw inside its try block and
     * return stateName.
     */
    public  WeatherLocation(HashMap<String, String> params)
    {
        parseValues(params);
    }

    /**
     * Uses the same keys as parseValues, so both sources fill the same fields, all but
     * weatherCountryIso.
     */
    public WeatherLocation(JSONObject obj)
    {
    	super(obj);
    	fullLocation = getString("full", true);
    	city         = getString("city", true);
    	zipCode      = getString("zip", true);
    	country      = getString("country", true);
    	state        = getString("state", true);
		stateName    = getString("state_name", true);
    	countryIso   = getString("country_iso3166", true);
    	wmo          = getString("wmo", true);
    	latitude     = getString("latitude", true);
    	longitude    = getString("longitude", true);
    	elevation    = getString("elevation", true);
    }

    /**
     * Copies only keys that map to non-null values. Other fields keep what they held: empty after
     * the no-argument constructor, null after the map constructor.
     */
    public void parseValues(HashMap<String, String> params)
    {
        String tempstr = params.get("full");
        if (tempstr != null)
            fullLocation = tempstr;

        tempstr = params.get("city");
        if (tempstr != null)
            city = tempstr;

        tempstr = params.get("state");
        if (tempstr != null)
            state = tempstr;

        tempstr = params.get("state_name");
        if (tempstr != null)
            stateName = tempstr;

        tempstr = params.get("country");
        if (tempstr != null)
            country = tempstr;

        tempstr = params.get("country_iso3166");
        if (tempstr != null)
            countryIso = tempstr;

        tempstr = params.get("zip");
        if (tempstr != null)
            zipCode = tempstr;

        tempstr = params.get("wmo");
        if (tempstr != null)
            wmo = tempstr;

        tempstr = params.get("latitude");
        if (tempstr != null)
            latitude = tempstr;

        tempstr = params.get("longitude");
        if (tempstr != null)
            longitude = tempstr;

        tempstr = params.get("elevation");
        if (tempstr != null)
            elevation = tempstr;
    }

	/**
	 * Maps null or empty to an empty string, so toString never prints "null".
	 */
	public String getValue(String val_)
	{
		if(val_ != null && val_.length() > 0)
			return val_;
		else
			return "";
	}

    public void setWeatherCountryIso(String countryIso)
    {
        weatherCountryIso = countryIso;
    }

    /**
     * With a null or empty state the text is returned unchanged. With a state, a usable country
     * label replaces the text when state equals the country code ignoring case, and is otherwise
     * added after a comma. Every other outcome appends the raw code. For example, ("CA", "ON",
     * "Toronto") gives "Toronto, Canada" when the label found for CA is "Canada", and "Toronto,
     * CA" when no label is found.
     */
    public static String getDisplayLocation(String theCountry, String theState, String displayLocation)
    {
        try
        {
            // "SP" is looked up as "ES"; the original code is used for comparison and display
            String lookupCountry = theCountry;
            // A null theCountry throws here, so the text comes back unchanged.
            if(theCountry.equalsIgnoreCase("SP")) lookupCountry = "ES";

            if( (theState != null) && (theState.length() > 0) )
            {
                MobileApiLocation loc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(lookupCountry);
                if(loc != null)
                {
                    String theJLLabelForCountry = loc.getDisplayName();
                    if(theJLLabelForCountry != null)
                    {
                        CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());

                        String countryLabelVal = cacheLabels.getLabelValue(theJLLabelForCountry);

                        // A label value of "getmissing" is treated like no label, so the raw
                        // country code is appended instead.
                        if ((countryLabelVal != null) && (!countryLabelVal.equalsIgnoreCase("getmissing")))
                        {
                            if (theState.equalsIgnoreCase(theCountry))
                            {
                                displayLocation = countryLabelVal;
                            }
                            else
                            {
                                displayLocation += ", " + countryLabelVal;
                            }
                        }
                        else
                        {
                            displayLocation += ", " + theCountry;
                        }
                    }
                    else
                    {
                        displayLocation += ", " + theCountry;
                    }
                }
                else
                {
                    displayLocation += ", " + theCountry;
                }
            }

        }
        catch (Exception e)
        {
            Logger.log("WeatherLocation:getDisplayLocation:Exception:" + e.toString(), 1);
        }
        return displayLocation;
    }

    /**
     * Differs from getDisplayLocation in two ways. When the text already equals the country label,
     * it becomes just the label. When state equals the country code, the raw code is appended
     * rather than the label. With no state but a non-empty country, the text is replaced by the
     * country label if one is found and left as is otherwise.
     */
    public static String getLangDisplayLocation(String theCountry, String theState, String displayLocation)
    {
        try
        {
            // "SP" is looked up as "ES"; the original code is used for comparison and display
            String lookupCountry = theCountry;
            if(theCountry.equalsIgnoreCase("SP")) lookupCountry = "ES";

            if( (theState != null) && (theState.length() > 0) )
            {
                MobileApiLocation loc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(lookupCountry);
                if(loc != null)
                {
                    String theJLLabelForCountry = loc.getDisplayName();
                    if(theJLLabelForCountry != null)
                    {
                        CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());

                        String countryLabelVal = cacheLabels.getLabelValue(theJLLabelForCountry);

                        if ((countryLabelVal != null) && (!countryLabelVal.equalsIgnoreCase("getmissing")))
                        {
                            // For example, ("FR", "FR", "France") with label "France" gives
                            // "France", not "France, France".
                            if(displayLocation.equalsIgnoreCase(countryLabelVal))
                            {
                                displayLocation = countryLabelVal;
                            }
                            else if (theState.equalsIgnoreCase(theCountry))
                            {
                                displayLocation += ", " + theCountry;
                            }
                            else
                            {
                                displayLocation += ", " + countryLabelVal;
                            }
                        }
                        else
                        {
                            displayLocation += ", " + theCountry;
                        }
                    }
                    else
                    {
                        displayLocation += ", " + theCountry;
                    }
                }
                else
                {
                    displayLocation += ", " + theCountry;
                }
            }
            else if( (theCountry != null) && (theCountry.length() > 0) )
            {
                // This branch looks up theCountry as given, without the SP-to-ES step used above.
                MobileApiLocation loc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(theCountry);
                if(loc != null)
                {
                    String theJLLabelForCountry = loc.getDisplayName();
                    if(theJLLabelForCountry != null)
                    {
                        CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());

                        String countryLabelVal = cacheLabels.getLabelValue(theJLLabelForCountry);

                        if ((countryLabelVal != null) && (!countryLabelVal.equalsIgnoreCase("getmissing")))
                        {
                            displayLocation = countryLabelVal;
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            Logger.log("WeatherLocation:getDisplayLocation:Exception:" + e.toString(), 1);
        }
        return displayLocation;
    }

    /**
     * Applies the same rules as getLangDisplayLocation, starting from stateName and using state
     * and countryIso. With no state it uses weatherCountryIso instead, replacing stateName with
     * that country's label when one is found. For example, stateName "Ontario", state "ON" and
     * countryIso "CA" give "Ontario, Canada" when the label for CA is "Canada".
     */
    public String getDisplayLocation()
    {
        String displayLocation = stateName;

        try
        {
            String compareCountryIso = countryIso;

            // The ES mapping is for the lookup only; the fallbacks below append the unmapped
            // countryIso.
            if(compareCountryIso.equalsIgnoreCase("SP")) compareCountryIso = "ES";

            if( (state != null) && (state.length() > 0) )
            {
                MobileApiLocation loc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(compareCountryIso);
                if(loc != null)
                {
                    String theJLLabelForCountry = loc.getDisplayName();
                    if(theJLLabelForCountry != null)
                    {
                        CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());

                        String countryLabelVal = cacheLabels.getLabelValue(theJLLabelForCountry);

                        if ((countryLabelVal != null) && (!countryLabelVal.equalsIgnoreCase("getmissing")))
                        {
                            if (stateName.equalsIgnoreCase(countryLabelVal))
                            {
                                displayLocation = countryLabelVal;
                            }
                            else if (state.equalsIgnoreCase(countryIso))
                            {
                                displayLocation += ", " + countryIso;
                            }
                            else
                            {
                                displayLocation += ", " + countryLabelVal;
                            }
                        }
                        else
                        {
                            displayLocation += ", " + countryIso;
                        }
                    }
                    else
                    {
                        displayLocation += ", " + countryIso;
                    }
                }
                else
                {
                    displayLocation += ", " + countryIso;
                }
            }
            else if( (weatherCountryIso != null) && (weatherCountryIso.length() > 0) )
            {
                MobileApiLocation loc = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(weatherCountryIso);
                if(loc != null)
                {
                    String theJLLabelForCountry = loc.getDisplayName();
                    if(theJLLabelForCountry != null)
                    {
                        CacheLabels cacheLabels = CacheLabels.getInstance(MobileApi.getContext());

                        String countryLabelVal = cacheLabels.getLabelValue(theJLLabelForCountry);

                        if ((countryLabelVal != null) && (!countryLabelVal.equalsIgnoreCase("getmissing")))
                        {
                            displayLocation = countryLabelVal;
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            Logger.log("WeatherLocation:getDisplayLocation:Exception:" + e.toString(), 1);
        }

        return displayLocation;
    }

    /**
     * Each field is labelled with its map or JSON key; weatherCountryIso is not printed.
     */
    @Override
	public String toString()
	{
		String retval = "WeatherData:\n";
		retval += "full:" + getValue(fullLocation) + "\n";
		retval += "city:" + getValue(city) + "\n";
		retval += "state:" + getValue(state) + "\n";
		retval += "state_name:" + getValue(stateName) + "\n";
		retval += "country:" + getValue(country) + "\n";
		retval += "country_iso3166:" + getValue(countryIso) + "\n";
		retval += "zip:" + getValue(zipCode) + "\n";
		retval += "wmo:" + getValue(wmo) + "\n";
		retval += "latitude:" + getValue(latitude) + "\n";
		retval += "longitude:" + getValue(longitude) + "\n";
		retval += "elevation:" + getValue(elevation) + "\n";
		return retval;
	}
}
