/*
 * Fetches current conditions or sun-phase astronomy data for one place from the Weather
 * Underground API on an AsyncTask background thread, then parses the JSON on the UI thread and
 * reports it to a listener. The task type picks one of six request builders, and each builder
 * stores the HttpResponse in a shared field and calls convertResponseToString, which fills
 * statusCode and convertedString for processResponse in onPostExecute. A successful weather lookup
 * then starts an astronomy request with this task as its listener, and the weather event is sent
 * only from gotAstronomyEvent or astronomyErrorEvent.
 */
package net.synovo.um.android.api.com.weather.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.WeatherDataService;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AstronomyListener;
import net.synovo.um.android.api.com.listener.MobileApiListener;
import net.synovo.um.android.api.com.listener.WeatherListener;
import net.synovo.um.android.api.com.tasks.IDTMobileTask;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.WeatherTask;
import net.synovo.um.android.api.com.weather.data.AstronomyData;
import net.synovo.um.android.api.com.weather.data.AstronomyFromDnisRecords;
import net.synovo.um.android.api.com.weather.data.WeatherData;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.api.com.weather.data.WeatherFromDnisRecords;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * AsyncTask taking a JSONObject and returning 1 when a response was read or -1 when the request
 * failed. It also implements AstronomyListener so it can receive the chained astronomy result for
 * its own weather lookup. Every HTTP and parse step writes to instance fields, so one instance
 * serves one execution.
 */
public class WeatherUndergroundTask extends AsyncTask<JSONObject, Integer, Long> implements AstronomyListener {
	
	/**
	 * Task types 0 to 2 request current conditions and expect a WeatherListener. The constructor
	 * treats every other value, including unknown ones, as an astronomy type and expects an
	 * AstronomyListener.
	 */
	public static final int GetWeatherByLocation = 0;
	public static final int GetWeatherByZmw = 1;
	public static final int GetWeatherByStationID = 2;

	/**
	 * Astronomy task types; doInBackground maps any value outside 0 to 5 to a -1 result.
	 */
	public static final int GetAstronomyByZmw = 3;
	public static final int GetAstronomyByLocation = 4;
	public static final int GetAstronomyByStationId = 5;
	
	/**
	 * Top-level keys looked up in the response JSON, current_observation for weather types and
	 * sun_phase for astronomy types; a missing key becomes an error event.
	 */
	public static final String DisplayWeatherCurrentObservation = "current_observation";
    public static final String SunPhase = "sun_phase";


	/**
	 * After construction exactly one of the two listeners is non-null, chosen by task type;
	 * sendErrorEvent relies on that.
	 */
	private WeatherListener theListener;
	private AstronomyListener theAstronomyListener;

	private Context theContext;
	int theWeatherType = 0;

	/**
	 * Status code text parsed from the HTTP status line. It is reset to "404" at the start of each
	 * convertResponseToString and is passed to listeners as the event code.
	 */
	String statusCode = "";
    String resultString = "";
    /**
     * Raw response body set by convertStreamToString. It stays empty when the body cannot be read,
     * which makes processResponse fail to parse and send an error event.
     */
    String convertedString;

    JSONObject responseData;
    /**
     * The caller's params, shared with the chained astronomy task. processResponse adds Year,
     * Month and DayOfMonth keys to it so that task can stamp its AstronomyData with the weather
     * date.
     */
    JSONObject theParams;
    /**
     * Weather parsed in processResponse and completed later by gotAstronomyEvent or
     * astronomyErrorEvent, which use it without a null check.
     */
    WeatherData wData;

    /**
     * HTTP state shared by the request builders and convertResponseToString; the SSL retry
     * replaces httpclient and response in place.
     */
    HttpEntity entity;
    HttpClient httpclient;
    HttpResponse response;
    /**
     * Error details for listeners, created in doInBackground and filled in as the request and the
     * parse go on.
     */
    ErrorData errorData;
	
