/*
 * Resolves a DNIS string to weather or astronomy data, answering from local caches when it can and
 * otherwise starting a WeatherUndergroundTask that reports through a listener. Callers normally
 * share one instance from getInstance, and each call stores its listener and request state in that
 * instance's fields. A weather lookup checks the mapping cache, then the current-weather cache,
 * then the older-weather cache, and then starts a network task chosen by which location field the
 * mapping holds. City and station-id lookups report to a per-request copy made by forRequest,
 * whose weatherErrorEvent retries once by station id before passing failures on. Astronomy lookups
 * check a per-date cache and then start a task that reports straight to the caller.
 */
package net.synovo.um.android.api.com.weather;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheDnisWeatherMapping;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AstronomyListener;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.AstronomyData;
import net.synovo.um.android.api.com.weather.data.AstronomyFromDnisRecords;
import net.synovo.um.android.api.com.weather.data.DnisToWeatherData;
import net.synovo.um.android.api.com.weather.data.WeatherCities;
import net.synovo.um.android.api.com.weather.data.WeatherCountries;
import net.synovo.um.android.api.com.weather.data.WeatherData;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.api.com.weather.data.WeatherFromDnisRecords;
import net.synovo.um.android.api.com.weather.data.WeatherInfoRecords;
import net.synovo.um.android.api.com.weather.data.WeatherStatesProvinces;
import net.synovo.um.android.api.com.weather.tasks.WeatherUndergroundTask;

import org.json.JSONObject;

/**
 * Implements WeatherListener itself so that per-request copies can intercept results and errors
 * from WeatherUndergroundTask before they reach the caller's listener.
 */
public class WeatherTask implements WeatherListener 
{
	/**
	 * Created lazily by whichever getInstance overload runs first; that call decides the context,
	 * and context arguments on later calls are ignored.
	 */
	static WeatherTask sharedInstance = null;
	/**
	 * Caller's weather listener, replaced by each getWeatherFromDnis call; the listener callbacks
	 * on this object forward to it.
	 */
	WeatherListener theListener;
	/**
	 * Listener from the latest astronomy call; astronomy tasks are handed the parameter directly,
	 * so their results do not pass through this object.
	 */
	AstronomyListener aListener;
	Context theContext;
	CacheDnisWeatherMapping m_WeatherMapping;
	/**
	 * Mapping from the most recent getWeatherFromDnis call; weatherErrorEvent reads its
	 * WeatherStationId for the fallback.
	 */
	DnisToWeatherData data = null;
	/**
	 * Kind of the last network lookup; only "WeatherLocation" lets weatherErrorEvent retry by
	 * station id.
	 */
	String wRequestType;
	/**
	 * IntlDialing followed by Dnis, used as the key for the weather caches; for example "1" and
	 * "5550100" give "15550100".
	 */
	String m_dnis;
	String m_CountryIso;
		
	/**
	 * Public so forRequest can build separate, non-shared instances; it never touches
	 * sharedInstance.
	 */
	public WeatherTask(Context myContext)
	{
		m_WeatherMapping = CacheDnisWeatherMapping.getInstance(myContext);
		theContext = myContext;
	}
	
	/**
	 * Delegates to getInstance, so it returns the existing shared instance instead of a new one
	 * once one exists.
	 */
	public static WeatherTask createInstance(Context myContext) {
			return getInstance(myContext);
	}  
	
