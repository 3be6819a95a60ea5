/*
 * Runs one HTTP exchange against the rtpCallAttempts endpoint of the app's current context and
 * reports the outcome to an RTPCallAttemptsListener. The exchange is either a POST that sends the
 * caller's JSON with auth info added, or a GET that asks for one attempt's details. The
 * constructor fixes the URL and the operation. doInBackground sends the request and stores the
 * status code and body text in fields, and onPostExecute then reads those fields and either
 * reports failure or passes them to processResponse. Status 403, 503 or 422 becomes an error
 * event, and any other status is parsed as a success response; a 422 with error code 56 also
 * switches the account feature level to "limit".
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RTPCallAttemptsListener;
import net.synovo.um.android.api.com.response.RTPCallAttemptsResponse;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Creates and reads RTP call attempts through the {contextId}/rtpCallAttempts request.
 */
public class RTPCallSetupTask extends AsyncTask<JSONObject , Integer, Long> {
	    	
    /**
     * Used to run a POST {contextId}/rtpCallAttempts transaction
     */
    public static final int CreateRTPCallSetup				= 0;  
	/**
	 * Used to run a GET {contextId}/rtpCallAttempts transaction
	 */
    public static final int GetRTPCallSetupDetails			= 1;
    
    /**
     * Built once by the constructor; the GET path appends a query string to a copy and leaves this
     * value unchanged.
     */
    String requestUrl 							="";
    /**
     * Chooses the request in doInBackground; a value other than CreateRTPCallSetup or
     * GetRTPCallSetupDetails sends nothing, and the task ends as a failure.
     */
    int setupType								= -1;
    String resultString 						= "";
    /**
     * Holds the HTTP status as text, for example "422"; convertResponseToString resets it to "404"
     * before each parse, so it stays "404" when the status line cannot be read.
     */
    String statusCode							= "";
    /**
     * Raw body text filled by convertStreamToString; it stays empty if reading fails, which later
     * makes JSON parsing fail.
     */
    String convertedString						= "";
    String rtpCallSetupAttemptId				= "";
    RTPCallAttemptsListener localListener;    

    /**
     * Created at the start of doInBackground and shared by every reporting path, so its fields may
     * carry values set earlier in the same run.
     */
    ErrorData errorData;
    JSONObject responseData;
    JSONObject RTPParms;
    
    Context context;
		 
    // Server request state
    HttpResponse response;
    /**
     * Set from response by convertResponseToString and read by convertStreamToString, so the first
     * must run before the second.
     */
    HttpEntity entity;
    HttpClient httpclient;
                        
    // Constructor
    public RTPCallSetupTask(RTPCallAttemptsListener localListener, int setupType, Context context) {
    	
    	this.setupType = setupType;
    	this.localListener = localListener;
    	this.context = context;
    	    	
    	// Prefers the home country's own mobile URL and falls back to the "MobileUrl" app value
    	// when the country or its URL is missing.
    	AppCountry appCountry = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
    	
    	String mobileUrl;
    	
    	if (appCountry != null) {
    		if (appCountry.mobileUrl != null) {
    			mobileUrl = appCountry.mobileUrl;
    		}
    		else {
    			mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
    		}    		
    	}
    	else {
    		mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
    	}
    	if (mobileUrl == null) {
    		mobileUrl = "";
    	}
    	// No separator is inserted between the base and the context id, so base "M/" with context
    	// id "C" gives "M/C/rtpCallAttempts"; a null base becomes "", and the URL then starts with
    	// the context id.
    	requestUrl = mobileUrl + AppSettings.getInstance(this.context).getContextId() + "/rtpCallAttempts";
    	Logger.log("RTPCallSetupTask:RequestUrl:" + requestUrl, 4);
    }

	protected void onProgressUpdate(Integer integer) {
	}
         
    // This runs when an async task is completed
    protected void onPostExecute(Long result) {
    	  	    	
    	// These defaults are what a failed background run reports, as status "404"; on success
    	// processResponse replaces them with values from the real response.
    	errorData.statusCode = 404;
    	errorData.errorDescription = "Failed";
    	
    	// Runs on the UI thread after doInBackground, so listener callbacks arrive there. -1 means
    	// the request was not sent or no response was read, while any HTTP status, even an error
    	// status, counts as success here.
    	if (result == -1) {    		    		
    		localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
    	}    	    	
    	else {
    		processResponse();
    	}
    }
    