	/**
	 * Takes one listener and casts it according to theWeatherType, so a listener of the wrong
	 * interface throws ClassCastException here.
	 */
	public WeatherUndergroundTask(MobileApiListener theMobileApiListener, int theWeatherType, Context theContext) 
	{
		this.theContext = theContext;
		
		this.theWeatherType = theWeatherType;
		
		Logger.log("WeatherUndergroundTask:constructor:theWeatherType:"+this.theWeatherType, 4);
		
		if(theWeatherType == GetWeatherByLocation || theWeatherType == GetWeatherByZmw || theWeatherType == GetWeatherByStationID ){
			this.theListener =  (WeatherListener) theMobileApiListener;
			theAstronomyListener = null;
		}
		else {
			this.theAstronomyListener = (AstronomyListener) theMobileApiListener;
			this.theListener = null;
		}
		
	}

	/**
	 * Runs on the background thread, gets a new client from IDTMobileTask and dispatches on the
	 * task type. Only the first params object is used, and calling with none throws an exception
	 * that the catch turns into -1. A result of 1 means only that a response was read, not that
	 * its status was 200.
	 */
	@Override
	protected Long doInBackground(JSONObject... theParams) {

		Long result;

		try 
		{
			this.theParams = theParams[0];
	        
	        // Created before the request so convertResponseToString can write the parsed status
	        // code into it.
	        errorData = new ErrorData(theContext);
	        
	        IDTMobileTask c = IDTMobileTask.getInstance(theContext,5000);
        	httpclient = c.getNewHttpClient();
	        
	        if (theWeatherType == GetWeatherByLocation){
	        	
	        	result = getTheWeatherByLocation(this.theParams);
	        	
	        } else if (theWeatherType == GetWeatherByZmw){
	        	
	        	result = getTheWeatherByZmw(this.theParams);
	        	
	        } else if (theWeatherType == GetWeatherByStationID){
	        	
	        	result = getTheWeatherByStationId(this.theParams);
	        	
	        } else if (theWeatherType == GetAstronomyByLocation){
	        	
	        	result = getTheAstronomyByLocation(this.theParams);
	        	
	        } else if (theWeatherType == GetAstronomyByZmw){
	        	
	        	result = getTheAstronomyByZmw(this.theParams);
	        	
	        } else if (theWeatherType == GetAstronomyByStationId){
	        	
	        	result = getTheAstronomyByStationId(this.theParams);
	        	
	        } else {
	        	result = Long.valueOf(-1);
	        }
		} 
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:doInBackground:Exception:"+e.toString(), 1);
			result = Long.valueOf(-1);
		}