	public static WeatherTask createInstance() {
		return getInstance();
	}
	public static WeatherTask getInstance() {
	       if (sharedInstance == null) {
	           sharedInstance = new WeatherTask(MobileApi.getContext());
	       }
	       // The logger tag is reset on every call, not only when the instance is created.
	       Logger.setTag("MobileApi");
	       return sharedInstance;
	}
	public static WeatherTask getInstance(Context myContext) {
	       if (sharedInstance == null) {
	           sharedInstance = new WeatherTask(myContext);
	       }
	       Logger.setTag("MobileApi");
	       return sharedInstance;
	}
	/**
	 * Looks up the astronomy cache by Dnis and by the Year, Month and DayOfMonth in the JSON. On a
	 * miss, or when a missing key makes reading throw, it checks the weather key and starts a
	 * kind-4 task with the unchanged JSON.
	 */
	public void getAstronomyFromLocation(AstronomyListener aListener,JSONObject mapFileJSON)	
	{	
		this.aListener = aListener;
		try
	    {
			String wDnis = mapFileJSON.getString("Dnis");
			int wYear = mapFileJSON.getInt("Year");
			int wMonth = mapFileJSON.getInt("Month");
			int wDay = mapFileJSON.getInt("DayOfMonth");
			AstronomyData data1 = AstronomyFromDnisRecords.getInstance(theContext).getAstronomyFromDnis(wDnis,wYear,wMonth,wDay);
			if (data1!=null)//have cached astronomy for dnis
			{
				Logger.log("WeatherTask:have cached AstronomyData for:"+ wDnis, 4);
				
				this.aListener.gotAstronomyEvent(data1);
				return;
				
			}
			else
			{
				Logger.log("WeatherTask:dnis:"+wDnis+" not found in astronomy data cache for today",4);
			}
			
	    }
	    catch (Exception e)
	    {//if errors fall through -still continue trying to update data
	    }
		//don't have astronomy data for dnis for this date 
		
		String wApiKey = MobileApi.getInstance().getWeatherID();
		// A null or empty key from MobileApi means weather is off: the listener gets "404" with
		// ErrorData 404 "Weather Disabled", and no task starts.
		if (wApiKey == null)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		if (wApiKey.length() <=0)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		
       	// The task gets the caller's listener, not this object, so its results and errors bypass
       	// weatherErrorEvent.
       	WeatherUndergroundTask wTask = new WeatherUndergroundTask(aListener,4,theContext);
       	wTask.execute(mapFileJSON);
				
	} 
	
	/**
	 * Same cache and key checks as getAstronomyFromLocation; only the task kind, 5, differs.
	 */
	public void getAstronomyFromStationId(AstronomyListener aListener,JSONObject mapFileJSON)	
	{	
		this.aListener = aListener;
		try
	    {
			String wDnis = mapFileJSON.getString("Dnis");
			int wYear = mapFileJSON.getInt("Year");
			int wMonth = mapFileJSON.getInt("Month");
			int wDay = mapFileJSON.getInt("DayOfMonth");
			AstronomyData data1 = AstronomyFromDnisRecords.getInstance(theContext).getAstronomyFromDnis(wDnis,wYear,wMonth,wDay);
			if (data1!=null)//have cached astronomy for dnis
			{
				Logger.log("WeatherTask:have cached AstronomyData for:"+ wDnis, 4);
				
				this.aListener.gotAstronomyEvent(data1);
				return;
				
			}
			else
			{
				Logger.log("WeatherTask:dnis:"+wDnis+" not found in astronomy data cache for today",4);
			}
			
	    }
	    catch (Exception e)
	    {//if errors fall through -still continue trying to update data
	    }
		//don't have astronomy data for dnis for this date 
		
		String wApiKey = MobileApi.getInstance().getWeatherID();
		if (wApiKey == null)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		if (wApiKey.length() <=0)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		
		Logger.log("WeatherTask:getAstronomyFromStationId:creating WeatherUndergroundTask:weatherType:weatherType",4);
	    
		WeatherUndergroundTask wTask  = new WeatherUndergroundTask(aListener, 5,theContext);
		wTask.execute(mapFileJSON);
				
	} 
	
	/**
	 * Same flow again, with task kind 3.
	 */
	public void getAstronomyFromZmw(AstronomyListener aListener,JSONObject mapFileJSON)	
	{	
		this.aListener = aListener;
		try
	    {
			String wDnis = mapFileJSON.getString("Dnis");
			int wYear = mapFileJSON.getInt("Year");
			int wMonth = mapFileJSON.getInt("Month");
			int wDay = mapFileJSON.getInt("DayOfMonth");
			AstronomyData data1 = AstronomyFromDnisRecords.getInstance(theContext).getAstronomyFromDnis(wDnis,wYear,wMonth,wDay);
			if (data1!=null)//have cached astronomy for dnis
			{
				Logger.log("WeatherTask:have cached AstronomyData for:"+ wDnis, 4);
				
				this.aListener.gotAstronomyEvent(data1);
				return;
				
			}
			else
			{
				Logger.log("WeatherTask:dnis:"+wDnis+" not found in astronomy data cache for today",4);
			}
			
	    }
	    catch (Exception e)
	    {//if errors fall through -still continue trying to update data
	    }
		//don't have astronomy data for dnis for this date 
		
		String wApiKey = MobileApi.getInstance().getWeatherID();
		if (wApiKey == null)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		if (wApiKey.length() <=0)
		{
			ErrorData errData = new ErrorData(404,"Weather Disabled");
			this.aListener.astronomyErrorEvent("404", errData);
			return;
		}
		
		Logger.log("WeatherTask:getAstronomyFromZmw:creating WeatherUndergroundTask:weatherType:weatherType",4);
	    
		WeatherUndergroundTask wTask  = new WeatherUndergroundTask(aListener, 3,theContext);
		wTask.execute(mapFileJSON);
				
	} 
	
