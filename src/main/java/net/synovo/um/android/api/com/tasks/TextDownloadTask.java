/*
 * Downloads one piece of CDN content (FAQ pages and plists, terms texts, referral texts, labels,
 * rate locations, weather data, tour plists) on an AsyncTask and hands it to a TextReadyListener
 * on the UI thread. The constructor fixes setupType, language, country, a digits-and-dots version
 * and the base URL. doInBackground picks a CDNFileGlobalSettings for most types and calls one get
 * method, which builds a path, sends a GET (with If-Modified-Since where awsOn holds) and reads
 * the body into convertedString through convertStreamToString. statusCode, convertedString,
 * errorData and the captured headers are written in the background and read by onPostExecute,
 * which either reports an error or calls processResponse to store cache headers and fire the
 * callback for setupType. A 403 carrying error code E7 clears stored auth keys and may start a new
 * login with this task as the LoginEventListener.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.LoginAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

/**
 * The JSONObject parameter carries the request keys, and the Long result is 1 for a delivered body
 * or a 304 and -1 for any failure.
 */
public class TextDownloadTask extends AsyncTask<JSONObject, Integer, Long> implements LoginEventListener {
	
	/**
	 * Created at the start of doInBackground and filled by the get methods on failure;
	 * onPostExecute, sendErrorEvent, processResponse and the login callbacks hand it to the
	 * listener.
	 */
	ErrorData                 errorData;
	/**
	 * Holds the raw error body read from the error stream, which the get methods parse for message
	 * and errorCode.
	 */
	String                    resultString = "";
	/**
	 * HTTP status of the last response as text, or "404" when the request failed before a status
	 * arrived; every listener callback receives it, and onPostExecute compares it with
	 * errorData.statusCode.
	 */
	String                    statusCode = "";
	String                    theLabelName = "";
	String                    requestUrl = "";
	/**
	 * Set once in the constructor to one of the Get constants below; a value matching none makes
	 * doInBackground return -1.
	 */
	int                       setupType = -1;
	/**
	 * Request kinds for setupType: doInBackground dispatches on them to a get method, and
	 * processResponse uses them to pick the settings and the listener callback.
	 */
	public static final int   GetFaqs = 0;
	public static final int   GetTerms = 1;
	public static final int   GetReferText = 2;
	public static final int   GetReferNativeText = 3;
	public static final int   GetLabels = 4;
	public static final int   GetFaqsPlist = 5;
	public static final int   GetRateLocations = 6;
	public static final int   GetAllLabels = 7;
	public static final int   GetWeatherDnisInfo = 8;
	public static final int   GetPlistImageFile = 9;
	public static final int   GetGumLabels = 10;
	public String             CallSetupAttemptId = "";
	Context                   context;
	TextReadyListener         localListener;
	/**
	 * Decoded body of the last read. Only convertStreamToString resets it, so after a 304 it stays
	 * empty and processResponse delivers an empty string with status "304".
	 */
	String                    convertedString = "";
	JSONObject                textInfo;
	HttpClient                httpclient;
	HttpResponse              response;
	HttpEntity                entity;
	/**
	 * Captured from a 200 response by most get methods and persisted by setHeaderValues;
	 * getHeaderField returns null for an absent header, which setHeaderValues skips.
	 */
	String                    lastModified;
	String                    cacheControl;
	String                    expires;
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout of every request.
	 */
	int                       timeoutConnection;
	/**
	 * Set by each get method to the success or error stream just before convertStreamToString,
	 * which reads and closes it.
	 */
	InputStream               inputStream = null;
	/**
	 * Names the GlobalMobile keys for one content type: contentDateValue is read for
	 * If-Modified-Since, and the content...Key fields are written by setHeaderValues. It must be
	 * set before any request that sends If-Modified-Since.
	 */
	CDNFileGlobalSettings     cfgs;
	String                    referTxt;
	String                    termType;
	String                    plistType;
	/**
	 * lang and country start as the app's home language and country; most get methods overwrite
	 * them from lang and country keys in the request JSON before building the path.
	 */
	String                    lang;
	String                    country;
	String                    currVersion;
	/**
	 * Starts true and nothing shown changes it; while it holds, most get methods discard the query
	 * string they built and use a fixed path instead.
	 */
	boolean                   awsOn = true;
	
	
	/**
	 * Reads settings only; no network work happens until the task is executed. requestUrl is
	 * TextUrl with CDNContextId appended, and every get method builds its address on it.
	 */
	public TextDownloadTask(TextReadyListener listener, int sType, Context context1) {
		setupType  = sType;
		localListener  = listener;
		context = context1;
		lastModified = "";
		cacheControl = "";
		expires      = "";
		referTxt     = "";
		termType     = "";
		plistType    = "";
		lang = AppSettings.getInstance(context).getHomeLanguage();
		country = AppSettings.getInstance(context).getHomeCountry();
		currVersion = GlobalMobile.getInstance(context).getGlobalStringValue("Version", "");
		if (currVersion != null) {
			// Keeps only digits and dots so the version fits a path segment, e.g. "v2.3.1b"
			// becomes "2.3.1".
			currVersion = currVersion.replaceAll("[^0-9.]", "");		
		}
		else
			currVersion = "";
		String cdnContextId = GlobalMobile.getInstance(context).getGlobalStringValue("CDNContextId");
		requestUrl = GlobalMobile.getInstance(context).getGlobalStringValue("TextUrl") + cdnContextId;
		// Default of 30 seconds; a TimeoutInterval of "15" gives 15000 ms, and a non-numeric value
		// throws NumberFormatException out of the constructor.
		timeoutConnection = 30000;		
		String theTimeoutInterval = GlobalMobile.getInstance(context).getGlobalStringValue("TimeoutInterval");
		if (theTimeoutInterval != null)
			timeoutConnection = Integer.parseInt(theTimeoutInterval) * 1000;
	}
	
	

