/*
 * Keeps a process-wide map from rate label to the codes that carry it, built with addEntry and
 * read back by label. getInstance with a Context creates the one shared object on its first call,
 * and the no-argument getInstance returns null until then. Going from a code back to its label
 * does not use the map: it asks CacheRateLocations for the code's MobileApiLocation and takes its
 * display name, and removeCode uses that label to find the list to remove from. Exceptions inside
 * the methods are caught, giving null, an empty string or no change.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.util.Logger;

public class MobileApiCodes
{
	Context theContext;
	private static MobileApiCodes sharedInstance = null;	

	private HashMap<String, ArrayList<String> > RateLabelToCodes;
	
	
	
	public MobileApiCodes(Context aContext)
	{
		theContext = aContext;
		
		RateLabelToCodes  = new HashMap<String, ArrayList<String> >();
	}
	
	public static MobileApiCodes createInstance(Context aContext)
	{
		return (getInstance(aContext));
	}
	
	/**
	 * Only the first call's Context is kept; later calls return the existing object and ignore
	 * their argument.
	 */
	public static MobileApiCodes getInstance(Context aContext)
	{
		if(sharedInstance == null)
		{
			sharedInstance = new MobileApiCodes(aContext);
		}
		
		return(sharedInstance);
	}
	
	public static MobileApiCodes getInstance()
	{
		return(sharedInstance);
	}
	
	
	/**
	 * Appends without checking for duplicates; for example, addEntry("44","UK") then
	 * addEntry("441","UK") gives UK -> ["44","441"], and adding "44" again lists it twice.
	 */
	public void addEntry(String code, String rateLabel)
	{
		try
		{
			ArrayList<String> codeList;
			
			codeList = RateLabelToCodes.get(rateLabel);
			
			if(codeList == null)
				codeList = new ArrayList<String>();
			
			codeList.add(code);
			// The put stores a newly created list; for an existing list it puts back the same
			// object.
			RateLabelToCodes.put(rateLabel, codeList);
		}
		catch(Exception e)
		{
			Logger.log("MobileApiCodes:addEntry:Exception:" + e.toString(), 4);
		}
	}
	
	/**
	 * Returns the stored list itself, or null when the label has no entry.
	 */
	public ArrayList<String> getCodesFromRateLabel(String rateLabel)
	{
		ArrayList<String> codeList;
		
		codeList = null;
		
		try
		{
			codeList = RateLabelToCodes.get(rateLabel);
		}
		catch(Exception e)
		{}
	
		return(codeList);	
	}
	
	
	//Returns the first code mapped to the rate label, or an empty string.
	public String getCodeFromRateLabel(String rateLabel)
	{
		String retCode;
		ArrayList<String> codeList;
		
		retCode = "";
		
		try
		{
			codeList = RateLabelToCodes.get(rateLabel);
			if(codeList == null)
			{
				return("");
			}
			// An empty list falls through to retCode, so it also yields "".
			if(codeList.size() > 0)
				return(codeList.get(0));
		}
		catch(Exception e)
		{}

		return(retCode);	
	}	

	public String getRateLabelFromCode(String aCode)
	{
		String rateLabel;
		MobileApiLocation mobileLocation;
		
		rateLabel = null;
		
		try
		{
			Logger.log("MobileApiCodes:getRateLabelFromCode:" + aCode + ":", 4);
			
			// The label comes from the location cache, so a code that is in this map but missing
			// from the cache yields null.
			mobileLocation = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocation(aCode);
			if(mobileLocation != null)
			{
				Logger.log("MobileApiCodes:getRateLabelFromCode:" + aCode + ": returned Mobile Location:" + mobileLocation.getDisplayName(), 4);
				rateLabel = mobileLocation.getDisplayName();
			}
			else
			{
				Logger.log("MobileApiCodes:getRateLabelFromCode:" + aCode + ": did not find a mobile api location", 4);
			}
		}
		catch(Exception e)
		{}
		
		
		return(rateLabel);
	}	

	public void removeCode(String aCode)
	{
		String rateLabel;
		ArrayList<String> codeList;
		
		try
		{
			rateLabel = getRateLabelFromCode(aCode);
			if(rateLabel != null)
			{
				codeList = RateLabelToCodes.get(rateLabel);
				if(codeList != null)
				{
					// remove(Object) drops only the first equal entry, so a code added twice under
					// one label stays listed once.
					codeList.remove(aCode);
					RateLabelToCodes.put(rateLabel, codeList);
				}
			}
		}
		catch(Exception e)
		{}
	}
	
	public void printSize()
	{
		// Logs the number of labels, not the total number of codes.
		Logger.log("KARL:RateLabelToCodes:" + RateLabelToCodes.size(), 4);
	}	

	public void reset()
	{
		RateLabelToCodes.clear();
	}	
}
