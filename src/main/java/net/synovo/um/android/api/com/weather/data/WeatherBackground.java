/*
 * Chooses a background name and an icon name for the current conditions. setBackground turns the
 * clock text into minutes after midnight and compares that with the AstronomyData sunrise and
 * sunset minutes to pick a time-of-day background. It then always calls checkWeather, which maps
 * the weather icon path to an icon name and may swap the background for a rain, storm or snow
 * variant. checkWind replaces a sunny, partly sunny or clear icon with the windy one at a wind of
 * 20 or more. All results land in the public fields, which each call overwrites.
 */
package net.synovo.um.android.api.com.weather.data;

import net.synovo.um.android.api.com.util.Logger;

public class 
WeatherBackground
{
	
	/**
	 * Condition names as they appear in the weather icon path; the UM_ values below are the icon
	 * names produced from them.
	 */
	public static final String WU_CLEAR           	   	= "clear";
	public static final String WU_CLOUDY		   		= "cloudy";
	public static final String WU_FLURRIES        	   	= "flurries";
	public static final String WU_FOG             	   	= "fog";
	public static final String WU_HAZY            	   	= "hazy";
	public static final String WU_MOSTLY_CLOUDY   	   	= "mostlycloudy";
	public static final String WU_MOSTLY_SUNNY    	   	= "mostlysunny";
	public static final String WU_NT_CLOUDY       	   	= "nt_cloudy";
	public static final String WU_PARTLY_CLOUDY   	   	= "partlycloudy";
	public static final String WU_PARTLY_SUNNY    	   	= "partlysunny";
	public static final String WU_RAIN            	   	= "rain";
	public static final String WU_SLEET           	   	= "sleet";
	public static final String WU_SNOW            	   	= "snow";
	public static final String WU_SUNNY           	   	= "sunny";
	public static final String WU_TSTORMS         	   	= "tstorms";
	public static final String WU_CHANCE_FLURRIES 	   	= "chanceflurries";
	public static final String WU_CHANCE_RAIN     	   	= "chancerain";
	public static final String WU_CHANCE_SLEET    	   	= "chancesleet";
	public static final String WU_CHANCE_STORMS   	   	= "chancetstorms";
	
	public static final String UM_SUNNY           	   	= "sunny";
	public static final String UM_SUN_SHOWERS          	= "sun_showers";
	public static final String UM_RAIN           	   	= "rain";
	public static final String UM_SNOW           	   	= "snow";
	public static final String UM_PARTLY_SUNNY		   	= "partly_sunny";
	public static final String UM_CLEAR			   		= "clear";
	public static final String UM_CLOUDY		   		= "cloudy";
	public static final String UM_LIGHTNING_STORMS		= "lightning_storms";
	public static final String UM_WINDY                 = "windy";
	
	/**
	 * Background names written to background.
	 */
	public static final String RAIN 		  = "Rain";
	public static final String SNOW 		  = "Snow";
	public static final String STORMY_NIGHT   = "StormyNight";
	public static final String SNOWY_NIGHT    = "SnowyNight";
	public static final String SUNRISE        = "Sunrise";
	public static final String SUNSET         = "Sunset";
	public static final String NIGHT_TIME     = "Nighttime";
	public static final String MORNING        = "Morning";
	public static final String DAYTIME        = "Daytime";

	public String   background   = null;
	public String   icon         = null;
	/**
	 * The icon path exactly as it was passed in.
	 */
	public String   wuIcon       = null;
	/**
	 * Icon file name without folder or extension, with its prefix kept, e.g. "nt_rain".
	 */
	public String   weatherIcon  = null;
	
	/**
	 * Without a time or AstronomyData, or with a time lacking a colon, background becomes "" and
	 * only the icon is chosen. The time must be "H:MM" followed by AM, PM, a.m. or p.m.; text
	 * without a marker is read as 24-hour. A non-numeric hour or minute throws out of this method
	 * before checkWeather runs.
	 */
	public
	void
	setBackground(String currentTime, String   currentWeather, String currentWind, AstronomyData theAstronomy)
	{		
		Logger.log("WeatherBackground:setBackground:currentTime:" + currentTime,    4);
		Logger.log("WeatherBackground:setBackground:currentWeather:" + currentWeather,    4);
		Logger.log("WeatherBackground:setBackground:windSpeed:" + currentWind,    4);
		
		this.wuIcon = currentWeather;
		
		if(currentTime != null)
		{
			if(theAstronomy != null)
			{
		        int theHour = 0;
		        int theMinute = 0;
		        int oneHour = 60;
		        int theMinuteOfDay = 0;
		        int noon = 12;
	
		        String theCurrentTime = "";
		        String theCurrentMinute = "";
		        String theAmPm = "";
		        
		        // Get the time
				int theTimeIndex = currentTime.indexOf(":");
		        if(theTimeIndex != -1)
		        {
		        	theCurrentTime = currentTime.substring(0,theTimeIndex);
		        	theTimeIndex = theTimeIndex + 1;
		        	
		        	theHour = Integer.valueOf(theCurrentTime);
		        	// Takes exactly two characters after the colon, so the minutes must be
		        	// zero-padded.
		        	theCurrentMinute = currentTime.substring(theTimeIndex, theTimeIndex+2);
		        	theMinute = Integer.valueOf(theCurrentMinute);
		        	
		        	if (currentTime.indexOf("PM") != -1)
		        	{
		        		theAmPm = "PM";
		        	}
		        	else if (currentTime.indexOf("p.m.") != -1)
		        	{
		        		theAmPm = "PM";
		        	}
		        	else if (currentTime.indexOf("AM") != -1)
		        	{
		        		theAmPm = "AM";
		        	}
		        	else if (currentTime.indexOf("a.m.") != -1)
		        	{
		        		theAmPm = "AM";
		        	}
		        	
		        	// Converts to 24-hour time: "6:30 PM" gives 18 and a minute of day of 1110,
		        	// "12:15 AM" gives 0 and 15, and "12:10 PM" stays at 12.
		        	if(theAmPm.equalsIgnoreCase("PM"))
		        	{
		        		if (theHour != noon)
		        		{
		        			theHour = theHour + noon;
		        		}
		        	}
		        	else if(theAmPm.equalsIgnoreCase("AM"))
		        	{
		        		if (theHour == noon)
		        		{
		        			theHour = 0;
		        		}
		        	}
		        	
		    		theMinuteOfDay = theHour * oneHour;
		    		theMinuteOfDay += theMinute;
		        	
		        	Logger.log("CurrentTime:" + currentTime + "   CurrentHour:" + theCurrentTime + "   CurrentMinute:" + theCurrentMinute + " CurrentAmPm:" + theAmPm, 
		        			4);
		        	
		        	Logger.log("CurrentTime:" + currentTime + "   CurrentHourInt:" + theHour + "   CurrentMinuteInt:" + theMinute + " CurrentMinuteOfDay:" + theMinuteOfDay, 
		        			4);

		        	Logger.log("Sunset:hours:" + theAstronomy.sunsetHour + "  minutes:" + theAstronomy.sunsetMinute + 
		        			   "  minuteOfDay:" + theAstronomy.sunsetMinutes, 4);
		        	Logger.log("Sunrise:hours:" + theAstronomy.sunriseHour + " minutes:" + theAstronomy.sunriseMinute + 
		        			   "  minuteOfDay:" + theAstronomy.sunriseMinutes, 4);
		        	
		        	int theSunriseDiff;
		        	
		        	// With sunrise at 405 (6:45) and sunset at 1170 (19:30): 6:35 is 10 before
		        	// sunrise, giving Sunrise; 6:00 is 45 before, giving Nighttime; 6:55 is 10
		        	// after, giving Sunrise; 10:00 is before 11:00, giving Morning; 15:00 gives
		        	// Daytime; 19:40 is within 45 after sunset, giving Sunset; 20:30 gives
		        	// Nighttime. Times after midnight but well before sunrise land in Nighttime.
		        	if( theMinuteOfDay <= theAstronomy.sunriseMinutes)
		        	{
		        		theSunriseDiff = theAstronomy.sunriseMinutes - theMinuteOfDay;
		        		
		        		if(theSunriseDiff <= 15)
		        		{
		        			background = WeatherBackground.SUNRISE;
		        		}
		        		else
		        		{
		        			background = WeatherBackground.NIGHT_TIME;
		        		}
		        	}		        		
		        	else
		        	{
		        		if( ((theMinuteOfDay - theAstronomy.sunriseMinutes) <= 15))
		        		{
		        			background = WeatherBackground.SUNRISE;
		        		}
		        		else if (theMinuteOfDay <= (11 * oneHour))
		        		{
		        			background = WeatherBackground.MORNING;
		        		}
		        		else if( theMinuteOfDay < theAstronomy.sunsetMinutes)
		        		{
		        			background = WeatherBackground.DAYTIME;
		        		}
		        		else
		        		{
		        			if(theMinuteOfDay <= (theAstronomy.sunsetMinutes + 45))
		        			{
		        				background = WeatherBackground.SUNSET;
		        			}
		        			else
		        			{
		        				background = WeatherBackground.NIGHT_TIME;
		        			}
		        		}
		        	}
		        }
		        else
		        {
		        	background = "";
		        }
		        
		        checkWeather(currentWeather, currentWind);
			}
			else
			{
				background = "";
				checkWeather(currentWeather, currentWind);
			}
	    }
		else
		{
			background = "";
			checkWeather(currentWeather, currentWind);
		}
	}
	
	/**
	 * Cuts the icon path from after the last '/' up to the last '.', then drops everything through
	 * the first '_', so "icons/nt_snow.gif" gives "snow". Cloudy, fog and hazy set the cloudy icon
	 * and keep the background. Snow turns a Nighttime or Sunset background into SnowyNight. Rain,
	 * sleet and storms give StormyNight at those times and Rain otherwise. Any exception, such as
	 * from a null path or a path without '.', is swallowed, leaving the icon at clear or at
	 * whatever was set before the exception.
	 */
	void
	checkWeather(String currentWeather, String currentWind)
	{
		icon = WeatherBackground.UM_CLEAR;
		try
		{
			int theIndexStart = currentWeather.lastIndexOf('/');
			int theindexStop  = currentWeather.lastIndexOf('.');
			
			String theWeather = currentWeather.substring(theIndexStart+1, theindexStop);
			theIndexStart = theWeather.indexOf("_");
			
			weatherIcon = theWeather;
			
			if (theIndexStart != -1) theWeather = theWeather.substring(theIndexStart+1);
			
			Logger.log("WeatherString:" + theWeather, 4);
			if(    (theWeather.equalsIgnoreCase(WeatherBackground.WU_CLOUDY))
				|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_NT_CLOUDY))
			  )
			{
				icon = WeatherBackground.UM_CLOUDY;
			}
			else if((theWeather.equalsIgnoreCase(WeatherBackground.WU_PARTLY_CLOUDY))
					|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_MOSTLY_CLOUDY)))
			{
				icon = WeatherBackground.UM_CLOUDY;
			}
			else if((theWeather.equalsIgnoreCase(WeatherBackground.WU_FOG))
					|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_HAZY)))
			{
				icon = WeatherBackground.UM_CLOUDY;
			}
			else if((theWeather.equalsIgnoreCase(WeatherBackground.WU_FLURRIES))
					|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_SNOW)))
			{
				icon = WeatherBackground.UM_SNOW;
				
				if(    (background.equalsIgnoreCase(WeatherBackground.NIGHT_TIME))
					|| (background.equalsIgnoreCase(WeatherBackground.SUNSET)))
			    {
		    		background = WeatherBackground.SNOWY_NIGHT;
			    }
			}
			else if((theWeather.equalsIgnoreCase(WeatherBackground.WU_MOSTLY_SUNNY))
					|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_SUNNY)))
			{
				icon = WeatherBackground.UM_SUNNY;
				
				checkWind(currentWind);
			}
			else if(theWeather.equalsIgnoreCase(WeatherBackground.WU_PARTLY_SUNNY))
			{
				icon = WeatherBackground.UM_PARTLY_SUNNY;
				
				checkWind(currentWind);
			}
			else if((theWeather.equalsIgnoreCase(WeatherBackground.WU_SLEET))
					|| (theWeather.equalsIgnoreCase(WeatherBackground.WU_RAIN)))
			{
				icon = WeatherBackground.UM_RAIN;
				
			    if(    (background.equalsIgnoreCase(WeatherBackground.NIGHT_TIME))
			        || (background.equalsIgnoreCase(WeatherBackground.SUNSET)))
			    {
			    	background = WeatherBackground.STORMY_NIGHT;
			    }
			    else
			    {
			    	background = WeatherBackground.RAIN;
			    }
			}
			else if(theWeather.equalsIgnoreCase(WeatherBackground.WU_TSTORMS))
			{
				icon = WeatherBackground.UM_LIGHTNING_STORMS;
				
			    if(    (background.equalsIgnoreCase(WeatherBackground.NIGHT_TIME))
			        || (background.equalsIgnoreCase(WeatherBackground.SUNSET)))
			    {
			    	background = WeatherBackground.STORMY_NIGHT;
			    }
			    else
			    {
			    	background = WeatherBackground.RAIN;
			    }
			}
			
			// Conditions with no branch above, such as clear or the chance ones, still hold the
			// clear icon here. It becomes sunny except at Nighttime or Sunset, and then the wind
			// check applies.
			if( icon.equalsIgnoreCase(WeatherBackground.WU_CLEAR))
			{
				if(    (!background.equalsIgnoreCase(WeatherBackground.NIGHT_TIME))
					&& (!background.equalsIgnoreCase(WeatherBackground.SUNSET)) )
				{
					icon = WeatherBackground.UM_SUNNY;
				}
				
				checkWind(currentWind);
			}

		}
		catch(Exception ex)
		{
			;
		}
		
	}
	
	/**
	 * The wind text must be an integer; 20 or more sets the windy icon, so "25" does and "19" does
	 * not. A non-numeric value throws, and checkWeather catches it, keeping the icon already
	 * chosen.
	 */
	void
	checkWind(String currentWind)
	{
		int theWind = Integer.valueOf(currentWind);

		if( theWind >= 20)
		{
			icon = WeatherBackground.UM_WINDY;
		}

        return;
	}
	
	public
	String
	toString()
	{
		String theInfo = "";
		
		theInfo = "WeatherBackground:\n";
		theInfo = theInfo + "    Background:" + background + "\n";
		theInfo = theInfo + "    Icon:" 	  + icon + "\n";
		theInfo = theInfo + "    wuIcon:"  + wuIcon + "\n";
		
		return(theInfo);
	}



}
