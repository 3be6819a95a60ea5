/*
 * Fetches calling rates from the mobile API on a background thread and hands them to a listener
 * and to the DestinationRates distributor. The constructor fixes the request kind (one of the four
 * setup constants), a rate description and an optional connection type. It also builds the base
 * URL from the home country settings and the context id. doInBackground turns the first JSON
 * parameter into a GET query, executes it, and stores the HTTP status and body text in fields.
 * onPostExecute then reports a transport failure or calls processResponse, which parses the body
 * and stores rates in the DestinationRatesData singleton or maps the status to error events.
 * Fields such as response, entity, convertedString, statusCode and theEvent carry state from the
 * background phase to the UI-thread phase, so each instance serves a single execution.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.DestinationRatesData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.event.DestinationRatesEvent;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * The Long result is 1 once any HTTP response has been read, whatever its status. It is -1 for a
 * failure before or during the request, or NoConnection or UnknowHost for transport failures.
 * onPostExecute branches on exactly these values.
 */
public class DestinationRatesTask extends AsyncTask<JSONObject, Integer, Long> {

	/**
	 * Returned when executing the request throws an IOException other than UnknownHostException,
	 * such as a socket timeout.
	 */
	public static final long NoConnection         = -2;
	/**
	 * Returned when the request fails with UnknownHostException; onPostExecute reports it the same
	 * way as NoConnection, apart from the log text.
	 */
	public static final long UnknowHost           = -3;
	
	/**
	 * Request kinds dispatched in doInBackground: GetDestinationRates calls /destinationRates,
	 * GetPhoneRates /phoneRates2, and both GetCountryRates and GetLocationRates /regionRates, with
	 * country= or label= respectively. Any other value gives -1 without a request.
	 */
	public static final int GetDestinationRates  = 0;
	public static final int GetPhoneRates        = 1;
	public static final int GetCountryRates      = 2;
	public static final int GetLocationRates     = 3;
	
	/**
	 * Overwritten in init by every constructor; the -1 start value matches none of the setup
	 * constants.
	 */
	int setupType = -1;
	
	/**
	 * Lists read from the parameter object by the request methods; each is reset to null at the
	 * start of the method that uses it and, when present, joined with ";" into one query value.
	 */
	ArrayList<String> PhoneNumbers;
	ArrayList<String> CountryCodes;
	ArrayList<String> Locations;
	/**
	 * Filled from OrigPhoneNumbers; when it is non-empty, processResponse reports the result of
	 * addRealNumbers for destination and phone kinds instead of the raw rates. It is not reset
	 * between calls.
	 */
	HashMap<String, String> phoneNumbersMap;
	
	Context context;
	/**
	 * Empty unless the five-argument constructor is used; for country rates, "Wi-Fi", "Data" or
	 * "Minutes" (any case) selects which rate is copied into each rate's cRate.
	 */
	String connectionType;
	
	/**
	 * Created at the start of doInBackground; onPostExecute and processResponse write into it, so
	 * they rely on that step having run.
	 */
	ErrorData errorData;
	
	/**
	 * First JSON parameter; getArrayListFromParms reads lists from this field, not from its
	 * caller's arguments.
	 */
	JSONObject ratesParms;
		
	/**
	 * Assigned only when httpclient.execute returns; if execute throws, it stays null, and
	 * clearEntity then aborts the request instead of consuming a body.
	 */
	HttpResponse response          = null;
	HttpEntity entity;
	HttpClient httpclient;
	
	DestinationRatesListener localListener;
	/**
	 * Created only when the request carries a phone, country or location list; while it is null,
	 * results reach localListener alone and nothing is passed to DestinationRates.
	 */
	DestinationRatesEvent theEvent;
	
	JSONObject responseData;
	/**
	 * Base URL without endpoint; each request method appends its own path and query.
	 */
	String     requestUrl    = "";
	String     resultString  = "";
	/**
	 * Text form of the HTTP status, "404" until convertResponseToString parses the status line;
	 * processResponse branches on this string.
	 */
	String     statusCode    = "";
	
	/**
	 * Response body with a "\n" after every line, or empty when reading failed; processResponse
	 * parses it as JSON.
	 */
	String convertedString = "";

	/**
	 * Every constructor passes a value through init, so this start value is replaced; the
	 * three-argument constructor uses "final".
	 */
	String rateDescription = "partial";
	
	/**
	 * No connection type is set, so country rates reach the listener with cRate unchanged.
	 */
	public DestinationRatesTask(DestinationRatesListener listener, int setup, Context context) {
		
		init(listener, setup, context, "final", "");
	}
	
	public DestinationRatesTask(DestinationRatesListener listener, int setup, Context context,  String rateDescription) {
		
		init(listener, setup, context,  rateDescription, "");
	}
	
	public DestinationRatesTask(DestinationRatesListener listener, int setup, Context context,  String rateDescription, String connectionType) {
		
		init(listener, setup, context,  rateDescription, connectionType);
	}

	/**
	 * The base URL comes from the home country's mobileUrl when that country and value exist, else
	 * from the app value "MobileUrl", else empty. The context id is appended with no separator,
	 * e.g. base "B/" and id "C" give "B/C".
	 */
	private void init(DestinationRatesListener listener, int setup, Context context,  String rateDescription, String connectionType) {
		setupType 			= setup;
		this.connectionType = connectionType;
		this.rateDescription = rateDescription;
		localListener       = listener;
		this.context 		= context;
		
		// Set the request URL
		String url = "";
		AppCountry ac = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		if (ac != null) {
			if (ac.mobileUrl != null) {
				url = ac.mobileUrl;
			} else {
				url = AppSettings.getInstance(context).getAppValue("MobileUrl");
			}
		} else {
			url = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}
		if (url == null) {
			url = "";
		}
		requestUrl = url + AppSettings.getInstance(context).getContextId();											
		Logger.log("DestinationRatesTask:RequestUrl:" + requestUrl, 4);
	}
	
	
	/**
	 * No progress is published by doInBackground; the body is empty.
	 */
	protected void onProgressUpdate(Integer progress) {
	}
	

