/*
 * Sends one of two JSON POST requests, with authentication info added, to the country's mobile
 * endpoint off the UI thread, and reports the outcome to a LoginResetEventListener. The
 * constructor fixes the URL and the action. doInBackground creates the ErrorData and the HTTP
 * client, then loginReset or retrievePasscode posts the body and calls convertResponseToString,
 * which fills statusCode and, through convertStreamToString, convertedString. The Long result code
 * then picks the branch in onPostExecute: negative codes go to sendErrorEvent, and 1 goes to
 * processResponse, which parses the body for loginResetAttemptId. Fields carry this state from the
 * background step to the UI step, and an AsyncTask runs only once, so each instance serves a
 * single request.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LoginResetEventListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
  *	Performs server calls asynchronously
 */
public class LoginResetAttemptsTask extends AsyncTask<JSONObject, Integer, Long> {
	/**
	 * Result codes returned by doInBackground alongside 1 for success and -1 for any other
	 * failure; onPostExecute compares the result against them to choose its branch.
	 */
	public static final long NoConnection 		= -2;
	public static final long UnknowHost 		= -3;
	/**
	 * Action values for the constructor; doInBackground dispatches on them, and any other value
	 * makes it return -1 without sending a request.
	 */
	public static final int RetrievePasscode 	= 0;
	public static final int LoginReset 		= 1;
	/**
	 * convertResponseToString sets this to "Failed" plus any exception text, but processResponse
	 * then overwrites it with the decoded body.
	 */
	String resultString = "";
	/**
	 * HTTP status as text, passed to every listener callback from processResponse; it stays "404"
	 * when the status line cannot be parsed.
	 */
	String statusCode = "";
	HttpResponse response; 
	HttpEntity entity;
	JSONObject responseData;
	ErrorData errorData;
	HttpClient httpclient;
	String requestUrl = "";
	LoginResetEventListener localListener;
	Context context;
	/**
	 * Decoded body, each line ending in a newline; left empty when reading fails.
	 */
	String convertedString = "";
	int theAction = -1;

    /**
     * Initialize Login Reset Async Task
     * @param listener Listener from request activity
     * @param action LoginReset or RetrievePasscode
     * @param theContext Application Context
     */
	public LoginResetAttemptsTask(LoginResetEventListener listener, int action, Context theContext) {
		localListener = listener;
		context = theContext;
		theAction = action;

		// The home country's own mobileUrl wins; otherwise, or when no country is configured, the
		// global MobileUrl setting is used.
		AppCountry appCountry = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		String theUrl = "";
		if (appCountry != null){
			if (appCountry.mobileUrl != null){
				theUrl = appCountry.mobileUrl;
			}else{
				theUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");	
			}
		}else{
			theUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}
		// A missing base becomes empty so the concatenation below does not embed the text "null".
		if (theUrl == null) theUrl = "";

		// No separator is added, so the base must end with its own slash; for example a base "B/"
		// and context id "7" give "B/7/loginResetAttempts".
		requestUrl = theUrl  + AppSettings.getInstance(context).getContextId() + "/loginResetAttempts";
		//----------------Log---------------------------
		Logger.log("LoginResetAttemptsTask:RequestUrl:" + requestUrl, 4);
		//---------------------------------------------
	}

    /**
     * Update Progress
     * @param params Value to update
     */
	protected void onProgressUpdate(Integer params) {
	}