    // This runs an async task
    @Override
	protected Long doInBackground(JSONObject... arg0) {
  		
		Long retResult = Long.valueOf(-1);    
		
    	try {
			
    		errorData = new ErrorData(context);
			    			
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			    			    		
			// Only the first argument is used; with no arguments this line throws and the task
			// returns -1.
			RTPParms =   arg0[0];
			
			if (setupType == CreateRTPCallSetup) {
			    retResult = createRTPCallSetup(arg0);				
			}
			else if (setupType == GetRTPCallSetupDetails) {
				retResult = getRTPCallSetupDetails(arg0);
				
			}
			
    	} catch (Exception e) {
   			Logger.log("RTPCallSetupTask:doInBackground:Exception:" + e.toString(), 1);
   			retResult = Long.valueOf(-1);
		}
    	
    	return retResult;
	}
    
	// Method used to convert the input request / response stream into a string
	public void convertStreamToString() {
		
		convertedString = "";
		
		try {
			InputStream inStream = entity.getContent();										
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));

			StringBuilder sb = new StringBuilder();

			String line = null;
			
			try {
				while ((line = reader.readLine()) != null) {
					// Every line, including the last, gets a trailing newline; JSON parsing
					// ignores this extra whitespace.
					sb.append(line + "\n");
				}
				convertedString = sb.toString();
			}
			catch (OutOfMemoryError e) {
				Logger.log("RTPCallSetupTask:convertStreamToString:Error:" + e.toString(), 1);
			}
			catch (IOException e) {				
				Logger.log("RTPCallSetupTask:convertStreamToString:Exception:" + e.toString(), 1);
			}			
			finally {
				try {
					inStream.close();
				} catch (IOException e1) {
					Logger.log("RTPCallSetupTask:convertStreamToString:Exception:" + e1.toString(), 1);
				}
			}
			
