/*
 * Holds one day's sunrise and sunset, both as display text such as "6:45 AM" and as minutes after
 * midnight, which WeatherBackground compares against the current time. Values come either from a
 * JSON object whose sunrise and sunset entries carry hour and minute strings, or from two "H:MM"
 * strings. Each path stores hour and minute fields first and then derives the minute-of-day totals
 * from them. Unset numbers stay -1 and unset text stays empty. The constructors here leave year,
 * month and dayOfMonth at -1, and AstronomyFromDnisRecords matches those against the requested
 * date, so callers set them before caching.
 */
package net.synovo.um.android.api.com.weather.data;

import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class 
AstronomyData
extends MobileData
{
    
	public String  	sunrise = "";
	public String  	sunset = "";
	
	        int  	sunsetHour   = -1;
	        int  	sunsetMinute = -1;
	        int  	sunriseHour   = -1;
	        int  	sunriseMinute = -1;
	
	        /**
	         * Minutes after midnight, e.g. 6:45 gives 405; -1 until a time has been parsed.
	         */
	        int  	sunriseMinutes = -1;
	        int  	sunsetMinutes  = -1;
	
	public  int     year  = -1;
	public  int     month = -1;
	public  int     dayOfMonth = -1;
	
    /**
     * Keys looked up in the JSON object; HOUR and MINUTE are read inside each sunrise or sunset
     * entry.
     */
    public static final String  SUN_PHASE   			= "sun_phase";
    public static final String  SUNRISE     			= "sunrise";
    public static final String  SUNSET      			= "sunset";
    public static final String  HOUR  		 			= "hour";
    public static final String  MINUTE 				= "minute";
    		
	
	public
	AstronomyData()
	{
		super();
	}
	
	public
	String
	toString()
	{
		String theInfo = "";
		
		theInfo = theInfo + "      AstronomyData:\n";
		theInfo = theInfo + "         sunrise:" + this.sunrise + "\n";
		theInfo = theInfo + "         sunset:" + this.sunset + "\n";
		
		return(theInfo);
	}

	public
	AstronomyData(String sunrise, String sunset)
	{
		// Any parse failure is logged, and the fields set before the failure keep their values.
		try
		{
			getSunPhaseTime(sunrise, sunset);
		}
		catch(Exception ex)
		{
			Logger.log("AstronomyData:Constructor:Exception:" + ex.toString(), 1);
		}
	}
	
	public
	AstronomyData(JSONObject astronomyObject)
	{
		super(astronomyObject);
		
		try
		{
			// A missing entry leaves that text empty and its hour and minute at -1.
			if (astronomyObject.has(SUNRISE) == true)
			{
				this.sunrise = getSunPhaseTime(astronomyObject.getJSONObject(SUNRISE), true);
			}

			if (astronomyObject.has(SUNSET) == true)
			{
				this.sunset = getSunPhaseTime(astronomyObject.getJSONObject(SUNSET), false);
			}
			
			// Combines the stored 24-hour values: hour 18 and minute 5 give 5 + 1080 = 1085. The
			// hour is skipped when it is not above zero, so an unset hour of -1 adds nothing.
			sunriseMinutes = sunriseMinute;
			
			if( sunriseHour > 0)
			{
				sunriseMinutes += ( sunriseHour * 60);
			}
			
			sunsetMinutes  = sunsetMinute;
			
			if( sunsetHour > 0)
			{
				sunsetMinutes  += (sunsetHour * 60);
			}
		}
		catch(Exception ex)
		{
			Logger.log("AstronomyData:Constructor:Exception:" + ex.toString(), 1);
		}
    }
    
    /**
     * Reads one sunrise or sunset entry, stores its raw 24-hour hour and minute in the pair chosen
     * by isSunrise, and returns 12-hour text. Hour 18 with minute "05" returns "6:05 PM", hour 12
     * stays "12:.. PM" and hour 0 stays "0:.. AM". A null entry or a missing hour or minute
     * returns an empty string, though an hour already stored stays stored. A non-numeric value is
     * logged and also gives an empty string.
     */
    String
    getSunPhaseTime(JSONObject theTime, boolean isSunrise)
    {
    	try
    	{
    		String	theSunTime = "";
    		String  theAmPm = "AM";
    		int     theHour = -1;
    		
    		   if(theTime != null)
    		   {   
    			   
	       	       if (theTime.has(HOUR) == true)
	        	   {	        	   
	        		   // Stored before the 12-hour conversion below, so the minute totals use
	        		   // 24-hour time.
	        		   theHour = Integer.valueOf(theTime.getString(HOUR));
	        		   
	        		   if( isSunrise)
	        		   {
	        			   sunriseHour = theHour;
	        		   }
	        		   else
	        		   {
	        			   sunsetHour = theHour;
	        		   }
	        		   
	        		   if( theHour >= 12)
	        		   {
	        			   theAmPm = "PM";
	        			   if(theHour >= 13)
	        			   {
	        				   theHour -= 12;
	        			   }
	        		   }
	        		   
	        		   theSunTime = theHour + ":";
	        		   
	        		   // The minute is only read when an hour is present
	        		   if (theTime.has(MINUTE) == true)
	        		   {
	        			   int theSunMinute = Integer.valueOf(theTime.getString(MINUTE));
	        			   
	        			   if( isSunrise)
	        			   {
	        				   sunriseMinute = theSunMinute;
	        			   }
	        			   else
	        			   {
	        				   sunsetMinute = theSunMinute;
	        			   }
	        			   // The minute text is copied as received, not rebuilt from the parsed
	        			   // number.
	        			   theSunTime = theSunTime + theTime.getString(MINUTE) + " " + theAmPm; 
	        		   }
	        		   else
	        		   {
	        			   theSunTime = "";
	        		   }
	        	   }
	        	   else
	        	   {
	        		   theSunTime = "";
	        	   }
    		   }
        	   
        	   return(theSunTime);
    	}
    	catch(Exception ex)
    	{
    		Logger.log("AstronomyData:getSunPhaseTime:Exception:" + ex.toString(), 1);
    	}
    	return("");
    }
    
    /**
     * Parses "H:MM" strings in 24-hour form; "6:45" and "19:30" give 405 and 1170 minutes. A
     * string without a colon makes substring throw, which is logged and leaves the later fields
     * unchanged.
     */
    void
    getSunPhaseTime(String theSunriseTime, String theSunsetTime)
    {
    	try
    	{
    		int     theColonPosition = -1;
    		
    		// Sunrise
    		{
    			theColonPosition = theSunriseTime.indexOf(":");
    			
    			sunriseHour = Integer.valueOf(theSunriseTime.substring(0, theColonPosition));
    			
    			sunriseMinute = Integer.valueOf(theSunriseTime.substring(theColonPosition + 1));
    			
    		}
    		
    		// Sunset
    		{
    			theColonPosition = theSunsetTime.indexOf(":");
    			
    			sunsetHour = Integer.valueOf(theSunsetTime.substring(0, theColonPosition));
    			
    			sunsetMinute = Integer.valueOf(theSunsetTime.substring(theColonPosition + 1));
    			
    		}
    		
    		// Totals are taken while the hours are still 24-hour values; the conversion below then
    		// overwrites sunriseHour and sunsetHour with 12-hour values, so this order must stay.
    		sunriseMinutes = sunriseMinute;
    		
    		if( sunriseHour > 0)
    		{
    			sunriseMinutes += ( sunriseHour * 60);
    		}
    		
    		sunsetMinutes  = sunsetMinute;
    		
    		if( sunsetHour > 0)
    		{
    			sunsetMinutes  += (sunsetHour * 60);
    		}
    		
    		// Sunrise text is set for any hour; sunset text only for hours 12 and above, so an
    		// earlier sunset leaves it as it was. Minutes are padded to two digits, so 18:05 yields "6:05 PM".
    		sunrise = sunriseHour + ":" + (sunriseMinute < 10 ? "0" : "") + sunriseMinute + " AM";
    		if( sunriseHour >= 12)
  		    {
    			if(sunriseHour >= 13) sunriseHour -= 12;
    			
    			sunrise = sunriseHour + ":" + (sunriseMinute < 10 ? "0" : "") + sunriseMinute + " PM";
  		    	
  		    }
    		
			if( sunsetHour >= 12)
  		    {
    			if(sunsetHour >= 13) sunsetHour -= 12;
    			sunset = sunsetHour + ":" + (sunsetMinute < 10 ? "0" : "") + sunsetMinute + " PM";
  		    	
  		    }
    		   
    	}
    	catch(Exception ex)
    	{
    		Logger.log("AstronomyData:getSunPhaseTime:Exception:" + ex.toString(), 1);
    	}
    }
    
}