	/**
	 * Runs on the UI thread with the doInBackground result. The error fields are set to
	 * 404/"Failed" first, so the three failure branches report those values. This also replaces
	 * the status code stored in errorData by convertResponseToString; processResponse sets
	 * errorData.statusCode again only for 403, 503, 400, 422 and 504.
	 */
	@Override
	protected void onPostExecute(Long result) {
	
		errorData.statusCode  = 404;
		errorData.errorDescription  = "Failed";
		// -1 covers an unknown setup type, a missing parameter and any exception while building or
		// reading the request.
		if (result == -1) {
			localListener.DestinationErrorEvent(String.valueOf(errorData.statusCode), errorData);
			if (theEvent != null) {
				theEvent.theStatusCode = String.valueOf(errorData.statusCode); 
				theEvent.theErrorData = new ErrorData(errorData);
				DestinationRates.getInstance(context).distributeEvent(theEvent);
			}
		} else if (result == UnknowHost) {
			try {
				
				// Airplane mode and connectivity only choose the log text; errorStatus gets the
				// same E65 label on every path, including when those checks throw.
				boolean airPlaneMode = false;
				airPlaneMode = PhoneCountry.isAirplaneModeOn(context);
				if (airPlaneMode == true) {
					Logger.log("DestinationRatesTask:AirplaneMode", 4);
				} else {
					if (PhoneCountry.CheckConnectivity(context) == false) {
						Logger.log("DestinationRatesTask:No Internet Connection", 4);
					} else {
						Logger.log("DestinationRatesTask:Unknown Host Exception", 4);
					}
				}
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			} catch (Exception e) {
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			// Failures inside the listener or the distributor are logged here so they do not
			// escape onPostExecute.
			try {
				localListener.DestinationErrorEvent(String.valueOf(errorData.statusCode), errorData);
				if (theEvent != null) {
					theEvent.theStatusCode = String.valueOf(errorData.statusCode); 
					theEvent.theErrorData = new ErrorData(errorData);
					DestinationRates.getInstance(context).distributeEvent(theEvent);
				}
			} catch (Exception e) {
				Logger.log("DestinationRatesTask:onPostExecute:" + e.toString(), 1);
			}
		} else if (result == NoConnection) {
			// Same handling as UnknowHost: the log text depends on airplane mode and connectivity,
			// errorStatus gets the E65 label, then the error is reported.
			try {
				boolean airPlaneMode = false;
				airPlaneMode = PhoneCountry.isAirplaneModeOn(context);
				if (airPlaneMode == true) {
					Logger.log("DestinationRatesTask:AirplaneMode", 4);
				} else {
					if (PhoneCountry.CheckConnectivity(context) == false) {
						Logger.log("DestinationRatesTask:No Internet Connection", 4);
					} else {
						Logger.log("DestinationRatesTask:Unknown Host Exception", 4);
					}
				}
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			} catch (Exception e) {
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			try {
				localListener.DestinationErrorEvent(String.valueOf(errorData.statusCode), errorData);
				if (theEvent != null) {
					theEvent.theStatusCode = String.valueOf(errorData.statusCode); 
					theEvent.theErrorData = new ErrorData(errorData);
					DestinationRates.getInstance(context).distributeEvent(theEvent);
				}
			} catch (Exception e) {
				Logger.log("cRechargeAttemptsTask:onPostExecute:" + e.toString(), 1);
			}
		} else {
			// Reached for result 1, meaning an HTTP response arrived; its status is examined in
			// processResponse, so HTTP error codes also end up there.
			processResponse();	
		}
	}


	/**
	 * Creates the error holder and HTTP client, keeps the first parameter in ratesParms and
	 * dispatches on setupType. An empty params array or any other exception is logged and turned
	 * into -1.
	 */
	@Override
	protected Long doInBackground(JSONObject... params) {
		
		Long result;
		
		try {
			
			errorData = new ErrorData(context);
			
			// Setup the HTTPClient
			
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();

			// Must be set before dispatch, because getArrayListFromParms reads the lists from this
			// field.
			ratesParms = params[0];
			
			// Call the appropriate method
			
			if (setupType == GetDestinationRates) {
				result = getRates(params);
			} else if (setupType == GetPhoneRates) {
				result = getPhoneRates(params);
			} else if (setupType == GetCountryRates) {
				result = getCountryRates(params);
			} else if (setupType == GetLocationRates) {
				result = getLocationRates(params);
			} else {
				
				// Unknown setup type: no request is made and onPostExecute reports the generic
				// error.
				result = -1L;
			}

		} catch (Exception e) {
			Logger.log("DestinationRatesTask:doInBackground:Exception:" + e.toString(), 1);
			result = -1L;
		}
		
		return result;
	}
	

	// This method will convert the stream of data to a string
	public void convertStreamToString(Header contentEncoding) {
		
		// Cleared first so a failed read leaves an empty string rather than an earlier body. The
		// content is wrapped in GZIPInputStream only when the Content-Encoding header equals
		// "gzip", ignoring case.
		convertedString = "";
		
		try {
			
			
			InputStream istream = entity.getContent();
			
			// If the gzip header cannot be read, the raw stream is closed and the IOException goes
			// to the outer catch, leaving convertedString empty.
			if ((contentEncoding != null)  && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				Logger.log("DestinationRatesTask:Received gzip", 4);
			        try {
			            istream = new GZIPInputStream(istream);
			        } catch (IOException ex) {
			            istream.close();
			            throw ex;
			        }
			} else {
				Logger.log("DestinationRatesTask:Did NOT Receive gzip", 4);
			}
			
			// InputStreamReader without a charset decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
			StringBuilder sb = new StringBuilder();
			try {
				try {

					String line = null;
					// readLine drops line terminators and each line gets "\n", so "a\r\nb" becomes
					// "a\nb\n"; JSON parsing is unaffected.
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					convertedString = sb.toString();
					
				} catch (OutOfMemoryError e) {
					Logger.log("DestinationRatesTask:convertStreamToString:Error:" + e.toString(), 1);
				} catch (IOException e) {
					Logger.log("DestinationRatesTask:convertStreamToString:Exception:" + e.toString(), 1);
				} finally {
					// Closing in finally releases the stream whether the read succeeded, failed or
					// ran out of memory.
					try {
						istream.close();
					} catch (IOException e) {
						Logger.log("DestinationRatesTask:convertStreamToString:Exception:"+ e.toString(), 1);
					}
				}
				Logger.log("DestintationRatesTask:convertStreamToString:Returning:"+ sb.toString(), 4);
			} catch (Exception e) {
				
			}
		} catch (Exception e) {
			Logger.log("DestinationRatesTask:convertStreamToString:Exception:" + e.toString(), 1);
		}
	}

	// This method is to retrieve destination rates
	Long getRates(JSONObject... params) {
		// Builds the /destinationRates query: auth info, then optional country and phone lists,
		// then the rateExpire field when no list is given. Both lists are reset so values from an
		// earlier call cannot leak into this query.
		Long result = (long) -1;
		PhoneNumbers = null;
		CountryCodes = null;
		
		HttpRequestBase request = null;

		try {
			
			String thisRequestUrl = "";
			
			thisRequestUrl = requestUrl + "/destinationRates";
			
			// Add the authentication information
			String parms   = "";
			// Whatever AuthInfoConfig.addAuthInfoStr returns becomes the start of the query
			// string.
			parms = AuthInfoConfig.addAuthInfoStr(context, parms, "authPhoneNumber");
			
			// Get the PhoneNumbers array
			
        	if ((params[0].isNull("PhoneNumbers") == false) && params[0].get("PhoneNumbers") instanceof ArrayList) {
        		// The value must be a java.util.ArrayList stored directly in the JSONObject; a
        		// JSONArray fails the instanceof test and no phone list is sent.
        		PhoneNumbers = getArrayListFromParms("PhoneNumbers");
        		
        		// In this method the event exists only for phone-number requests; a country-only
        		// request sends its result to the listener alone.
        		theEvent = new DestinationRatesEvent(setupType, PhoneNumbers, rateDescription);
        	}
        	if (params[0].isNull("OrigPhoneNumbers") == false) {
          		// An unchecked cast: a value that is not a HashMap throws ClassCastException here
          		// and the request returns -1.
          		phoneNumbersMap = (HashMap<String, String>) params[0].get("OrigPhoneNumbers");
        	}
                	
			
			// Get the CountryCodes array			
			
        	if ((params[0].isNull("CountryCodes") == false) && params[0].get("CountryCodes") instanceof ArrayList) {
        		CountryCodes = getArrayListFromParms("CountryCodes");
        	}        	
        	
        	// Check for ratelength			
        	
        	boolean addRateExpire = false;
        	// getBoolean throws when RateExpire is missing or not a boolean, so every request kind
        	// needs this key or it returns -1.
        	addRateExpire = params[0].getBoolean("RateExpire");
        	
        	
        	// CountryCodes
        	
			if (CountryCodes != null) {
								
				String theCountryCodes = "";
				Logger.log("DestinationRatesTask:getRates:Received " + CountryCodes.size() + " CountryCodes in array", 4);
				
				for (int x = 0; x < CountryCodes.size(); x++) {

					// Example: ["US","MX"] builds "US;MX;", and dropping the last character gives
					// country=US;MX&. An empty list makes substring(0, -1) throw, and the request
					// returns -1.
					theCountryCodes = theCountryCodes + CountryCodes.get(x) + ";";
				}

				// Add the country codes
				parms = parms + "country=" + theCountryCodes.substring(0, (theCountryCodes.length() - 1)) + "&";

				// Any supplied list disables the rateExpire field, so that field is only requested
				// for list-free queries.
				addRateExpire = false;
			} 
			Logger.log("DestinationRatesTask:RequestUrl:" + thisRequestUrl, 4);

			
			// PhoneNumbers
			
			if (PhoneNumbers != null) {
								
				String phoneStr = "";
				Logger.log("DestinationRatesTask:getRates:Received " + PhoneNumbers.size() + " phoneNumbers in array", 4);
				
				for (int x = 0; x < PhoneNumbers.size(); x++) {

					String thePhoneNumber = PhoneNumbers.get(x);
					// A leading "+" becomes "%2B" so it is not read as a space in the query; a
					// number equal to the customer service number is sent unchanged; any other
					// number gets "%2B" prefixed. Example: "+441" and "441" both become "%2B441".
					// An empty string makes substring throw.
					if (thePhoneNumber.substring(0,1).equalsIgnoreCase("+")) {
						thePhoneNumber = "%2B" + thePhoneNumber.substring(1);
					} else if (thePhoneNumber.equalsIgnoreCase(AccountData.getInstance(context).customerServiceNumber)){
						
					} else {
						thePhoneNumber = "%2B" + thePhoneNumber;
					}
					phoneStr = phoneStr + thePhoneNumber + ";";
				}

				// Add the numbers
				parms = parms + "phoneNumber=" + phoneStr.substring(0, (phoneStr.length() - 1)) + "&";

				addRateExpire = false;
			} 

			
			// Check for ratelength
			
			if (addRateExpire) {
				parms = parms + "&fields=rateExpire";
			}
			
			String theRequestUrl = "";
			
			// Decodes %26, %3D and %25 across the whole query, e.g. "a%3Db%26c" becomes "a=b&c",
			// while "%2B" stays encoded. %25 is decoded last, so "%2526" ends as "%26" rather than
			// "&". The patterns contain no regex metacharacters.
			parms = parms.replaceAll("%26", "&");
			parms = parms.replaceAll("%3D", "=");
			parms = parms.replaceAll("%25", "%");
			
			// The query usually ends with "&", since every added pair carries one.
			theRequestUrl = thisRequestUrl + "?" + parms;
			
			request  = new HttpGet(theRequestUrl);
			// gzip is requested here, and convertStreamToString unwraps it when the server answers
			// with that encoding.
			request.addHeader("accept", "application/json");
			request.addHeader("Accept-Encoding", "gzip");
			
			// Execute the request
			
			response = httpclient.execute(request);
			// Result 1 is set for any received response, including 4xx and 5xx; the status itself
			// is handled later in processResponse.
			convertResponseToString();
			result = (long) 1;

		} catch (UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so this catch must stay before
			// the IOException one to produce UnknowHost.
			Logger.log("DestinationRatesTask:getRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getRates:Calling clearEntity", 4);
				// Releases the connection; failures while doing so are ignored so the result code
				// still gets set.
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			result = UnknowHost;
		} catch (IOException e) {
			try {
				Logger.log("DestinationRatesTask:getRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			Logger.log("DestinationRatesTask:getRates:Exception:" + e.toString(), 4);
			result = NoConnection;
		} catch (Exception e) {
			try {
				Logger.log("DestinationRatesTask:getRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			Logger.log("getRates:" + e.toString(), 4);
			// Any other failure, such as a missing JSON key, a bad cast or an empty list, ends as
			// the generic error.
			result = (long) -1;
		}
		
		return result;
	}
	
	
	// This method is to retrieve destination rates based on phonenumbers
	Long getPhoneRates(JSONObject... params) {
		// Builds the /phoneRates2 query from home country, app version, the phone list, and
		// optional rateExpire, timeLeftEnabled and uClassID; no auth info is added here. The path
		// already ends with "?", so parms is appended directly.
		Long result = (long) -1;
		PhoneNumbers = null;
		
		HttpRequestBase request = null;
		
		String thisRequestUrl = "";

		try {
			
			thisRequestUrl = requestUrl + "/phoneRates2?";
			
			// Add the home country and app version
			String parms   = "";
			parms = "homeCountry=" + AppSettings.getInstance(context).getHomeCountry() + "&";
    	    parms = parms + "appVersion=" + GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			
			// Check for PhoneNumbers
			
        	if ((params[0].isNull("PhoneNumbers") == false) && params[0].get("PhoneNumbers") instanceof ArrayList) {
        		PhoneNumbers = getArrayListFromParms("PhoneNumbers");
        	}
        	if (params[0].isNull("OrigPhoneNumbers") == false) {
          		phoneNumbersMap = (HashMap<String, String>) params[0].get("OrigPhoneNumbers");
        	}
        	
        	// Check for ratelength			
        	boolean addRateExpire = false;
        	addRateExpire = params[0].getBoolean("RateExpire");
        	
        	boolean addTimeLeft = false;
        	// Optional, unlike RateExpire: read only when present and not JSON null, otherwise
        	// false.
        	if (params[0].isNull("timeLeftEnabled") == false) {
        		addTimeLeft = params[0].getBoolean("timeLeftEnabled");
        	}
        	
			// PhoneNumbers
			
			if (PhoneNumbers != null) {
								
				String phoneStr = "";
				
				for (int x = 0; x < PhoneNumbers.size(); x++) {

					String thePhoneNumber = PhoneNumbers.get(x);
					if (thePhoneNumber.substring(0,1).equalsIgnoreCase("+")) {
						thePhoneNumber = "%2B" + thePhoneNumber.substring(1);
					} else if (thePhoneNumber.equalsIgnoreCase(AccountData.getInstance(context).customerServiceNumber)){
						
					} else {
						thePhoneNumber = "%2B" + thePhoneNumber;
					}
					phoneStr = phoneStr + thePhoneNumber + ";";
				}

				// Add the numbers
				parms = parms + "phoneNumber=" + phoneStr.substring(0, (phoneStr.length() - 1)) + "&";
				// The event is created only when a phone list was supplied; without one, results
				// reach only the listener.
				theEvent = new DestinationRatesEvent(setupType, PhoneNumbers, rateDescription);
				addRateExpire = false;
			}
			
			// Check for ratelength
			
			if (addRateExpire) {
				parms = parms + "fields=rateExpire&";
			}
			
			if (addTimeLeft) {
				parms = parms + "timeLeftEnabled=true&";
			}
			
			// getString throws when uClassID is absent, so phone, country and location requests
			// need this key or return -1. The value is appended without encoding.
			if ((params[0].getString("uClassID") != null)) {
				String uClassIdripper = params[0].getString("uClassID");
				parms = parms + "uClassID=" + uClassIdripper + "&";		
			}
			
			parms = parms.replaceAll("%26", "&");
			parms = parms.replaceAll("%3D", "=");
			parms = parms.replaceAll("%25", "%");
			
			// Example shape: base +
			// "/phoneRates2?homeCountry=H&appVersion=V&phoneNumber=%2B441;%2B442&uClassID=U&".
			thisRequestUrl = thisRequestUrl + parms;
			
			Logger.log("DestinationRatesTask:getPhoneRates:thisRequestUrl:" + thisRequestUrl, 4);
			
			request  = new HttpGet(thisRequestUrl);
			request.addHeader("accept", "application/json");
			request.addHeader("Accept-Encoding", "gzip");

			
			// Execute the request
			
			response = httpclient.execute(request);
			convertResponseToString();
			result = (long) 1;

		} catch (UnknownHostException e) {
			Logger.log("DestinationRatesTask:getPhoneRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getPhoneRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getPhoneRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			result = UnknowHost;
		} catch (IOException e) {
			Logger.log("DestinationRatesTask:getPhoneRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getPhoneRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getPhoneRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			result = NoConnection;
		} catch (Exception e) {
			Logger.log("DestinationRatesTask:getPhoneRates:Error:Url:\t" + thisRequestUrl, 1);
			Logger.log("DestinationRatesTask:getPhoneRates:" + e.toString(), 1);
			try {
				Logger.log("DestinationRatesTask:getPhoneRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getPhoneRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			Logger.log("getPhoneRates:" + e.toString(), 4);
			result = (long) -1;
		}
		
		return result;
	}
	
	
	// This method is used to retrieve the regional rates
	Long getCountryRates(JSONObject... params) {
		// Builds the /regionRates query from home country, app version, uClassID and an optional
		// country list. Here uClassID comes before the country list, and rateExpire is added only
		// when no list is present.
		Long result = (long) -1;
		CountryCodes = null;
		
		HttpRequestBase request = null;
		
		String thisRequestUrl = "";
		
		try {
			
			// connectionType does not change the request; it is used in processResponse to choose
			// each rate's cRate.
			Logger.log("DestinationRatesTask:getCountryRates:connectionType:" + connectionType, 4);
			thisRequestUrl = requestUrl + "/regionRates";
			String parms   = "";

			parms = "homeCountry=" + AppSettings.getInstance(context).getHomeCountry() + "&";
    	    parms = parms + "appVersion=" + GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			
			// Get the CountryCodes array
			
        	if ((params[0].isNull("CountryCodes") == false) && params[0].get("CountryCodes") instanceof ArrayList) {
        		CountryCodes = getArrayListFromParms("CountryCodes");
        	}
        	
			if ((params[0].getString("uClassID") != null)) {
				String uClassIdripper = params[0].getString("uClassID");
				parms = parms + "uClassID=" + uClassIdripper + "&";		
			}
         	
        	// Check for ratelength			
        	
        	boolean addRateExpire = false;
        	addRateExpire = params[0].getBoolean("RateExpire");
        	
        	
        	// CountryCodes
        	
			if (CountryCodes != null) {
								
				String theCountryCodes = "";
				Logger.log("Received " + CountryCodes.size() + " CountryCodes in array", 4);
				
				for (int x = 0; x < CountryCodes.size(); x++) {

					theCountryCodes = theCountryCodes + CountryCodes.get(x) + ";";
				}

				// Add the country codes
				parms = parms + "country=" + theCountryCodes.substring(0, (theCountryCodes.length() - 1)) + "&";

				// The country list becomes the event's list, so the distributed event carries the
				// codes that were queried.
				theEvent = new DestinationRatesEvent(setupType, CountryCodes, rateDescription);
				
				addRateExpire = false;
			} 
			
			// Check for ratelength
			
			if (addRateExpire) {
				parms = parms + "fields=rateExpire&";
			}
			
			String theRequestUrl = "";
			
			parms = parms.replaceAll("%26", "&");
			parms = parms.replaceAll("%3D", "=");
			parms = parms.replaceAll("%25", "%");
			
			theRequestUrl = thisRequestUrl + "?" + parms;
			
			Logger.log("DestinationRatesTask:Url:" + theRequestUrl, 4);
			
			request  = new HttpGet(theRequestUrl);
			request.addHeader("accept", "application/json");
			request.addHeader("Accept-Encoding", "gzip");
			
						
			// Execute the request
			
			response = httpclient.execute(request);
			convertResponseToString();
			result = (long) 1;

		} catch (UnknownHostException e) {
			Logger.log("DestinationRatesTask:getCountryRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getCountryRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getCountryRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			result = UnknowHost;
		} catch (IOException e) {
			Logger.log("DestinationRatesTask:getCountryRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getCountryRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getCountryRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			result = NoConnection;
		} catch (Exception e) {
			try {
				Logger.log("DestinationRatesTask:getCountryRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getCountryRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			Logger.log("getCountryRates:" + e.toString(), 4);
			result = (long) -1;
		}
		
		return result;
	}
	
	
	// This method is used to retrieve the location rates
	Long getLocationRates(JSONObject... params) {
		// Builds the same /regionRates endpoint as country rates, but from the "label" list and
		// without appVersion. Because setupType is not GetCountryRates, processResponse parses the
		// reply through addRates as a flat list, not through addCountryRates.
		Long result = (long) -1;
		Locations = null;
		
		HttpRequestBase request = null;
		
		try {
			
			String thisRequestUrl = "";
			
			thisRequestUrl = requestUrl + "/regionRates";
			
			// Add the home country
			String parms   = "";
			parms = "homeCountry=" + AppSettings.getInstance(context).getHomeCountry() + "&";

			
			// Get the Locations array
			
        	if ((params[0].isNull("label") == false) && params[0].get("label") instanceof ArrayList) {
        		// Locations come from the "label" key and are sent as label=A;B.
        		Locations = getArrayListFromParms("label");
        	}        	
        	
        	// Check for ratelength			
        	
        	boolean addRateExpire = false;
        	addRateExpire = params[0].getBoolean("RateExpire");
        	
        	
        	// locations
        	
			if (Locations != null) {
								
				String theLocations = "";
				Logger.log("Received " + Locations.size() + " Locations in array", 4);
				
				for (int x = 0; x < Locations.size(); x++) {

					theLocations = theLocations + Locations.get(x) + ";";
				}

				// Add the locations
				parms = parms + "label=" + theLocations.substring(0, (theLocations.length() - 1)) + "&";

				theEvent = new DestinationRatesEvent(setupType, Locations, rateDescription);
				
				addRateExpire = false;
			} 
			
			// Check for ratelength
			
			if (addRateExpire) {
				parms = parms + "fields=rateExpire&";
			}
        	
			if ((params[0].getString("uClassID") != null)) {
				String uClassIdripper = params[0].getString("uClassID");
				parms = parms + "uClassID=" + uClassIdripper + "&";		
			}
			
			
			String theRequestUrl = "";
			
			parms = parms.replaceAll("%26", "&");
			parms = parms.replaceAll("%3D", "=");
			parms = parms.replaceAll("%25", "%");
			
			theRequestUrl = thisRequestUrl + "?" + parms;
			
			request  = new HttpGet(theRequestUrl);
			request.addHeader("accept", "application/json");
			request.addHeader("Accept-Encoding", "gzip");
			
			// Execute the request
			
			response = httpclient.execute(request);
			convertResponseToString();
			result = (long) 1;

		} catch (UnknownHostException e) {
			Logger.log("DestinationRatesTask:getLocationRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getLocationRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getLocationRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			
			result = UnknowHost;
		} catch (IOException e) {
			Logger.log("DestinationRatesTask:getLocationRates:Exception:" + e.toString(), 4);
			try {
				Logger.log("DestinationRatesTask:getLocationRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getLocationRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			
			result = NoConnection;
		} catch (Exception e) {
			try {
				Logger.log("DestinationRatesTask:getLocationRates:Exception:" + e.toString(), 1);
				Logger.log("DestinationRatesTask:getLocationRates:Calling clearEntity", 4);
				clearEntity(request, response);
			} catch (Exception e1 ) {				
			}
			
			Logger.log("getLocationRates:" + e.toString(), 4);
			result = (long) -1;
		}
		
		return result;
	}
	
	
	// This method evaluates the response and returns the data if necessary
	public void processResponse() {
		
		// Get a reference to the destination data in cache
		
		DestinationRatesData drData = DestinationRatesData.getInstance();
		
		// Runs on the UI thread for any received response. The body is parsed first, so a non-JSON
		// or empty body goes to the final catch and is reported as an error, even with status 200.
		// It then branches on statusCode: 403/503/400, 504, 422, and everything else as a rates
		// response.
		errorData.errorRequest = "destinationRates";
		
		resultString = convertedString;
		
		Logger.log("DestinationRatesTask:processResponse:Status Code:" + statusCode + ":", 4);
		Logger.log("DestinationRatesTask:processResponse:ResultString:" + resultString, 4);
		
		try {
			
			responseData = new JSONObject(resultString);
			
			// These statuses need "message" and "errorCode" in the body; getString throws when
			// either is missing, which leads to the final catch.
			if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503") || statusCode.equalsIgnoreCase("400")) {
				
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription  = responseData.getString("message");
				errorData.errorRequest = "destinationRates";
				String errorCode = responseData.getString("errorCode");

				if (errorCode != null) {
					if (!errorCode.startsWith("E")) {
						// Normalizes the code: "59" becomes "E59" with errorCode 59, and "E59"
						// stays as it is. A non-numeric remainder throws NumberFormatException.
						errorCode = "E" + errorCode;
					}
					errorData.errorCode   = Integer.valueOf(errorCode.substring(1));
					Logger.log("Error Code = " + errorCode, 4);

                    // The label for the code becomes errorStatus; a value starting with "DLG"
                    // makes the listener receive a DlgErrorData built from that label.
                    errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
				} 

				if (errorData.errorStatus.startsWith("DLG")) {
					// Create the DlgErrorData object
					DlgErrorData theErrorData = new DlgErrorData(context, errorData);
					// Update the DlgErrorData with the appropriate label information based
					// on the error status
					theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					
					localListener.DestinationErrorEvent(statusCode, theErrorData);
				} else {
				    localListener.DestinationErrorEvent(statusCode, errorData);
				}
				if (theEvent != null) {
					theEvent.theStatusCode = statusCode;
					theEvent.theErrorData = new ErrorData(errorData);
					DestinationRates.getInstance(context).distributeEvent(theEvent);
				}
				
			} else if (statusCode.equalsIgnoreCase("504")) {
				// 504 gets fixed error values. Only the global listener is told, through
				// LimitedStateEvent, and only while the limited-state flag is set; the flag is
				// then cleared. localListener gets no call, and theEvent is not distributed here.
				errorData.statusCode = 504;
				errorData.errorCode = 65;
				errorData.errorStatus = "E65";
				errorData.errorReason = "Gateway Timeout";
				errorData.errorRequest = "destinationRates";
				
				// Create the DlgErrorData object
				DlgErrorData theErrorData = new DlgErrorData(context, errorData);
				// Update the DlgErrorData with the appropriate label information based
				// on the error status
				theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
				
				try {
					// The flag is set on every response that reaches the rates branch, so only the
					// first 504 after such a response raises the event.
					if (MobileApi.getInstance().getLimitedStateFlag() == true) {
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, theErrorData);
						}
						// Reset the flag
						MobileApi.getInstance().setLimitedStateFlag(false);
					}
				} catch (Exception e) {
					
				}
				
				
			} else if (statusCode.equalsIgnoreCase("422")){
				
				// 422 normalizes the error code the same way as the branch above, then applies
				// special handling for E59, E64/E65 and E54 before the local listener is notified.
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription  = responseData.getString("message");
				errorData.errorRequest = "destinationRates";
				String errorCode = responseData.getString("errorCode");
				Logger.log("Error Code = " + errorCode, 4);
				
				if (errorCode != null) {
					if (!errorCode.startsWith("E")) {
						errorCode = "E" + errorCode;
					}
					errorData.errorCode   = Integer.valueOf(errorCode.substring(1));
					Logger.log("Error Code = " + errorCode, 4);

                    errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
				} 
				
				DlgErrorData theErrorData = null;
				// Dialog data is built only when a label was found and starts with "DLG";
				// otherwise the plain errorData is sent on.
				if ((errorData != null) && (errorData.errorStatus != null) &&  errorData.errorStatus.startsWith("DLG")) {
					// Create the DlgErrorData object
					theErrorData = new DlgErrorData(context, errorData);
					// Update the DlgErrorData with the appropriate label information based
					// on the error status
					theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
				}
				
				// E59 clears the stored auth keys and returns after ReverifyEvent, so the local
				// listener is skipped. This happens only when a global listener exists; otherwise
				// the code falls through to the local error event.
				if (errorCode.equalsIgnoreCase("E59")) {
					Logger.log("DestinationRatesTask:Receiving InvalidAuthKeys:calling AuthKeys removeValues", 4);
					AuthKeys.getInstance(context).removeValues();
					if (MobileApi.getInstance().getGlobalListener() != null) {
						if (theErrorData != null) {
							MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, theErrorData);
							return;
						}
						else{
							MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, errorData);
							return;
						}
					}
				} else if (errorCode.equalsIgnoreCase("E64") || errorCode.equalsIgnoreCase("E65")) {
					Logger.log("DestinationRatesTask:got error code:" + errorCode, 4);
					try {
						if (MobileApi.getInstance().getLimitedStateFlag() == true) {
							if (MobileApi.getInstance().getGlobalListener() != null) {
								if (theErrorData != null) {
									MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, theErrorData);									
								}
								else{
									MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, errorData);
								}
							}
							// Reset the flag
							MobileApi.getInstance().setLimitedStateFlag(false);
						}
					} catch (Exception e) {
						
					}
				} else if (errorCode.equalsIgnoreCase("E54")) {
					if (MobileApi.getInstance().getGlobalListener() != null) {
						if (theErrorData != null) {
							MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, theErrorData);
						}
						else{
							MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
						}
						return;
					}
				}
				
				// DlgErrorData is preferred when it was built, matching the other error branches.
				if (theErrorData != null) {
					localListener.DestinationErrorEvent(statusCode, theErrorData);					
				}
				else{
					localListener.DestinationErrorEvent(statusCode, errorData);
				}
				if (theEvent != null) {
					theEvent.theStatusCode = statusCode;
					theEvent.theErrorData = new ErrorData(errorData);
					DestinationRates.getInstance(context).distributeEvent(theEvent);
				}

			} else if (responseData != null) {
								
				// Re-arms the limited-state flag, so the next 504 or E64/E65 reports
				// LimitedStateEvent once more.
				MobileApi.getInstance().setLimitedStateFlag(true);
				
				Logger.log("Adding rates to DestinationRatesData", 4);
				if (setupType == GetCountryRates) {
					Logger.log("Adding rates to DestinationRatesData via addCountryRates", 4);
					// Country replies are stored and returned as a map from key to rate list, not
					// as a flat list.
					HashMap<String, ArrayList<DestinationRate>> theRates = drData.addCountryRates(responseData);
					
					HashMap<String, ArrayList<DestinationRate>> connRates;
					
					Logger.log("UUU:DestinationRatesRask:connectionType:" + connectionType, 4);
					// With a connection type, each rate's cRate is set from wRate, dRate or mRate.
					// Any other non-empty value leaves cRate as it was. The DestinationRate
					// objects are the same instances held in theRates, so the cache sees the
					// change too; only the lists and the map are new.
					if (connectionType.length() > 0) {
						
						Iterator countryIt = theRates.entrySet().iterator();
						connRates = new HashMap<String, ArrayList<DestinationRate>>();
						
						while (countryIt.hasNext()) {
							Map.Entry pairs = (Map.Entry) countryIt.next();
							ArrayList<DestinationRate> theDestRates = new ArrayList<DestinationRate>();
							ArrayList<DestinationRate> rateVals = (ArrayList<DestinationRate>) pairs.getValue();
							
							for (int x = 0; x < rateVals.size(); x++) {
								DestinationRate dr = rateVals.get(x);
								
								if (connectionType.equalsIgnoreCase("Wi-Fi")) {
									Logger.log("UUU:DestinationRatesRask:setting crate:" + dr.wRate, 4);
									dr.cRate = dr.wRate;
								} else if (connectionType.equalsIgnoreCase("Data")) {
									Logger.log("UUU:DestinationRatesRask:setting crate:" + dr.dRate, 4);
									dr.cRate = dr.dRate;
								} else if (connectionType.equalsIgnoreCase("Minutes")) {
									Logger.log("UUU:DestinationRatesRask:setting crate:" + dr.mRate, 4);
									dr.cRate = dr.mRate;
									
								}
								theDestRates.add(dr);
							}
							connRates.put((String)pairs.getKey(), theDestRates);
							
						}
						// If the rebuilt map has a different size from the original, the original
						// map is used.
						if (connRates.size() != theRates.size()) {
							Logger.log("UUU:DestinationRatesRask:theRates:" + theRates.size() + ": connRates:" + connRates.size(), 4);
							connRates = theRates;
						} 
						
					} else {
						connRates = theRates;
					}
					
					try {
						Logger.log("UUU:DestinationRatesRask:calling DestinationCountryRatesEvent", 4);
						// If the listener or the distribution throws, the catch below turns this
						// into an error event.
						localListener.DestinationCountryRatesEvent(statusCode, connRates, drData.rateExpirationLength);
						if (theEvent != null) {
							theEvent.theStatusCode = statusCode;
							theEvent.theRatesData = new HashMap<String, ArrayList<DestinationRate>>(connRates);
							theEvent.theExpirationLength = drData.rateExpirationLength;
							DestinationRates.getInstance(context).distributeEvent(theEvent);
						}
					} catch (Exception e) {
						Logger.log("DestinationRatesTask:processResponse:Error on calling DestinationCountryRatesEvent:Exception:" + e.toString(), 1);
						if (errorData.errorStatus.startsWith("DLG")) {
							// Create the DlgErrorData object
							DlgErrorData theErrorData = new DlgErrorData(context, errorData);
							// Update the DlgErrorData with the appropriate label information based
							// on the error status
							theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
							
							localListener.DestinationErrorEvent(statusCode, theErrorData);
						} else {
						    localListener.DestinationErrorEvent(statusCode, errorData);
						}
						if (theEvent != null) {
							theEvent.theStatusCode = statusCode;
							theEvent.theErrorData = new ErrorData(errorData);
							DestinationRates.getInstance(context).distributeEvent(theEvent);
						}
					}
					
				} else {
					
					// Every kind except country rates goes through addRates. A null return leads
					// to no event at all, unless the real-number path below delivers one.
					ArrayList<DestinationRate> theRates = drData.addRates(responseData);
					
					// Verify rates were retrieved
					
					if (theRates != null) {
						for (int x = 0; x < theRates.size(); x++) {
							Logger.log("Added:" + theRates.get(x).toString() + ": to DestinationRatesData", 4);
						}
						Logger.log("Added:" + theRates.size() + " rates to DestinationRatesData", 4);
					}
					
					// Adjust the numbers
					if ((setupType == GetDestinationRates) || (setupType == GetPhoneRates)) {
						// For destination and phone kinds with original numbers, the rates
						// returned by addRealNumbers replace the raw list. The return after a
						// successful delivery stops a second event with theRates.
						if ((phoneNumbersMap != null) && (phoneNumbersMap.size() > 0)) {
							ArrayList<DestinationRate> realData = drData.addRealNumbers(phoneNumbersMap);
							
							Logger.log("UUU: realData size:" + realData.size(), 4);
							if ((realData != null) && (realData.size() > 0)) {
								try {							
									localListener.DestinationRatesEvent(statusCode, realData, drData.rateExpirationLength, rateDescription);
									if (theEvent != null) {
										theEvent.theStatusCode = statusCode;
										theEvent.theArrRatesData = new ArrayList<DestinationRate>(realData);
										theEvent.theExpirationLength = drData.rateExpirationLength;
										DestinationRates.getInstance(context).distributeEvent(theEvent);
									}
									// If the listener throws, the code continues and delivers
									// theRates instead.
									return;
								} catch (Exception e) {
									Logger.log("DestinationRatesTask:Error sending real data to listener:" + e.toString(), 1);
								}
							}
						}
					}
					
					if (theRates != null) {
						Logger.log("Calling DestinationRatesEvent:" + theRates.size(), 4);
						
						try {
							localListener.DestinationRatesEvent(statusCode, theRates, drData.rateExpirationLength, rateDescription);
							if (theEvent != null) {
								theEvent.theStatusCode = statusCode;
								theEvent.theArrRatesData = new ArrayList<DestinationRate>(theRates);
								theEvent.theExpirationLength = drData.rateExpirationLength;
								DestinationRates.getInstance(context).distributeEvent(theEvent);
							}
						} catch (Exception e) {
							Logger.log("DestinationRatesTask:processResponse:Error on calling DestinationRatesEvent:Exception:" + e.toString(), 1);
							if (errorData.errorStatus.startsWith("DLG")) {
								// Create the DlgErrorData object
								DlgErrorData theErrorData = new DlgErrorData(context, errorData);
								// Update the DlgErrorData with the appropriate label information based
								// on the error status
								theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
								
								localListener.DestinationErrorEvent(statusCode, theErrorData);
							} else {
							    localListener.DestinationErrorEvent(statusCode, errorData);
							}
							if (theEvent != null) {
								theEvent.theStatusCode = statusCode;
								theEvent.theErrorData = new ErrorData(errorData);
								DestinationRates.getInstance(context).distributeEvent(theEvent);
							}
						}
					}
					
				} 
			} else {
				// Reached when the parsed body is null, and reported as an error in the same way
				// as the other fallbacks.
				Logger.log("DestinationRatesTask:Exception:ResponseData is null returning error event", 4);
				
				if (errorData.errorStatus.startsWith("DLG")) {
					// Create the DlgErrorData object
					DlgErrorData theErrorData = new DlgErrorData(context, errorData);
					// Update the DlgErrorData with the appropriate label information based
					// on the error status
					theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
					localListener.DestinationErrorEvent(statusCode, theErrorData);
				} else {
					localListener.DestinationErrorEvent(statusCode, errorData);
				}
				if (theEvent != null) {
					theEvent.theStatusCode = statusCode;
					theEvent.theErrorData = new ErrorData(errorData);
					DestinationRates.getInstance(context).distributeEvent(theEvent);
				}
			} 
		} catch (Exception e) {
			// Catches JSON parse errors, missing fields, bad codes and listener failures. The
			// statusCode reported may be the HTTP status of a successful response, e.g. "200" with
			// an unparseable body.
			Logger.log("DestinationRatesTask:Exception:" + e.toString(), 1);
			
			if (errorData.errorStatus.startsWith("DLG")) {
				// Create the DlgErrorData object
				DlgErrorData theErrorData = new DlgErrorData(context, errorData);
				// Update the DlgErrorData with the appropriate label information based
				// on the error status
				theErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
				
				// The listener null check covers only the dialog case; the plain case calls the
				// listener directly.
				if (localListener != null) {
					localListener.DestinationErrorEvent(statusCode, theErrorData);
				}
			} else {
				localListener.DestinationErrorEvent(statusCode, errorData);
			}
			if (theEvent != null) {
				theEvent.theStatusCode = statusCode;
				theEvent.theErrorData = new ErrorData(errorData);
				DestinationRates.getInstance(context).distributeEvent(theEvent);
			}
		}
	}
	
	
	/**
	 * Resets the shared fields so values from an earlier response cannot remain. It reads the
	 * status from the status line text and then the body through convertStreamToString. Each stage
	 * is caught separately, so a status-line failure still lets the body be read.
	 */
	public void convertResponseToString() {
		
	    statusCode = "404";
	    resultString = "Failed";
	    entity = null;
	    
	    try {
	    	entity = response.getEntity();
	    } catch (Exception e) {
    		Logger.log("ConvertResponseToString:GetEntity:Error:" + e.toString(), 1);
	    	
	    }
	    
	    try {
	    	
		    // Get the status code from the status line
	    
	    	Logger.log("ConvertResponseToString:StatusLine:" + response.getStatusLine(), 4);
		    // For a line rendered as "HTTP/1.1 200 OK", the spaces are at 8 and 12, so
		    // substring(9, 12) gives "200". A line without a reason phrase has no second space,
		    // substring throws, and statusCode keeps "404".
		    int startError = response.getStatusLine().toString().indexOf(" ");
		    int endError   = response.getStatusLine().toString().indexOf(" ", startError + 1);
	    	statusCode = response.getStatusLine().toString().substring(startError + 1, endError);
		    errorData.statusCode  = Integer.parseInt(statusCode);
	    	Logger.log("ConvertResponseToString:Status Code:" + statusCode, 4);
	    	
	    } catch (Exception e) {
	    	// Errors only extend resultString for the log; processResponse replaces resultString
	    	// with convertedString.
	    	resultString = resultString.concat(" - " + e.toString());
	    	Logger.log("ConvertResponseToString:Exception:" + resultString, 1);
	    }

	    try {
	    	// A missing header gives null, and the body is then read as plain text.
	    	Header contentEncoding = response.getFirstHeader("Content-Encoding");
	    	convertStreamToString(contentEncoding);
	    } catch (Exception e) {
	    	resultString = resultString.concat(" - " + e.toString());
	    	Logger.log("ConvertResponseToString:Exception:" + resultString, 1);
	    }
		
	}
	
	/**
	 * Returns the list stored under the key in ratesParms. It returns null when the key is absent
	 * or the value is not an ArrayList, because the cast exception is swallowed. Element types are
	 * not checked.
	 */
	public ArrayList<String> getArrayListFromParms(String arrayString) {
		ArrayList<String> theArray = null;
		
		try {
    		theArray = (ratesParms.has(arrayString)) ? (ArrayList<String>) ratesParms.get(arrayString) : null;
		} catch (Exception e) {
		}
	    		
		return theArray;
	}

	/**
	 * If a response with an entity exists, its content is consumed to release the connection.
	 * Otherwise, or if consuming fails, the request is aborted; a null request is only logged.
	 * Every failure is swallowed so the callers' catch blocks finish.
	 */
	private void clearEntity(HttpRequestBase request, HttpResponse response) {
		// Clean up the connection: consume the response content if there is any,
		// otherwise abort the request.
		if (response != null) {
			HttpEntity responseEntity;
			try {
				responseEntity = response.getEntity();
			} catch (Exception ee) {
				return;
			}
			if (responseEntity != null) {
				try {
					response.getEntity().consumeContent();
					return;
				} catch (Exception e) {				
				}
			}
		}
		try {
			if (request != null) {
				request.abort();
			} else {
				Logger.log("DestinationRatesTask:clearEntity:request is null:", 4);
			}
		} catch (Exception e) {
			
		}
	}

}
