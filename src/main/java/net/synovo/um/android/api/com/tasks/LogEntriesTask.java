/*
 * Posts a JSON payload of log entries to this context's "/logEntries" endpoint and reports the
 * outcome to a LogEntriesListener or the global listener. The constructor builds the URL.
 * doInBackground runs log(), which sends the POST and, through convertResponseToString and
 * convertStreamToString, leaves the status code and body in fields. onPostExecute then runs on the
 * UI thread: it turns negative result codes into error events, and otherwise calls
 * processResponse, which parses the body, adjusts the account feature level and picks the event to
 * fire. The background and UI phases share state only through fields, and an AsyncTask executes
 * once.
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

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LogEntriesListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.json.JSONObject;

/**
 * Implementation of AsyncTask that posts log entries to the server in the
 * background, away from the UI thread, and reports the result to a
 * {@link LogEntriesListener}.
 */

public class LogEntriesTask extends AsyncTask<JSONObject, Integer, Long> {

	/**
	 * Text of the reply used by processResponse; convertResponseToString resets it to "Failed" and
	 * appends exception text to it.
	 */
	String resultString = "";
	/**
	 * HTTP status as text; it stays "404" unless the status line is parsed, so later checks
	 * against "201" or "204" fail closed.
	 */
	String statusCode = "";
	String requestUrl = "";
	
	LogEntriesListener localListener;
	Context context;
	ErrorData errorData;
	
	public static final long NoConnection = -2;
	public static final long UnknowHost = -3;
	
	
	org.apache.http.client.HttpClient httpclient;
	org.apache.http.HttpResponse response;
	org.apache.http.HttpEntity entity;
	
	JSONObject responseData;
			
	/**
	 * Resolves the endpoint once. The home country's mobileUrl comes first, then the app value
	 * "MobileUrl", then an empty string.
	 */
	public LogEntriesTask(LogEntriesListener listener, Context context) {
		localListener = listener;
		this.context = context;
		
		AppCountry appCountry = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		
		String serverCall = null;
		
		if (appCountry != null) {
			if (appCountry.mobileUrl != null) {
				serverCall = appCountry.mobileUrl;
			}
			else {
				serverCall = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
			}
		}
		else {
			serverCall = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
		}
		
		if (serverCall == null) {
			serverCall = "";
		}
		
		// No separator is inserted: a base "B" and context id "C" give "BC/logEntries", so the
		// base must end with one.
		serverCall += AppSettings.getInstance(this.context).getContextId() + "/logEntries";
		
		requestUrl = serverCall;
		
		Logger.log("LogEntriesTask:RequestUrl:" + requestUrl, 4);

	}

	/**
	 * Send the log entries in the background thread.
	 *
	 *
	 * @param data
	 *            The JSON objects to send; the first one is posted.
	 * @return
	 * 		 1 if successful, or a negative error code if an Exception occurs.
	 */
	@Override
	protected Long doInBackground(JSONObject... data) {
		// The ErrorData is created here so that onPostExecute and processResponse always find one
		// after a normal run.
		try {
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			// log returns 1 on success, -2, -3 or -1 on network or other failure, and -5 when
			// there is no auth token.
			return log(data);
		} catch (Exception mee) {
			Logger.log("LogEntriesTask:doInBackground:Exception:" + mee.toString(), 1);
			return -1L;
		}
	}

	protected void onProgressUpdate(Integer progress) {
	}