	/**
	 * Returns the cache key that still needs fetching. It returns empty when the number has no
	 * mapping, when current or older weather is cached, or when anything throws, and m_dnis
	 * otherwise, so a non-empty result means a network fetch is needed.
	 */
	public String haveWeatherForDnis(String wPhoneNumber)
	{
		
		try
		{
		
			Logger.log("WeatherTask:haveWeatherForDnis:"+wPhoneNumber, 4);
			
		
			DnisToWeatherData data1 = CacheDnisWeatherMapping.getInstance(theContext).getWeatherMappingValue(wPhoneNumber);
			if (data1 == null)
			{
				return "";
			}
			else
			{
				Logger.log("WeatherTask:haveWeatherForDnis:"+data1.toString(), 4);
			}
			// Overwrites the shared m_dnis, which a later weatherErrorEvent on this instance would
			// use.
			m_dnis = data1.IntlDialing+data1.Dnis;
			Logger.log("WeatherTask:haveWeatherForDnis:Checking cached WeatherData for:"+m_dnis, 4);
			
			WeatherData data2 = WeatherFromDnisRecords.getInstance(theContext).getWeatherFromDnis(m_dnis);
			if (data2!=null)//have cached weather for dnis
			{
				Logger.log("WeatherTask:haveWeatherForDnis:have cached WeatherData for:"+ wPhoneNumber, 4);
				//we can return current data
				return "";
			}
			else
			{
				//do we have oldWeather in cache
				net.synovo.um.android.api.com.data.WeatherInfo data3 = WeatherInfoRecords.getInstance(theContext).getWeatherFromDnis(m_dnis);
				if (data3!=null)//have cached weather for dnis
				{
					//older weather exists in cache, no need to go get more
					return "";
				}else
				{
					return m_dnis;
				}
			}
				
		}
		catch(Exception e)
		{//error occurred
			
		}
		return "";
		
	}
	
	
	/**
	 * Answers through theListener: 422 when the number has no mapping, 200 with cached details,
	 * 404 when weather is disabled, 503 when the mapping has no city, zmw or station id, and 400
	 * on an exception. Otherwise a network task reports later.
	 */
	public void getWeatherFromDnis(WeatherListener theListener,String wPhoneNumber)
	{
		try
		{
			this.theListener = theListener;
			
			Logger.log("WeatherTask:getWeatherFromDnis:"+wPhoneNumber, 4);
			
		
			// These fields hold state for one request on the shared instance. A new call replaces
			// them, so each location fetch reports to a copy of them (forRequest), whose
			// weatherErrorEvent falls back with this request's own state.
			data = CacheDnisWeatherMapping.getInstance(theContext).getWeatherMappingValue(wPhoneNumber);
			if (data ==null)
			{
				Logger.log("WeatherTask:got null DnisToWeatherData for:"+ wPhoneNumber, 4);
				
				// This check must come first because every later step reads fields of data.
				ErrorData errData = new ErrorData(422,"Dnis Not Found");
				WeatherTask.this.theListener.weatherErrorEvent("422", errData);
				
				return;
			}
			else
			{
				Logger.log("WeatherTask:getWeatherFromDnis:"+data.toString(), 4);
			}
			m_dnis = data.IntlDialing+data.Dnis;
			m_CountryIso = data.CountryISOCode;
			Logger.log("WeatherTask:Checking cached WeatherData for:"+m_dnis, 4);
			
			// Current weather is tried first, then older WeatherInfo records, so stale cached data
			// is returned rather than starting a fetch.
			WeatherData data3 = WeatherFromDnisRecords.getInstance(theContext).getWeatherFromDnis(m_dnis);
			if (data3!=null)//have cached weather for dnis
			{
				Logger.log("WeatherTask:have cached WeatherData for:"+ wPhoneNumber, 4);
				
				WeatherDetails wDetails = new WeatherDetails();
				// The details carry the caller's original wPhoneNumber, not the combined cache
				// key.
				wDetails.setFields(data3.weatherLocation.getDisplayLocation(), data3.weatherBackground, data3.getLocalDateTime(), data3.tempF, data3.tempC,wPhoneNumber);
				theListener.weatherFromDnisEvent("200", wDetails);
				return;
				
			}
			else
			{
				net.synovo.um.android.api.com.data.WeatherInfo data2 = WeatherInfoRecords.getInstance(theContext).getWeatherFromDnis(m_dnis);
				if (data2!=null)//have cached weather for dnis
				{
					WeatherDetails wDetails = new WeatherDetails();
					wDetails.setFields(data2.displayLocation, data2.weatherBackground, data2.getLocalDateTime(), data2.tempF, data2.tempC,wPhoneNumber);
					theListener.weatherFromDnisEvent("200", wDetails);
					return;
					
				}
				else
				{
					Logger.log("WeatherTask:dnis:"+m_dnis+" not found in cache",4);
				}
			}
		
			
			
			
			
			//don't have weather data for dnis for this city and date 
			
			
			String wApiKey = MobileApi.getInstance().getWeatherID();
			if (wApiKey == null)
			{
				ErrorData errData = new ErrorData(404,"Weather Disabled");
				WeatherTask.this.theListener.weatherErrorEvent("404", errData);
				return;
			}
			if (wApiKey.length() <=0)
			{
				ErrorData errData = new ErrorData(404,"Weather Disabled");
				WeatherTask.this.theListener.weatherErrorEvent("404", errData);
				return;
			}
	
			JSONObject mapFileJSON = new JSONObject();
			// Location fields are tried in the order city, zmw, station id, and only the first
			// non-empty one is used.
			if ((data.WeatherCity != null) && (data.WeatherCity.length() > 0))
			{
				Logger.log("WeatherTask:getting weather via weather city:"+data.WeatherCity, 4);
				
				// This task reports back to a copy of this object holding this request's state, not to
				// the caller, so a failure reaches weatherErrorEvent and can fall back to the station id.
				WeatherUndergroundTask wTask = new WeatherUndergroundTask(forRequest(),0,theContext);
						
				mapFileJSON.put("City", data.WeatherCity);
				mapFileJSON.put("State", WeatherStatesProvinces.getInstance(theContext).getStateProvince(data.StateCode));
				mapFileJSON.put("Country", WeatherCountries.getInstance(theContext).getCountry(data.CountryISOCode));
				mapFileJSON.put("Dnis", m_dnis);
				mapFileJSON.put("WeatherCountryIso",m_CountryIso);
				wRequestType = "WeatherLocation";
				wTask.execute(mapFileJSON);
	
			}
			else if ((data.WeatherZmw != null) && (data.WeatherZmw.length() > 0))
			{
				Logger.log("WeatherTask:getting weather via weather zmw:"+data.WeatherZmw, 4);
				
				// Zmw lookups report straight to the caller's listener, so a failure gets no
				// station-id retry.
				WeatherUndergroundTask wTask = new WeatherUndergroundTask(WeatherTask.this.theListener,1,theContext);
				mapFileJSON.put("Zmw", data.WeatherZmw);
				mapFileJSON.put("Dnis", m_dnis);
				mapFileJSON.put("WeatherCountryIso",m_CountryIso);
				wRequestType = "wZmw";
				wTask.execute(mapFileJSON);
			}
			else if ((data.WeatherStationId != null) && (data.WeatherStationId.length() > 0))
			{
				Logger.log("WeatherTask:getting weather via weather location:"+data.WeatherStationId, 4);
				
				// Although the station id is present, this first request is a kind-0 city lookup
				// built from the country, state and city codes. The station id is used only if
				// that fails, through weatherErrorEvent on the copy.
				WeatherUndergroundTask wTask = new WeatherUndergroundTask(forRequest(),0,theContext);
				Logger.log("WeatherTask:city:"+ WeatherCities.getInstance(theContext).getCityName(data.CountryISOCode,data.StateCode,data.WeatherCityCode),4);
				Logger.log("WeatherTask:Country:"+ WeatherCountries.getInstance(theContext).getCountry(data.CountryISOCode),4);
	
				mapFileJSON.put("City", WeatherCities.getInstance(theContext).getCityName(data.CountryISOCode, data.StateCode, data.WeatherCityCode));
				mapFileJSON.put("State", WeatherStatesProvinces.getInstance(theContext).getStateProvince(data.StateCode));
				mapFileJSON.put("Country", WeatherCountries.getInstance(theContext).getCountry(data.CountryISOCode));
				mapFileJSON.put("Dnis", m_dnis);
				mapFileJSON.put("WeatherCountryIso",m_CountryIso);
				wRequestType = "WeatherLocation";
				wTask.execute(mapFileJSON);
	
			}
			else
			{
				//unable to find weather
				Logger.log("WeatherTask:Unable to retrieve weather for:"+wPhoneNumber, 4);
				
				ErrorData errData = new ErrorData(503,"Data Not Found");
				WeatherTask.this.theListener.weatherErrorEvent("503", errData);
			}
		}
		catch(Exception e)
		{//error occurred
			Logger.log("WeatherTask:getWeatherFromDnis:Exception:"+e.toString(), 1);
			
			// Any exception here ends as a 400 to this.theListener, including a JSON put failure
			// or the listener throwing inside weatherFromDnisEvent.
			ErrorData errData = new ErrorData(400,"Exception Occurred");
			this.theListener.weatherErrorEvent("400", errData);
		}
	}
	
