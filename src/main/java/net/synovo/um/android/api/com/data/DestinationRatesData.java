/*
 * Keeps a single in-memory cache of call rates built from server JSON and answers rate lookups by
 * dial code, location label or country. Each parsed rate goes into two maps: destinationRates,
 * keyed by its location field, and locationRates, keyed by its label. Dial-code lookups first turn
 * the code into a rate label through MobileApiCodes, then read locationRates. Every read checks
 * expiredTime against the current time in seconds and evicts stale entries. The getCached methods
 * return results only when every requested rate is present. A language change empties both maps,
 * so later lookups miss until rates are added again.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.MobileApiCodes;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.util.DialCodeComparable;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestinationRatesData extends MobileData implements LanguageChangedListener
{
	
	Context theContext;

	/**
	 * Keyed by each rate's location field. Only haveRate reads this map directly; all other
	 * lookups go through locationRates.
	 */
	public HashMap<String, DestinationRate> destinationRates = new HashMap<String,DestinationRate>();
	/**
	 * Keyed by each rate's label. Rates with a null or empty label are never stored here, so they
	 * cannot be found by label or dial code.
	 */
	public HashMap<String, DestinationRate> locationRates = new HashMap<String,DestinationRate>();
	/**
	 * Seconds, 600 until saveRates replaces it with the "rateExpire" value. addRates and
	 * addCountryRates read their own local value and leave this field unchanged.
	 */
	public int rateExpirationLength = 600;
	/**
	 * Shared instance, created lazily by whichever getInstance overload runs first.
	 */
	private static DestinationRatesData sharedInstance = null;
	CacheRateLocations rateLocations;

	/*
	 * Constructor
	 */
	public DestinationRatesData()
	{
		this.theContext = MobileApi.getContext();
		rateLocations = CacheRateLocations.getInstance(this.theContext);
		// Registers this object as a listener so that LanguageChangedEvent can clear both maps.
		AppSettings.getInstance(this.theContext).addListener(this);
	}

	
	/*
	 * Constructor
	 */
	public DestinationRatesData(JSONObject theJSON)
	{
		super(theJSON);
		this.theContext = MobileApi.getContext();
		rateLocations = CacheRateLocations.getInstance(this.theContext);
		AppSettings.getInstance(this.theContext).addListener(this);


		// Runs after super(theJSON) so that getInt and getJSONArray read the JSON just passed in.
		this.saveRates();

	}
	
	/**
	 * Builds one result per contact entry, using the map key as the result's location. An empty
	 * number, or a number with no unexpired rate, gives a blank DestinationRate. Results follow
	 * HashMap iteration order, not sorted order.
	 */
	public ArrayList<DestinationRate> addRealNumbers(HashMap<String, String> contacts)
	{
		ArrayList<DestinationRate> ret = new ArrayList<DestinationRate>();
		try
		{
			//iterate through keys. 
			
			for (String key : contacts.keySet()) 
			{				
				// get value and continue if length == 0
				String val = contacts.get(key);
				Logger.log("addRealNumbers:key,val: " + key + "," + val, 4);
				Logger.log("addRealNumbers:Getting rate for:val: " + val, 4);
				if (val.length() == 0)
				{
					DestinationRate tdr = new DestinationRate();
					tdr.location = key;
					ret.add(tdr);
					continue;
				}
				// get rate
				DestinationRate dr = this.getRate(val);
				// The stored rate is copied before its location is overwritten, so the cached
				// entry keeps its own location.
				if (dr != null)
				{
					// copy, add label and add to arraylist
					DestinationRate tdr = dr.copy(dr);
					tdr.location = key;
					ret.add(tdr);
				}
				else
				{
					DestinationRate dr1 = new DestinationRate();
					dr1.location=key;
					ret.add(dr1);
				}
				
			}
		}
		catch (Exception ex)
		{
			// Any exception ends the loop, and the entries built so far are still returned.
			Logger.log("DestinationRatesData:Exception:" + ex.toString(), 1);
		}
		
		for (int i =0; i < ret.size(); i ++)
		{
			Logger.log("addRealNumbers:returning:" +ret.get(i).toString(), 4);
		}
		return ret;
	}
	
	/**
	 * True only for a non-null string of length at least 1.
	 */
	private boolean stringIsValid(String string)
	{
			boolean ret = false;
			
			try
			{
				if (string != null)
				{
					if (string.length() > 0)
					{
						ret = true;
					}
				}
			}
			catch (Exception ex)
			{}
			
			return ret;
	}
	
	/*
	 * Save the array of rate data
	 */
	private void saveRates()
	{
		
		// get the expiration length from the rates object
		this.rateExpirationLength = this.getInt("rateExpire");
		// Rates built here take their expiry from the field just set, not from the two-argument
		// DestinationRate constructor used by addRates.
		JSONArray rates = this.getJSONArray("rates");
		
		try
		{

			for (int i = 0; i < rates.length(); i ++)
			{
				// create a destination rate and set the expiration length
				DestinationRate tdr = new DestinationRate(rates.getJSONObject(i));
				tdr.rateExpire = this.rateExpirationLength;
				// A rate whose location equals the account's customer service number is kept out
				// of destinationRates, but it still goes into locationRates when it has a label.
				if (!tdr.location.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).customerServiceNumber))
				{
					this.destinationRates.put(tdr.location,tdr);
				}
				if (stringIsValid(tdr.label))
				{
					this.locationRates.put(tdr.label, tdr);
				}
			}
		}
		catch (Exception ex)
		{
			// Entries stored before the exception stay in both maps.
			Logger.log("saveRates:Exception:" + ex.toString(), 4);
		}
			
		
	}


	/**
	 * Replaces the backing JSON, then merges one rate array into both maps. Arrays are tried in
	 * the order "rates", "pRates", "regionRates", and null is returned when none is present. An
	 * exception also returns null, although the maps keep whatever was stored before it.
	 */
	public ArrayList<DestinationRate> addRates(JSONObject theJson)
	{
		this.setJSONObject(theJson);
		// get the expiration length from the rates object
		int expirationLength = this.getInt("rateExpire");
		JSONArray rates;
		String rateArrayHeader;
		
		if (theJson.has("rates"))
		{
			rates = this.getJSONArray("rates");		
			rateArrayHeader = "location";
		}
		else if (theJson.has("pRates"))
		{
			rates = this.getJSONArray("pRates");		
			rateArrayHeader = "location";
		}
		else if (theJson.has("regionRates"))
		{
			rates = this.getJSONArray("regionRates");
			rateArrayHeader = "locationName";
		}
		else
		{
			Logger.log("DestinationRatesData:add rate:No rates array:returning null ", 4);
			return null;
		}
		
		// declate a return array, and a temporary array
		ArrayList<DestinationRate> ret = new ArrayList<DestinationRate>();
		ArrayList<String> tret = new ArrayList<String>();
		try
		{
			for (int i = 0; i < rates.length(); i ++)
			{
				// A later rate with the same location or label overwrites the earlier one in the
				// map. The sort list still holds both keys, so the same stored rate can appear
				// twice in the result.
				DestinationRate tdr = new DestinationRate(rates.getJSONObject(i), expirationLength);	
				this.destinationRates.put(tdr.location,tdr);	
				if (stringIsValid(tdr.label))
				{
					this.locationRates.put(tdr.label, tdr);
					Logger.log("DestinationRatesData:added rate:" + tdr.toString() + " for location:" + tdr.label + ":", 4);
				}
				// "rates" and "pRates" are reported by dial code; "regionRates" are reported by
				// label.
				if (rateArrayHeader.equalsIgnoreCase("location"))
				{
					tret.add(tdr.location);
				}
				else
				{
					tret.add(tdr.label);
				}
			}
			
			if (rateArrayHeader.equalsIgnoreCase("location"))
			{
				Collections.sort(tret, new DialCodeComparable());
				
				for (int i =0; i < tret.size(); i ++)
				{
					Logger.log("DestinationRatesData:Adding rate to arraylist for dialcode:" + tret.get(i), 4);
					// This goes through the code-to-label mapping and the expiry check, so an
					// element is null when a code maps to no unexpired rate.
					ret.add(this.getRateFromDialCode(tret.get(i)));
				}
			}
			else
			{
				Collections.sort(tret);
				
				for (int i =0; i < tret.size(); i ++)
				{
					Logger.log("DestinationRatesData:Adding rate to arraylist for location:" + tret.get(i), 4);
					// Labels are sorted alphabetically. An empty label was never stored, so it
					// yields a null element.
					ret.add(this.locationRates.get(tret.get(i)));
				}
			}
		}
		catch (Exception ex)
		{
			Logger.log("DestinationRatesData:addRate:Exception:" + ex.toString(), 1);
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Clears both maps at once so they do not drift apart; nothing is persisted.
	 */
	public void clearRates()
	{
		this.locationRates.clear();
		this.destinationRates.clear();
	}
	
	/*
	 * Save the array of region rates and group them by country
	 */
	public HashMap<String, ArrayList<DestinationRate>> addCountryRates(JSONObject theJson)
	{
		// Like addRates, but for a "regionRates" array whose rates are grouped by country code.
		// Within a country, rates are ordered by fixed location name, with the one matching the
		// country's label moved to the front. Any exception returns null.
		this.setJSONObject(theJson);
		// get the expiration length from the rates object
		int expirationLength = this.getInt("rateExpire");
		JSONArray rates = this.getJSONArray("regionRates");
		
		HashMap<String,ArrayList<DestinationRate>> listOfCountryRates = new HashMap<String, ArrayList<DestinationRate>>();
		// Maps country code to a map from fixed location name to rate label. The returned lists
		// are built from this map.
		HashMap<String,HashMap<String,String>> tlistOfCountryRates = new HashMap<String, HashMap<String,String>>();
		HashMap<String,ArrayList<DestinationRate>> ret = new HashMap<String, ArrayList<DestinationRate>>();
		
		try
		{
			// the country code carries over to the next rate when no location is found
			String countryCode = "";

			for (int i = 0; i < rates.length(); i ++)
			{
				DestinationRate tdr = new DestinationRate(rates.getJSONObject(i), expirationLength);		
				this.destinationRates.put(tdr.location,tdr);
				Logger.log("DestinationRatesData:addCountryRates:destinationRate:" + tdr.toString(), 4);
				if (stringIsValid(tdr.label))
				{
					this.locationRates.put(tdr.label, tdr);
				}
				
				// The location is given a leading "+" before the country lookup, so "44" is looked
				// up as "+44".
				String mystringCountryCode = tdr.location;
				if (!mystringCountryCode.startsWith("+"))
				{
					mystringCountryCode = "+" + mystringCountryCode;
				}
				// get the MobileApiLocation, and country code
				MobileApiLocation tmal = this.rateLocations.getMobileApiLocation(mystringCountryCode);
				// When no location matches, countryCode keeps the value from the previous rate. It
				// stays "" only if no earlier rate matched.
				if (tmal != null)
				{
					countryCode = tmal.getCountryCode();
				}
				else
				{
					Logger.log("DestinationRatesData:addCountryRates:MAL null for:" + tdr.location, 4);
				}
				if (countryCode.length() > 0)
				{
					Logger.log("DestinationRatesData:addCountryRates:countryCode:" + countryCode + " for:" + tdr.location, 4);
				}
				else
				{
					Logger.log("DestinationRatesData:addCountryRates:countryCode empty for:" + tdr.location, 4);
				}
				
				// get the display name
				MobileApiLocation countryLoc = this.rateLocations.getMobileApiLocationFromCountry(countryCode);
				String displayName = countryLoc.getDisplayName();
				
				// get the label for the country
				String val = CacheLabels.getInstance(this.theContext).getLabelValue(displayName);
				
				// Two rates in the same country with the same fixed location name collide; the
				// later label replaces the earlier one in labels.
				if (listOfCountryRates.containsKey(countryCode))
				{
					ArrayList<DestinationRate> tacc = listOfCountryRates.get(countryCode);
					tdr.locationName = this.fixLocationName(val, tdr.locationName);
					
					tacc.add(tdr);
					
					HashMap<String,String> labels = tlistOfCountryRates.get(countryCode);
					labels.put(tdr.locationName, tdr.label);
					
					tlistOfCountryRates.put(countryCode, labels);
					listOfCountryRates.put(countryCode, tacc);
				}
				else
				{
					// create a new array dc
					ArrayList<DestinationRate> tacc = new ArrayList<DestinationRate>();
                    tdr.locationName = this.fixLocationName(val, tdr.locationName);
                    tacc.add(tdr);

                    HashMap<String, String> labels = new HashMap<String, String>();
					labels.put(tdr.locationName, tdr.label);
				
					tlistOfCountryRates.put(countryCode, labels);
					listOfCountryRates.put(countryCode, tacc);					
				}
			}
			
			Iterator it = tlistOfCountryRates.keySet().iterator();
			while (it.hasNext())
			{
				ArrayList<DestinationRate> tacc = new ArrayList<DestinationRate>();
				String key = (String)it.next();
				
				HashMap<String,String> tmap = tlistOfCountryRates.get(key);
				// Example: the names "Mobile" and "UK" with country label "UK" sort to [Mobile,
				// UK]. The loop then inserts UK at index 0, giving [UK, Mobile].
				ArrayList<String> titems = new ArrayList<String>(tmap.keySet());
				Collections.sort(titems);
				
				//get the display name
				MobileApiLocation countryLoc = this.rateLocations.getMobileApiLocationFromCountry(key);
				String displayName = countryLoc.getDisplayName();
				
				// get the label for the country
				String val = CacheLabels.getInstance(this.theContext).getLabelValue(displayName);
				
				for (int i = 0; i < titems.size(); i ++ )
				{
					// Each case-insensitive match is inserted at index 0, so several matches end
					// up at the front in reverse sorted order.
					if (titems.get(i).equalsIgnoreCase(val))
					{
						tacc.add(0, this.locationRates.get(tmap.get(titems.get(i))));
					}
					else
					{
						tacc.add(this.locationRates.get(tmap.get(titems.get(i))));
					}
				}
				ret.put(key, tacc);
			}
		
		}
		catch (Exception ex)
		{
			Logger.log("DestionRatesData:addCountryRates:Exception:" + ex.toString(), 1);
			ret = null;
		}
		return ret;
	}

	/**
	 * Removes a leading country label from a location name. Examples with label "France":
	 * "France/Paris" gives "Paris", "France Mobile" gives "Mobile", "France" gives "France", and
	 * "Francesca" is left unchanged. Any exception, such as a null label, returns the raw name.
	 */
	String fixLocationName(String countryLabel, String rawLocationName)
	{
		String fixedLocation = rawLocationName;
		try
		{
			if (fixedLocation!=null){
				if (fixedLocation.length()>0){
					if (fixedLocation.toUpperCase().equals(countryLabel.toUpperCase())) {
						fixedLocation = fixedLocation.trim();
					} else
					if (fixedLocation.toUpperCase().startsWith(countryLabel.toUpperCase())) {
						String tl = fixedLocation.substring(countryLabel.length());

						// The remainder is only cut when the label is followed by "/" or a space.
						// Otherwise the raw name stays whole, so a label that merely prefixes a
						// word is not removed.
						if (tl.startsWith("/")) {
							fixedLocation = tl.substring(1).trim();
						} else {
							int idx = tl.indexOf(" ");
							if (idx == 0) {
								fixedLocation = tl.substring(idx).trim();
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{

		}
		return fixedLocation;
	}

	/**
	 * Only hands the JSON to the base class. saveRates is not called here.
	 */
	public void loadRates(JSONObject theJSON)
	{
		this.setJSON(theJSON);
	}

	private void sortRates(HashMap<String, DestinationRate> rates)
	{
		HashMap<String, DestinationRate> sRates = new HashMap<String, DestinationRate>();

		Iterator<String> keys = rates.keySet().iterator();

		try {
			while (keys.hasNext()) {
				String key = keys.next();
				DestinationRate curRate = rates.get(key);
				sRates.put(key, curRate);
			}

			rates.clear();

			ArrayList<String> keyArray = new ArrayList<String>(sRates.keySet());

			java.util.Collections.sort(keyArray, new DialCodeComparable());

			for (int i = 0; i < keyArray.size(); i++) {
				rates.put(keyArray.get(i), sRates.get(keyArray.get(i)));
			}


		} catch (Exception ex) {
			Logger.log("DestinationRatesData:sortRates:" + ex.toString(), 4);
		}
	}

	/**
	 * The JSON is used only when no instance exists yet; otherwise the existing instance is
	 * returned unchanged.
	 */
	public static DestinationRatesData createInstance(JSONObject theJSON)
	{
	      return getInstance(theJSON);
	}

	
	public static DestinationRatesData getInstance()
	{
	      if (sharedInstance == null)
	      {
	            sharedInstance = new DestinationRatesData();
	      }
	      return sharedInstance;
	}
	
	public static DestinationRatesData getInstance(JSONObject theJSON)
	{
	      if (sharedInstance == null)
	      {
	            sharedInstance = new DestinationRatesData(theJSON);
	      }
	      return sharedInstance;
	}

	/**
	 * Looks up destinationRates by location. expiredTime is compared in epoch seconds, and an
	 * expired entry is removed, so a second call also returns false.
	 */
	public boolean haveRate(String dialCode)
	{
		boolean ret = false;
		if (this.destinationRates.containsKey(dialCode))
		{
			if (this.destinationRates.get(dialCode).expiredTime > System.currentTimeMillis()/1000)
			{
				ret = true;
			}
			else
			{
				this.destinationRates.remove(dialCode);
			}
		}
		return ret;
	}

	
	/**
	 * Returns null when the code maps to no unexpired rate, or when any exception occurs.
	 */
	public DestinationRate getRate(String number)
	{
		DestinationRate ret = null;
		try
		{
			if (this.haveRateForDialCode(number))
			{
				ret =  this.getRateFromDialCode(number);
			}
		}
		catch (Exception ex){
			
		}
		return ret;
	}

	/**
	 * Strips the international prefix from a number. When the account has a dial pad rule, its
	 * rewrite decides the result. Otherwise only the first matching prefix of "+", "011" or "00"
	 * is removed, so "01144" becomes "44" and "0044" becomes "44".
	 */
	public String formatCode(String number)
	{
		
		try
		{
			if (AccountData.getInstance(theContext).dialPadRule != null)
			{
				String dialCode = AccountData.getInstance(theContext).dialPadRule.rewrite(number);
				if (dialCode != null)
				{
					// A leading "+" is dropped from the rewrite result, and a lone "+" becomes "".
					// A null rewrite leaves the number as given. In both cases the method returns
					// here without further prefix stripping.
					if (dialCode.startsWith("+"))
					{
						if (dialCode.length() > 1)
						{
							dialCode = dialCode.substring(1);
						}
						else
						{
							dialCode  = "";
						}
					}
					number = dialCode;
				}
				return number;
			}
		}
		catch (Exception ex)
		{}
		
		// strip the international dialing prefix
		try
		{
		// Reached only when there is no dial pad rule or the rewrite threw.
		if (this.stringIsValid(number))
		{
			if (number.startsWith("+"))
			{
				number = number.substring(1);
			}
			else
			if (number.length() >= 3 && number.substring(0, 3).equalsIgnoreCase("011"))
			{
				number = number.substring(3);
			}
			else
			if (number.length() >= 2 && number.substring(0, 2).equalsIgnoreCase("00"))
			{
				number = number.substring(2);
			}
		}
		}
		catch (Exception ex)
		{}
		
		return number;
	}

	/**
	 * Turns the dial code into a rate label through MobileApiCodes, then reads locationRates
	 * through the expiry check. Returns null when either step finds nothing.
	 */
	public DestinationRate getRateFromDialCode(String diallingCode)
	{
		DestinationRate ret = null;
		
		try
		{
			Logger.log("DestinationRatesData:getRateFromDialCode:"+ diallingCode, 4);
			// get location from rate code
			String location = MobileApiCodes.getInstance(this.theContext).getRateLabelFromCode(diallingCode);
			Logger.log("DestinationRatesData:getRateFromDialCode:"+ diallingCode +":" + "location:" + location, 4);
			// get rate for location
			ret = this.getRateFromLocation(location);
			
		}
		catch (Exception ex)
		{
			Logger.log("DestinationRatesData:getRateFromDialCode:"+ diallingCode, 4);		
		}
		return ret;
	}



	public DestinationRate getRateFromLocation(String location)
	{
		DestinationRate ret = null;

		try
		{
			if (haveRateForLocation(location)) {
                ret = this.locationRates.get(location);
            }
		}
		catch (Exception ex)
		{}

		return ret;
	}
	

	/**
	 * Null and empty labels give false. An expired entry is removed from locationRates only; its
	 * entry in destinationRates stays.
	 */
	public boolean haveRateForLocation(String location)
	{
		boolean ret = false;
		try
		{

            if (location==null){
                ret = false;
            } else if (!stringIsValid(location))
			{
				ret = false;
			}
			else if (this.locationRates.containsKey(location))
			{
				if (this.locationRates.get(location).expiredTime > System.currentTimeMillis()/1000)
				{
					ret = true;
				}
				else
				{
					this.locationRates.remove(location);
				}
			}
			else
			{
				Logger.log("haveRateForLocation:Do not have location:"+location, 4);
			}
		}
		catch (Exception ex)
		{
			Logger.log("haveRateForLocation:Exception:" +ex.toString(), 4);
		}
		return ret;
	}
	
	/**
	 * False when the code maps to no label, when that label has no unexpired rate, or when an
	 * exception occurs.
	 */
	public boolean haveRateForDialCode(String diallingCode)
	{
		boolean ret = false;
		try
		{
			Logger.log("DestinationRatesData:haveRateForDialCode:" + diallingCode + ":", 4);
			// get location from rate code
			String location = MobileApiCodes.getInstance(this.theContext).getRateLabelFromCode(diallingCode);
			if (location != null)
			{
				Logger.log("DestinationRatesData:haveRateForDialCode:" + "dialCode:" + diallingCode+ ": Location:" + location , 4);
				// check to see if we have that rate
				ret = this.haveRateForLocation(location);
			}
			else
			{
				Logger.log("DestinationRatesData:haveRateForDialCode:" + "dialCode:" + diallingCode+ ": did not match a Location" , 4);
			}
		}
		catch (Exception ex)
		{}
		return ret;
	}
	
	
	/**
	 * All or nothing: if any code lacks a rate, or the list is null, the result is an empty list.
	 * Null is returned only on an exception.
	 */
	public ArrayList<DestinationRate> getCachedPhoneRates(ArrayList<String> dialCodes)
	{
		ArrayList<DestinationRate> ret = null;
		try
		{
			boolean haveAll = true;
			ret = new ArrayList<DestinationRate>();
			if (dialCodes != null)
			{
				for (int i = 0; i < dialCodes.size(); i ++)
				{
					Logger.log("DestinationRatesData:getCachedPhoneRates:Checking if cached rate:" + dialCodes.get(i), 4);
					if (this.haveRateForDialCode(dialCodes.get(i)))
					{
						ret.add(this.getRateFromDialCode(dialCodes.get(i)));
					}
					else
					{
						Logger.log("DestinationRatesData:Do not have rate:" + dialCodes.get(i), 4);
						haveAll = false;
					}
				}
			}
			else
			{
				haveAll = false;
			}
			
			if (!haveAll)
			{
				ret.clear();
			}
		}
		catch (Exception ex)
		{
			ret = null;
		}
		return ret;
	}

	/**
	 * Collects, for each country, every rate id that CacheRateLocations lists, then orders each
	 * country's rates as addCountryRates does. Unlike the other getCached methods, a missing rate
	 * gives null rather than an empty result.
	 */
	public HashMap<String,ArrayList<DestinationRate>> getCachedCountryRates(ArrayList<String> dialCountries)
	{
		HashMap<String,ArrayList<DestinationRate>> ret = null;
		try
		{
			boolean haveAll = true;
			HashMap<String,HashMap<String,DestinationRate>>  countries = new HashMap<String,HashMap<String,DestinationRate>>();
			ret = new HashMap<String,ArrayList<DestinationRate>>();

			CacheRateLocations cacheRateLocation = CacheRateLocations.getInstance(this.theContext);
			ArrayList<String> rateIds = new ArrayList<String>();
			if (dialCountries != null)
			{
				for (int i = 0; i < dialCountries.size(); i ++)
				{
					HashMap<String, DestinationRate> tdr = new HashMap<String,DestinationRate>();
					rateIds = cacheRateLocation.getRateIdsFromCountry(dialCountries.get(i));
					if (rateIds != null)
					{
						for (int x = 0; x <rateIds.size(); x++)
						{
							if (this.haveRateForLocation(rateIds.get(x)))
							{
								DestinationRate dr = this.getRateFromLocation(rateIds.get(x));
								// Rates in one country that share a locationName collapse to the
								// last one read.
								tdr.put(dr.locationName, dr);
							}
							else
							{
								haveAll = false;
							}
						}
						countries.put(dialCountries.get(i), tdr);
					}
					else
					{
						haveAll = false;
					}
				}
			}
			else
			{
				haveAll = false;
			}
			
			// Returns null if any country has no rate id list or any listed id lacks an unexpired
			// rate.
			if (haveAll)
			{
				Iterator it = countries.keySet().iterator();
				while (it.hasNext())
				{
					ArrayList<DestinationRate> tacc = new ArrayList<DestinationRate>();
					String key = (String)it.next();
					
					HashMap<String,DestinationRate> tmap = countries.get(key);
					
					ArrayList<String> titems = new ArrayList<String>(tmap.keySet());
					Collections.sort(titems);
					
					//get the display name
					MobileApiLocation countryLoc = this.rateLocations.getMobileApiLocationFromCountry(key);
					String displayName = countryLoc.getDisplayName();
					
					// get the label for the country
					String val = CacheLabels.getInstance(this.theContext).getLabelValue(displayName);
					
					for (int i = 0; i < titems.size(); i ++ )
					{
						// The rate whose location name matches the country's label, ignoring case,
						// is moved to the front of the list.
						if (titems.get(i).equalsIgnoreCase(val))
						{
							tacc.add(0, tmap.get(titems.get(i)));
						}
						else
						{
							tacc.add(tmap.get(titems.get(i)));
						}
					}
					ret.put(key, tacc);
				}
			}
			else
			{
				ret = null;
			}
		}
		catch (Exception ex)
		{
			ret = null;
		}
		return ret;
	}

	
	/**
	 * All or nothing over location labels: a null input or any missing rate gives an empty list,
	 * and an exception gives null.
	 */
	public ArrayList<DestinationRate> getCachedLocationRates(ArrayList<String> locations)
	{
		ArrayList<DestinationRate> ret = null;
		try
		{
			boolean haveAll = true;
			ret = new ArrayList<DestinationRate>();
			if (locations != null)
			{
				for (int i = 0; i < locations.size(); i ++)
				{
					if (this.haveRateForLocation(locations.get(i)))
					{
						ret.add(this.getRateFromLocation(locations.get(i)));
					}
					else
					{
						Logger.log("DestinationRatesData:Do not have rate:" + locations.get(i), 4);
						haveAll = false;
					}
				}
			}
			else
			{
				haveAll = false;
			}
			
			if (!haveAll)
			{
				ret.clear();
			}
		}
		catch (Exception ex)
		{
			ret = null;
		}
		
		return ret;
		
	}

		@Override
		public void ErrorEvent(String messageCode, ErrorData errorData) {

		}

		/**
		 * Both maps are cleared, so later lookups miss until addRates, addCountryRates or a new
		 * instance fills them again.
		 */
		@Override
		public void LanguageChangedEvent(String language) {
			this.clearRates();

		}

}