	@Override
	protected void onPostExecute(Long result) {
		// These defaults are set before branching, so every error path reports 404/"Failed" unless
		// processResponse overwrites them from the reply.
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";

		if (result == -1) {
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			
		} else if (result == UnknowHost) {
			// The airplane-mode and connectivity checks only choose a log message. Each outcome
			// sets the same "E65" label as errorStatus.
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("LogEntriesTask:AirplaneMode", 4);
				} else {
					boolean connected = PhoneCountry.CheckConnectivity(context);
					if (!connected) {
						Logger.log("LogEntriesTask:No Internet Connection", 4);
					} else {
						Logger.log("LogEntriesTask:Unknown Host Exception", 4);
					}
				}

				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);

			} catch (Exception mee) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			
			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			}
			catch (Exception e) {
				Logger.log("LogEntriesTask:onPostExecute:" + e.toString(), 1);
			}
			
		} else if (result == NoConnection) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("LogEntriesTask:AirplaneMode", 4);
				} else {
					boolean connected = PhoneCountry.CheckConnectivity(context);
					if (!connected) {
						Logger.log("LogEntriesTask:No Internet Connection", 4);
					} else {
						Logger.log("LogEntriesTask:Unknown Host Exception", 4);
					}
				}

				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);

			} catch (Exception mee) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			try {
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
			}
			catch (Exception e) {
				Logger.log("LogEntriesTask:onPostExecute:" + e.toString(), 1);
			}
			
		} else if (result == -5) {
			errorData.errorDescription = "Missing Session Id";
			this.statusCode = "404";
			
			if (this.localListener != null) {
				this.localListener.LogEntriesErrorEvent(String.valueOf(errorData.statusCode), errorData);
			}
			
		} else {
			// A result of 1 means the request completed; the HTTP status and body were already
			// captured on the background thread.
			processResponse();
		}
	}	
	
	/**
	 * Does nothing without a listener. An errorStatus beginning with "DLG" is wrapped in
	 * DlgErrorData with that label, so the listener can show a dialog.
	 */
	void sendErrorEvent(String title, ErrorData errorData) {
		
		if (localListener != null) {

			if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
				DlgErrorData dlgErrorData = new DlgErrorData(context, errorData);
				dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
				localListener.ErrorEvent(title, dlgErrorData);
				
			} else {
				localListener.ErrorEvent(title, errorData);
			}
		}
	}
	
	
	// *****************************************************************************
	Long log(JSONObject... data) {
		try {
			// Add auth info to the json data
			data = AuthInfoConfig.addAuthInfo(context, data);
			
			JSONObject params = data[0];
			
			
			// Missing credentials end the call before any network access.
			if (AuthKeys.getInstance(context).authToken == null) {
				Logger.log("LogEntriesTask:log:empty auth token", 1);
				return -5L;
			}
			
			org.apache.http.client.methods.HttpPost httppost =
				new org.apache.http.client.methods.HttpPost(requestUrl);
			org.apache.http.entity.StringEntity se = new org.apache.http.entity.StringEntity(params.toString(), "UTF-8");
			se.setContentType("application/json");

			httppost.setEntity(se);
			 httppost.addHeader("accept", "application/json");
			 // Asking for gzip is why convertStreamToString checks Content-Encoding before
			 // reading.
			 httppost.addHeader("Accept-Encoding", "gzip");
			 
			response = httpclient.execute(httppost);
			// We received a response.
			convertResponseToString();

		} catch (UnknownHostException mhe) {
			// UnknownHostException is a subclass of IOException, so it must be caught first to
			// stay distinct from NoConnection.
			Logger.log("LogEntriesTask:log:Exception:" + mhe.toString(), 4);
			return UnknowHost;
		}
		catch (IOException e) {
			
			Logger.log("LogEntriesTask:log:Exception:" + e.toString(), 4);
			return NoConnection;
		}
		catch (Exception e) {
			Logger.log("LogEntriesTask:log:" + e.toString(), 4);
			return -1L;
		}
		return 1L;

	}
	
	/**
	 * Body text of the last response. It is reset to "" on each read and assigned only after the
	 * whole stream is read, so a partial read leaves it empty.
	 */
	String convertedString = "";
	
	/**
	 * Read the Http Response entity and convert it to a single String, un-gzipping it if needed.
	 * @param headers
	 * 		The Content-Encoding header of the response, or null.
	 */
	public void convertStreamToString (org.apache.http.Header headers) {
		convertedString = "";
		
		if (entity == null) {
			return;
		}
		
		
		InputStream is = null;
		StringBuilder sb = null;
		
	    try {
	        //  read the response body into a string
	       is = entity.getContent();
	       
	       // Decompresses only when the header value equals "gzip", ignoring case; a null header
	       // means plain reading.
	       if (headers != null && headers.getValue().equalsIgnoreCase("gzip")) {
	    	   Logger.log("LogEntriesTask:Received gzip", 4);
	    	   is = new GZIPInputStream(is);
	       }
	       else
	       {
	    	   Logger.log("LogEntriesTask:Did NOT Receive gzip", 4);
	       }
	       
	        // InputStreamReader uses the platform default charset here.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) 
	        {
	        	// Every line, the last one included, gets a trailing "\n", so the text always ends
	        	// with a newline when non-empty.
	        	sb.append(line + "\n");
	        	Logger.log("LogEntriesTask:convertStreamToString:sb:" + sb.toString(), 4);
	        }

	        convertedString = sb.toString();
	    } catch (OutOfMemoryError ex) {
	    	Logger.log("LogEntriesTask:convertStreamToString:Error:" + ex.toString(), 1);
	    } catch (IOException ex) {
	    	Logger.log("LogEntriesTask:convertStreamToString:Exception:" + ex.toString(), 1);
	    } catch (Exception ex) {
	    	// any other failure leaves convertedString empty
	    }
	    finally {
	      try {
	    	  if (is != null)
	    		  is.close();
	      } catch (IOException ex) {
	    	  Logger.log("LogEntriesTask:convertStreamToString:Exception:" + ex.toString(), 4);
	      }
	    }		
	    
	    try {
	    	// If the stream could not be opened, sb is still null and this throws; the empty catch
	    	// absorbs it.
	    	Logger.log("LogEntriesTask:convertStreamToString:Returning:" + sb.toString(), 4);
	    }
	    catch (Exception ex) {
	    	
	    }
	}	
	
	/**
	 * Read the Http response and convert it to a single String.
	 *
	 */
	public void convertResponseToString () {
		statusCode = "404";
		resultString = "Failed";
		// Clears the previous entity so convertStreamToString returns early when the response has
		// none.
		entity = null;
		
		try {
			if (response != null) {
				Logger.log("LogEntriesTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
				entity = response.getEntity();
			}
		}
		catch (Exception ex) {
			Logger.log("LogEntriesTask:convertResponseToString:GetEntity:Error:" + ex.toString(), 4);
		}

		try {
			if (response != null) {
				Logger.log("LogEntriesTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
				
				// Example: "HTTP/1.1 201 Created" has spaces at 8 and 12, so substring(9, 12)
				// gives "201". A line with no reason phrase gives second = -1, substring throws,
				// and statusCode keeps "404".
				int first = response.getStatusLine().toString().indexOf(" ");
				int second = response.getStatusLine().toString().indexOf(" ", first + 1);
				
				statusCode = response.getStatusLine().toString().substring(first + 1, second);
				errorData.statusCode = Integer.parseInt(statusCode);
				Logger.log("LogEntriesTask:convertResponseToString:Status Code:" + statusCode, 4);
			}
		} catch (Exception e) {
			resultString += " - " + e.toString();
			Logger.log("LogEntriesTask:convertResponseToString:Exception:" + resultString, 4);	
		}			

		try {
			
			// With a null response this throws, which is caught and appended to resultString.
			convertStreamToString(response.getFirstHeader("Content-Encoding"));
			
		} catch (Exception e) {
			resultString += " - " + e.toString();
			Logger.log("LogEntriesTask:convertResponseToString:Exception:" + resultString, 4);	
		}	
	}


	//Only check featurelevel when 422 is returned.
	public void checkFeatureLevel() {
		try {
			if (statusCode.equalsIgnoreCase("422")) {
			    String errorCode  = responseData.getString("errorCode");
				
			    if (errorCode != null) {
			    	if (errorCode.startsWith("E")) {
				        errorCode = errorCode.substring(1);
			    	}
			    	
			    	if (errorCode.equalsIgnoreCase("56")) {
				    	//Turn on Limit
			    		AccountData.getInstance(context).featureLevel = "limit";
			    		//Send event signaling the change
			    		if (MobileApi.getInstance().getGlobalListener() != null) {
			    			MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
			    		}
			    	}
			    }
			}
		} catch (Exception e) {

		}
		
	}
	
	//This should be called when 201 or 204 are returned.
	void featureLevelOn() {
		try {
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")) {
	    		//Send event signaling the change
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
	    		}
	    	}
			
			AccountData.getInstance(context).featureLevel = "all";
			
		} catch (Exception e) {

		}
	}
	
	

	/**
	 * Process the Response.
	 */
	public void processResponse() {
		try {
			// Reads fields filled on the background thread. AsyncTask runs onPostExecute after
			// doInBackground, so they are complete here.
			resultString = convertedString;
			
			Logger.log("LogEntriesTask:processResponse:Status Code:" + statusCode + ":", 4);	
			Logger.log("LogEntriesTask:processResponse:ResultString:" + resultString, 4);	

			try {
		    	// A body that is not a JSON object throws here, and the inner catch decides
		    	// between success and error by status code alone.
		    	responseData = new JSONObject(resultString);
		    	checkFeatureLevel();
		    	
				if (!statusCode.equalsIgnoreCase("201") && !statusCode.equalsIgnoreCase("204")) {
				    errorData.statusCode     = Integer.parseInt(statusCode);
				    errorData.errorDescription = resultString;

				    // getString throws when the key is absent. A non-success reply without
				    // "errorCode" therefore ends in the inner catch, which sends the error event.
				    String errorCode  = responseData.getString("errorCode");
				    if (errorCode != null) {

				    	if (!errorCode.startsWith("E")) {
				    		// Normalises the code, so a reply of "54" matches "E54".
				    		errorCode = "E" + errorCode;
				    	}
				    	
				    	DlgErrorData dlgErrorData = null;
						if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
							dlgErrorData = new DlgErrorData(context, errorData);
							dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
						}
				    	
				    	
				    	// E54 (maintenance) and E59 (invalid auth keys, which are cleared first)
				    	// go to the global listener and return. Without a global listener they
				    	// fall through to sendErrorEvent.
				    	if (errorCode.equalsIgnoreCase("E54")) {
				    		if (MobileApi.getInstance().getGlobalListener() != null) {
					    		if (dlgErrorData != null) {
									 MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, dlgErrorData);
					    		}
					    		else {
									 MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
					    		}
								 return;
				    		}
				    	}
				    	else if (errorCode.equalsIgnoreCase("E59")) {
				    		Logger.log("LogEntriesTask:Receiving InvalidAuthKeys:calling AuthKeys removeValues", 4);
				    		AuthKeys.getInstance(context).removeValues();
				    		
				    		if (MobileApi.getInstance().getGlobalListener() != null) {
					    		if (dlgErrorData != null) {
									 MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, dlgErrorData);
					    		}
					    		else {
									 MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode, errorData);
					    		}
								 return;
				    		}
				    	}
				    }

					sendErrorEvent(statusCode, errorData);
					
				} else {
					
					// Only this JSON success path sets the limited-state flag; the success path in
					// the catch below does not.
					MobileApi.getInstance().setLimitedStateFlag(true);
					if (localListener != null) {
						localListener.LogEntriesEvent(statusCode, "Successful");
					}
					
					featureLevelOn();
				}

			} catch (Exception e) {
				// Reached for an unparsable body, for example an empty 204 reply, or a non-success
				// JSON reply missing "errorCode".
				if (statusCode.equalsIgnoreCase("201") || statusCode.equalsIgnoreCase("204")) {
					
					if (localListener != null) {
						localListener.LogEntriesEvent(statusCode, "Successful");
					}
					featureLevelOn();
				} else {
					errorData.statusCode = Integer.parseInt(statusCode);
					sendErrorEvent(statusCode, errorData);
				}
			}
		}
		catch (Exception ex) {
    		Logger.log("LogEntriesTask:processResponse:Exception:" + resultString, 4);	
			// Errors thrown outside the inner handling are reported as 500 with the exception
			// text, while the statusCode string is passed as the title.
			errorData.statusCode = 500;
			errorData.errorDescription = ex.toString();
			sendErrorEvent(statusCode, errorData);
		}
	}
	
}