		return result;
	}

	protected void onProgressUpdate(Integer progress) {}
	/**
	 * Runs on the UI thread after doInBackground. It first sets errorData to 404 and "Failed",
	 * overwriting any status code recorded during the request, so errorData carries 404 in every
	 * error event sent from here or from processResponse. processResponse still passes the parsed
	 * statusCode string as the event code. A -1 result goes straight to the error event; otherwise
	 * the body is parsed.
	 */
	protected void onPostExecute(Long result) 
	{        
	    // errorData is still null when doInBackground threw before creating it, for example when
	    // it was given no params.
	    if(errorData == null){
	        errorData = new ErrorData(this.theContext);
	    }
	    errorData.statusCode = 404;
	    errorData.errorDescription = "Failed";

		if (result.longValue() == -1)
		{
			try 
			{
			
				// Either listener is notified of a background failure.
				if (theListener != null || theAstronomyListener != null) 
				{
					Logger.log("WeatherUndergroundTask:onPostExecute:result:"+result, 1);
	                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
				}
				
			} catch (Exception e) {
			        Logger.log("WeatherUndergroundTask:onPostExecute:"+e.toString(), 1);
			}
	
		} else {
			
			Logger.log("WeatherUndergroundTask:onPostExecute:Calling process response", 4);
	
			processResponse();
			
		}    
	}
		
	/**
	 * Builds a conditions query from the optional Country, State and City params, which default to
	 * empty, and encodes only spaces as %20. Country "United Kingdom" with city "London" gives
	 * "United%20Kingdom/London.json", while country "United States", state "New York" and city
	 * "Albany" give "New%20York/Albany.json". With no country the state is dropped and the query
	 * is only the city, and with no city the query ends in ".json".
	 */
	Long getTheWeatherByLocation(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			// Base URL without a language segment, kept when the home language is null or reading
			// it throws.
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/q/";
			try {
				String homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
				if (homeLanguage != null){
					// "ES" in any case is sent as "SP"; any other code is sent upper-cased, so
					// "fr" becomes lang:FR.
					homeLanguage = homeLanguage.equalsIgnoreCase("ES")?"SP":homeLanguage;
					theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/lang:"+homeLanguage.toUpperCase()+"/q/";
				}
			} catch(Exception e) {
				Logger.log("WeatherTask:Setting lang to use:Exception:"+e.toString(), 1);
			}
			String query = "";
			String country = "";
			String city = "";
			String state = "";

			if (theParams.has("Country")) country = theParams.getString("Country");
			if (theParams.has("City")) city = theParams.getString("City");
			if (theParams.has("State")) state = theParams.getString("State");

			if (country.length() > 0) {
				// the country is only part of the query outside the US and Canada.
				if (!country.equalsIgnoreCase("United States") && !country.equalsIgnoreCase("Canada")){
					country=country.replace(" ","%20");
					query += country+"/";
				}
			}

			// the state is only part of the query for the US and Canada.
			if (state.length() > 0 && (country.equalsIgnoreCase("United States") || country.equalsIgnoreCase("Canada"))){
				state=state.replace(" ","%20");
				query += state+"/";
			}

			city = city.replace(" ","%20");
			query += city+".json";
			theURL += query;

			Logger.log("WeatherUndergroundTask:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			// Blocks on the network. An SSLException here leads to the single retry below and any
			// other exception to a -1 result.
			response = httpclient.execute(httpget);

			convertResponseToString();

			// 1 is returned whatever the HTTP status, so a 4xx or 5xx body still reaches
			// processResponse.
			result = Long.valueOf(1);
			
		}
		catch (SSLException e) 
		{ 
			// Retries exactly once, closing the failed client and sending the same HttpGet on a
			// fresh one; a second failure of any kind gives -1.
			Logger.log("WeatherUndergroundTask:getTheWeatherByLocation:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheWeatherByLocation:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			// Releases the response entity. response is null when execute itself failed, and the
			// resulting exception is ignored.
			Logger.log("WeatherUndergroundTask:getTheWeatherByLocation:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}
	
	/**
	 * Same location query as getTheWeatherByLocation but against the astronomy feature and with no
	 * language segment; the SSL retry and failure handling match.
	 */
	Long getTheAstronomyByLocation(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/astronomy/q/";
			String query = "";
			
			String country = "";
			String city = "";
			String state = "";

			if (theParams.has("Country")) country = theParams.getString("Country");
			if (theParams.has("City")) city = theParams.getString("City");
			if (theParams.has("State")) state = theParams.getString("State");

			if (country.length() > 0) {
				// the country is only part of the query outside the US and Canada.
				if (!country.equalsIgnoreCase("United States") && !country.equalsIgnoreCase("Canada")){
					country=country.replace(" ","%20");
					query += country+"/";
				}
			}

			// the state is only part of the query for the US and Canada.
			if (state.length() > 0 && (country.equalsIgnoreCase("United States") || country.equalsIgnoreCase("Canada"))){
				state=state.replace(" ","%20");
				query += state+"/";
			}

			city = city.replace(" ","%20");
			query += city+".json";
			theURL += query;

			Logger.log("WeatherUndegroundTask:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			response = httpclient.execute(httpget);

			convertResponseToString();

			result = Long.valueOf(1);
			
		}
		catch (SSLException e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByLocation:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheAstronomyByLocation:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByLocation:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}
	
	/**
	 * Astronomy lookup for the required StationId param, requested as "stationId:<id>.json". A
	 * missing StationId makes getString throw and the method returns -1.
	 */
	Long getTheAstronomyByStationId(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId", 4);
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/astronomy/q/";

			String stationId = theParams.getString("StationId");
			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:stationId:"+stationId, 4);

			String query = "stationId:%s.json";
			query = String.format(query, stationId.replace(" ","%20"));

			theURL += query;

			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			response = httpclient.execute(httpget);

			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:Calling convertResponseToString", 4);
			convertResponseToString();

			result = Long.valueOf(1);
			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:returning:"+result, 4);
			
		}
		catch (SSLException e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByStationId:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}
	
	/**
	 * Astronomy lookup for the required Zmw param. A value starting with "locid" is put in the
	 * path unchanged, and any other value gets a "zmw:" prefix, so "abc def" becomes
	 * "zmw:abc%20def.json".
	 */
	Long getTheAstronomyByZmw(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			Logger.log("WeatherUndegroundTask:getTheAstronomyByZmw", 4);
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/astronomy/q/";

			String zmw = theParams.getString("Zmw");
			Logger.log("WeatherUndegroundTask:getTheAstronomyByZmw:zmw:"+zmw, 4);

			String query = "";	
			// a "locid" value is used as it is.
			if (zmw.startsWith("locid")){
				query = "%s.json";
				query = String.format(query, zmw.replace(" ","%20"));
			}
			else { // otherwise use zmw query.
				query = "zmw:%s.json";
				query = String.format(query, zmw.replace(" ","%20"));
			}

			theURL += query;

			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			response = httpclient.execute(httpget);

			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:getTheAstronomyByZmw:Calling convertResponseToString", 4);
			convertResponseToString();

			result = Long.valueOf(1);
			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:getgetTheAstronomyByZmw:returning:"+result, 4);
			
		}
		catch (SSLException e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheAstronomyByZmw:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}
	
	/**
	 * Conditions lookup for the required StationId param, using the home language like
	 * getTheWeatherByLocation. Unlike the astronomy variant, the id is sent with no prefix, so "K
	 * ABC" becomes "K%20ABC.json".
	 */
	Long getTheWeatherByStationId(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			Logger.log("WeatherUndegroundTask:getTheWeatherByStationId", 4);
			
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/q/";
			try {
				String homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
				if (homeLanguage != null){
					homeLanguage = homeLanguage.equalsIgnoreCase("ES")?"SP":homeLanguage;
					theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/lang:"+homeLanguage.toUpperCase()+"/q/";
				}
			} catch(Exception e) {
				Logger.log("WeatherTask:Setting lang to use:Exception:"+e.toString(), 1);
			}
			String query = "%s.json";
			String stationId = theParams.getString("StationId");
			query = String.format(query, stationId.replace(" ","%20"));
			theURL += query;

			Logger.log("WeatherUndergroundTask:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			response = httpclient.execute(httpget);

			Logger.log("WeatherUndergroundTask:getTheWeatherByStationId:Calling convertResponseToString", 4);
			convertResponseToString();

			result = Long.valueOf(1);
			Logger.log("WeatherUndergroundTask:getTheWeatherByStationId:returning:"+result, 4);
			
		}
		catch (SSLException e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheWeatherByStationId:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheWeatherByStationId:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheWeatherByStationId:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}

	/**
	 * Conditions lookup for the required Zmw param, combining the language segment of
	 * getTheWeatherByLocation with the locid or "zmw:" prefix rule of getTheAstronomyByZmw.
	 */
	Long getTheWeatherByZmw(JSONObject theParams){
		
		Long result;
		HttpGet httpget = null;
		try
		{
			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw", 4);
			
			String theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/q/";
			try {
				String homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
				if (homeLanguage != null){
					homeLanguage = homeLanguage.equalsIgnoreCase("ES")?"SP":homeLanguage;
					theURL = "https://api.wunderground.com/api/"+MobileApi.getInstance().getWeatherID()+"/conditions/lang:"+homeLanguage.toUpperCase()+"/q/";
				}
			} catch(Exception e) {
				Logger.log("WeatherTask:Setting lang to use:Exception:"+e.toString(), 1);
			}
			String query;
			String zmw = theParams.getString("Zmw");

			// a "locid" value is used as it is.
			if (zmw.startsWith("locid")){
				query = "%s.json";
				query = String.format(query, zmw.replace(" ","%20"));
			}
			else { // otherwise use zmw query.
				query = "zmw:%s.json";
				query = String.format(query, zmw.replace(" ","%20"));
			}

			theURL += query;

			Logger.log("WeatherUndegroundTask:starting http query for:"+query, 4);
			
        	httpget = new HttpGet(theURL);
        	httpget.addHeader("accept", "application/json");

			response = httpclient.execute(httpget);

			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw:Calling convertResponseToString", 4);
			convertResponseToString();

			result = Long.valueOf(1);
			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw:returning:"+result, 4);
			
		}
		catch (SSLException e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw:SSLException: retrying", 4);
        	try
        	{
        		IDTMobileTask c = IDTMobileTask.getInstance(this.theContext,5000);
        		c.closeConnection(httpclient);
        		httpclient = c.getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				
				result = Long.valueOf(1);

        	} catch(Exception e1) { 
    			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw:Exception on Retry:"+e1.toString(), 4);
        		result = Long.valueOf(-1);
        	}
		}
		catch (Exception e) 
		{ 
			Logger.log("WeatherUndergroundTask:getTheWeatherByZmw:Exception:"+e.toString(), 1);
			try
			{
				if (response.getEntity() != null)
					response.getEntity().consumeContent();
			} 
			catch (Exception e1) { }
	    	result = Long.valueOf(-1);
		}

		return result;
	}

	/**
	 * Extracts the status code and the body from the shared response. statusCode and resultString
	 * are reset to "404" and "Failed" first, so they keep those values if parsing fails. Each step
	 * has its own catch, so the body is still read when the status line cannot be parsed, and no
	 * exception leaves this method.
	 */
	public void convertResponseToString(){
		
        statusCode = "404";
        resultString = "Failed";

	    entity = null;
	    try
	    {
            Logger.log("WeatherUndergroundTask:convertResponseToString:Getting Entity from Response:"+response.toString(), 4);
	    	entity = response.getEntity();
	    	
	    }
	    catch(Exception e)
	    {
            Logger.log("WeatherUndergroundTask:convertResponseToString:GetEntity:Exception:"+e.toString(), 1);
	    }
	    
        try
        {
            Logger.log("WeatherUndergroundTask:convertResponseToString:StatusLine:"+response.getStatusLine(), 4);
            // Takes the text between the first and second space: "HTTP/1.1 200 OK" gives j = 8, k
            // = 12 and "200". With no second space k is -1, substring throws and the "404" default
            // stays.
            int j = response.getStatusLine().toString().indexOf(" ");
            int k = response.getStatusLine().toString().indexOf(" ", j + 1);
            statusCode = response.getStatusLine().toString().substring(j+1, k);
            errorData.statusCode = Integer.parseInt(statusCode);
            Logger.log("WeatherUndergroundTask:convertResponseToString:Status Code:"+statusCode, 4);
        } 
        catch (Exception e) 
        {
            // Failure details go only into resultString, which processResponse replaces with the
            // body before parsing.
            resultString = resultString.concat(" - "+e.toString());
            Logger.log("WeatherUndergroundTask:convertResponseToString:Exception:"+resultString, 1);
        }
        	
		try
		{
			convertStreamToString();
		    Logger.log("WeatherUndergroundTask:convertResponseToString:after convertStreamToString", 4);
		} 
		catch (Exception e) 
		{
			resultString = resultString.concat(" - "+e.toString());
			Logger.log("WeatherUndergroundTask:convertResponseToString:Exception:"+resultString, 1);
		}
	
	}
	
	/**
	 * Reads the entity body as UTF-8, line by line, into convertedString and ends every line with
	 * "\n". convertedString is set to "" first and replaced only when the whole body was read, so
	 * an IOException or OutOfMemoryError mid-read leaves it empty. A null entity throws
	 * NullPointerException, which the outer catch logs.
	 */
	public void convertStreamToString()
	{
		convertedString = "";
		StringBuilder sb = new StringBuilder();
		try
		{
			InputStream in = entity.getContent();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(in,"utf-8"));
		    try
		    {
		        String td;
		        while ((td = reader.readLine()) != null) 
		        {
		            sb.append(td + "\n");
		        }
	            convertedString = sb.toString();
		    } 
		    catch(OutOfMemoryError e)
		    {
				Logger.log("WeatherUndergroundTask:convertStreamToString:Error:"+e.toString(), 1);
		    }
		    catch(IOException e) 
		    {
				Logger.log("WeatherUndergroundTask:convertStreamToString:Exception:"+e.toString(), 4);
		    } 
		    finally 
		    {
		        try 
		        {
		            in.close();
		        } 
				catch (IOException e) 
				{
					Logger.log("WeatherUndergroundTask:convertStreamToString:Exception:"+e.toString(), 1);
				}
		    }
		    
		    Logger.log("WeatherUndergroundTask:convertStreamToString:Returning:"+sb.toString(), 4);
	    
		}
	    catch(Exception e)
	    {
			Logger.log("WeatherUndergroundTask:convertStreamToString:Exception:"+e.toString(), 1);
	    }

	}

	/**
	 * Sends an error to whichever listener the constructor kept, checking the weather listener
	 * first.
	 */
	private void sendErrorEvent(String statusCode, ErrorData errorData) 
	{
		if (theListener != null)
			theListener.weatherErrorEvent(statusCode, errorData);
		else if (theAstronomyListener != null)
			theAstronomyListener.astronomyErrorEvent(statusCode, errorData);
	}
	
	/**
	 * Runs on the UI thread and parses the body as JSON; an empty or malformed body throws here
	 * and falls through to the error event at the end. Only the two success paths return early.
	 * Every other path, including any exception, ends in sendErrorEvent with the parsed statusCode
	 * and any errorData description set on the way.
	 */
	public void processResponse()
	{
        resultString = convertedString;
		try 
        {
            responseData = new JSONObject(resultString);
            
			Logger.log("WeatherUndergroundTask:processResponse:theWeatherType:"+theWeatherType, 4);
			

            if(theWeatherType == GetWeatherByLocation ||
            		theWeatherType == GetWeatherByZmw || 
            		theWeatherType == GetWeatherByStationID)
            {
               	JSONObject weatherCurrentObservationData =responseData.optJSONObject(DisplayWeatherCurrentObservation);
               	if(weatherCurrentObservationData != null)
               	{
               		// Dnis is required here; a missing key throws and turns a valid observation
               		// into an error event.
               		weatherCurrentObservationData.put("dnis", theParams.getString("Dnis"));
                	wData = new WeatherData(weatherCurrentObservationData);
                	
					// The observation date goes into the shared params so the astronomy task
					// started below can copy it into its AstronomyData.
					theParams.put("Year", wData.year );
					theParams.put("Month", wData.month );
					theParams.put("DayOfMonth", wData.dayOfMonth );
					
                	// if temp = -99, then no data available
                	if (!wData.tempF.equalsIgnoreCase("-99"))
                	{
            	        // Replaces the country ISO of the parsed location when the caller supplied
            	        // one.
            	        if (theParams.has("WeatherCountryIso")){
            	        	wData.weatherLocation.setWeatherCountryIso(theParams.getString("WeatherCountryIso"));
            	        }

            	        // Chains the matching astronomy request with this task as its listener and
            	        // returns without notifying theListener; the weather event comes later
            	        // through gotAstronomyEvent or astronomyErrorEvent.
            	        if (theWeatherType == GetWeatherByLocation)
	                		WeatherTask.getInstance(theContext).getAstronomyFromLocation(this, theParams);  
	                	else if (theWeatherType == GetWeatherByZmw){
	        				Logger.log("WeatherUndegroundTask:processResponse:calling getAstronomyFromZmw", 4);
	                		WeatherTask.getInstance(theContext).getAstronomyFromZmw(this, theParams);  
	                	} else if (theWeatherType == GetWeatherByStationID){
	        				Logger.log("WeatherUndegroundTask:processResponse:calling getAstronomyFromStationId", 4);
	                		WeatherTask.getInstance(theContext).getAstronomyFromStationId(this, theParams);  
	                	}
	                	
	                	return;
	                	
	                }
                	else
                	{
                		// An observation with tempF "-99" is reported as an error.
                		errorData.errorDescription = "Weather Current Observation not available";
                	}
               	}
               	else
               	{
               		// An "error" object of type keynotfound replaces the stored weather ID through
               		// MobileApi.setWeatherID, and the URLs built in this class use that ID. type
               		// is read with getString, which throws if it is missing and so skips the
               		// description below.
               		JSONObject error=responseData.optJSONObject("error");
               		if(error != null)
               		{
               			String type=error.getString("type");
               			if(type != null && type.equalsIgnoreCase("keynotfound")){
               				MobileApi.getInstance().setWeatherID("0000000000", false);
               			}
               		}

               		errorData.errorDescription = "Weather Current Observation not available";
               	}
               		
            } 
            else
            {
               	// Astronomy path: builds the sun-phase data and stamps it with Year, Month and
               	// DayOfMonth from the params. Those keys exist only when the caller or the weather
               	// path added them; if they are absent, getInt throws and the listener gets an
               	// error event instead.
               	JSONObject astronomyData = responseData.optJSONObject(SunPhase);
               	if(astronomyData != null)
               	{
                	AstronomyData aData = new AstronomyData(astronomyData);
                	String dnis = theParams.getString("Dnis");

					aData.year = theParams.getInt("Year");
					aData.month = theParams.getInt("Month");
					aData.dayOfMonth = theParams.getInt("DayOfMonth");
                	// The record is cached under the Dnis before the listener is told, so it
                	// already exists when the listener reacts.
                	AstronomyFromDnisRecords.getInstance(theContext).addAstronomyFromDnisRecord(dnis, aData);

                	// When this astronomy task was chained from a weather task, this listener is
                	// that weather task, which goes on in its gotAstronomyEvent.
                	theAstronomyListener.gotAstronomyEvent(aData);
                	
                	return;
               	}
               	else
               	{
               		JSONObject error=responseData.optJSONObject("error");
               		if(error != null)
               		{
               			String type=error.getString("type");
               			if(type != null && type.equalsIgnoreCase("keynotfound")){
               				MobileApi.getInstance().setWeatherID("0000000000", false);
               			}
               		}

               		errorData.errorDescription = "Astronomy data not available";
               		Logger.log("WeatherUndergroundTask:processResponse:sun_phase not found", 4);
               	}
            } 
        } 
        catch (Exception e) 
        { 
        	Logger.log("WeatherUndergroundTask:processResponse:Error sending event:"+e.toString(), 1);
        }
        
		if(theListener != null || theAstronomyListener != null)
		{
        	Logger.log("WeatherUndergroundTask:processResponse:Error sending event:"+errorData.toString(), 4);
        	sendErrorEvent(statusCode, errorData);
		}
            
	}

	@Override
	public void ErrorEvent(String errorCode, ErrorData errorData) 
	{
		
	}
	
	/**
	 * Second half of a successful weather lookup, called by the chained astronomy task. It uses
	 * wData from processResponse and sets the background from the local time, icon, wind gust and
	 * astronomy data. It then sends the details to theListener with this task's HTTP statusCode,
	 * and only after that caches wData under its dnis and passes it to WeatherDataService.
	 */
	@Override
	public void gotAstronomyEvent(AstronomyData astronomyData) 
	{
		wData.astronomyData = astronomyData;
		Logger.log("WeatherUndergroundTask:Calling weather background:set background", 4);
    	wData.weatherBackground.setBackground(wData.getLocalDateTime(), wData.iconUrl, wData.windGustMph, wData.astronomyData);
    	
    	WeatherDetails weatherDetails = new WeatherDetails();
    	weatherDetails.setFields(wData.weatherLocation.getDisplayLocation(), wData.weatherBackground, wData.getLocalDateTime(), wData.tempF, wData.tempC, wData.dnis);

        theListener.weatherFromDnisEvent(statusCode, weatherDetails);
		
		WeatherFromDnisRecords.getInstance(theContext).addWeatherFromDnisRecord(wData.dnis, wData);

		WeatherDataService.getInstance(theContext).updateWeatherInfo(wData);
	}

	/**
	 * Called when the chained astronomy request fails. The weather is still delivered, but without
	 * astronomy data and without calling setBackground, and the astronomy task's error code
	 * replaces this task's statusCode as the event code.
	 */
	@Override
	public void astronomyErrorEvent(String errorCode, ErrorData errorData) 
	{
		Logger.log("WeatherUndergroundTask:astronomyErrorEvent:"+errorData.toString(), 4);

		WeatherDetails weatherDetails = new WeatherDetails();
    	weatherDetails.setFields(wData.weatherLocation.getDisplayLocation(), wData.weatherBackground, wData.getLocalDateTime(), wData.tempF, wData.tempC, wData.dnis);

    	theListener.weatherFromDnisEvent(errorCode, weatherDetails);
		
		WeatherFromDnisRecords.getInstance(theContext).addWeatherFromDnisRecord(wData.dnis, wData);

		WeatherDataService.getInstance(theContext).updateWeatherInfo(wData);
	}

}
