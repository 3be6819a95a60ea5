/*
 * Keeps one process-wide cache of AstronomyData keyed by a dnis string, each entry valid only for
 * the date it was stored for. Callers look up with a date. An entry whose year, month or
 * dayOfMonth differs is dropped and null is returned, so the caller fetches fresh data and adds it
 * back. Entries are only replaced or removed through these two methods.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.util.Logger;

public class
AstronomyFromDnisRecords
{
	 Context						  theContext;
	 private static
	 AstronomyFromDnisRecords          sharedInstance        = null;
	 HashMap<String,AstronomyData>     astronomyFromDnisMap  = null;
	
	
	 public
	 AstronomyFromDnisRecords(Context theContext)
	 {
		 this.theContext = theContext;
		 astronomyFromDnisMap  = new HashMap<String,AstronomyData>();
	 }
	
	 public static AstronomyFromDnisRecords createInstance(Context context)
	 {
	     return AstronomyFromDnisRecords.getInstance(context);
	 }
	
	 /**
	  * Creates the shared instance on the first call; the context passed on later calls is
	  * ignored.
	  */
	 public static AstronomyFromDnisRecords getInstance(Context context)
	 {
	     if (AstronomyFromDnisRecords.sharedInstance == null)
	     {
	    	 AstronomyFromDnisRecords.sharedInstance = new AstronomyFromDnisRecords(context);
	     }
	
	     return AstronomyFromDnisRecords.sharedInstance;
	 }
	 
	/**
	 * Returns the cached entry only when all three date parts match exactly, and null otherwise. A
	 * stale entry is removed so that the next add starts clean. An entry whose date fields were
	 * left at -1 never matches a real date.
	 */
	public
	AstronomyData
	getAstronomyFromDnis(String dnis, int year, int month, int dayOfMonth)
	{
		Logger.log("AstronomyFromDnisRecords:getAstronomyFromDnis:dnis:" + dnis
				                               + ": year:" + year
				                               + ": month:" + month
				                               + ": dayOfMonth:" + dayOfMonth,
				 4);
		
		AstronomyData   theAstronomy = null;
		
		theAstronomy = astronomyFromDnisMap.get(dnis);
		if(theAstronomy != null)
		{
			if(    (year == theAstronomy.year)
			    && (month == theAstronomy.month)
			    && (dayOfMonth == theAstronomy.dayOfMonth) )
			{
				;
			}
			else
			{
				Logger.log("AstronomyFromDnisRecords:getAstronomyFromDnis:entry for:" + dnis
						                                + " is not for the current date",
						   4);
				astronomyFromDnisMap.remove(dnis);
				theAstronomy = null;
			}
		}
		else
		{
            Logger.log("AstronomyFromDnisRecords:getAstronomyFromDnis:no entry for:" + dnis
	                   + " found",
		      4);
		}
		
		return(theAstronomy);
	}
	
	/**
	 * A null or empty dnis, or null data, adds nothing; an existing entry for the same dnis is
	 * replaced.
	 */
	public
	void
	addAstronomyFromDnisRecord(String dnis, AstronomyData theAstronomy)
	{
		Logger.log("AstronomyFromDnisRecords:addAstronomyFromDnisRecord:dnis:" + dnis,
				4);
		
		if(dnis != null)
		{
			if(    (dnis.length() > 0 )
			    && (theAstronomy != null ))
			{
				Logger.log("AstronomyFromDnisRecords:Adding dnis:" + dnis, 
						   4);
				
				astronomyFromDnisMap.put(dnis, theAstronomy);
			}
		}
		else
		{
			Logger.log("AstronomyFromDnisRecords:dnis is null", 
					   4);
		}
	}
	
}
