/*
 * Sends a logout request as a JSON POST on a background thread and reports the outcome to a
 * listener on the UI thread. The constructor fixes the request URL. doInBackground then runs
 * logout, which clears the stored session id and auth keys whether the POST succeeds or throws. It
 * also parses the response into the fields statusCode and convertedString. onPostExecute reads
 * those fields and either reports the failure codes -1 and -5 straight away or hands off to
 * processResponse, which picks the success, maintenance or error callback. Because all results
 * pass through instance fields, each instance serves one execution.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.synovo.um.android.api.com.LogoutAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.LogoutAttemptsEventListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LogoutAttemptsTask extends AsyncTask<JSONObject, Integer, Long> {
	
	HttpResponse response;
	HttpClient httpclient;
	
	HttpEntity entity;
	/**
	 * Stays "Failed" unless an exception text is appended while the response is parsed;
	 * processResponse uses it as the error description for non-success codes.
	 */
	String resultString ="";	
	
	LogoutAttemptsEventListener localListener;
	
	JSONObject responseData;
	
	/**
	 * Holds the HTTP status as text, such as "204". It is reset to "404" before each parse, so
	 * that value stays if the status line cannot be read.
	 */
	String statusCode = "";
	ErrorData errorData;
	String requestUrl = "";	
	
	Context context;

	/**
	 * Holds the response body read by convertStreamToString. It stays empty when there is no
	 * entity or the read fails.
	 */
	String convertedString = "";

	public LogoutAttemptsTask(LogoutAttemptsEventListener listener, Context ctx) {
		
		localListener = listener;
		context = ctx;
		
		String mobileUrl = null;
		
		// The home country's own mobile URL takes precedence. The app-wide "MobileUrl" value is
		// used only when the country or its URL is null.
		AppCountry homeCountry = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		
		if (homeCountry !=null && homeCountry.mobileUrl != null) 
			mobileUrl = homeCountry.mobileUrl;
		else 			
			mobileUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
		
		// A missing base URL gives a relative-looking path rather than the text "null". For
		// example, base "" with context id "7" gives "7/logoutAttempts".
		if (mobileUrl == null) mobileUrl = "";
		requestUrl = mobileUrl + "" + 
				AppSettings.getInstance(context).getContextId() + 
				"/logoutAttempts";
		
		Logger.log("LogoutAttemptsTask:RequestUrl:" + requestUrl, 4);		
	}
	
	protected void onProgressUpdate(Integer progress) {
	}
	
	@Override
	protected void onPostExecute(Long result) {

		// These defaults are set before the result is checked, so the -1 path always reports 404
		// with "Failed".
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		
		if (result == -1) {
			
			localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
			
		} else {
			
			// -5 comes only from logout when there is no auth token and no stored session id; in
			// that case no request was sent.
			if (result == -5) {
				
				errorData.errorDescription = "Missing Session Id";
				statusCode = "404";
				localListener.LogoutAttemptsErrorEvent(String.valueOf(errorData.statusCode), errorData);
				return;

			}
			
			// Any other result (1 from a completed POST) is judged by the HTTP status that
			// convertResponseToString extracted.
			processResponse();
		}
	}
	
	@Override
	protected Long doInBackground(JSONObject... params) {

		Long result;
		try {
			/*
			 * Instantiate the error data object for the ui
			 */
			errorData = new ErrorData(context);
			
			/*
			 * Instantiate the HttpClient object
			 */
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			// errorData must exist before logout runs, because convertResponseToString writes the
			// parsed status code into it.
			result = logout(params);
			
		} catch (Exception e) {
			Logger.log("LogoutAttemptsTask:doInBackground:Exception:" + e.toString(), 1);
			// This covers failures in setup, such as creating the client, that logout's own catch
			// does not see.
			result= Long.valueOf(-1);
		}
		return result;
	
	}
	
	public void convertStreamToString() {
		
		// The field is cleared first so a failed or skipped read leaves an empty body rather than
		// stale text.
		convertedString = "";
		
		try {
			
			if (entity == null)
				return;

			InputStream is = null;
			BufferedReader reader = null;
			StringBuilder sb = null;
			
			try {
				
				is = entity.getContent();
				reader= new BufferedReader(new InputStreamReader(is));
				sb= new StringBuilder();
				
				String line = null;
				
				while ((line = reader.readLine()) != null) {
					// readLine strips line endings, so one "\n" is put back per line; the body
					// always ends with a newline when it is not empty.
					sb.append(line + "\n");		
					Logger.log("LogoutAttemptsTask:convertStreamToString:sb:" + sb.toString(), 4);
				}
				
				convertedString = sb.toString();
				
			} catch (OutOfMemoryError ome) {
				Logger.log("LogoutAttemptsTask:convertStreamToString:Error:" + ome.toString(), 1);
	        } catch (IOException e) {

				Logger.log("LogoutAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
	        } finally {
				
		        try {
					
		        	if (is != null)
		        		is.close();
		        	
				} catch (IOException e) {
					
					Logger.log("LogoutAttemptsTask:convertStreamToString:Exception:" + e.toString(), 4);
				}

				Logger.log("LogoutAttemptsTask:convertStreamToString:Returning:" + sb.toString(), 4);
	        }
		
		} catch (Exception ex) {
			
			return;
		}
	}

	/**
	 * Returns 1 after a completed POST (whatever its HTTP status), -5 when there is no credential
	 * to log out, and -1 on any exception. Local auth keys and the session id are cleared on both
	 * the 1 and -1 paths.
	 */
	Long logout(JSONObject[] params) {

		Long result;
		
		try {
			   	
				  /*
		         * Prepare the JSON string that needs to be sent
		         */		                		       
			   	JSONObject jsonObject = AuthInfoConfig.addAuthInfo(context, params)[0];
	
			   	// The empty-session check runs only when there is no auth token; a token alone is
			   	// enough to send the request.
			   	if (AuthKeys.getInstance(context).authToken == null) {
			   		
			   		String sessionId = GlobalMobile.getInstance(context).getGlobalStringValue("SessionId", "");
			   		
			   		if (sessionId.length() == 0) {
			   		
			   			Logger.log("LogoutAttemptsTask:logout:empty session id", 1);
			   			return Long.valueOf("-5");
			   			
			   		}
			   	}
				  
				   /*
				     * Create the HTTP POST request object and send the data in JSON format
				     */
				    HttpPost httpPost = new HttpPost(requestUrl);	       
			        StringEntity se = new StringEntity(jsonObject.toString());
			        
			        se.setContentEncoding("UTF-8");			     
			        se.setContentType("application/json");
			        
			        httpPost.setEntity(se);

			        
			        /*
			         * Set the header information before sending
			         */
			        httpPost.addHeader("accept", "application/json");			        
			        response=httpclient.execute(httpPost);
			        
			        // The session id is cleared as soon as the server answers, before the body is
			        // read.
			        GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", "", true);
			        
			        /**
			         * Perform the necessary functions to process the response
			         */
			        convertResponseToString();
					/**
					 * Call the function to clear the AuthKeys object since they are no longer valid
					 */
			        Logger.log("LogoutAttemptsTask:calling AuthKeys removeValues", 4);					        		      
					// Auth keys are dropped even when the server returned an error status.
					AuthKeys.getInstance(context).removeValues();
				    
			        result= Long.valueOf(1);
			        
			        return result;
		        
		} catch (Exception e) {

			Logger.log("LogoutAttemptsTask:logout:" + e.toString(), 4);
			
			/**
			 * Call the function to clear the AuthKeys object since they are no longer valid
			 */
			Logger.log("LogoutAttemptsTask:calling AuthKeys removeValues", 4);					        		      
			AuthKeys.getInstance(context).removeValues();
			
			GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", "", true);
			// Only this exception path calls distributeEvent; the success path does not.
			LogoutAttempts.getInstance(context).distributeEvent();

			
			result= Long.valueOf("-1");
		}
		
		return result;

	}
	
	/**
	 * Sets entity, statusCode, errorData.statusCode and convertedString for later use by
	 * processResponse. Each step has its own catch, so a failure in one does not stop the next.
	 */
	public void convertResponseToString () {
	
		statusCode = "404";
		resultString = "Failed";
		
		//Get the entity out of the response
		entity =null;	
		int status_code_end;
		int status_code_start; 
		
		try {	
			
			//Get the entity
			if (response != null) {
				
				Logger.log("LogoutAttemptsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
				entity = response.getEntity();				
				
			}
			
		} catch (Exception e) {
			
			//Log the error
			Logger.log("LogoutAttemptsTask:convertResponseToString:GetEntity:Error:" + e.toString(), 4);
			
		}			
		
		try {
			
			if (response != null) {
				Logger.log("LogoutAttemptsTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
				
				// The status line has the form "HTTP/1.1 204 No Content". The first space is at 8
				// and the next at 12, so the substring from 9 to 12 is "204".
				status_code_start = response.getStatusLine().toString().indexOf(" ");
				status_code_end = response.getStatusLine().toString().indexOf(" ", status_code_start + 1);
				
				// If the line has no second space, the end index is -1 and substring throws. The
				// exception text is then appended to resultString, and statusCode keeps "404".
				statusCode = response.getStatusLine().toString().substring(status_code_start + 1, status_code_end);
				
				errorData.statusCode = Integer.parseInt(statusCode);
				Logger.log("LogoutAttemptsTask:convertResponseToString:Status Code:" + statusCode, 4);				
			}
			
		} catch (Exception ex) {			
					
			resultString = resultString.concat(" - " + ex.toString());
			//Log the error
			Logger.log("LogoutAttemptsTask:convertResponseToString:Exception:" + resultString, 4);
			
		}

		try {
			
			convertStreamToString();			
		
		} catch (Exception ex) {			
					
			resultString = resultString.concat(" - " + ex.toString());

			Logger.log("LogoutAttemptsTask:convertResponseToString:Exception:" + resultString, 4);
			
		}
	}
	
	/**
	 * Runs on the UI thread after a completed POST and raises exactly one listener callback. A
	 * body that is not JSON, or lacks "errorCode", falls through to the catch.
	 */
	public void processResponse() {

		try {							
			
			GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", "", true);
			
			Logger.log("logoutAttemptsTask:processResponse:Status Code:" + statusCode + ":", 4);
			Logger.log("logoutAttemptsTask:processResponse:ResultString:" + resultString + ":", 4);		
			
			String errorCode = "";
			
			//perform to process the result
			if (statusCode.equalsIgnoreCase("201") || 
					statusCode.equalsIgnoreCase("204")) {
					
					/**
					 * Call the function to clear the LoginData object since they are no longer valid
					 */
					LoginData.getInstance(context).reset();
					
					// Only 201 and 204 count as a successful logout. A 200 goes down the error
					// branch and needs a JSON body with "errorCode".
					localListener.LogoutAttemptsEvent(statusCode, "Successful");
					
				}  else {
					
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = resultString;

				responseData = new JSONObject(convertedString);
				errorCode = responseData.getString("errorCode");
					
					if (errorCode != null) {
						
						// Codes are normalised to an "E" prefix, so "54" and "E54" both match the
						// maintenance check below.
						if (!errorCode.startsWith("E")) {
							errorCode = "E" + errorCode;							
						} 

						DlgErrorData dlgErrorData = null;
						
						// A DLG-prefixed errorStatus makes the maintenance event carry a
						// DlgErrorData with a label built from that status. Other codes do not use
						// this object.
						if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
							
							dlgErrorData = new DlgErrorData(context, errorData);
							DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
							dlgErrorData.setDlgLabel(dlgLabel);
							
						}
						
						// Maintenance errors go to the app-wide listener instead of this task's
						// listener. When no global listener is set, E54 is reported through
						// ErrorEvent like any other code.
						if (errorCode.equalsIgnoreCase("E54") && MobileApi.getInstance().getGlobalListener() != null) {
							
							if (dlgErrorData != null) {
								
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, dlgErrorData);
								return;
								
							} else {
								
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
								return;
								
							}
							
						} else {

							localListener.ErrorEvent(statusCode, errorData);

						}
						
					} else {

						localListener.ErrorEvent(statusCode, errorData);
						
					}
					
				GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", "", true);

 				}
		  
		} catch (Exception e) {
		
			Logger.log("LogoutAttemptsTask:processResponse:Exception:" + resultString, 4);
			
			// The error data reports 500, but the status string passed to ErrorEvent is still the
			// parsed HTTP code.
			errorData.statusCode = 500;
			errorData.errorDescription = e.toString();
			localListener.ErrorEvent(statusCode, errorData);

			GlobalMobile.getInstance(context).setGlobalStringValue("SessionId", "", true);
			
		}
		
	}
}
