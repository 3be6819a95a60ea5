/*
 * Describes one dialing-number record: its dialing prefix, dnis, time zone ids and the codes used
 * to pick a weather location. It is filled either from a semicolon-separated line, where each
 * field's position selects its target through setFieldValue, or from a map keyed by the same
 * names. Country, state and full time zone names are not kept on the object. They go into the
 * shared WeatherCountries, WeatherStatesProvinces and WeatherTimezones lookups, keyed by their
 * codes, and toString reads them back from there. The city name is passed through
 * WeatherCities.addCity, and the returned value is kept as WeatherCityCode.
 */
package net.synovo.um.android.api.com.weather.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;

public class
DnisToWeatherData
{
    /**
     * Field positions in a semicolon-separated record, counted from 1. Each name slot directly
     * follows the code slot it is stored under, so the code is already set when the name arrives.
     */
    public static final int    	IntlDialingSlot   	     = 1;
    public static final int    	DnisSlot    		     = 2;
    public static final int    	SubLevelSlot 		     = 3;
    public static final int    	TzIdSlot    		     = 4;
    public static final int    	TzNameIdSlot    		 = 5;
    public static final int    	CountryISOCodeSlot      = 6;
    public static final int    	CountryNameSlot  		 = 7;
    public static final int    	CityNameSlot        	 = 8;
    public static final int    	StateCodeSlot       	 = 9;
    public static final int    	StateNameSlot       	 = 10;
    public static final int    	TimezoneCodeSlot        = 11;
    public static final int    	FullTimezoneSlot   	 	 = 12;
    public static final int    	WeatherStationIdSlot    = 13;
    public static final int    	WeatherCitySlot         = 14;
    public static final int    	WeatherZmwSlot      	 = 15;
    
    /**
     * Keys read by parseValues.
     */
    public static final String  INTL_DIALING       = "IntlDialing";
    public static final String  DNIS               = "Dnis";
    public static final String  SUBLEVEL           = "SubLevel";
    public static final String  TZ_ID              = "TzId";
    public static final String  TZ_NAME_ID         = "TzNameId";
    public static final String  COUNTRY_ISO_CODE  = "CountryISOCode";
    public static final String  COUNTRY_NAME       = "CountryName";
    public static final String  CITY_NAME          = "CityName";
    public static final String  STATE_CODE         = "StateCode";
    public static final String  STATE_NAME         = "StateName";
    public static final String  TIMEZONE_CODE      = "TimezoneCode";
    public static final String  FULL_TIMEZONE      = "FullTimezone";
    public static final String  WEATHER_STATION_ID = "WeatherStationId";
    public static final String  WEATHER_CITY       = "WeatherCity";
    public static final String  WEATHER_ZMW        = "WeatherZmw";
    
    public	boolean     deleteRecord = false;
    Context 			theContext;
    
    public  String 		IntlDialing = null;
    public	String 		Dnis = null;

    public	String 		SubLevel   = null;
    
    public	String 		TzId = null;
    public	String 		TzNameId = null;
    
    public	String 		CountryISOCode  = null;
    /**
     * Holds the city name read from the record until addCity runs, then whatever addCity returns.
     */
    public	String 		WeatherCityCode = null;
    public	String 		StateCode = null;
    public	String 		TimezoneCode = null;
    public	String 		WeatherStationId = null;
    public	String 		WeatherCity = null;
    public	String 		WeatherZmw = null;
    
	public
	DnisToWeatherData()
	{
		deleteRecord = false;
	}
	
	public
	void
	parseValues(HashMap<String, String> theFieldMap)
	{
		// A null map leaves every field unchanged.
		if(theFieldMap != null)
		{
			this.IntlDialing = theFieldMap.get(INTL_DIALING);
			this.Dnis        = theFieldMap.get(DNIS);
			this.SubLevel 	 = theFieldMap.get(SUBLEVEL);
			this.TzId        = theFieldMap.get(TZ_ID);
			this.TzNameId    = theFieldMap.get(TZ_NAME_ID);			
			this.CountryISOCode  	 = theFieldMap.get(COUNTRY_ISO_CODE);
			// CountryISOCode must be assigned first, because the name is stored under it; the same
			// holds for StateCode and TimezoneCode below.
			WeatherCountries.getInstance(MobileApi.getContext()).addCountry(this.CountryISOCode, theFieldMap.get(COUNTRY_NAME));
			
			this.WeatherCityCode 	 = theFieldMap.get(CITY_NAME);			
			this.StateCode   	     = theFieldMap.get(STATE_CODE);
			WeatherStatesProvinces.getInstance(MobileApi.getContext()).addStateProvince(this.StateCode, theFieldMap.get(STATE_NAME));
			this.TimezoneCode        = theFieldMap.get(TIMEZONE_CODE);
			WeatherTimezones.getInstance(MobileApi.getContext()).addTimezone(this.TimezoneCode, theFieldMap.get(FULL_TIMEZONE));
			this.WeatherStationId 	 = theFieldMap.get(WEATHER_STATION_ID);
			this.WeatherCity         = theFieldMap.get(WEATHER_CITY);
			this.WeatherZmw    	     = theFieldMap.get(WEATHER_ZMW);
			// Runs after both CountryISOCode and StateCode are set, because the city is keyed by
			// both.
			this.WeatherCityCode     = WeatherCities.getInstance(MobileApi.getContext()).addCity(this.CountryISOCode, 
			                                                                                      this.StateCode, 
			                                                                                      this.WeatherCityCode);
			
		}
	}
	
    /**
     * Returns the value, or "" for null or empty, so toString never prints "null" for these
     * fields.
     */
    public String
    getValue(String theValue)
    {
    	if(theValue != null)
    	{
    		if(theValue.length()>0) return(theValue);
    	}
    	
    	return("");
    }
	
	public
	String
	toString()
	{
		String theInfo = "";
		
		theInfo = theInfo + "DnisToWeatherData:\n";
		theInfo = theInfo + "IntlDialing:" 		+ getValue(this.IntlDialing) + "\n";
		theInfo = theInfo + "Dnis:" 			+ getValue(this.Dnis) + "\n";
		theInfo = theInfo + "SubLevel:" 		+ getValue(this.SubLevel) + "\n";
		theInfo = theInfo + "TzId:" 			+ getValue(this.TzId) + "\n";
		theInfo = theInfo + "TzNameId:" 		+ getValue(this.TzNameId) + "\n";
		theInfo = theInfo + "CountryISOCode:" 		+ getValue(this.CountryISOCode) + "\n";
		theInfo = theInfo + "CountryName:" 			+ WeatherCountries.getInstance(MobileApi.getContext()).getCountry(this.CountryISOCode) + "\n";
		
		theInfo = theInfo + "CityName:" 			+ WeatherCities.getInstance(MobileApi.getContext()).getCityName(CountryISOCode, StateCode,  this.WeatherCityCode) + "\n";
		theInfo = theInfo + "StateCode:" 			+ getValue(this.StateCode) + "\n";
		theInfo = theInfo + "StateName:" 			+ WeatherStatesProvinces.getInstance(MobileApi.getContext()).getStateProvince(this.StateCode) + "\n";
		theInfo = theInfo + "TimezoneCode:" 		+ getValue(this.TimezoneCode) + "\n";
		theInfo = theInfo + "FullTimezone:" 		+ WeatherTimezones.getInstance(MobileApi.getContext()).getFullTimezone(this.TimezoneCode) + "\n";
		
		theInfo = theInfo + "WeatherStationId:" 	+ getValue(this.WeatherStationId) + "\n";
		theInfo = theInfo + "WeatherCity:" 			+ getValue(this.WeatherCity) + "\n";
		theInfo = theInfo + "WeatherZmw:" 			+ getValue(this.WeatherZmw) + "\n";
		return(theInfo);
	}
	    
    /**
     * Returns a two-element list of a record's first two fields: index 0 is the dialing prefix and
     * index 1 the dnis, with "" for any field that is missing or empty. "1;5551234;X" gives ["1",
     * "5551234"], "1" gives ["1", ""], and ";5551234" gives ["", "5551234"]. A null record throws
     * NullPointerException.
     */
    public static
    ArrayList<String>
    getDNFields(String theRecord)
    {
    	String         theSemiColon  	  	= ";";
    	String         currentField;
    	
    	int            theFieldNum       	= 0;
    	
    	final int      MAX_FIELDS     		= 2;
    	
    	String         theDnis      	= "";
    	String         theIntlDialing 	= "";
    	
    	ArrayList<String>  theValues   = new ArrayList<String>();
    	
		theFieldNum = 1;
		currentField = theRecord;    		
		int theCommaPos = -1;
		boolean keepGoing = true;
		String  Code = "";
		
	    // Only the first two fields are read
	    while (keepGoing && theFieldNum <= MAX_FIELDS)
	    {
	    	theCommaPos = currentField.indexOf(theSemiColon);
	    	// Last field: no separator is left, so the rest of the line is the value.
	    	if(theCommaPos < 0)
	    	{
	    		keepGoing = false;
	    	    if(theFieldNum == 2)
	    		{
	    			theDnis = currentField;
	    		}
	    		else
	    		{
	    			theIntlDialing = currentField;
	    		}
   	    		break;
	    	}
	    	
	    	// A separator at position 0 means an empty field.
	    	if (theCommaPos > 0)
	    	{
       	    	Code = currentField.substring(0,theCommaPos);
	    	}
	    	else
	    	{
	    		Code = "";
	    	}
	    	
	    	if( theFieldNum == 2)
	        {
	            theDnis = Code;
	        }
	        else
	        {
	        	theIntlDialing = Code;
	        }
	    	
            theFieldNum++;

	    	if( currentField.length() <= theCommaPos)
	    	{
	    		break;
	    	}
	    	
    	    currentField = currentField.substring(theCommaPos + 1);
	    }

	    theValues.add(0, theIntlDialing);
	    theValues.add(1, theDnis);
    	
    	return(theValues);
    }
    
    /**
     * Fills fields from a semicolon-separated record, one slot per position starting at 1. An
     * empty field between separators is skipped, so that field keeps its earlier value, but the
     * position still advances: "1;;Sub" leaves Dnis as it was and sets SubLevel to "Sub".
     * Positions past 15 are ignored. A trailing separator ends the record with an empty last
     * field, which is stored as "".
     */
    public
    void
    parseString(String theRecord)
    {
    	// Reset on every parse.
    	deleteRecord = false;

    	final String        theSemiColon      = ";";
     	String         currentField;

    	int            theFieldNum       = 0;

		theFieldNum = 1;
		currentField = theRecord;
		int theSemiColonPosition = -1;
		boolean keepGoing = true;

	    while (keepGoing)
	    {
	    	theSemiColonPosition = currentField.indexOf(theSemiColon);
	    	if(theSemiColonPosition < 0)
	    	{
	    		keepGoing = false;
	    		setFieldValue(theFieldNum, currentField);
	    		break;
	    	}

	    	if (theSemiColonPosition > 0 )setFieldValue(theFieldNum, currentField.substring(0,theSemiColonPosition));
	    	theFieldNum++;

	    	if( currentField.length() <= theSemiColonPosition) break;
	    	currentField = currentField.substring(theSemiColonPosition + 1);

	    }
    	
    	// Runs after the loop, so country, state and city have all been read whatever their order.
    	// It is skipped when the record had no city field.
    	if( this.WeatherCityCode != null)
    	{
    		this.WeatherCityCode = WeatherCities.getInstance(MobileApi.getContext()).addCity(this.CountryISOCode, 
    	                                                                                         this.StateCode, 
    	                                                                                         this.WeatherCityCode);
    	}
    }
    
    /**
     * Maps a position to a field. Name positions set no field; they register the name under the
     * code read at the earlier position, so a record that reorders them stores names under stale
     * or null codes. Unknown positions have no effect.
     */
    void
    setFieldValue(int theField, String theFieldValue)
    {
    	switch (theField)
    	{
    	    case  IntlDialingSlot:
    		{    		
    			this.IntlDialing = theFieldValue;
    		}
    		break;

    	    case  DnisSlot:
    		{
    			this.Dnis = theFieldValue;
    		}
    		break;
    		
    		case  SubLevelSlot:
    		{
    			this.SubLevel = theFieldValue;
    		}
    		break;
    		
    	    case  TzIdSlot:
    		{
    			this.TzId = theFieldValue;
    		}
    		break;
    		
    	    case  TzNameIdSlot:
    		{
    			this.TzNameId = theFieldValue;
    		}
    		break;
    		
    	    case  CountryISOCodeSlot:
    		{
    			this.CountryISOCode = theFieldValue;
    		}
    		break;
    		
    	    case  CountryNameSlot:
        	{
        			WeatherCountries.getInstance(MobileApi.getContext()).addCountry(this.CountryISOCode, theFieldValue);
    		}
    		break;
    		
    	    case  CityNameSlot:
    		{
    			this.WeatherCityCode = theFieldValue;
    		}
    		break;
    		
    	    case  StateCodeSlot:
    		{
    			this.StateCode = theFieldValue;
    		}
    		break;
    		
    	    case  StateNameSlot:
        	{
        			WeatherStatesProvinces.getInstance(MobileApi.getContext()).addStateProvince(this.StateCode, theFieldValue);
    		}
    		break;
    		
    	    case  TimezoneCodeSlot:
    		{
    			this.TimezoneCode = theFieldValue;
    		}
    		break;
    		
    	    case  FullTimezoneSlot:
        	{
        			WeatherTimezones.getInstance(MobileApi.getContext()).addTimezone(this.TimezoneCode, theFieldValue);
    		}
    		break;
    		
    	    case  WeatherStationIdSlot:
    		{
    			this.WeatherStationId = theFieldValue;
    		}
    		break;
    		
    	    case  WeatherCitySlot:
    		{
    			this.WeatherCity = theFieldValue;
    		}
    		break;
    		
    	    case  WeatherZmwSlot:
    		{
    			this.WeatherZmw = theFieldValue;
    		}
    		break;
    	}
    }
    
}