    /**
     * Post Execution after server calls
     * @param result Successful or not
     */
	protected void onPostExecute(Long result) {
		// These defaults apply to every branch. The status code default is only set when no
		// response was received, so the code stored by convertResponseToString is kept.
		if (result != 1) errorData.statusCode = 404;
		// On the success path this description stays on errorData unless processResponse replaces
		// it before sending an error event.
		errorData.errorDescription = "Failed";
		// -1 means no response was handled, from an unknown action or an unexpected exception, so
		// the 404 set above is the code reported.
		if (result == -1){
			//---------------------------------
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			//---------------------------------
		}else if (result == UnknowHost){
			try {
				// Airplane mode, lost connectivity and a reachable network with an unresolvable
				// host are told apart only in the log; all three set the same E65 label as
				// errorStatus, as does a throwing check.
				if (PhoneCountry.isAirplaneModeOn(context)){
					//----------------Log---------------------------
					Logger.log("LoginResetAttemptsTask:AirplaneMode", 4);
					//---------------------------------------------
				}else{
					if (!PhoneCountry.CheckConnectivity(context)){
						//----------------Log---------------------------
						Logger.log("LoginResetAttemptsTask:No Internet Connection", 4);
						//---------------------------------------------
					}else{
						//----------------Log---------------------------
						Logger.log("LoginResetAttemptsTask:Unknown Host Exception", 4);
						//---------------------------------------------
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			}
			// Wrapped so that an exception from the listener callback is logged instead of leaving
			// onPostExecute.
			try{
				//---------------------------------
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
				//---------------------------------
			}catch(Exception e){
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:onPostExecute:" + e.toString(), 1);
				//---------------------------------------------
			}			
		}else if (result == NoConnection) {
			// Same handling as the unknown-host branch; only the result code differs.
			try {
				if (PhoneCountry.isAirplaneModeOn(context)){
					//----------------Log---------------------------
					Logger.log("LoginResetAttemptsTask:AirplaneMode", 4);
					//---------------------------------------------
				}else{
					if (!PhoneCountry.CheckConnectivity(context)){
						//----------------Log---------------------------
						Logger.log("LoginResetAttemptsTask:No Internet Connection", 4);
						//---------------------------------------------
					}else{
						//----------------Log---------------------------
						Logger.log("LoginResetAttemptsTask:Unknown Host Exception", 4);
						//---------------------------------------------
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
			}
			try{
				//---------------------------------
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
				//---------------------------------
			}catch(Exception e){
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:onPostExecute:" + e.toString(), 1);
				//---------------------------------------------
			}
		}else{
			// Only result 1 reaches here, meaning a response arrived; its status may still be an
			// error code, which processResponse passes along without checking.
			processResponse();	
		}
	}

    /**
     * Perform Login Reset or Retrieve Passcode server call asynchronously
     * @param params Values required for server calls
     * @return 1 for success, a negative value for failure
     */
	@Override
	protected Long doInBackground(JSONObject... params) {
		// Stays -1 if the action matches neither constant or an exception escapes the request
		// method.
		Long result = (long)-1;
		try{
			// Must be created before either request method runs, because convertResponseToString
			// writes its statusCode and onPostExecute reads it.
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			if (theAction == LoginReset)
				result = loginReset(params);
			else if (theAction == RetrievePasscode)
				result = retrievePasscode(params);
		}catch(Exception e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:doInBackground:Exception:" + e.toString(), 1);
			//---------------------------------------------
		}
		return result;
	}
	
	/**
	 * Convert the server response into a JSON string
	 * @param header Header for content encoding
	 */
	public void convertStreamToString(Header header) {
		// Reset first so a failed read leaves an empty body, which processResponse treats as a
		// success with an empty attempt id.
		convertedString = "";
		try { 
			InputStream inputStream = entity.getContent();
			// Only a Content-Encoding value equal to gzip, ignoring case, switches to
			// decompression; a null header or any other value reads the stream as is.
			if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:Received gzip", 4);
				//---------------------------------------------
				try {
					inputStream = new GZIPInputStream(inputStream);
				} catch (IOException ex) {
					// If the gzip header cannot be read, the raw stream is closed before
					// rethrowing; the outer catch logs it and convertedString stays empty.
					inputStream.close();
					throw ex;
				}
			}else{
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:Did NOT Receive gzip", 4);
				//---------------------------------------------
			}
			// InputStreamReader without a charset argument decodes with the platform default
			// charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try { 
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so each line gets a newline back; a
					// one-line body {"a":1} becomes {"a":1} followed by one newline.
					sb.append(line + "\n");
				}
				// Assigned only after the whole body is read, so an OutOfMemoryError or
				// IOException mid-read leaves it empty rather than partial.
				convertedString = sb.toString(); 
			} catch (OutOfMemoryError e) {
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:convertStreamToString:Error:" + e.toString(), 1);
				//---------------------------------------------
			} catch (IOException e) {
				//----------------Log---------------------------
				Logger.log("LoginResetAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
				//---------------------------------------------
			} finally { 
				try {
					// Closed in finally, whether or not reading succeeded.
					inputStream.close();
				} catch (IOException e) {
					//----------------Log---------------------------
					Logger.log("LoginResetAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
					//---------------------------------------------
				} 
			} 
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertStreamToString:Returning:" + sb.toString(), 4);
			//---------------------------------------------
		}catch (Exception e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
			//---------------------------------------------
		} 
	 
	}

    /**
     * Retrieve Passcode server call asynchronously
     * @param params Values required for server calls
     * @return 1 for success, a negative value for failure
     */
	Long retrievePasscode(JSONObject[] params) {
		Long result = (long)-1;
		// UnknownHostException is a subclass of IOException, so its catch must come first; host
		// lookup failures give UnknowHost (-3), other I/O failures NoConnection (-2), and anything
		// else -1.
		try{
		    //---this call requires the user authentication info---
		    JSONObject post = AuthInfoConfig.addAuthInfo(context, params)[0];
		    post.put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
		    post.put("homeLanguage", AppSettings.getInstance(context).getHomeLanguage());
		    
			HttpPost httppost;
			httppost = new HttpPost(requestUrl);
			// The body is the JSON text in UTF-8; the request asks for JSON back and offers gzip,
			// which convertStreamToString decodes.
			StringEntity se = new StringEntity(post.toString(), "UTF-8");
			se.setContentEncoding( "UTF-8" );
			se.setContentType( "application/json" );
			httppost.setEntity(se);
			httppost.addHeader("accept", "application/json");
			httppost.addHeader("Accept-Encoding", "gzip");
			
			// execute blocks until the response arrives, which is why this runs inside
			// doInBackground.
			response = httpclient.execute(httppost);
			convertResponseToString();
			// 1 is returned for any HTTP status, including 4xx and 5xx, once a response has been
			// read.
			result = (long)1;
		}catch (UnknownHostException e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:retrievePasscode:" + e.toString(), 4);
			//---------------------------------------------
			result = UnknowHost;
		}catch (IOException e) {
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:retrievePasscode:" + e.toString(), 4);
			//---------------------------------------------
			result = NoConnection;	        		
		} catch (Exception e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:retrievePasscode:" + e.toString(), 1);
			//---------------------------------------------
		}
		
		return result;
	}

    /**
     * Login Reset server call asynchronously
     * @param params Values required for server calls
     * @return 1 for success, a negative value for failure
     */
	Long loginReset(JSONObject[] params) {
		Long result = (long)-1;
		// Same exception mapping as retrievePasscode: UnknowHost for host lookup failures,
		// NoConnection for other I/O failures, -1 otherwise.
		try{
		    //---this call requires the user authentication info---
		    JSONObject theData = AuthInfoConfig.addAuthInfo(context, params)[0];

			HttpPost httppost;
			httppost = new HttpPost(requestUrl);
			// Unlike retrievePasscode, the body is the authenticated request object with no app
			// version or language added.
			StringEntity se = new StringEntity(theData.toString(), "UTF-8");
			se.setContentEncoding( "UTF-8" );
			se.setContentType( "application/json" );
			httppost.setEntity(se);
			httppost.addHeader("accept", "application/json");
			httppost.addHeader("Accept-Encoding", "gzip");
			
			response = httpclient.execute(httppost);

			convertResponseToString();
			// Reached only after execute and reading complete; convertResponseToString catches its
			// own exceptions, so a bad status line or body still gives 1.
			result = (long)1;
		}catch (UnknownHostException e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:loginReset:" + e.toString(), 4);
			//---------------------------------------------
			result = UnknowHost;
		}catch (IOException e) {
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:loginReset:" + e.toString(), 4);
			//---------------------------------------------
			result = NoConnection;	        		
		} catch (Exception e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:loginReset:" + e.toString(), 1);
			//---------------------------------------------
		}
		
		return result;
	}

    /**
     * After the server call, update the necessary information and send the status to the callback
     */
	public void processResponse() {
		// The decoded body replaces whatever convertResponseToString left here.
		resultString = convertedString;
		//----------------Log---------------------------
		Logger.log("LoginResetAttemptsTask:processResponse:Status Code:" + statusCode + ":", 4);
		Logger.log("LoginResetAttemptsTask:processResponse:ResultString:" + resultString, 4);
		//---------------------------------------------
		try {
			// Parsing and the id lookup both throw on bad input, sending control to the catch; for
			// example a body {"loginResetAttemptId":"A1"} calls LoginResetEvent with the status
			// code and "A1".
			responseData = new JSONObject(resultString);
			if (responseData != null){
				// getString throws when the key is missing, so valid JSON without an id ends in
				// the catch.
				String attemptId = responseData.getString("loginResetAttemptId");
				localListener.LoginResetEvent(statusCode, attemptId);
			}else{
					errorData.errorDescription = "No Data returned";
					//---------------------------------
					sendErrorEvent(statusCode, errorData);
					//---------------------------------
				localListener.ErrorEvent(statusCode, errorData);
			}
		} catch (Exception e) {
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:Error creating json from response:" + e.toString(), 4);
			//----------------------------------------------
			if (resultString.length() > 0){
				// A non-empty body that is not JSON or lacks the id becomes an error event
				// carrying the exception text.
				errorData.errorDescription = "Error creating json from response:" + e.toString();
				//---------------------------------
				sendErrorEvent(statusCode, errorData);
				//---------------------------------
			}else{
				// An empty body, such as one left by a failed read, is reported as a reset event
				// with an empty attempt id rather than as an error.
				localListener.LoginResetEvent(statusCode, "");
			}
		}
		
	}

    /**
     * Convert the server response into a JSON string
     */
	public void convertResponseToString() {

		// Defaults that stand when the status line cannot be parsed, in both the text field and
		// errorData.
		statusCode = "404";
		errorData.statusCode = 404;
		resultString = "Failed";
		
		// Cleared first so a failed getEntity leaves entity null; convertStreamToString then fails
		// on getContent, logs, and leaves an empty body.
		entity = null;
		try {
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
			//---------------------------------------------
			entity = response.getEntity();
		}catch (Exception e){
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
			//---------------------------------------------
		}
		
		try{
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
			//---------------------------------------------

			int pos1 = response.getStatusLine().toString().indexOf(" ") ;			//pos of first space
			// For "HTTP/1.1 200 OK" the first space is at 8 and the second at 12, so substring(9,
			// 12) gives "200"; a status line without a reason phrase has no second space, pos2 is
			// -1, substring throws and the 404 defaults remain.
			int pos2 = response.getStatusLine().toString().indexOf(" ",pos1+1);	//pos of second space 
			statusCode = response.getStatusLine().toString().substring(pos1+1, pos2);

			// Stored as an int so onPostExecute and error events carry the parsed code.
			errorData.statusCode = Integer.parseInt(statusCode);

			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:Status Code:" + statusCode, 4);
			//---------------------------------------------
		}catch (Exception e){
			resultString = resultString.concat(" - " + e.toString());
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:Exception:" + resultString, 1);
			//---------------------------------------------
		}

		try{ 
			// The body is read even when the status was not parsed; a missing Content-Encoding
			// header yields null, which means plain text.
			convertStreamToString(response.getFirstHeader("Content-Encoding"));
		}catch (Exception e){
			resultString = resultString.concat(" - " + e.toString());
			//----------------Log---------------------------
			Logger.log("LoginResetAttemptsTask:convertResponseToString:Exception:" + resultString, 1);
			//---------------------------------------------
		}		
	}


    /**
     * Send Error Response to listener
     * @param statusCode Status code of response
     * @param resultString Error data from response
     */
	void sendErrorEvent(String statusCode, ErrorData resultString) {
		// An errorStatus beginning with DLG is wrapped in DlgErrorData with a DlgLabel built from
		// that status; any other value, including a null errorStatus, reaches the listener
		// unchanged.
		if (resultString != null && resultString.errorStatus != null && resultString.errorStatus.startsWith("DLG")){
			DlgErrorData dlgErrorData = new DlgErrorData(context, resultString);
			dlgErrorData.setDlgLabel(new DlgLabel(resultString.errorStatus));
			localListener.ErrorEvent(statusCode, dlgErrorData);
		}else{
			localListener.ErrorEvent(statusCode, resultString);
		}
	}
}
