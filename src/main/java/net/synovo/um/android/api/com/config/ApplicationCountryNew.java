/*
 * Holds one country's configuration loaded from a string-keyed map: languages, default language
 * and country, context id, several token strings, a store id and three URLs. loadAppCountry
 * compares each map key with the key constants, ignoring case, and copies the value into the
 * matching field, skipping keys that match none. getCountryLanguages then picks which language
 * list to use: the explicit country languages first, then the loaded available languages, then the
 * default language, then "en". Every field starts as an empty string or empty list, so a fresh
 * object answers with those fallbacks.
 */
package net.synovo.um.android.api.com.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplicationCountryNew 
{

	/**
	 * Key texts that loadAppCountry matches ignoring case; GSGlobals reuses four of them.
	 */
	public static final String DEFAULT_LANGUAGE = "DefaultLanguage";
	public static final String DEFAULT_COUNTRY = "DefaultCountry";
	public static final String COUNTRY_NAME = "CountryName";
	public static final String AVAILABLE_LANGUAGES = "AvailableLanguages";
	public static final String CONTEXT_ID = "contextId";
	
	public static final String KTOKEN = "KToken";
	public static final String GTOKEN = "GToken";
	public static final String CTOKEN = "CToken";
	public static final String ATOKEN = "AToken";
	public static final String WTOKEN = "WToken";
	public static final String STORE_ID = "StoreId";
	
	public static final String MOBILE_URL = "MobileUrl";
	public static final String TEXT_URL = "TextUrl";
	public static final String IMAGE_URL = "ImageUrl";
	

	
	/**
	 * Filled by addLanguage or setCountryLanguages, and it outranks availableLanguages in
	 * getCountryLanguages.
	 */
	public ArrayList<String>	countryLanguages;
	public ArrayList<String>	availableLanguages;
	/**
	 * getCountryAppSettings hands out this same map object, so changes made through it show up
	 * here.
	 */
	public HashMap<String,String> countrySettings;
	public String 	countryName;
	public String 	defaultLanguage;
	public String 	defaultCountry;
	public String	contextId;
	
	public String 	KToken;
	public String	GToken;
	public String	CToken;
	public String	AToken;
	public String	WToken;
	public String	storeId;
	
	public String	mobileUrl;
	public String	textUrl;
	public String	imageUrl;	

	public int	defaultDigitLength;
	
	public ApplicationCountryNew()
	{
		countryLanguages 	= new ArrayList<String>();
		availableLanguages  = new ArrayList<String>();
		countrySettings 	= new HashMap<String,String>();
		// loadAppCountry never sets this, so it keeps -1 unless assigned directly.
		defaultDigitLength	= -1;
		countryName			="";
		defaultLanguage		="";
		defaultCountry		="";
		contextId			= "";
		KToken 				= "";
		GToken 				= "";
		CToken 				= "";
		AToken 				= "";
		WToken 				= "";
		storeId 			= "";
		mobileUrl 			= "";
		textUrl 			= "";
		imageUrl 			= "";
	}
	
	public void addLanguage(String lang)
	{
		countryLanguages.add(lang);
	}
		
	public void setDefaultLanguage(String defaultLang)
	{
		defaultLanguage = defaultLang;
	}

	public String getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public void setCountryName(String name)
	{
		countryName = name;
	}
	
	public String getCountryName()
	{
		return countryName;
	}

	ArrayList<String> getCountryLanguages()
	{
		ArrayList<String> temp;
		
		try
		{
			// Order of choice is countryLanguages if non-empty, else availableLanguages if
			// non-empty, else a new one-item list of defaultLanguage if that is non-empty, else
			// ["en"]; for example, no country languages, no available languages and
			// defaultLanguage "fr" give ["fr"].
			if(countryLanguages.size() <= 0)
			{
				//If we don't have specifically supported languages, we can fall back to ones that may work.
				if(availableLanguages.size() <= 0)
				{
					//We should have a default language at least
					if(defaultLanguage.length() > 0)
					{
						temp = new ArrayList<String>();
						temp.add(defaultLanguage);
						return(temp);
					}
					else
					{
						//No languages and no default, fall back to english
						temp = new ArrayList<String>();
						temp.add("en");
						return(temp);
					}
				}
				else
				{
					// Returns the field itself rather than a copy, so a caller that changes the
					// list changes this object.
					return(availableLanguages);
				}
			}
			else
			{
				// Also the live field, not a copy.
				return (countryLanguages);
			}
		}
		catch(Exception e)
		{
			// Reached when a field is null, for example availableLanguages after a null
			// AvailableLanguages value was loaded, because size() or length() then throws; the
			// result falls back to ["en"].
			temp = new ArrayList<String>();
			temp.add("en");
			return(temp);
		}
	}	
	
	public HashMap<String, String> getCountryAppSettings()
	{
		return(countrySettings);
	}
	
	public void setCountryLanguages(ArrayList<String> langList)
	{
		try
		{
			if(langList != null)
			{
				// Clearing and refilling keeps the same list object and copies langList's
				// elements, so later changes to langList do not reach this object; a null langList
				// leaves the current languages unchanged.
				countryLanguages.clear();
				countryLanguages.addAll(langList);
			}
		}
		catch(Exception e){}
	}	

	public void loadAppCountry(String countryName, HashMap<String,Object> appCountryMap)
	{
		try
		{
			// Set from the argument first, but a CountryName entry in the map overrides it.
			this.countryName = countryName;
			
			if(appCountryMap != null)
			{
				// Each value is cast to its field's type, so a wrong type throws
				// ClassCastException; the empty catch then ends the loop, keeping the fields
				// already set and skipping the entries that the map's unspecified iteration order
				// would have reached later.
				for(Map.Entry<String, Object> row : appCountryMap.entrySet())
				{
					// Matching ignores case, so a key "defaultlanguage" also sets defaultLanguage.
					if(row.getKey().equalsIgnoreCase(DEFAULT_LANGUAGE))
						defaultLanguage = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(DEFAULT_COUNTRY))
						defaultCountry = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(COUNTRY_NAME))
						this.countryName = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(AVAILABLE_LANGUAGES))
						availableLanguages = (ArrayList)row.getValue();
					else if(row.getKey().equalsIgnoreCase(CONTEXT_ID))
						contextId = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(KTOKEN))
						KToken = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(GTOKEN))
						GToken = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(CTOKEN))
						CToken = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(ATOKEN))
						AToken = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(WTOKEN))
						WToken = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(STORE_ID))
						storeId = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(MOBILE_URL))
						mobileUrl = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(TEXT_URL))
						textUrl = (String)row.getValue();
					else if(row.getKey().equalsIgnoreCase(IMAGE_URL))
						imageUrl = (String)row.getValue();
					
				}
			}
		}
		catch(Exception e)
		{
		}
	}
			
	
}