			// Log the full response read from the stream
			Logger.log("RTPCallSetupTask:convertStreamToString:Returning:" + sb.toString(), 4);
		} catch (Exception e) {
			Logger.log("RTPCallSetupTask:convertStreamToString:Exception:" + e.toString(), 1);
		}
	}	
	    		
	// This method is used to execute a POST {contextId}/rtpCallAttempts transaction
	Long createRTPCallSetup(JSONObject... arg0) {
		Long retResult = Long.valueOf(-1);
		
		try {
			
			// Adds auth info to the caller's parameters; only the first element of the result is
			// sent as the JSON body.
			JSONObject[] params = AuthInfoConfig.addAuthInfo(context, arg0);
			
			// Send the request as JSON (POST to URL/rtpCallAttempts)
			HttpPost httpPost = new HttpPost(requestUrl);
			
			StringEntity stringReq = new StringEntity(params[0].toString());

			stringReq.setContentEncoding("UTF-8");						
            stringReq.setContentType("application/json");
            httpPost.setEntity(stringReq);
            httpPost.addHeader("accept", "application/json");						            
            
			response = httpclient.execute(httpPost);				
			convertResponseToString();									
						
			// Returns 1 once any response is received, whatever its status; processResponse judges
			// the status later.
			retResult = Long.valueOf(1);
			
		} catch (Exception e) {
   			Logger.log("RTPCallSetupTask:createRTPCallSetup:" + e.toString(), 1);
   			retResult = Long.valueOf(-1);
		}

		return retResult;
	}
	
	// This method is used to execute a GET {contextId}/rtpCallAttempts transaction
	Long getRTPCallSetupDetails(JSONObject... arg0) {
		Long retResult = Long.valueOf(-1);

		try {
			 
			// The input key is "rtpCallSetupAttemptId" while the query parameter is
			// "rtpCallAttemptId"; a missing key, like a missing audioOut or audioIn, throws and
			// returns -1.
			rtpCallSetupAttemptId = arg0[0].getString("rtpCallSetupAttemptId");
						
			// The trailing "&" lets the auth fields and audio parameters be appended. With id "7",
			// audioOut 1 and audioIn 0, the query is "?rtpCallAttemptId=7&", then whatever
			// addAuthInfoStr adds, then "audioOut=1&audioIn=0&".
			String requestStr = requestUrl + "?rtpCallAttemptId=" + rtpCallSetupAttemptId + "&";
		
			requestStr = AuthInfoConfig.addAuthInfoStr(context, requestStr);
			
			// Add the audio settings used in the call
			requestStr += "audioOut=" + arg0[0].getInt("audioOut") + "&";
			requestStr += "audioIn=" + arg0[0].getInt("audioIn") + "&";
			
            Logger.log("RTPCallSetupTask:getRTPCallSetupDetails:" + requestStr, 4);
            
            HttpGet getHeader = new HttpGet(requestStr);
            getHeader.addHeader("accept", "application/json");
            		
			response = httpclient.execute(getHeader);												 			
			convertResponseToString();									
			
			retResult = Long.valueOf(1);
			
		} catch (Exception e) {
			Logger.log("RTPCallSetupTask:getRTPCallSetupDetails:" + e.toString(), 1);
			retResult = Long.valueOf(-1);
		}

		return retResult;
	}
	
	// Method used to check the feature level and limit it if the server reports error 56
	public void checkFeatureLevel() {
		try {
			// Only a 422 response can limit features. "E56" and "56" both match once the leading
			// "E" is dropped, and any error, such as a missing errorCode key, is ignored.
			if (statusCode.equalsIgnoreCase("422")) {
				String errorCode = responseData.getString("errorCode");
				if (errorCode != null) {
					if (errorCode.startsWith("E")) {
						errorCode = errorCode.substring(1);
					}
					if (errorCode.equalsIgnoreCase("56")) {
						AccountData.getInstance(context).featureLevel = "limit";
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
						}
					}
				}
			}
		}
		catch (Exception e) {/* IGNORE */}
	}
	
	// Method used to turn feature level on if it was previously limited
	void featureLevelOn() {
		try {
			// The global listener hears "all" only when the level changes from "limit"; the stored
			// level is set to "all" either way.
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")) {
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(context).featureLevel = "all";
		}
		catch (Exception e) {/* IGNORE */}
	}
	 
	// This sends a response event based on the data from the API Call
	public void processResponse() {   			
		
		// A body that is not valid JSON, including an empty one, goes to the catch below, which
		// reports the raw text as the error description.
		resultString = convertedString;
		
		Logger.log("RTPCallSetupTask:processResponse:Status Code:" + statusCode + ":", 4);
		Logger.log("RTPCallSetupTask:processResponse:ResultString:" + resultString, 4);
		
		try {								
			responseData = new JSONObject(resultString);
			
			// Runs before the status branches, so a 422 with code 56 both limits features and is
			// reported as an error.
			checkFeatureLevel();
			
			if (responseData != null) {								
								
				responseData = new JSONObject(resultString);						
				
				// Status codes not listed here, including other 4xx and 5xx codes, fall through to
				// the success branch and are parsed as an RTPCallAttemptsResponse.
				if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503")) {  
					
					errorData.statusCode = Integer.parseInt(statusCode);
					errorData.errorDescription = responseData.getString("message");
					
					String errorCode = responseData.getString("errorCode");
					
					if (errorCode != null) {
						// The code gets an "E" prefix for the label lookup, and the prefix is
						// stripped for the number, so "56" and "E56" both give errorCode 56 and
						// look up label "E56". A non-numeric remainder throws and is reported by
						// the catch, without the label handling in ErrorEvent.
						if (!errorCode.startsWith("E")) {
							errorCode = "E" + errorCode;
						}
						errorData.errorCode = Integer.valueOf(errorCode.substring(1));
						Logger.log("Error Code = " + errorCode, 5);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
					}
					
					ErrorEvent(statusCode, errorData);										
					
				}
				else if (statusCode.equalsIgnoreCase("422")) {
					
					errorData.statusCode = Integer.parseInt(statusCode);
					errorData.errorDescription = responseData.getString("message");
					
					String errorCode = responseData.getString("errorCode");
					
					Logger.log("Error Code = " + errorCode, 4);
					
					if (errorCode != null) {
						if (!errorCode.startsWith("E")) {
							errorCode = "E" + errorCode;
						}
						errorData.errorCode = Integer.valueOf(errorCode.substring(1));
						Logger.log("Error Code = " + errorCode, 5);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
					}
					
					ErrorEvent(statusCode, errorData);															
				}
				else {
					
					RTPCallAttemptsResponse rTPCallAttemptsResponse = new RTPCallAttemptsResponse(responseData);
             	    // A successful response clears a previous feature limit before the listener is
             	    // told.
             	    featureLevelOn();
					localListener.RTPCallSetupEvent(statusCode, rTPCallAttemptsResponse);
				}						

			}
			else {
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = resultString;
				localListener.ErrorEvent(statusCode, errorData);
			}				

		} catch (Exception e) {
			errorData.statusCode = Integer.parseInt(statusCode);
			errorData.errorDescription = resultString;
			Logger.log("RTPCallSetupTask:processResponse:Exception:creating json from response:" + e.toString(), 1);
			localListener.ErrorEvent(statusCode, errorData);
		}
	}
	
	// Method used to convert the HTTP response into string that can be processed
	public void convertResponseToString() {
		
		// Defaults that remain when the status line cannot be read.
		statusCode = "404";
		resultString = "Failed";
				
		entity = null;

		try {
			Logger.log("RTPCallSetupTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
			entity = response.getEntity();
		}
		catch (Exception e) {
			Logger.log("RTPCallSetupTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
		}

		try {
			Logger.log("RTPCallSetupTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);									
			// Get and parse the status code
			int indexFirst = response.getStatusLine().toString().indexOf(" ") + 1;
			int indexSecond = response.getStatusLine().toString().indexOf(" ", indexFirst);						
			statusCode = response.getStatusLine().toString().substring(indexFirst, indexSecond);
			// Also copied into errorData, so error reports carry the real status.
			errorData.statusCode = Integer.parseInt(statusCode);
			Logger.log("RTPCallSetupTask:convertResponseToString:Status Code:" + statusCode, 4);
		}
		catch (Exception e) {
			resultString = resultString + " - " + e.toString();
			Logger.log("RTPCallSetupTask:convertResponseToString:Exception:" + resultString, 1);
		}
		
		try {
			convertStreamToString();		
		}
		catch (Exception e) {
			resultString = resultString + " - " + e.toString();
			Logger.log("RTPCallSetupTask:convertResponseToString:Exception:" + resultString, 1);
		}

	}
    
	// Method called to convert the error event to include any errors that could be a dialog / message
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		
		// Create a new error data object and add the dialog label data (if applicable)
		if (errorData.errorStatus != null) {
			// A label value starting with "DLG" causes the data to be wrapped in DlgErrorData
			// carrying a DlgLabel built from that label; other labels, and a missing label, pass
			// the data through unchanged.
			if (errorData.errorStatus.startsWith("DLG")) {
				DlgErrorData dlgErrorData = new DlgErrorData (context,  errorData);				
				dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));				
				localListener.ErrorEvent(statusCode, dlgErrorData);
			}
			else {
				localListener.ErrorEvent(statusCode, errorData);	
			}
		}
		else {
			localListener.ErrorEvent(statusCode, errorData);
		}
	}	
	
	// Get the parameter from the request params
	public String getStringFromParms(String paramName) {
		
		String value = "";
		try {
			// Returns "" when the key is missing, the value cannot be read as a string, or execute
			// has not yet stored the parameters.
			if (RTPParms.has(paramName)) {
				value = RTPParms.getString(paramName);
			}			
		}
		catch (Exception e) {/* IGNORE */}
		return value;		
	}
	
	// Get the param from the request params
	public int getIntFromParms(String paramName) {
		
		int value = 0;
		try {
			// Returns 0 when the key is missing, the value is not a number, or the parameters are
			// not yet stored.
			if (RTPParms.has(paramName)) {
				value = RTPParms.getInt(paramName);
			}			
		}
		catch (Exception e) {/* IGNORE */}
		return value;		
	}	    
}
