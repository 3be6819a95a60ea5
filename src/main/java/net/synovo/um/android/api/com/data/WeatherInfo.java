/*
 * Holds current weather and location values read from a JSON object, with keys matched
 * case-insensitively. When the time zone offset arrives, getLocalDateTime turns it into a
 * formatted local time and the local date parts. After all keys are read, setBackground fetches
 * astronomy data from the coordinates, elevation and date. It passes that data, with the time,
 * icon and wind gust, to the WeatherBackground. A display location is then built from the country
 * and state fields.
 */
package net.synovo.um.android.api.com.data;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.AstronomyData;
import net.synovo.um.android.api.com.weather.data.WeatherBackground;
import net.synovo.um.android.api.com.weather.data.WeatherData;
import net.synovo.um.android.api.com.weather.data.WeatherLocation;

import org.json.JSONObject;

public class WeatherInfo extends MobileData 
{		
	public String country = "";
	public String countryIso = "";
	public String dnis = "";
	public String elevation = "-999";
	public String iconUrl = "";
	public String latitude = "-999";
	public String longitude = "-999";
	public String state = "";
	public String stateName = "";
	public String tempF = "";
	public String tempC = "";
	public String windGustMph = "";
	public String timeZoneOffset = "";
	public String currentTime = "";
	/**
	 * Set by getLocalDateTime from the shifted clock. month is zero-based, and all three stay -1
	 * if the offset is missing or unparseable.
	 */
	public int month = -1;
	public int year = -1;
	public int dayOfMonth = -1;
	public String localTime = "";
	public WeatherBackground weatherBackground = new WeatherBackground();
	public AstronomyData astronomyData = null;
	public String displayLocation = "";
	public String expirationTime = "";
	
	public WeatherInfo()
	{
		
	}
	
	public String getLocalDateTime()
	{
		String theTime = "";
		
		try
		{
			// The offset is read as a sign, two hour digits and the remaining minute digits. For
			// example, "-0530" gives 5*3600+30*60 = 19800 seconds, negated and scaled to -19800000
			// ms.
			String theHours = timeZoneOffset.substring(1,3);
			String theMinutes = timeZoneOffset.substring(3);
			
			int offsetSeconds = (Integer.valueOf(theHours) * 60 * 60) + (Integer.valueOf(theMinutes) * 60);
			String sign = timeZoneOffset.substring(0,1);
			if(sign.equalsIgnoreCase("-"))
				offsetSeconds = -offsetSeconds;
			
			int offset = offsetSeconds * 1000;
			
			Date theDate = new Date();
			// The current time is shifted in a GMT calendar that is also handed to the formatter.
			// The formatter then prints the wall-clock time at that offset, in the device's 12- or
			// 24-hour style, not in the device's own zone.
			Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			cal1.setTime(theDate);
			cal1.add(Calendar.MILLISECOND, offset);
			theDate = cal1.getTime();
			
			// 0=January...11=December
			month = cal1.get(Calendar.MONTH);
			
			year = cal1.get(Calendar.YEAR);
			
			// Starts off at 1-31
			dayOfMonth = cal1.get(Calendar.DAY_OF_MONTH);
			
			DateFormat f = android.text.format.DateFormat.getTimeFormat(MobileApi.getContext());
			f.setCalendar(cal1);
			theTime = f.format(theDate);
			
			Logger.log("WeatherInfo:getLocalDateTime:theTime:" + theTime, 4);
		}
		catch(Exception e)
		{
			// An empty or too-short offset fails here and yields an empty time.
			Logger.log("WeatherData:getLocalDateTime:Exception:" + e.toString(), 1);
			theTime = "";
		}
	
		return theTime;
	}
	
	public void setBackground()
	{
		try
		{
			// Astronomy data is fetched only when both coordinates parse as numbers. An
			// unparseable elevation is replaced by "-999" rather than blocking the lookup.
			if(validDoubleValue("latitude",latitude) && validDoubleValue("longitude",longitude))
			{
				if(!validDoubleValue("elevation",elevation))
					elevation="-999";
				
				astronomyData = WeatherData.getAstronomyInfo(dnis, latitude, longitude, elevation, timeZoneOffset, year, month, dayOfMonth);
			}
			else
				astronomyData = null;
		
			weatherBackground.setBackground(localTime, iconUrl, windGustMph, astronomyData);
			
		}
		catch(Exception e)
		{
			Logger.log("WeatherInfo:setBackground:Exception:" + e.toString(), 1);
		}
	}
	
	public WeatherInfo(JSONObject jsonObj)
	{
		super(jsonObj);
		
		if(jsonObj != null)
		{
						
			Iterator<String> iter = jsonObj.keys();
			
		    while (iter.hasNext()) 
		    {
		        String key = iter.next();
		        
		        // Each key has its own try, so one bad value does not stop the others from being
		        // read.
		        try
		        {
		        	if(key.equalsIgnoreCase("country"))
		        		country = getString("country",true);
		        	else if(key.equalsIgnoreCase("country_iso3166"))
		        		countryIso = getString("country_iso3166",true);
		        	else if(key.equalsIgnoreCase("dnis"))
		        		dnis = getString("dnis",true);
		        	else if(key.equalsIgnoreCase("elevation"))
		        		elevation = getString("elevation",true);
		        	else if(key.equalsIgnoreCase("iconUrl"))
		        		iconUrl = getString("iconUrl", true);
		        	else if(key.equalsIgnoreCase("latitude"))
		        	{
		        		latitude = getString("latitude",true);
		        	}
		        	else if(key.equalsIgnoreCase("longitude"))
		        		longitude = getString("longitude",true);
		        	else if(key.equalsIgnoreCase("state"))
		        		state = getString("state",true);
		        	else if(key.equalsIgnoreCase("state_name"))
		        		stateName = getString("state_name",true);
		        	else if(key.equalsIgnoreCase("tempF"))
		        		tempF = getString("tempF",true);
		        	else if(key.equalsIgnoreCase("tempC"))
		        		tempC = getString("tempC",true);
		        	else if(key.equalsIgnoreCase("windGustMph"))
		        		windGustMph = getString("windGustMph",true);
		        	else if(key.equalsIgnoreCase("expirationTime"))
		        		expirationTime = getString("expirationTime",true);
		        	else if(key.equalsIgnoreCase("timeZoneOffset"))
		        	{
		        		timeZoneOffset = getString("timeZoneOffset",true);
		        		// This also sets year, month and dayOfMonth, which setBackground needs
		        		// after the loop.
		        		localTime = getLocalDateTime();
		        	}
		        } catch (Exception e) {}
		    }
		    
		    try
		    {
		    	// Runs after every key is read, because the background and the location each
		    	// depend on several fields.
		    	weatherBackground = new WeatherBackground();
		    	setBackground();
		    	
		    	displayLocation = WeatherLocation.getLangDisplayLocation(countryIso, state, stateName);
		    }
		    catch(Exception e)
		    {
		    	Logger.log("WeatherInfo:displayLocation:Exception:" + e.toString(),1);
		    }	
			
		}
	}
	
	private boolean validDoubleValue(String theTag, String val)
	{
		boolean isValid=false;
		
		try
		{
			// True only when val is non-null and Double.valueOf parses it; a parse failure goes to
			// the catch and leaves false.
			if((val==null)||(Double.valueOf(val)==null))
			{
				Logger.log("WeatherInfo:" + theTag + ": does not have valid value!", 4);
			}
			else
				isValid=true;
		}
		catch(Exception e)
		{
			Logger.log("WeatherInfo:Exception: " + theTag + ": does not have valid value!", 4);
		}
		
		return isValid;
	}
}
