/*
 * Fetches call rates for phone numbers, country codes and locations, first from the
 * DestinationRatesData cache and otherwise by starting a DestinationRatesTask with a JSON body. A
 * lazily created shared instance keeps, for each rate type, an active list of requests whose task
 * is running and a waiting list of callers who asked for the same items in the meantime. Each
 * result event passed to distributeEvent removes the matching active request. It then hands the
 * event's rates or error to every waiting caller that asked for the same items. Phone lookups are
 * split into batches of at most MAX_PHONE_NUMBERS, and only the last batch is tagged "final".
 * keepData and getData share one static snapshot of rates held as string maps.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.DestinationRatesData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.event.DestinationRatesEvent;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.api.com.request.DestinationRatesRequest;
import net.synovo.um.android.api.com.tasks.DestinationRatesTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class DestinationRates
{
	/**
	 * Setup-type codes. The same values select the lists in removeActiveRequest and
	 * distributeEvent through event.theSetupType, and they are given to each
	 * DestinationRatesRequest and DestinationRatesTask.
	 */
	public static final int PHONE_RATES = 1;
	public static final int COUNTRY_CODE_RATES = 2;
	public static final int LOCATION_RATES = 3;
	public static final int DESTINATION_RATES = 4;
	/**
	 * Largest batch that getPhoneRates hands to sendPhoneRates in one call.
	 */
	public static final int MAX_PHONE_NUMBERS = 100;
	Context theContext;
	MobileApi theMobileApi;
	/**
	 * Replaced by every lookup that goes to the server, so it refers only to the task started most
	 * recently.
	 */
	DestinationRatesTask ratesTask;

	private static DestinationRates sharedInstance = null;
	/**
	 * The constructor is public, so extra instances can be built, each with its own empty request
	 * lists; getInstance hands out the one shared object.
	 */
	public DestinationRates(Context theContext)
	{
		this.theContext = theContext;
		this.theMobileApi = MobileApi.getInstance();
		// All eight lists start empty. The four plain lists hold waiting callers, and the four
		// "Active" lists hold requests whose task is running.
		thePhoneRatesRequests = new ArrayList<DestinationRatesRequest>();
		theCountryCodesRatesRequests = new ArrayList<DestinationRatesRequest>();
		theLocationRatesRequests = new ArrayList<DestinationRatesRequest>();
		theDestinationRatesRequests = new ArrayList<DestinationRatesRequest>();
		theActivePhoneRatesRequests = new ArrayList<DestinationRatesRequest>();
		theActiveCountryCodesRatesRequests = new ArrayList<DestinationRatesRequest>();
		theActiveLocationRatesRequests = new ArrayList<DestinationRatesRequest>();
		theActiveDestinationRatesRequests = new ArrayList<DestinationRatesRequest>();
	}

	/** The last rates a newer screen's listener got, as maps of the rate's fields. */
	private static volatile List<HashMap<String, String>> lastData;

	public static void keepData(ArrayList<DestinationRate> rates) {
		// A null argument leaves the previous snapshot in place; null entries inside the list are
		// skipped below.
		if (rates == null) {
			return;
		}
		// The new list is filled completely before the single assignment to the volatile field, so
		// a reader sees either the previous snapshot or the whole new one.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (DestinationRate rate : rates) {
			if (rate == null) {
				continue;
			}
			// Nine fields become string entries under fixed keys; a null field is stored as a null
			// value, which HashMap allows.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("location", rate.location);
			map.put("locationName", rate.locationName);
			map.put("label", rate.label);
			map.put("vRate", rate.vRate);
			map.put("cRate", rate.cRate);
			map.put("mRate", rate.mRate);
			map.put("dRate", rate.dRate);
			map.put("wRate", rate.wRate);
			map.put("timeLeft", rate.timeLeft);
			data.add(map);
		}
		lastData = data;
	}

	/** The rates the last onPhoneRates announced (see DestinationRatesListener); null before any. */
	public List<HashMap<String, String>> getData() {
		// Reads the static snapshot, so every instance returns whatever keepData stored last.
		return lastData;
	}

	/**
	 * Same as getInstance(): returns the shared object and creates it on first use.
	 */
	public static DestinationRates createInstance()
	{
		return getInstance();
	}
	
	public static DestinationRates getInstance()
	{
		// Created on first use with the context MobileApi supplies; later calls reuse it.
		if (sharedInstance == null)
		{
			sharedInstance = new DestinationRates(MobileApi.getContext());
		}
		// The logger tag is reset on every call, even when the instance already exists.
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static DestinationRates createInstance(Context theContext)
	{
		return getInstance(theContext);
	}

	/**
	 * The context given here is used only when no instance exists yet. Otherwise it is ignored,
	 * and the existing instance keeps its original context.
	 */
	public static DestinationRates getInstance(Context theContext)
	{
		if (sharedInstance == null)
		{
			sharedInstance = new DestinationRates(theContext);
		}
		return sharedInstance;
	}

	/**
	 * Defaults: time-left mode off and queueing on.
	 */
	public void getPhoneRates(DestinationRatesListener listener, ArrayList<String> thePhoneNumbers, boolean rateExpire)
	{
		getPhoneRates(listener, thePhoneNumbers, rateExpire, Boolean.FALSE,false);
	}

	/**
	 * Queueing stays on (bypassQueue is false).
	 */
	public void getPhoneRates(DestinationRatesListener listener, ArrayList<String> thePhoneNumbers, boolean rateExpire,boolean timeLeftEnabled)
	{
		getPhoneRates(listener, thePhoneNumbers, rateExpire, timeLeftEnabled,false);
	}
	/**
	 * Waiting lists: callers that asked for the same items while a matching request was active.
	 * distributeEvent answers them and then removes them.
	 */
	ArrayList<DestinationRatesRequest> thePhoneRatesRequests;
	ArrayList<DestinationRatesRequest> theCountryCodesRatesRequests;
	ArrayList<DestinationRatesRequest> theLocationRatesRequests;
	ArrayList<DestinationRatesRequest> theDestinationRatesRequests;
	/**
	 * Active lists: one entry per running task started without bypassQueue. removeActiveRequest
	 * removes the entry when that task's event arrives.
	 */
	ArrayList<DestinationRatesRequest> theActivePhoneRatesRequests;
	ArrayList<DestinationRatesRequest> theActiveCountryCodesRatesRequests;
	ArrayList<DestinationRatesRequest> theActiveLocationRatesRequests;
	ArrayList<DestinationRatesRequest> theActiveDestinationRatesRequests;
	/**
	 * Sends the numbers in batches through sendPhoneRates. An empty list sends nothing, and a null
	 * list throws inside the try and is only logged.
	 */
	public void getPhoneRates(DestinationRatesListener listener, ArrayList<String> thePhoneNumbers, boolean rateExpire,boolean timeLeftEnabled,boolean bypassQueue)
	{
		try
		{
			int start = 0;
			int finish = 0;
			while ((start < thePhoneNumbers.size()))
			{
				// With 250 numbers: finish 100 sends 0–100 as "partial", finish 200 sends 100–200
				// as "partial", and finish 300 reaches the size and sends 200–250 as "final".
				// Exactly 100 numbers give one "final" batch.
				finish = finish + MAX_PHONE_NUMBERS;
				if (finish >= thePhoneNumbers.size())
				{
					//do the last call
					sendPhoneRates(listener,thePhoneNumbers.subList(start, thePhoneNumbers.size()),rateExpire,timeLeftEnabled,bypassQueue,"final");
					// Setting start to the size ends the loop after the final batch.
					start = thePhoneNumbers.size();
				}
				else if (finish < thePhoneNumbers.size())
				{
					sendPhoneRates(listener,thePhoneNumbers.subList(start, finish),rateExpire,timeLeftEnabled,bypassQueue,"partial");
					start = finish;
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("DestinationRates:getPhoneRates:Exception:" + e.toString(),1);
		}
	}
	
	/**
	 * Cleans and de-duplicates one batch of numbers and answers from the cache when it can.
	 * Otherwise it either parks the caller behind an identical running request or starts a task.
	 * Errors are only logged.
	 */
	public void sendPhoneRates(DestinationRatesListener listener, List<String> thePhoneNumbers, boolean rateExpire,boolean timeLeftEnabled,boolean bypassQueue, String sequenceType)
	{
		try
		{
			ArrayList<String> cleanedPhoneNumbers = null;
			// Maps each number as given to the form sent to the server, so results can be tied
			// back to what the caller passed.
			HashMap<String, String> cleanedOriginalPhoneNumbers = new HashMap<String, String>();
			if (thePhoneNumbers != null)
			{
			
				String cleanedNumber;
				String originalNumber;
				String formattedNumber;
				cleanedPhoneNumbers = new ArrayList<String>();
				
				for (int i = 0; i< thePhoneNumbers.size(); i++)
				{
					originalNumber = thePhoneNumbers.get(i);
					// Keeps only digits and '+', so "(020) 7946-0000" becomes "02079460000". This
					// stripped form is only used for the customer service number test.
					cleanedNumber = (thePhoneNumbers.get(i)).replaceAll("[^0-9+]", "");
					// The customer service number is kept in its stripped form. Any other number
					// is replaced by the best match CacheRateLocations finds for the unstripped
					// input.
					if (!cleanedNumber.equalsIgnoreCase(AccountData.getInstance(theContext).customerServiceNumber))
					{
						formattedNumber = CacheRateLocations.getInstance(theContext).getMobileLocationBestMatch(thePhoneNumbers.get(i));
						
						cleanedNumber = formattedNumber;
						// Adds a leading '+' when it is missing; an empty match stays empty.
						if (cleanedNumber.length() > 0 && !cleanedNumber.substring(0,1).equalsIgnoreCase("+"))
						{
							cleanedNumber = "+" + cleanedNumber;
						}
					}
					// Duplicates and empty results are left out of the list sent to the server,
					// but every original number still gets an entry in the map, empty ones
					// included.
					if (!cleanedPhoneNumbers.contains(cleanedNumber))
					{
						if (cleanedNumber.length() > 0)
						{
							cleanedPhoneNumbers.add(cleanedNumber);
						}
					}
					cleanedOriginalPhoneNumbers.put(originalNumber, cleanedNumber);
				}
			}
			
		
			//check the cache for the rate			
			if (!timeLeftEnabled &&  getCachedPhoneRates(listener, cleanedPhoneNumbers, cleanedOriginalPhoneNumbers))
			{
				Logger.log("DestinationRates:getPhoneRates:had all rates cached", 4);
			}
			else
			{
				//dont make a request if already making a call
				if (!bypassQueue)
				{
					DestinationRatesRequest request = new DestinationRatesRequest(PHONE_RATES,listener,cleanedPhoneNumbers,null,"");
					// Becomes true when the first entry of the active list holds the same numbers
					// as this batch, compared as compareArrayLists does.
					boolean isRequestInProgressForNumbers = false;
					for(DestinationRatesRequest activeRequest:theActivePhoneRatesRequests)
					{
						isRequestInProgressForNumbers = compareArrayLists(activeRequest.thePhoneNumbers, cleanedPhoneNumbers);
						break;
					}
					// A matching task is already running, so the caller is parked in the waiting
					// list and answered by distributeEvent when that task's event arrives.
					if(isRequestInProgressForNumbers)
					{
						Logger.log("DestinationRates:getPhoneRates:requestExists", 4);
						thePhoneRatesRequests.add(request);
						return;
					}
					theActivePhoneRatesRequests.add(request);
				}
				// Passes the batch's "partial" or "final" tag to the task.
				ratesTask = new DestinationRatesTask(listener, PHONE_RATES, theContext,sequenceType);
				JSONObject currRatePlanObject = new JSONObject();
				currRatePlanObject.put("PhoneNumbers", cleanedPhoneNumbers);
				currRatePlanObject.put("RateExpire", rateExpire);
				currRatePlanObject.put("OrigPhoneNumbers", cleanedOriginalPhoneNumbers);
				currRatePlanObject.put("uClassID", AccountData.getInstance(theContext).uClassId);
				// The flag is only added when true, so a plain lookup's body has no
				// timeLeftEnabled key.
				if(timeLeftEnabled)
				{
					currRatePlanObject.put("timeLeftEnabled", timeLeftEnabled);
				}
				ratesTask.execute(currRatePlanObject);
			}
		}
		catch (Exception e)
		{
			
			Logger.log("DestinationRates:getDestinationRates:Error:" + e.toString(),1);
		}
	}
	
	/**
	 * Collects cached rates for locations or, when no locations are given, for phone numbers. It
	 * delivers them to the listener only when every lookup found a rate, and returns whether that
	 * happened.
	 */
	public boolean getCachedRates(DestinationRatesListener listener, ArrayList<String> theLocations, ArrayList<String> thePhoneNumbers, HashMap<String, String> orignialPhoneNumbers,boolean requireAllRates)
	{
		boolean gotAllCachedRates = true;
		ArrayList<DestinationRate> arrRates = new ArrayList<DestinationRate>();
		
		DestinationRatesData theRatesCache = DestinationRatesData.getInstance();
		if (theLocations != null)
		{
			gotAllCachedRates = true;
			
			CacheRateLocations locationsCache = CacheRateLocations.getInstance();
			for (int i = 0; i< theLocations.size(); i++)
			{
				String value = theLocations.get(i);
				// Each location expands to the keys of every mobile API location for its country,
				// and each key is looked up in the rate cache.
				HashMap<String, ?>tempNumbers = locationsCache.getAllCountryMobileApiLocations(value);
				for (String key: tempNumbers.keySet())
				{
					boolean haveRate;
					if (theRatesCache != null)
					{
						haveRate = theRatesCache.haveRate(key);
						if (haveRate)
						{
							arrRates.add(theRatesCache.getRate(key));
						}
						else
						{
							gotAllCachedRates = false;
						}
					}
					else
					{
						haveRate = false;
						gotAllCachedRates = false;
						Logger.log("DestinationRates:getCachedRates:DestinationRatesData is null", 4);
					}
					Logger.log("DestinationRates:getCachedRates:HaveAllRates:" + haveRate, 4);
				}
			}
		}
		else if (thePhoneNumbers != null)
		{
			gotAllCachedRates = true;

			for (int i = 0; i< thePhoneNumbers.size(); i++)
			{
				if (theRatesCache != null)
				{
					if (theRatesCache.haveRate(thePhoneNumbers.get(i)))
					{
						arrRates.add(theRatesCache.getRate(thePhoneNumbers.get(i)));
					}
					else
					{
						gotAllCachedRates = false;
					}
				}
				else
				{
					gotAllCachedRates = false;
					Logger.log("DestinationRates:getCachedRates:DestinationRatesData is null", 4);
					// Without a cache no number can be found, so the loop stops at the first one.
					break;
				}
			}
		}
		else if (requireAllRates)
		{
			gotAllCachedRates = false;
		}
		
		if (gotAllCachedRates)
		{
			ArrayList<DestinationRate> realNumberRates = null;
			if (orignialPhoneNumbers != null && orignialPhoneNumbers.size() > 0 )
			{
				realNumberRates = theRatesCache.addRealNumbers(orignialPhoneNumbers);
			}
			// Rates tied to the caller's original numbers are preferred. When addRealNumbers gives
			// null or an empty list, the rates gathered above are sent instead. Every delivery
			// uses status "201" and the "final" tag.
			if (realNumberRates != null)
			{
				if (realNumberRates.size() > 0)
				{
					listener.DestinationRatesEvent("201",realNumberRates, theRatesCache.rateExpirationLength,"final");
				}
				else
				{
					listener.DestinationRatesEvent("201",arrRates, theRatesCache.rateExpirationLength,"final");
				}
			}
			else
			{
				listener.DestinationRatesEvent("201",arrRates, theRatesCache.rateExpirationLength,"final");
			}
		}
		return gotAllCachedRates;
	}

	/**
	 * Returns true once any cached rate has been delivered, even if some numbers had none. Any
	 * exception yields false without logging.
	 */
	public boolean getCachedPhoneRates(DestinationRatesListener listener, ArrayList<String> thePhoneNumbers, HashMap<String, String> orignialPhoneNumbers )
	{
		boolean gotSomeCachedRates = false;
		try
		{
			DestinationRatesData theRatesCache = DestinationRatesData.getInstance();
			ArrayList<DestinationRate> currRates = theRatesCache.getCachedPhoneRates(thePhoneNumbers);
			if (currRates != null && currRates.size() > 0)
			{
				ArrayList<DestinationRate> realNumberRates = null;
				if (orignialPhoneNumbers != null && orignialPhoneNumbers.size() > 0 )
				{
					realNumberRates = theRatesCache.addRealNumbers(orignialPhoneNumbers);
				}
			
				if(realNumberRates != null)
				{
					if(realNumberRates.size()>0)
					{
						listener.DestinationRatesEvent("201",realNumberRates, theRatesCache.rateExpirationLength,"final");
					}
					else
					{
						listener.DestinationRatesEvent("201",currRates, theRatesCache.rateExpirationLength,"final");
					}
				}
				else
				{
					listener.DestinationRatesEvent("201",currRates, theRatesCache.rateExpirationLength,"final");
				}
				gotSomeCachedRates = true;
			}
		}
		catch (Exception e)
		{
		}
		return gotSomeCachedRates;
	}

	/**
	 * Delivers cached rates per country code and returns true, or returns false so that
	 * getCountryRates asks the server.
	 */
	public boolean getCachedCountryRates(DestinationRatesListener listener,
			ArrayList<String> theCountryCodes, String connectionType)
	{
		boolean gotSomeCachedRates = true;
		HashMap<String, ArrayList<DestinationRate>> mapRatesData;
		
		try
		{
			DestinationRatesData theRatesCache = DestinationRatesData.getInstance();
			mapRatesData = theRatesCache.getCachedCountryRates(theCountryCodes);
			DestinationRate tempRate;
			
			// A null or empty map from the cache means no country rates are available, so the
			// result is false.
			if(mapRatesData == null)
			{
				gotSomeCachedRates = false;
			}
			else if(mapRatesData.size()>0)
			{
				if (connectionType != null && connectionType.length()>0)
				{
					Iterator<Map.Entry<String, ArrayList<DestinationRate>>> entries = mapRatesData.entrySet().iterator();
					HashMap<String,ArrayList<DestinationRate>> mapRateData2 = new HashMap<String, ArrayList<DestinationRate>>();
					
					while (entries.hasNext())
					{
					    Map.Entry entry = (Map.Entry) entries.next();
					    ArrayList<DestinationRate> tempArray =  new ArrayList<DestinationRate>();
					    ArrayList<DestinationRate> tempMapRateData = (ArrayList<DestinationRate>) entry.getValue();
					    
					    for (int i = 0; i < tempMapRateData.size() ;i++)
					    {
					    	tempRate = tempMapRateData.get(i);
					    	// Copies the rate for the chosen connection into cRate, matched
					    	// ignoring case: "Wi-Fi" uses wRate, "Data" uses dRate and "Minutes"
					    	// uses mRate; any other type leaves cRate unchanged. The rate objects
					    	// are changed in place, and only the lists holding them are new.
					    	if (connectionType.equalsIgnoreCase("Wi-Fi"))
					    	{
					    		tempRate.cRate = tempRate.wRate;
					    	}
					    	else if (connectionType.equalsIgnoreCase("Data"))
					    	{
					    		tempRate.cRate = tempRate.dRate;
					    	}
					    	else if (connectionType.equalsIgnoreCase("Minutes"))
					    	{
					    		tempRate.cRate = tempRate.mRate;
					    	}
					    	tempArray.add(tempRate);
					    }
					    mapRateData2.put((String) entry.getKey(), tempArray);
					}
					listener.DestinationCountryRatesEvent("201",mapRateData2, theRatesCache.rateExpirationLength);
					gotSomeCachedRates = true;
				}
				else
				{
					// With no connection type, the cached map goes to the listener unchanged.
					listener.DestinationCountryRatesEvent("201", mapRatesData,theRatesCache.rateExpirationLength);
					gotSomeCachedRates = true;
				}
			}
			else
			{
				gotSomeCachedRates = false;
			}
		}
		catch (Exception e)
		{
			gotSomeCachedRates = false;
		}
		return gotSomeCachedRates;
	}
	
	/**
	 * Returns true once the cache yields at least one location rate, which is delivered as
	 * "final". Any exception yields false without logging.
	 */
	public boolean getCachedLocationRates(DestinationRatesListener listener,
			ArrayList<String> theLocations)
	{
		boolean gotSomeCachedRates = false;
		try
		{
			DestinationRatesData theRatesCache = DestinationRatesData.getInstance();
			ArrayList<DestinationRate> currRates = theRatesCache.getCachedLocationRates(theLocations);
			if(currRates != null && currRates.size()>0)
			{
				listener.DestinationRatesEvent("201",currRates, theRatesCache.rateExpirationLength,"final");
				gotSomeCachedRates = true;
			}
		}
		catch (Exception e)
		{
		}
		return gotSomeCachedRates;
	}

	public void getCountryRates(DestinationRatesListener listener,
			ArrayList<String> countryCodes, boolean rateExpire, boolean bypassQueue, String connectionType)
	{
		try
		{
			Logger.log("DestinationRates:DestinationCountryRatesEvent:connectionType:" + connectionType, 4);
			// Cached rates, already delivered, end the call; only a miss reaches the queue and the
			// server.
			if (!getCachedCountryRates(listener, countryCodes, connectionType))
			{
				//dont make a request if already making a call
				if (!bypassQueue)
				{
					DestinationRatesRequest request = new DestinationRatesRequest(COUNTRY_CODE_RATES,listener,null,countryCodes,connectionType);
					boolean isRequestInProgressForNumbers = false;
					for(DestinationRatesRequest activeRequest:theActiveCountryCodesRatesRequests)
					{
						// Becomes true when the first active country request holds the same codes.
						isRequestInProgressForNumbers = compareArrayLists(activeRequest.theCountryCodes, countryCodes);
						break;
					}
					if(isRequestInProgressForNumbers)
					{
						theCountryCodesRatesRequests.add(request);
						return;
					}
					theActiveCountryCodesRatesRequests.add(request);
				}
				// Country lookups are not batched, so the tag is always "final". The connection
				// type goes to the task, not into the request body.
				ratesTask = new DestinationRatesTask(listener, COUNTRY_CODE_RATES, theContext, "final",connectionType);
				
				JSONObject currRatePlanObject = new JSONObject();
				currRatePlanObject.put("CountryCodes", countryCodes);
				currRatePlanObject.put("RateExpire", rateExpire);
				currRatePlanObject.put("uClassID", AccountData.getInstance(theContext).uClassId);
				ratesTask.execute(currRatePlanObject);
			}
				
		}
		catch (Exception e)
		{
			Logger.log("DestinationRates:getCountryRates:Error:" + e.toString(),1);
		}
	}
	public void getCountryRates(DestinationRatesListener listener,
			ArrayList<String> countryCodes, boolean rateExpire, boolean bypassQueue)
	{
		// Queueing follows bypassQueue, with no connection type.
		getCountryRates(listener,countryCodes,rateExpire,bypassQueue,"");
		
	}
	public void getCountryRates(DestinationRatesListener listener,
			ArrayList<String> countryCodes, boolean rateExpire)
	{
		// Defaults: queueing on and no connection type.
		getCountryRates(listener,countryCodes,rateExpire,false,"");
	}


	public void getLocationRates(DestinationRatesListener listener,
			ArrayList<String> locations, boolean rateExpire)
	{
		this.getLocationRates(listener, locations,rateExpire,false);
	}
	
	public void getLocationRates(DestinationRatesListener listener,
			ArrayList<String> locations, boolean rateExpire, boolean bypassQueue)
	{
		try
		{
			if (!getCachedLocationRates(listener, locations))
			{
				
				//dont make a request if already making a call			
				if (!bypassQueue)
				{
					DestinationRatesRequest request = new DestinationRatesRequest(LOCATION_RATES,listener,locations);
					boolean isRequestInProgressForNumbers = false;
					for(DestinationRatesRequest activeRequest:theActiveLocationRatesRequests)
					{
						isRequestInProgressForNumbers = compareArrayLists(activeRequest.theLocations, locations);
						break;
					}
					if(isRequestInProgressForNumbers)
					{
						theLocationRatesRequests.add(request);
						return;
					}
					theActiveLocationRatesRequests.add(request);
				}
				// Location lookups give the task no sequence tag and no connection type.
				ratesTask = new DestinationRatesTask(listener, LOCATION_RATES, theContext);
				
				JSONObject currRatePlanObject = new JSONObject();
				// The locations are sent under the "label" key of the body.
				currRatePlanObject.put("label", locations);
				currRatePlanObject.put("RateExpire", rateExpire);
				currRatePlanObject.put("uClassID", AccountData.getInstance(theContext).uClassId);
				ratesTask.execute(currRatePlanObject);
			}
		}
		catch (Exception e)
		{
			Logger.log("DestinationRates:getLocationRates:Error:" + e.toString(),1);
		}
	}

	
	/**
	 * Drops the active request that matches the event's setup type and items, so later calls for
	 * those items start a new task instead of waiting.
	 */
	void removeActiveRequest(DestinationRatesEvent event)
	{
		Iterator<DestinationRatesRequest> it;
		switch (event.theSetupType)
		{
		case PHONE_RATES:
			
			it = theActivePhoneRatesRequests.iterator();
			while(it.hasNext())
			{
				DestinationRatesRequest curr = it.next();
				ArrayList<String> comparePhoneNumbers = curr.thePhoneNumbers;
				// Only the first matching active request is removed, so two active entries for the
				// same items need two events.
				if(compareArrayLists(event.thePhoneNumbers,comparePhoneNumbers))
				{
					it.remove();
					break;
				}
			}
			break;
		case COUNTRY_CODE_RATES:
			it = theActiveCountryCodesRatesRequests.iterator();
			while(it.hasNext())
			{
				DestinationRatesRequest curr = it.next();
				ArrayList<String> compareCountryCodes = curr.theCountryCodes;
				if(compareArrayLists(event.theCountryCodes,compareCountryCodes))
				{
					it.remove();							
					break;
				}
			}
			break;
		case LOCATION_RATES:
			it = theActiveLocationRatesRequests.iterator();
			while(it.hasNext())
			{
				DestinationRatesRequest curr = it.next();
				ArrayList<String> compareLocations = curr.theLocations;
				if(compareArrayLists(event.theLocations,compareLocations))
				{
					it.remove();							
					break;
				}
			}
			break;
		// Destination events are matched on their phone numbers.
		case DESTINATION_RATES:
			it = theActiveDestinationRatesRequests.iterator();
			while(it.hasNext())
			{
				DestinationRatesRequest curr = it.next();
				ArrayList<String> comparePhoneNumbers = curr.thePhoneNumbers;
				if(compareArrayLists(event.thePhoneNumbers,comparePhoneNumbers))
				{
					it.remove();							
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Must run for every task result. It clears the active entry and then answers each waiting
	 * caller whose items match the event.
	 */
	public void distributeEvent(DestinationRatesEvent event)
	{
		try
		{
			// Runs first and in its own try, so a failure here is logged and still lets the
			// waiting callers be answered.
			removeActiveRequest(event);
		}
		catch(Exception e)
		{
			Logger.log("DestinationRates:distributeEvent:Calling RemoveActiveRequest:Error:" + e.toString(),1);
		}
		
		try
		{
			Iterator<DestinationRatesRequest> it;
			switch (event.theSetupType)
			{
			case PHONE_RATES:
				it = thePhoneRatesRequests.iterator();
				while(it.hasNext())
				{
					DestinationRatesRequest curr = it.next();						
					ArrayList<String> comparePhoneNumbers = curr.thePhoneNumbers;
					// Matches when sizes are equal and every event entry is in the waiting list.
					// If both lists are empty, isSame stays false and the request is kept.
					if (comparePhoneNumbers.size() == event.thePhoneNumbers.size())
					{
						boolean isSame = false;
						Iterator it2 = event.thePhoneNumbers.iterator();
						while(it2.hasNext())
						{
							String stringToCheck = (String) it2.next();
							isSame = comparePhoneNumbers.contains(stringToCheck);
							if (!isSame)
							{
								break;
							}
						}
						if (isSame == true)
						{
							// A null error means success, and the event's rates go to the waiting
							// listener. Otherwise, sendErrorEvent chooses the error callback.
							if (event.theErrorData == null)
							{
								curr.theListener.DestinationRatesEvent(event.theStatusCode, event.theArrRatesData, event.theExpirationLength,event.rateDescription);
							}
							else
							{
								sendErrorEvent(curr,event);
							}
							// Answered requests leave the waiting list; unmatched ones stay for a
							// later event.
							it.remove();
						}
					}
				}
				
				break;
			case COUNTRY_CODE_RATES:
				it = theCountryCodesRatesRequests.iterator();
				while(it.hasNext())
				{
					DestinationRatesRequest curr = it.next();
					ArrayList<String> compareCountryCodes = curr.theCountryCodes;
					if (compareCountryCodes.size() == event.theCountryCodes.size())
					{
						boolean isSame = false;
						Iterator it2 = event.theCountryCodes.iterator();
						while(it2.hasNext())
						{
							String stringToCheck = (String) it2.next();
							isSame = compareCountryCodes.contains(stringToCheck);
							if (!isSame)
							{
								break;
							}
						}
						if (isSame == true)
						{
							if (event.theErrorData == null)
							{							
								// Country results arrive as a map keyed per country, not as a flat
								// list.
								curr.theListener.DestinationCountryRatesEvent(event.theStatusCode, event.theRatesData, event.theExpirationLength);
							}
							else
							{
								sendErrorEvent(curr,event);
							}
							it.remove();
						}
					}
				}
				break;
			case LOCATION_RATES:
				it = theLocationRatesRequests.iterator();
				while(it.hasNext())
				{
					DestinationRatesRequest curr = it.next();
					ArrayList<String> compareLocations = curr.theLocations;
					if (compareLocations.size() == event.theLocations.size())
					{
						boolean isSame = false;
						Iterator it2 = event.theLocations.iterator();
						while(it2.hasNext())
						{
							String stringToCheck = (String) it2.next();
							isSame = compareLocations.contains(stringToCheck);
							if (!isSame)
							{
								break;
							}
						}
						if (isSame == true)
						{
							if (event.theErrorData == null)
							{
								curr.theListener.DestinationRatesEvent(event.theStatusCode, event.theArrRatesData, event.theExpirationLength,event.rateDescription);
							}
							else
							{
								sendErrorEvent(curr,event);
							}
							it.remove();							
						}
					}
				}
				
				break;
			case DESTINATION_RATES:
				it = theDestinationRatesRequests.iterator();
				while(it.hasNext())
				{
					DestinationRatesRequest curr = it.next();						
					ArrayList<String> comparePhoneNumbers = curr.thePhoneNumbers;
					if (comparePhoneNumbers.size() == event.thePhoneNumbers.size())
					{
						boolean isSame = false;
						Iterator it2 = event.thePhoneNumbers.iterator();
						while(it2.hasNext())
						{
							String stringToCheck = (String) it2.next();
							isSame = comparePhoneNumbers.contains(stringToCheck);
							if (!isSame)
							{
								break;
							}
						}
						if (isSame == true)
						{
							if (event.theErrorData == null)
							{
								curr.theListener.DestinationRatesEvent(event.theStatusCode, event.theArrRatesData, event.theExpirationLength,event.rateDescription);
							}
							else
							{
								sendErrorEvent(curr,event);
							}
							it.remove();							
						}
					}
				}
				break;
			}
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Errors whose status starts with "DLG" are wrapped in DlgErrorData with a DlgLabel built from
	 * that status and sent through ErrorEvent. All other errors go to DestinationErrorEvent.
	 */
	void sendErrorEvent(DestinationRatesRequest currRequest, DestinationRatesEvent event)
	{
		try
		{
			if (event.theErrorData.errorStatus.startsWith("DLG"))
			{
				DlgErrorData dlgError = new DlgErrorData(theContext,event.theErrorData);
				Logger.log("DestinationRates:creating DLGLabel:" + event.theErrorData.errorStatus + ":",4);
				DlgLabel dlg  = new DlgLabel(event.theErrorData.errorStatus);
				dlgError.setDlgLabel(dlg);
				currRequest.theListener.ErrorEvent(event.theStatusCode,dlgError);
			}
			else
			{
				currRequest.theListener.DestinationErrorEvent(event.theStatusCode, event.theErrorData);
			}
		}
		catch (Exception e)
		{
			// If building or sending the DLG error throws, for example on a null status, the raw
			// error is sent through DestinationErrorEvent instead; a second failure is ignored.
			try
			{
				currRequest.theListener.DestinationErrorEvent(event.theStatusCode, event.theErrorData);
			}
			catch(Exception ex)
			{
			}
		}
	}
	/**
	 * Compares two lists by size and by membership: each entry of first must appear in second. So
	 * ["a","a","b"] and ["a","b","b"] count as the same.
	 */
	boolean compareArrayLists(ArrayList<String> first, ArrayList<String> second)
	{
		boolean isSame = false;
		try
		{
			// A null list on either side never matches.
			if (first == null || second == null)
			{
				return isSame;
			}
			// Different sizes never match. Two empty lists also return false, because isSame is
			// only set inside the loop.
			if (first.size() == second.size())
			{
				Iterator<String> it = first.iterator();
				while(it.hasNext())
				{
					String stringToCheck = it.next();
					isSame = second.contains(stringToCheck);
					if (!isSame)
					{
						break;
					}
				}
				return isSame;
			}
		}
		catch (Exception e)
		{
			return isSame;
		}
		return isSame;
	}
}
