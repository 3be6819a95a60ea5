/*
 * Loads a table that maps dialed numbers to weather data from the app's assets, and answers prefix
 * lookups against it. getInstance builds one shared instance, and its constructor runs LoadFile,
 * so the maps are filled before any lookup can run. LoadFile parses each non-empty line into a
 * DnisToWeatherData and files it by its IntlDialing value into a US map or an international map,
 * and also into a combined map. getWeatherMappingValue picks the map by whether the base number
 * starts with "1", then walks ever longer prefixes of the remaining digits.
 */
package net.synovo.um.android.api.com.weather.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.DnisToWeatherData;

public class DnisToWeatherMappingCfg {
	/**
	 * Built on the first getInstance call and then reused, so the Context passed on any later call
	 * is ignored.
	 */
	private static DnisToWeatherMappingCfg sharedInstance = null;
	Context theContext;
	/**
	 * Holds every parsed record, including those whose IntlDialing is neither "1" nor "011";
	 * getAllWeatherMappings returns this map, not a copy.
	 */
	HashMap<String, DnisToWeatherData> DnisToWeatherMappingMap;
	/**
	 * Keyed by Dnis and filled only from records with IntlDialing "1"; lookups for numbers
	 * starting with "1" search this map.
	 */
	HashMap<String, DnisToWeatherData> USDnisToWeatherMappingMap;
	/**
	 * Keyed by Dnis and filled only from records with IntlDialing "011"; every number not starting
	 * with "1" is searched here.
	 */
	HashMap<String, DnisToWeatherData> IntlDnisToWeatherMappingMap;
	
	public DnisToWeatherMappingCfg (Context theContextArg) {
		theContext = theContextArg;
		DnisToWeatherMappingMap = new HashMap<String, DnisToWeatherData>();
		USDnisToWeatherMappingMap = new HashMap<String, DnisToWeatherData>();
		IntlDnisToWeatherMappingMap = new HashMap<String, DnisToWeatherData>();
		LoadFile();
	}
	
	public static DnisToWeatherMappingCfg createInstance(Context theContextArg) {
        return getInstance(theContextArg);
    }
	
	public static DnisToWeatherMappingCfg getInstance(Context theContextArg) {
        if (null == sharedInstance) {
            sharedInstance = new DnisToWeatherMappingCfg(theContextArg);
        }
        return sharedInstance;
    }
	
	public DnisToWeatherData getWeatherMappingValue(String theDnis) {
		DnisToWeatherData theDnisToWeatherData = null;
		if(theDnis == null) return null;
		Logger.log("DnisToWeatherMapping:getWeatherMappingValue:dnis:" + theDnis, 4);
		String theBaseDialingString;
		theBaseDialingString = DNFormatter.getBaseDn(theDnis);
		if(theBaseDialingString == null) return null;
		boolean UsDialString = false;
		// A leading "1" selects the US plan and is stripped, so the prefixes below start at the
		// digit after it.
		if(theBaseDialingString.startsWith("1")) {
			UsDialString = true;
			theBaseDialingString = theBaseDialingString.substring(1);
		}
		
		int biggestDialStringSize = theBaseDialingString.length();
		int currentDialStringSize = 1;
		 
		String dnisToCheck = theBaseDialingString.substring(0, currentDialStringSize);
		
		// search growing prefixes, remembering the last match found
		if(UsDialString){
			DnisToWeatherData tempDnisToWeatherData = null;
			// For example, "1234567" becomes "234567" and the loop tries "2", "23", "234", "2345"
			// and "23456"; if "23" has SubLevel "Y" and "234" has "N", the entry for "234" is
			// returned at once.
			while (currentDialStringSize < biggestDialStringSize) {
				Logger.log("DnisToWeatherMapping:getWeatherMappingValue:USDialPlan:searchString:" + dnisToCheck, 4);
				theDnisToWeatherData = USDnisToWeatherMappingMap.get(dnisToCheck);
				if(theDnisToWeatherData != null) {
					tempDnisToWeatherData = theDnisToWeatherData;
					if(theDnisToWeatherData.SubLevel.equalsIgnoreCase("N")) {
						// no sub levels below this entry, it is the final match
						return theDnisToWeatherData;
					} 
				}
				currentDialStringSize ++;
				dnisToCheck = theBaseDialingString.substring(0, currentDialStringSize);
			}
			// With no "N" entry hit, the longest matching prefix wins, or null when no prefix
			// matched.
			return tempDnisToWeatherData;
		} else {
			DnisToWeatherData tempDnisToWeatherData = null;
			while (currentDialStringSize < biggestDialStringSize) {
				Logger.log("DnisToWeatherMapping:getWeatherMappingValue:IntlDialPlan:searchString:" + dnisToCheck, 4);
				theDnisToWeatherData = IntlDnisToWeatherMappingMap.get(dnisToCheck);
				if(theDnisToWeatherData != null) {
					tempDnisToWeatherData = theDnisToWeatherData;
					if(theDnisToWeatherData.SubLevel.equalsIgnoreCase("N")) {
						// no sub levels below this entry, it is the final match
						return theDnisToWeatherData;
					} 
				}
				currentDialStringSize ++;
				dnisToCheck = theBaseDialingString.substring(0, currentDialStringSize);	
			}
			return tempDnisToWeatherData;
		}
	}
	
	void setWeatherMappingValue(String theDnis, DnisToWeatherData theDnisToWeatherData){
		// Do Nothing, we don't write...
	}
	
	HashMap<String, DnisToWeatherData> getAllWeatherMappings() {
		return DnisToWeatherMappingMap;
	}
	
	void LoadFile() {
		BufferedReader reader;
    	
		String theFileName = "";
		try
        {
			theFileName = "DnisToWeatherConfig.data";
            Logger.log("DnisToWeatherMapping:opening file:" + theFileName, 4);
			
			// If the asset cannot be opened, the error is logged and all maps stay empty, so every
			// lookup returns null.
			InputStream inputStream = theContext.getAssets().open(theFileName);
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        }
        catch(Exception ex)
        {
            Logger.log("DnisToWeatherMapping:While loading file:" + theFileName + ": Exception occurred:" + ex.toString(), 1);
            return;
        }
		try
        {
			String line;
			while ((line = reader.readLine()) != null) {
				if(line.length() > 0) {
					if( line.endsWith("\n"))
					{
						line = line.substring(0,line.length()-1);
					}
					DnisToWeatherData theDnisToWeatherData = new DnisToWeatherData();
					theDnisToWeatherData.parseString(line);
					// A Dnis that appears again on a later line replaces the earlier record in
					// both the map it is filed into and the combined map.
					if(theDnisToWeatherData.IntlDialing.equalsIgnoreCase("011")) {
						IntlDnisToWeatherMappingMap.put(theDnisToWeatherData.Dnis, theDnisToWeatherData);
					} else if (theDnisToWeatherData.IntlDialing.equalsIgnoreCase("1")){
						USDnisToWeatherMappingMap.put(theDnisToWeatherData.Dnis, theDnisToWeatherData);
					}
					DnisToWeatherMappingMap.put(theDnisToWeatherData.Dnis, theDnisToWeatherData);
				}
			}
            Logger.log("DnisToWeatherMapping:Read:" + DnisToWeatherMappingMap.size() + " records from file", 4);
        }
        catch(Exception ex)
        {
            Logger.log("load DnisToWeatherConfig File failed:" + ex.toString(), 1);       
        }
		finally
		{
			// Errors on close are ignored so that a failed close does not hide the records already
			// loaded.
			try { reader.close(); } catch (Exception closeEx) { }
		}
	}
}
