/*
 * Asks a server on a background thread whether mobile top-up is available for a list of phone
 * numbers, then reports the outcome to a MobileTopupListener on the UI thread. The constructor
 * fixes the base URL once. doInBackground sends the GET request and stores the HTTP status and
 * body in the statusCode and convertedString fields. onPostExecute reads those fields and either
 * reports a connection failure or calls processResponse, which parses the JSON body and sends a
 * success, error, maintenance or reverify event. errorData is created in doInBackground and filled
 * in on both threads, so it must exist before onPostExecute runs.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MobileTopupListener;
import net.synovo.um.android.api.com.response.MobileTopupResponse;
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

public class MobileTopupTask extends AsyncTask<JSONObject, Integer, Long>  {
	
	/**
	 * Result codes from doInBackground. -1 means a general failure and 1 means a response arrived;
	 * these negative values mark network failures so onPostExecute can pick a branch.
	 */
	public static final long NoConnection = -2;
	public static final long UnknowHost = -3;
	/**
	 * Only this setupType sends a request; any other value leaves doInBackground returning -1.
	 */
	public static final int GetImtuEligibilty = 0;
	
	ErrorData errorData;
	Context context;
		
	JSONObject mobileSetupParms;
	int setupType = -1;
	
	HttpClient httpclient;
	HttpResponse response;
	HttpEntity entity;
	
	ArrayList<String> PhoneNumbers;
	
	/**
	 * requestUrl is set once by the constructor; statusCode holds the HTTP status as text and
	 * stays "404" until a status line is parsed.
	 */
	String requestUrl = "";
	String resultString = "";
	String statusCode = "";
	String convertedString = "";
	
	JSONObject responseData;
	
	MobileTopupListener localListener;
	
	public MobileTopupTask(MobileTopupListener localListener, int setupType, Context context){
		this.setupType = setupType;
		this.localListener = localListener;
		this.context = context;
		
		String MobileUrl = "";
		
		// The home country's mobileUrl wins; the app-wide "MobileUrl" value is used when either
		// the country or its URL is null.
		AppCountry country = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		if (country != null){
			if (country.mobileUrl != null){
				MobileUrl = country.mobileUrl;
			} else {
				MobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
			}
		} else {
			MobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
		}
		
		// String concatenation would turn null into the literal text "null", so an empty base is
		// used instead.
		if (MobileUrl == null){
			MobileUrl = "";
		}
				
		// The context id goes straight after the base, e.g. "base/" and "7" give "base/7", to
		// which getImtuEligibility later adds "/mobileTopup?".
		requestUrl = MobileUrl + AppSettings.getInstance(this.context).getContextId();
        
        Logger.log("MobileSetupTask:RequestUrl:" + requestUrl, 4);
	}
	
    /**
     * Empty; the task never publishes progress.
     */
    protected void onProgressUpdate(Integer integer) {
        
	}
	
	@Override
    protected void onPostExecute(Long result) {
		// Set before every branch, so the failure paths report 404. On the response path,
		// processResponse overwrites this with the real code for every error status.
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		// -1 covers an exception in doInBackground, an unknown setupType, and any non-I/O failure
		// while building or sending the request.
		if (result == -1) { //Normal Error in doInBackground
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		} else if(result == UnknowHost) {
			try {
				// The airplane-mode and connectivity checks only choose the log message; the E65
				// label is used in every case, including when a check throws.
				if(PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("MobileSetupTask:AirplaneMode", 4);
				}else if(!PhoneCountry.CheckConnectivity(context)){
					Logger.log("MobileSetupTask:No Internet Connection", 4);
				} else {
					Logger.log("MobileSetupTask:Unknown Host Exception", 4);
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			} catch (Exception ex) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			}
			
			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			
			}catch (Exception e) {
				Logger.log("MobileSetupTask:onPostExecute:" + e.toString(), 1);
			}
			
		} else if (result == NoConnection) { //No internet connection
			
			try {
				if(PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("MobileSetupTask:AirplaneMode", 4);
				}else if(!PhoneCountry.CheckConnectivity(context)){
					Logger.log("MobileSetupTask:No Internet Connection", 4);
				} else {
					Logger.log("MobileSetupTask:Unknown Host Exception", 4);
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			} catch (Exception ex) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			}
			
			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			
			}catch (Exception e) {
				Logger.log("MobileSetupTask:onPostExecute:" + e.toString(), 1);
			}
			
		} else {
			// Result 1 only means a response was read; its status may still be an error.
			processResponse();
		}
    }
	
	@Override
    protected Long doInBackground(JSONObject... params) {
		
		Long returnVal = -1L;
		try {
			// Created first so that every later path, including onPostExecute after a failure, has
			// an object to write into.
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			mobileSetupParms = params[0];
			if (setupType == GetImtuEligibilty) {
				returnVal = getImtuEligibility(params);
			} 
			
		} catch (Exception e) {
			Logger.log("MobileSetupTask:doInBackground:Exception:" + e.toString(), 1);
		}
		
		return returnVal;
		
	}
	
	/**
	 * Reads the entity body into convertedString, unzipping it when Content-Encoding is gzip,
	 * case-insensitively. Each line gets "\n" appended, so the text always ends in a newline. If
	 * reading fails with IOException or OutOfMemoryError, convertedString stays the empty string
	 * set at the start.
	 */
	public void convertStreamToString(Header contentEncoding){
        
		convertedString = "";
        
        try{
        	
        	InputStream instream = entity.getContent();
        	
        	if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                Logger.log("MobileTopupTask:Received gzip", 4);
                InputStream rawstream = instream;
                try {
                    // If the gzip header cannot be read, the raw stream is closed before the
                    // rethrow; the outer catch logs it and the body stays empty.
                    instream = new GZIPInputStream(rawstream);
                } catch (IOException ex) {
                    rawstream.close();
                    throw ex;
                }
        	} else {
				Logger.log("MobileTopupTask:Did NOT Receive gzip", 4);
			}
        	
        	BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
	        StringBuilder sb = new StringBuilder();
	         
	        String line = null;
	        try{
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	            convertedString = sb.toString();
	        }catch(OutOfMemoryError ex){
	        	Logger.log("MobileSetupTask:convertStreamToString:Error:" + ex.toString(), 1);
	        }catch(IOException ex){
	        	Logger.log("MobileSetupTask:convertStreamToString:Exception:" + ex.toString(), 1);
	        }finally{
	        	try{
	        		// The stream is closed whether or not reading succeeded.
	        		instream.close();
	        	}catch(IOException ex){
	        		Logger.log("MobileSetupTask:convertStreamToString:Exception:" + ex.toString(), 1);
	        	}
	        }
	         
	        Logger.log("MobileSetupTask:convertStreamToString:Returning:" + sb.toString(), 4);
	        
        }catch(Exception e){
        	Logger.log("MobileSetupTask:convertStreamToString:Exception:" + e.toString(), 1);
        	
        }
    }
	
	/**
	 * Returns 1 once a response has been read, UnknowHost or NoConnection for network errors, and
	 * -1 for anything else. UnknownHostException extends IOException, so its catch must come
	 * first.
	 */
	Long getImtuEligibility(JSONObject[] parms) {
		HttpGet httpget = null;
		PhoneNumbers = null;
		try {
			String url = requestUrl + "/mobileTopup?";
			
			String postStr = "";
			// Auth info starts the query string, and the phone number parameter is appended after
			// it.
			postStr = AuthInfoConfig.addAuthInfoStr(context, postStr);//add auth info
				
			// Only a real java.util.ArrayList stored in the JSONObject is accepted; a JSONArray or
			// any other value sends no phoneNumber parameter.
			if (!parms[0].isNull("PhoneNumbers") && parms[0].get("PhoneNumbers") instanceof ArrayList) {
				PhoneNumbers = (ArrayList<String>)parms[0].get("PhoneNumbers");
			}
			
			if (PhoneNumbers != null) {
				Logger.log("MobileSetupTask:getImtuEligibility:Received " + PhoneNumbers.size() + " phoneNumbers in array", 4);
				
				String pns = "";
				
				for (int i=0; i< PhoneNumbers.size(); i++) {
					String pn = DNFormatter.getFormattedDN(PhoneNumbers.get(i));
					// Numbers are written pre-encoded: "+12" becomes "%2B12" and "12" also becomes
					// "%2B12", except a number equal to the customer service number, which is left
					// bare. An empty formatted number makes substring throw and the method return
					// -1.
					if (pn.substring(0,1).equalsIgnoreCase("+")){
						pn = "%2B" + pn.substring(1);
					} else if (!pn.equalsIgnoreCase(AccountData.getInstance(context).customerServiceNumber)) {
						pn = "%2B" + pn;
					}
					// "%3B" is an encoded ";" separating the numbers.
					pns += pn + "%3B";
				}
				
				// Drops the trailing three-character "%3B". An empty list leaves pns as "", so
				// this substring throws and the method returns -1.
				pns = pns.substring(0, pns.length()-3);
				
				postStr += "&phoneNumber=" + pns;
			}
			
			// The whole query is encoded, then "&", "=" and "%" are restored, which keeps the
			// pre-encoded numbers intact: "a=1&phoneNumber=%2B12" encodes to
			// "a%3D1%26phoneNumber%3D%252B12" and is turned back into "a=1&phoneNumber=%2B12".
			url += URLEncoder.encode(postStr, "utf-8").replaceAll("%26", "&")
					.replaceAll("%3D", "=").replaceAll("%25", "%");
			
	    	httpget = new HttpGet(url);
		    // Asking for gzip is what makes the gzip branch in convertStreamToString apply.
		    httpget.addHeader("Accept-Encoding", "gzip");  
	    	
	    	response = httpclient.execute(httpget); 
	    	// The status and body are read here, on the background thread, so onPostExecute only
	    	// works with the stored strings.
	    	convertResponseToString();
	    	
	    	return 1L;
	    	
		} catch (UnknownHostException ex) {
			Logger.log("MobileSetupTask:getImtuEligibility:" + ex.toString(), 4);
			try {
				Logger.log("MobileSetupTask:getImtuEligibility:Exception:" + ex.toString(), 1);
				Logger.log("MobileSetupTask:getImtuEligibility:Calling clearEntity", 4);
				// If execute threw, response is still null, so clearEntity aborts the request
				// instead of consuming a body.
				clearEntity(httpget, response);
			} catch (Exception ex2) {
			}
			return UnknowHost;
		} catch (IOException ex) {
			Logger.log("MobileSetupTask:getImtuEligibility:" + ex.toString(), 4);
			try {
				Logger.log("MobileSetupTask:getImtuEligibility:Exception:" + ex.toString(), 1);
				Logger.log("MobileSetupTask:getImtuEligibility:Calling clearEntity", 4);
				clearEntity(httpget, response);
			} catch (Exception ex2) {
			}
			return NoConnection;
		} catch (Exception ex) {
			try {
				Logger.log("MobileSetupTask:getImtuEligibility:Exception:" + ex.toString(), 1);
				Logger.log("MobileSetupTask:getImtuEligibility:Calling clearEntity", 4);
				clearEntity(httpget, response);
			} catch (Exception ex2) {
			}
			Logger.log("MobileSetupTask:getImtuEligibility:" + ex.toString(), 4);
		}
	
		return -1L;
	}
	
	/**
	 * An errorStatus starting with "DLG" is wrapped in a DlgErrorData whose label is built from
	 * that status; any other source, including null, is passed on unchanged.
	 */
	void sendErrorEvent(String status, ErrorData source) {
		if (source != null && source.errorStatus != null && source.errorStatus.startsWith("DLG")){
			DlgErrorData data = new DlgErrorData(context, source);
			data.setDlgLabel(new DlgLabel(source.errorStatus));
			localListener.ErrorEvent(status, data);
		} else {
			localListener.ErrorEvent(status, source);
		}
	}
	
	public void processResponse() {
		resultString = convertedString;
        Logger.log("MobileSetupTask:processResponse:Status Code:" + statusCode + ":", 4);
        Logger.log("MobileSetupTask:processResponse:ResultString:" + resultString, 4);
        
        try {
	        try {
	        	// A body that is not valid JSON goes to the catch below and is reported with the
	        	// stored status code.
	        	responseData = new JSONObject(resultString);
	            						
				// Runs before the branches, so a 422 with code 56 switches the feature level to
				// "limit" before the error event is sent.
				checkFeatureLevel();
				
				if(statusCode.equalsIgnoreCase("422")){
					errorData.statusCode = Integer.parseInt(statusCode);
					errorData.errorDescription = responseData.getString("message");
					String errorKey = responseData.getString("errorCode");
					Logger.log("MobileSetupTask:processResponse:Error Code = " + errorKey, 4);
					if(errorKey != null){
						// Codes are normalized to an "E" prefix: "54" becomes "E54", errorCode 54,
						// and the label is looked up under "E54".
						if(!errorKey.startsWith("E")){ errorKey = "E" + errorKey;}
						errorData.errorCode = Integer.valueOf(errorKey.substring(1));
						Logger.log("MobileSetupTask:processResponse:Getting Error Status for Code:" + errorKey, 5);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorKey);
					}
					sendErrorEvent(statusCode, errorData);
				} else if (statusCode.equalsIgnoreCase("200") || statusCode.equalsIgnoreCase("201") || statusCode.equalsIgnoreCase("202")) {
					// Only 200, 201 and 202 count as success; the limited-state flag is set before
					// the listener gets the response.
					MobileApi.getInstance().setLimitedStateFlag(true);
					MobileTopupResponse response = new MobileTopupResponse(responseData);
					localListener.GetMTUEligibilityEvent(response);
					featureLevelOn();
				} else if(statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503")){
			       	errorData.statusCode = Integer.parseInt(statusCode);
			       	errorData.errorDescription = responseData.getString("message");
			       	String errorKey = responseData.getString("errorCode");
		            if (errorKey != null){
		            	if(!errorKey.startsWith("E")){ errorKey = "E" + errorKey;}
		            	errorData.errorCode = Integer.valueOf(errorKey.substring(1));
		            	Logger.log("Error Code = " + errorKey, 5);
		            	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorKey);
		            	
		            	DlgErrorData data = null;
		        		if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")){
		        			data = new DlgErrorData(context, errorData);
		        			data.setDlgLabel(new DlgLabel(errorData.errorStatus));
		        		} 
		        		
		        		if (errorKey.equalsIgnoreCase("E54")) {
		        			if (MobileApi.getInstance().getGlobalListener() != null) {
		        				if (data != null) {
		        					MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, data);
		        				} else {
		        					MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
		        				}
		        				return;
		        			}
		        		} else if (errorKey.equalsIgnoreCase("E59")) {
		        			Logger.log("MobileTopupTask:calling AuthKeys removeValues", 4);
		        			// Auth keys are cleared for E59 even when no global listener is set.
		        			AuthKeys.getInstance(context).removeValues();
		        			if (MobileApi.getInstance().getGlobalListener() != null) {
		        				if (data != null) {
		        					MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, data);
		        				} else {
		        					MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, errorData);
		        				}
		        				return;
		        			}
		        		}
		        	}
		        	sendErrorEvent(statusCode, errorData);
				} else {
					// Other statuses only update the code; errorDescription keeps the "Failed" set
					// in onPostExecute.
					errorData.statusCode = Integer.parseInt(statusCode);
					sendErrorEvent(statusCode, errorData);
				}
	        } catch (Exception ex) {
	        	Logger.log("MobileSetupTask:processResponse:Error creating json from response:" + ex.toString(), 4);
	        	errorData.statusCode = Integer.parseInt(statusCode);
	        	sendErrorEvent(statusCode, errorData);
	        }
        } catch (Exception ex) {
        	errorData.statusCode = Integer.parseInt(statusCode);
        	sendErrorEvent(statusCode, errorData);
        }
	}
	
	/**
	 * Sets the "limit" feature level only for a 422 whose errorCode is "56" or "E56". Any
	 * exception, such as a missing errorCode, is ignored and nothing changes.
	 */
	public void checkFeatureLevel() {
		try {
			if(statusCode.equalsIgnoreCase("422")){
				String errorKey = responseData.getString("errorCode");
				if(errorKey != null){
					if(errorKey.startsWith("E")){ errorKey = errorKey.substring(1);}
				}
				
				if(errorKey.equalsIgnoreCase("56")) {
					AccountData.getInstance(context).featureLevel = "limit";
					if (MobileApi.getInstance().getGlobalListener() != null) {
						MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
					}
				}
			} 
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Sends a "all" feature-level event only when the level was "limit", then always stores "all".
	 * A null featureLevel throws before the assignment, so the level is left as it was.
	 */
	void featureLevelOn() {
		try {
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")) {
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(context).featureLevel = "all";
		} catch (Exception ex) {
			
		}
	}
	
	public void convertResponseToString(){
    	// These defaults remain whenever the status line cannot be read.
    	statusCode = "404";
    	resultString = "Failed";
    	entity = null;
    	
        try{
        	entity = response.getEntity();
        }catch(Exception ex){
        	Logger.log("ConvertResponseToString:GetEntity:Error:" + ex.toString(), 1);
        }
    	
        try{
        	
        	Logger.log("ConvertResponseToString:StatusLine:" + response.getStatusLine(), 4);
        	// The code is the text between the first two spaces: "HTTP/1.1 422 Unprocessable
        	// Entity" gives "422". With no reason phrase, end is -1, substring throws, and
        	// statusCode stays "404".
        	int start = response.getStatusLine().toString().indexOf(" ");
    		int end = response.getStatusLine().toString().indexOf(" ", start + 1);
    		statusCode = response.getStatusLine().toString().substring(start + 1, end);
    		errorData.statusCode = Integer.parseInt(statusCode);
    		Logger.log("ConvertResponseToString:Status Code:" + statusCode, 4);
    		
    	}catch(Exception e){
    		// Only the log sees this; processResponse replaces resultString with convertedString.
    		resultString += " - " + e.toString();
			Logger.log("ConvertResponseToString:Exception:" + resultString, 1);
    	}
    	
    	try{
    		Header contentEncoding = response.getFirstHeader("Content-Encoding");
        	convertStreamToString(contentEncoding);
    	}catch(Exception e){
    		resultString += " - " + e.toString();
			Logger.log("ConvertResponseToString:Exception:" + resultString, 1);
    	}
    }
	
	/**
	 * Lets other code send an error through the same DLG wrapping that sendErrorEvent applies.
	 */
	public void ErrorEvent(String statusCode, ErrorData errorData){
	    sendErrorEvent(statusCode, errorData);
	}
	
	/**
	 * Returns null when the key is absent, when the value is not an ArrayList, or when the
	 * parameters are not set yet, because every exception is swallowed.
	 */
	public ArrayList<String> getArrayListFromParms(String Key) {
		ArrayList<String> retArray = null;
		try {
			if (mobileSetupParms.has(Key)) {
				retArray = (ArrayList<String>)mobileSetupParms.get(Key);
			}
		} catch (Exception ex) {
			
		}
		return retArray;
	}
	
	/**
	 * If the response has an entity, its content is consumed to release the connection, and the
	 * method returns. Otherwise the request is aborted. If getEntity itself throws, the method
	 * returns without aborting; if consuming fails, it falls through to the abort.
	 */
	private void clearEntity(HttpRequestBase request, HttpResponse response) {
		try {
			// consume the response entity if one exists
			if (response != null){
				HttpEntity entity = null;
				try{
					entity = response.getEntity();
				}catch(Exception ex){
					return;
				}
				if (entity != null){
					try{
						response.getEntity().consumeContent();
						return;
					}catch(Exception ex){}
				}
			}

			// otherwise abort the request if one exists
			try {
				if (request != null)
					request.abort();
				else
					Logger.log("MobileTopupTask:clearEntity:request is null:", 4);
			} catch (Exception e) {

			}
		} catch (Exception e) {

		}
	}
}