	/**
	 * Copies the listener, mapping, key and country into a fresh instance so that a later
	 * getWeatherFromDnis on the shared instance cannot change them before the task calls back.
	 * wRequestType is fixed to "WeatherLocation" so the copy allows one station-id retry.
	 */
	private WeatherTask forRequest()
	{
		WeatherTask req = new WeatherTask(theContext);
		req.theListener = theListener;
		req.data = data;
		req.m_dnis = m_dnis;
		req.m_CountryIso = m_CountryIso;
		req.wRequestType = "WeatherLocation";
		return req;
	}
	
	/**
	 * Called by the task on a forRequest copy; it passes the success on and swallows any exception
	 * the caller's listener throws.
	 */
	@Override
	public void weatherFromDnisEvent(String result, WeatherDetails wDetails)
	{
		try {
			if(theListener != null)
				theListener.weatherFromDnisEvent(result, wDetails);
		} catch (Exception e) {
		}
	}

	
	@Override
	public void ErrorEvent(String errCode, ErrorData errorData) {
		try {
			if(theListener != null)
				theListener.ErrorEvent(errCode, errorData);
		} catch (Exception e) {
		}
	}

	/**
	 * Example: a copy whose mapping has WeatherStationId "S1" gets a city failure. wRequestType
	 * becomes "WeatherStationId" and a kind-2 task starts with StationId "S1", reporting to
	 * theListener. The first error is not passed on, and a second failure reaches the caller
	 * directly.
	 */
	@Override
	public void weatherErrorEvent(String result, ErrorData errorData) 
	{
		//try using station id if the weather location lookup fails
		
		try
		{
			Logger.log("WeatherTask:weatherErrorEvent:RequestType:"+wRequestType, 4);
			// When data is null, as on a shared instance with no prior weather call, this line
			// throws and the catch forwards the original error.
			Logger.log("WeatherTask:weatherErrorEvent:Data:"+data.toString(), 4);
			if ((wRequestType.equalsIgnoreCase("WeatherLocation")) &&(data.WeatherStationId != null) && (data.WeatherStationId.length() > 0))
			{	
				wRequestType = "WeatherStationId";
				Logger.log("WeatherTask:getting weather via weather station Id:"+data.WeatherStationId, 4);
				
				JSONObject mapFileJSON = new JSONObject();
				WeatherUndergroundTask wTask = new WeatherUndergroundTask(WeatherTask.this.theListener,2,theContext);
				mapFileJSON.put("StationId", data.WeatherStationId);
				mapFileJSON.put("Dnis", m_dnis);
				mapFileJSON.put("WeatherCountryIso",m_CountryIso);
				wTask.execute(mapFileJSON);
			}
			else
			{	
				if(theListener != null)
					theListener.weatherErrorEvent(result, errorData);
			}
		}
		catch(Exception e)
		{//error occurred
			// If setting up the retry throws, the original error still reaches the caller.
			Logger.log("WeatherTask:weatherErrorEvent:Exception:"+e.toString(), 4);
			
			if(theListener != null)
				theListener.weatherErrorEvent(result, errorData);
		}
	}
	
}