	protected void onProgressUpdate(Integer progress) {		
	}
	
	
	/**
	 * Runs on the UI thread after doInBackground. A result of -1 goes to sendErrorEvent; any other
	 * value except -100 goes to processResponse, so both a 200 and a 304 (each returning 1) reach
	 * the success callbacks.
	 */
	@Override
	protected void onPostExecute(final Long result) {
		
		// These two assignments run only when errorData holds no status matching the response
		// recorded in statusCode, so a status and message stored by the download method are kept.
		if (!statusCode.equals(String.valueOf(errorData.statusCode))) {
			errorData.statusCode  = 404;
			errorData.errorDescription = "Failed";
		}

        if (result == -1) {
        	sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
        }
        else if (result != -100) {
        	processResponse();	// Process the response back from server
        }	
	}
	
	
	/**
	 * Only params[0] is used; an empty array throws inside the try and yields -1. The
	 * CDNFileGlobalSettings chosen here must exist before the get method runs, because the
	 * If-Modified-Since header reads cfgs.contentDateValue; getReferText and getPlistImageFile
	 * choose their own, and getLabels and getAllLabels send no such header.
	 */
	@Override
	protected Long doInBackground(JSONObject... params) {		
		
		try {
			// Created first so that every later failure path, including the catch below, has an
			// object to fill.
			errorData = new ErrorData(context);
        	httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			textInfo = params[0];
			if (setupType == GetFaqs) {	
				cfgs = new CDNFileGlobalSettings("Faqs", 3);
				return getFaqs(params);
			}
			else if (setupType == GetFaqsPlist) {
				cfgs = new CDNFileGlobalSettings("Faqs", 3);
				return getFaqsPlist(params);
			}
			else if (setupType == GetTerms) {
				// optString returns "" when type is absent, which selects TermsConditions here;
				// getTerms then reads type with getString, which throws for a missing key and ends
				// in its outer catch.
				termType = params[0].optString("type");
				if (termType.equalsIgnoreCase("a")) {
					cfgs = new CDNFileGlobalSettings("About", 3);
				}
				else if (termType.equalsIgnoreCase("l")) {
					cfgs = new CDNFileGlobalSettings("Legal", 3);
				}
				else
					cfgs = new CDNFileGlobalSettings("TermsConditions", 3);

				return getTerms(params);	
			}
			else if (setupType == GetReferText) {				
				return getReferText(params, "raf");	
			}
			else if (setupType == GetReferNativeText) {				
				return getReferText(params, "rafNative");	
			}
			else if (setupType == GetLabels) {				
				return getLabels(params);	
			}
			else if (setupType == GetRateLocations) {	
				cfgs = new CDNFileGlobalSettings("RateLocations", 1);
				return getRateLocations(params);	
			}
			else if (setupType == GetAllLabels) {				
				return getAllLabels(params);	
			}
			else if (setupType == GetGumLabels) {	
				Logger.log("TextDownloadTask:Calling getGumLabels", 4);
				cfgs = new CDNFileGlobalSettings("Label", 3);
				return getGumLabels(params);	
			}
			else if (setupType == GetWeatherDnisInfo) {	
				cfgs = new CDNFileGlobalSettings("Weather", 0);
				return getWeatherDnisInfo(params);	
			}
			else if (setupType == GetPlistImageFile) {	
				return getPlistImageFile(params);	
			}
			else
				return (long) -1;

		}
		catch (Exception e) {
    		// Any exception the get methods do not catch themselves ends here; errorData keeps
    		// whatever was written before the failure.
    		Logger.log("TextDownloadTask:doInBackground:Exception:" + e.toString(), 1);
    		return (long) -1;
    	}
	}
	
	
	/**
	 * Reads all of inputStream as UTF-8 into convertedString and always tries to close the stream.
	 * Returns 1 once the whole stream is read and closed. Returns -1 when reading stops early on
	 * an IOException or OutOfMemoryError, when the close fails, or when the reader cannot be
	 * built; the last case also marks errorData with 404. Callers return this value as the task result.
	 */
	public int convertStreamToString() {
        convertedString = "";
        int i = -1;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder sb = new StringBuilder();

            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    // Every line gets a newline and the last one is cut below, so a body of
                    // "a\nb", "a\nb\n" or "a\r\nb" comes back as "a\nb", and an empty stream gives
                    // "".
                    sb.append(line + "\n");
                }
                convertedString = sb.toString();
                if (convertedString.endsWith("\n")) {
                	convertedString = (String) convertedString.subSequence(0, convertedString.length()-1);
                }
            }
            catch (java.lang.OutOfMemoryError e) {
                Logger.log("TextDownloadTask:convertStreamToString:Error:" + e.toString(), 1);                
                return i;
			} 
            catch (IOException e) {
            	Logger.log("TextDownloadTask:convertStreamToString:Exception:" + e.toString(), 4);                
            	return i;
            } 
            finally {
                // Runs after success and after both read failures; a failing close returns -1 even
                // when the whole body was read.
                try {
                	inputStream.close();
                } 
                catch (IOException e) {
                	Logger.log("TextDownloadTask:convertStreamToString:Exception:" + e.toString(), 4);
                	return i;
                }
            }
            // Reaching here means the stream was read in full and closed
            i = 1;
        } 
        catch(Exception e) {
            // Reached when the reader cannot be built, for example over a null stream, which
            // getErrorStream returns when there is no error body. statusCode and
            // errorData.statusCode both become 404, so onPostExecute keeps this description unless
            // a caller overwrites errorData.statusCode afterwards.
            Logger.log("TextDownloadTask:convertStreamToString:Error:" + e.toString(), 1);
            statusCode = "404";
            resultString = e.toString();
            errorData.statusCode  = Integer.parseInt(statusCode);
            errorData.errorDescription = resultString;
        } 
        
        return i;

    }
	
	
	
	/**
	 * Downloads the FAQ page. The loop copies every request key into a query string and picks up
	 * lang and country; with awsOn the query string is replaced by a path, so the loop's lasting
	 * effect is the lang and country update. Example: country US, lang en and version 2.3 give
	 * requestUrl followed by /terms/US/en/f/a/2.3/faqs.htm.
	 */
	Long getFaqs(JSONObject[] params) {
		AppSettings.getInstance(context);
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/terms?type=f&";
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
	
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			
			if (awsOn) {
				theHttpString = requestUrl + "/terms/" + country + "/" + lang + "/" + "f" + "/a/" 
						+ currVersion + "/" + "faqs.htm";
			}
			
			Logger.log("getFaqs:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			// openConnection yields an HttpURLConnection for http and https URLs; any other scheme
			// is refused with -1.
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getFaqs does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			if (awsOn) {					
				// Sends the date stored under cfgs.contentDateValue so the server can answer 304
				// when the cached copy is still current.
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			// Recorded before branching so onPostExecute and processResponse see the real code,
			// e.g. "200" or "304".
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}	
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				// Nothing is read, so convertedString stays empty and the listener later receives
				// status "304".
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				// A failed read of the error body returns before errorData.statusCode is set, so
				// onPostExecute's status check decides whether 404 and Failed replace the stored
				// values.
				if (convertStreamToString() == -1)
					return (long) -1;
				
				// Matching errorData.statusCode to statusCode makes onPostExecute keep the message
				// parsed below; a 403 stores 403 and "403", which compare equal.
				errorData.statusCode  = response;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			// The error body must be JSON with message and errorCode; a non-JSON or empty
	    			// body, a missing key or a non-numeric code throws into the catch, which
	    			// stores the exception text. Example: errorCode "7" becomes "E7", errorCode 7,
	    			// and errorStatus the label stored under E7.
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	// Only a 403 carrying E7 clears the stored auth keys, and a new login
	                	// starts only when theAccountId is not the literal text null. The login's
	                	// outcome arrives later through the LoginEventListener methods, while this
	                	// download still returns -1 and reports its own error.
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getFaqs:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			// Failures before a usable response (bad URL, timeouts, I/O errors) land here. Only
			// errorCode is set to 404, so onPostExecute keeps this description only if
			// errorData.statusCode already equals 404.
			Logger.log("TextDownloadTask:getFaqs:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Downloads the plist form of the FAQs in the same way as getFaqs. Only lang is copied into
	 * its field; country is appended to the query string but keeps its constructor value, so with
	 * awsOn the path uses the home country, e.g. requestUrl followed by
	 * /terms/US/en/p/a/2.3/faqs.plist.
	 */
	Long getFaqsPlist(JSONObject[] params) {
		AppSettings.getInstance(context);
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/terms?type=p&";
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
				}
			}
			
			if (awsOn) {
				theHttpString = requestUrl + "/terms/" + country + "/" + lang + "/" + "p" + "/a/" 
						+ currVersion + "/" + "faqs.plist";
			}
			
			Logger.log("getFaqsPlist:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = null;
			
			try {
				conn = url.openConnection();
			}
			catch (SSLException e) {
				Logger.log("TextDownloadTask:getFaqsPlist:Error:" + e.toString(), 1);
				conn = url.openConnection();
			}
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getFaqs does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			if (awsOn) {				
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {		
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				// Headers are captured on errors here too, but setHeaderValues writes only when
				// statusCode is "200", and processResponse is not called after -1.
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				if (convertStreamToString() == -1)
					return (long) -1;
				
				errorData.statusCode  = response;	
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getFaqs:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getFaqsPlist:Error:" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}	
	
	
	
	/**
	 * Downloads one of three text documents chosen by the request's type: a for About, l for Legal
	 * and any other value for TermsConditions, matching the cfgs picked in doInBackground. The
	 * type goes straight into the path, e.g. type a gives requestUrl followed by
	 * /terms/US/en/a/a/2.3/terms.htm.
	 */
	Long getTerms(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			JSONObject job = null;
			String theHttpString = requestUrl + "/terms?";
			termType = params[0].getString("type");
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
	
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			
			if (awsOn) {
				theHttpString = requestUrl + "/terms/" + country + "/" + lang + "/" + termType + "/a/" 
						+ currVersion + "/" + "terms.htm";
			}
			
			Logger.log("getTerms:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getTerms does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(timeoutConnection);
			if (awsOn) {				
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("GetTerms:Received response code:" + response, 4);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				// The read result is not checked here; after a failed read convertedString is
				// empty, so the JSON parse below throws and errorDescription holds that exception
				// text.
				convertStreamToString();
				
				errorData.statusCode  = response;
				resultString = convertedString;

				job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getTerms:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getTerms:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Passes errors straight to the listener unless errorStatus, the label text looked up for the
	 * error code, starts with DLG; such an error goes out as a DlgErrorData whose DlgLabel is
	 * built from that text. A null errorData or errorStatus takes the plain path.
	 */
	void sendErrorEvent(String sc, ErrorData ed) {
		if ((ed == null) || (ed.errorStatus == null) || (ed.errorStatus.startsWith("DLG") == false)) {
			localListener.ErrorEvent(sc, ed);
		}
		else {
			DlgErrorData deD = new DlgErrorData(context, ed);
			deD.setDlgLabel(new DlgLabel(ed.errorStatus));
			localListener.ErrorEvent(sc, deD);
		}
	}
	
	
	/**
	 * Downloads a plist chosen by the request's type: q gives quicktour.plist under the QuickTour
	 * settings and r gives friendsforever.plist under FriendsForever. Both cfgs and the awsOn path
	 * are set only for these two values, and a missing type key throws from getString into the
	 * outer catch.
	 */
	Long getPlistImageFile(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			JSONObject job = null;
			String theHttpString = requestUrl + "/terms?";
			plistType = params[0].getString("type");
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
	
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			if (plistType.length() > 0) {
				if (plistType.equalsIgnoreCase("q")) {
					cfgs = new CDNFileGlobalSettings("QuickTour", 3);
					if (awsOn) {					
						theHttpString = requestUrl + "/terms/" + country + "/" + lang + "/" + "q" + "/a/" 
							+ currVersion + "/" + "quicktour.plist";
					}
				}
				else if (plistType.equalsIgnoreCase("r")) {
					cfgs = new CDNFileGlobalSettings("FriendsForever", 3);
					if (awsOn) {						
						theHttpString = requestUrl + "/terms/" + country + "/" + lang + "/" + "r" + "/a/" 
							+ currVersion + "/" + "friendsforever.plist";
					}
				}
			}
			
			
			Logger.log("getPlistImageFile:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getTerms does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			// For any type other than q or r, cfgs is still null at this point, so this line
			// throws and the outer catch returns -1 with status 404.
			if (awsOn) {				
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("GetTerms:Received response code:" + response, 4);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				convertStreamToString();
				
				errorData.statusCode  = response;
				resultString = convertedString;

				job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getPlistImageFile:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getPlistImageFile:Error:" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Downloads referral message text under comType raf or rafNative, chosen in doInBackground by
	 * setupType. The request must carry type; smsTxt selects the SMS settings and any other value
	 * the email ones. With awsOn the path uses the type as the file name, e.g. requestUrl followed
	 * by /raf/US/en/a/2.3/smsTxt.txt.
	 */
	Long getReferText(JSONObject[] params, String comType) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			JSONObject job = null;
			String theHttpString = requestUrl + "/" + comType + "?";
			referTxt     = params[0].getString("type");
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
	
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			// The query form carries the stored Version unfiltered, while the awsOn path uses the
			// filtered currVersion.
			theHttpString = theHttpString + "Version" + "=" + GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&" ;
			if (referTxt.equalsIgnoreCase("smsTxt"))
				cfgs = new CDNFileGlobalSettings(comType.equals("rafNative") ? "ReferNativceSmsText" : "ReferSmsText", 3);
			else
				cfgs = new CDNFileGlobalSettings(comType.equals("rafNative") ? "ReferNativeEmailText" : "ReferEmailText", 3);
			
			if (awsOn) {				
				theHttpString = requestUrl + "/" + comType + "/" + country + "/" + lang + "/" + "a/"
					+ currVersion + "/" + referTxt + ".txt";
			}
			
			Logger.log("getReferText:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getReferText does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			if (awsOn) {				
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				inputStream = httpConn.getInputStream();
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("GetReferText:Received response code:" + response, 4);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				convertStreamToString();
				
				errorData.statusCode  = response;
				resultString = convertedString;

				job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getReferText:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getReferText:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Opens and connects a GET with the shared timeouts and returns it, or null when the URL is
	 * not HTTP or any exception other than a first SSLException occurs. Unlike the inline
	 * connections in the other get methods, it sends no If-Modified-Since header.
	 */
	HttpURLConnection getConnection(String theHttpString) {
		try {
			HttpURLConnection httpConn;
			try {
				URL url = new URL(theHttpString);
				URLConnection conn = url.openConnection();
				if (!(conn instanceof HttpURLConnection)) {
					Logger.log("getConnection does not have an HTTP connection", 4);
					return null;
				}
				
				httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");		
				httpConn.setConnectTimeout(timeoutConnection);
				httpConn.setReadTimeout(timeoutConnection);
				httpConn.connect();
			}
			catch (SSLException e) {
				Logger.log("getConnection:SSLException:" + e.toString() + ":  Retrying", 4);
				// On an SSLException the shared httpclient is closed through IDTMobileTask and
				// replaced, then a new connection to the same URL is opened and connected once
				// more.
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				URL url = new URL(theHttpString);
				URLConnection conn = url.openConnection();
				
				
				if (!(conn instanceof HttpURLConnection)) {
					Logger.log("getConnection does not have an HTTP connection", 4);
					return null;
				}

				httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");		
				httpConn.setConnectTimeout(timeoutConnection);
				httpConn.setReadTimeout(timeoutConnection);
				httpConn.connect();
			}
	    	
	    	return httpConn;
		}
		catch (Exception e) {
			Logger.log("TextDownloadEvent:getConnection:Exception:" + e.toString(), 1);
			return null;
		}
	}
	
	
	/**
	 * Downloads one named label file. The Gum app setting, when TRUE, picks the gumLabel query
	 * path instead of label, but with awsOn both are replaced by a path built from the labelName
	 * key, e.g. labelName Home gives requestUrl followed by /gumLabels/US/en/2.3/a/Home.data.
	 * Every error path records the label name in errorReason.
	 */
	Long getLabels(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/gumLabel?";
			boolean gumOn = false;
			String useGum = AppSettings.getInstance(MobileApi.getContext()).getAppValue("Gum");
			if ((useGum != null) && (useGum.equalsIgnoreCase("TRUE")))
				gumOn = true;
			
			if (gumOn == false)
				theHttpString = requestUrl + "/label?";
			
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("labelName")) {
					theLabelName = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
	
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}

			if (awsOn) {				
				// With no labelName key theLabelName stays "", so the requested file name is just
				// ".data".
				String theFileName = theLabelName + ".data";	
				theHttpString = requestUrl + "/gumLabels/" + country + "/" + lang + "/" + currVersion + "/a/" + theFileName;
			}
			
			Logger.log("getLabels:" + theHttpString, 4);
			HttpURLConnection httpConn = getConnection(theHttpString);
			// No response was received, so 404 is recorded as the status. errorReason carries the
			// label name so the listener knows which label failed.
			if (httpConn == null) {
				Logger.log("getLabels:Exception:Cannot connect" , 1);
				errorData.errorDescription = "Connection error";
				errorData.errorReason      = theLabelName;
				errorData.statusCode  = 404;
				statusCode = "404";
				return (long) -1;
			}	
			
			int response = httpConn.getResponseCode();
			
			// No header fields are captured for labels, and processResponse sends them through
			// LabelReadyEvent without calling setHeaderValues.
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("getLabels:Received response code:" + response, 4);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();
				convertStreamToString();
				
				errorData.statusCode  = response;
				errorData.errorReason = theLabelName;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	errorData.errorReason      = theLabelName;
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getLabels:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	                errorData.errorReason      = theLabelName;
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getLabels:Error:" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
	    	errorData.errorReason      = theLabelName;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Downloads the rate location data for a country. With awsOn the request JSON is ignored and
	 * country keeps the home country from the constructor, e.g. requestUrl followed by
	 * /rateLocs/US/2.3/RateLocationsNormalized.data; without it every key becomes a query
	 * parameter.
	 */
	Long getRateLocations(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/rateLocs?";
			
			if (awsOn) {				
				theHttpString = requestUrl + "/rateLocs/" + country + "/" + currVersion + "/" + "RateLocationsNormalized.data";
			}
			else {
				Iterator<?> keys = params[0].keys();
				String thekey;
				while( keys.hasNext() ) {
					thekey = (String) keys.next();
					theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
				}
			}
			
			Logger.log("getRateLocations:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getRateLocations does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			if (awsOn) {
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));
			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {	
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("getRateLocations:Received response code:" + response, 5);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();	
				if (convertStreamToString() == -1)
					return (long) -1;
				
				errorData.statusCode  = response;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getRateLocations:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getRateLocations:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	
	/**
	 * Fetches all labels through a query string built from every request key, with values appended
	 * as they are and a trailing &, e.g. a lang of en gives requestUrl followed by
	 * /allLabels?lang=en&. It sends no If-Modified-Since and captures no headers, and
	 * doInBackground sets no cfgs for it.
	 */
	Long getAllLabels(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/allLabels?";
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			
			Logger.log("TextDownloadTask:getAllLabels:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getAllLabels does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {	
				inputStream = httpConn.getInputStream();
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("getAllLabels:Received response code:" + response, 5);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();	
				if (convertStreamToString() == -1)
					return (long) -1;
				
				errorData.statusCode  = response;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getAllLabels:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getAllLabels:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * Downloads the label mapping file. With awsOn the loop matters only for its lang and country
	 * updates, giving requestUrl followed by /gumLabels/US/en/2.3/a/AllLabelMapping.data; the
	 * Label settings chosen in doInBackground supply If-Modified-Since and receive the headers in
	 * processResponse.
	 */
	Long getGumLabels(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/gumLabels?";
			Iterator<?> keys = params[0].keys();
			String thekey;
			while( keys.hasNext() ) {
				thekey = (String) keys.next();
				if (thekey.equalsIgnoreCase("lang")) {
					lang = params[0].getString(thekey);
				}
				else if (thekey.equalsIgnoreCase("country")) {
					country = params[0].getString(thekey);		
				}
				theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
			}
			
			if (awsOn) {				
				theHttpString = requestUrl + "/gumLabels/" + country + "/" + lang + "/" + currVersion + "/a/" + "AllLabelMapping.data";
			}
			
			Logger.log("TextDownloadTask:getGumLabels:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getGumLabels does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			if (awsOn) {
				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));

			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {	
				inputStream = httpConn.getInputStream();
				lastModified = httpConn.getHeaderField("Last-Modified");
				cacheControl = httpConn.getHeaderField("Cache-Control");
				expires = httpConn.getHeaderField("Expires");
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("getGumLabels:Received response code:" + response, 5);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();	
				if (convertStreamToString() == -1)
					return (long) -1;
				
				errorData.statusCode  = response;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getGumLabels:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getGumLabels:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
		

	/**
	 * Downloads the weather configuration. With awsOn the path depends only on currVersion, e.g.
	 * requestUrl followed by /weather/2.3/DnisToWeatherConfig.data, and the request JSON is
	 * ignored. The Weather settings supply If-Modified-Since, but no headers are captured on a
	 * 200.
	 */
	Long getWeatherDnisInfo(JSONObject[] params) {
		GlobalMobile globals = GlobalMobile.getInstance(context);
		try {
			String theHttpString = requestUrl + "/weather?";
			
			if (awsOn) {				
				theHttpString = requestUrl + "/weather/" + currVersion + "/" + "DnisToWeatherConfig.data";
			}
			else {
				Iterator<?> keys = params[0].keys();
				String thekey;
				while( keys.hasNext() ) {
					thekey = (String) keys.next();
					theHttpString = theHttpString + thekey + "=" + params[0].getString(thekey) + "&";
				}
			}
			
			Logger.log("getWeatherDnisInfo:" + theHttpString, 4);
			URL url = new URL(theHttpString);
			URLConnection conn = url.openConnection();
			if (!(conn instanceof HttpURLConnection)) {
				Logger.log("getWeatherDnisInfo does not have an HTTP connection", 4);
				return (long) -1;
			}
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			if (awsOn) {

				httpConn.setRequestProperty("If-Modified-Since", GlobalMobile.getInstance(context).getGlobalStringValue(cfgs.contentDateValue));

			}
			httpConn.setConnectTimeout(timeoutConnection);
			httpConn.setReadTimeout(timeoutConnection);
			httpConn.connect();
			int response = httpConn.getResponseCode();
			
			statusCode = String.valueOf(response);
			if (response == HttpURLConnection.HTTP_OK) {	
				inputStream = httpConn.getInputStream();
				return (long) convertStreamToString();	
			}
			else if (response == HttpURLConnection.HTTP_NOT_MODIFIED) {
				Logger.log("getWeatherDnisInfo:Received response code:" + response, 5);
				return (long) 1;
			}
			else {
				inputStream = httpConn.getErrorStream();	
				if (convertStreamToString() == -1)
					return (long) -1;
				
				errorData.statusCode  = response;
				resultString = convertedString;

				JSONObject job = null;
	    		try {
	    			job = new JSONObject(resultString);
	        		errorData.errorDescription = job.getString("message");
	                String theCode = job.getString("errorCode");
	                if (theCode != null) {
	                	if (theCode.startsWith("E") == false)
	                		theCode = "E" + theCode;
	                	
	                	errorData.errorCode = Integer.valueOf(theCode.substring(1));
	                	Logger.log("Error Code = " + theCode, 4);
	                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theCode);
	                	if (response == 403) {
		                	if (theCode.equalsIgnoreCase("E7")) {
		                		AuthKeys authKeys = AuthKeys.getInstance(context);
		                		authKeys.removeValues();
		                		if (globals.getGlobalStringValue("theAccountId").equalsIgnoreCase("null") == false) {
		                			reLogin();
		                			return (long) -1;
		                		}
			                }
		                }
	                }	             
	    		}
	    		catch (Exception e) {
	    			Logger.log("getWeatherDnisInfo:Exception:" + e.toString(), 1);                
	                errorData.errorDescription = e.toString();
	    		}
	    		return (long) -1;
			}	
		}
		catch (Exception e) {
			Logger.log("TextDownloadTask:getWeatherDnisInfo:Error" + e.toString(), 1);
	    	errorData.errorDescription = e.toString();
	    	errorData.errorCode  = 404;
			statusCode = "404";
			return (long) -1;
		}
		
	}
	
	
	/**
	 * A null value deletes the key and any other value stores it; exceptions are swallowed so
	 * header storage cannot stop delivery of the content.
	 */
	public void setheaderString(String key, String theValue) {
		try {
			if (theValue == null) {
				GlobalMobile.getInstance(context).deleteGlobalStringValue(key, true);	
			}
			else {
				GlobalMobile.getInstance(context).setGlobalStringValue(key, theValue, true);	
			}
		}
		catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Persists caching headers only after a 200, under the keys of the current cfgs, which
	 * processResponse sets just before calling. Missing or empty headers leave stored values as
	 * they are, and a failure such as a null cfgs is swallowed.
	 */
	public void setHeaderValues() {
		try {			
			if (statusCode.equalsIgnoreCase("200")) {
				if ((lastModified != null) && (lastModified.length() > 0)) {
					setheaderString(cfgs.contentLastModifiedDateKey, lastModified);
				}
				if ((expires != null) && (expires.length() > 0)) {
					setheaderString(cfgs.contentExpiresDateKey, expires);
				}
				if ((cacheControl != null) && (cacheControl.length() > 0)) {
					// Eight is the length of "max-age=", so the substring starts at the number.
					int theIndex = cacheControl.indexOf("max-age=");
					if ((theIndex != -1) && (cacheControl.length() >= (theIndex+8))) {
						// Cache-Control is reduced to its max-age number: "public, max-age=3600,
						// must-revalidate" becomes "3600", and "max-age=3600" alone also gives
						// "3600"; a header without max-age stores nothing.
						String maxAge = cacheControl.substring(theIndex + 8);
						int diffIndex = maxAge.indexOf(",");
						if (diffIndex != -1)
							maxAge = maxAge.substring(0, diffIndex);
						
						setheaderString(cfgs.contentCacheControlKey, maxAge);
					}
					
				}			
			}
		}
		catch (Exception e) {		
		}
	}
	
	
	/**
	 * Runs on the UI thread for results other than -1 and -100. For each type it rebuilds the
	 * CDNFileGlobalSettings the download used, so setHeaderValues writes under the same keys, then
	 * calls PlistReadyEvent for the two plist types, LabelReadyEvent with the label name for
	 * GetLabels and TextReadyEvent otherwise.
	 */
	public void processResponse() {
		try {
			if (setupType == GetFaqs) {
				Logger.log("TextDownloadTask:TextReadyEvent for Faqs:Length:" + convertedString.length(), 4);
				cfgs = new CDNFileGlobalSettings("Faqs", 3);
				setHeaderValues();
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetFaqsPlist) {
				cfgs = new CDNFileGlobalSettings("Faqs", 3);
				setHeaderValues();
				Logger.log("TextDownloadTask:TextReadyEvent for Faqs:Length:" + convertedString.length(), 4);
				localListener.PlistReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetTerms){
				Logger.log("TextDownloadTask:TextReadyEvent for Terms:Length:" + convertedString.length(), 4);			
				if (termType.equalsIgnoreCase("a")) {
					cfgs = new CDNFileGlobalSettings("About", 3);
				}
				else if (termType.equalsIgnoreCase("l")) {
					cfgs = new CDNFileGlobalSettings("Legal", 3);
				}
				else
					cfgs = new CDNFileGlobalSettings("TermsConditions", 3);			
				setHeaderValues();
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetReferText) {
				if (referTxt.equalsIgnoreCase("smsTxt"))
					cfgs = new CDNFileGlobalSettings("ReferSmsText", 3);
				else
					cfgs = new CDNFileGlobalSettings("ReferEmailText", 3);

				setHeaderValues();
				Logger.log("TextDownloadTask:TextReadyEvent for ReferNativeText:Length:" + convertedString.length(), 4);
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetReferNativeText) {
				if (referTxt.equalsIgnoreCase("smsTxt"))
					cfgs = new CDNFileGlobalSettings("ReferNativceSmsText", 3);
				else
					cfgs = new CDNFileGlobalSettings("ReferNativeEmailText", 3);
				
				setHeaderValues();
				Logger.log("TextDownloadTask:TextReadyEvent for ReferNativeText:Length:" + convertedString.length(), 4);
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetLabels){
				Logger.log("TextDownloadTask:TextReadyEvent for GetLabels:Length:" + convertedString.length(), 4);
				localListener.LabelReadyEvent(statusCode, theLabelName, convertedString);
			}
			else if (setupType == GetRateLocations){
				Logger.log("TextDownloadTask:TextReadyEvent for GetRateLocations:Length:" + convertedString.length(), 4);
				cfgs = new CDNFileGlobalSettings("RateLocations", 1);
				setHeaderValues();
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetAllLabels){
				Logger.log("TextDownloadTask:TextReadyEvent for GetAllLabels:Length:" + convertedString.length(), 4);
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetGumLabels){
				Logger.log("TextDownloadTask:TextReadyEvent for GetAllLabels:Length:" + convertedString.length(), 4);
				cfgs = new CDNFileGlobalSettings("Label", 3);
				setHeaderValues();
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetWeatherDnisInfo){
				cfgs = new CDNFileGlobalSettings("Weather", 0);
				Logger.log("TextDownloadTask:TextReadyEvent for GetWeatherDnisInfo:statusCode:" + statusCode + ": Length:" + convertedString.length(), 4);
				localListener.TextReadyEvent(statusCode, convertedString);
			}
			else if (setupType == GetPlistImageFile){
				// Only q and r store headers; while awsOn holds, any other type has already failed
				// in getPlistImageFile and never reaches here.
				if (plistType.length() > 0) {
					if (plistType.equalsIgnoreCase("q")) {
						cfgs = new CDNFileGlobalSettings("QuickTour", 3);
						setHeaderValues();
					}
					else if (plistType.equalsIgnoreCase("r")) {
						cfgs = new CDNFileGlobalSettings("FriendsForever", 3);
						setHeaderValues();
					}
				}
				Logger.log("TextDownloadTask:TextReadyEvent for listImageFile:Length:" + convertedString.length(), 4);
				Logger.log("TextDownloadTask:TextReadyEvent:PlistReadyEvent:" + convertedString, 4);
				localListener.PlistReadyEvent(statusCode, convertedString);
			}
		}
		catch (Exception e) {
        	Logger.log("TextDownloadTask:processResponse:Error:" + e.toString(), 1);
        	// An exception, including one thrown by a listener callback, is reported through
        	// ErrorEvent with the current statusCode and errorData, and label errors carry the
        	// label name.
        	if (setupType == GetLabels)
        		errorData.errorReason = theLabelName;
			localListener.ErrorEvent(statusCode, errorData);
        }
	}
	
	
	/**
	 * Works from the HttpResponse field: it defaults statusCode to "404" and resultString to
	 * "Failed", takes the code from the status line, then reads inputStream into convertedString.
	 * Each step has its own catch, so a failed step appends its exception to resultString and the
	 * later steps still run.
	 */
	public void convertResponseToString() {
		
        statusCode = "404";
        resultString = "Failed";
       
        entity = null;
        try {
        	Logger.log("TextDownloadTask:convertResponseToImage:Getting Entity from Response:" + response.toString(), 1);
            entity = response.getEntity();
        }
        catch (Exception e) {
        	Logger.log("TextDownloadTask:convertResponseToImage:GetEntity:Error:" + e.toString(), 1);      	
        }
        
        
        try {        	        	
            Logger.log("TextDownloadTask:convertResponseToImage:StatusLine:" + response.getStatusLine() , 4);           
            // The code is the text between the first two spaces: "HTTP/1.1 200 OK" gives index1 8,
            // index2 12 and "200". A status line with one space makes index2 -1, so substring
            // throws into the catch below.
            int index1 = response.getStatusLine().toString().indexOf(" ");
            int index2 = response.getStatusLine().toString().indexOf(" ", index1 + 1);
            statusCode = response.getStatusLine().toString().substring(index1+1, index2);
            errorData.statusCode  = Integer.parseInt(statusCode);
        	if (setupType == GetLabels)
        		errorData.errorReason = theLabelName;
            Logger.log("TextDownloadTask:convertResponseToImage:Status Code:" + statusCode , 4);    
        }
        catch (Exception e) {
        	resultString = resultString.concat(" - " + e.toString());
        	Logger.log("TextDownloadTask:convertResponseToImage:Exception:" + resultString, 1);        	
        }
        
        try {
            convertStreamToString();
        }
        catch (Exception e) {
        	resultString = resultString.concat(" - " + e.toString());
        	Logger.log("TextDownloadTask:convertResponseToImage:Exception:" + resultString, 1);        	
        }
    }
	
	
	/**
	 * Starts a login with the stored credentials, this task acting as its listener. thePasscode
	 * and theAccountId are decrypted with StringEncryption when non-empty, a null value becomes ""
	 * and an empty one is passed as is; the phone number goes through AltStringEncryption.
	 */
	void reLogin() {
		LoginAttempts la = LoginAttempts.createInstance(context);
		AppSettings appSettings = AppSettings.getInstance(context);
		GlobalMobile globals    = GlobalMobile.getInstance(context);
		try {
			if (context == null)
				context = MobileApi.getContext();
			
			String thePass = globals.getGlobalStringValue("thePasscode");
			if (thePass == null)
				thePass = "";
			else if (thePass.length() > 0)
				thePass = StringEncryption.getInstance(context).decrypt(thePass);
	
			String theAccountId = globals.getGlobalStringValue("theAccountId");
			if (theAccountId == null)
				theAccountId = "";
			else if (theAccountId.length() > 0)
				theAccountId = StringEncryption.getInstance(context).decrypt(theAccountId);
			la.loginWithAcctPassword(this, theAccountId, thePass, globals.getGlobalStringValue("AppToken", ""), 
					AltStringEncryption.getInstance(context).decrypt(GlobalMobile.getInstance(context).getGlobalStringValue("theMobilePhoneNumber","")), appSettings.getHomeCountry(), 
					appSettings.getHomeLanguage(), globals.getGlobalStringValue("theDeviceIpAddr", ""), "");
		}
		catch (Exception e) {			
			// Any failure, such as a decryption error, is reported to the listener with this
			// download's statusCode and errorData, since no login callback will follow.
			Logger.log("TextDownloadTask:Relogin:Exception:" + e.toString(), 1);
			localListener.ErrorEvent(statusCode, errorData);
		}
	}

	/**
	 * Only logs; the download that triggered the login is not repeated here.
	 */
	@Override
	public void LoginSuccessful(String theForwardLogin, LoginData loginData) {
		Logger.log("TextDownloadTask:Relogin Successful", 4);		
	}


	/**
	 * Reports the login's response code together with the errorData of the download that triggered
	 * the login.
	 */
	@Override
	public void LoginFailed(String responseCode, JSONObject theResponse) {
		localListener.ErrorEvent(responseCode, errorData);
	}


	@Override
	public void LoginEvent(String status, JSONObject theResponse) {		
	}


	/**
	 * Forwards a login error to the listener, adding the label name as errorReason for label
	 * downloads so the listener can tell which label failed.
	 */
	@Override
	public void ErrorEvent(String loginstatusCode, ErrorData theErrorData) {
		if ((setupType == GetLabels) && (theLabelName != null)) {
    		theErrorData.errorReason = theLabelName;
    	}
    	localListener.ErrorEvent(loginstatusCode, theErrorData);
	}


	@Override
	public void LoginRestricted(String status, String theUrl) {
				
	}


	@Override
	public void LoginRequestTsnEvent(String theTsn, String endpoint) {

	}


	@Override
	public void LoginRequestStanEvent(String theStan, String endpoint) {

	}

	
}
