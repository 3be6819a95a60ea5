/*
 * Posts a JSON request for verification codes to the server on a background thread and reports the
 * outcome to a VerificationCodesListener on the UI thread. The constructor resolves the request
 * URL and the retry count. doInBackground adds device, carrier, country, client and cookie fields
 * to the first JSON parameter, posts it, and convertResponseToString stores the HTTP status text
 * and the decoded body in fields. onPostExecute then either reports a transport failure with label
 * E65 or calls processResponse, which branches on the status: 201 saves the returned session
 * cookie, 4xx errors become label-backed ErrorData with global fatal, maintenance or
 * cookie-timeout handling, and any other status is reported as an error. The fields statusCode,
 * convertedString, errorData and theParms carry state from the background step to the UI step.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.VerificationCodes;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DeviceBuildInfo;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.VerificationCodesListener;
import net.synovo.um.android.api.com.util.CarrierInfo;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The Long result is the outcome code of the request: 1 once a response was read (whatever its
 * HTTP status), -1 for a general failure, and NoConnection or UnknowHost for network errors.
 */
public class VerificationCodesTask extends AsyncTask<JSONObject, Integer, Long> {
	
	/**
	 * Key under which the DeviceBuildInfo map is added to the request JSON.
	 */
	public static final String DEV_BUILD = "devBuild";
	
	/**
	 * Passes every check to the browser-compatible hostname verifier of Apache's SSLSocketFactory,
	 * so it accepts exactly what that verifier accepts.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public final boolean verify(String hostname, SSLSession session) {
            return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };
	
	Context context;			// the parent context, used to get resources
	/**
	 * Set by setConnection and replaced by a new client when the first execute fails with an
	 * SSLException.
	 */
	HttpClient httpclient;
	VerificationCodesListener localListener;
	HttpEntity entity;
	HttpResponse response;
    InputStream inputStream;
    /**
     * Upper bound on the passes of the loop in verificationCodes. It is read from the global
     * "AttemptRetries" value, with 3 as the default.
     */
    int attemptRetries;
    String convertedString;
    BufferedReader reader;
	int loginType;
	int origLoginType;
	boolean stan = false;
	String sessionCookie = "";		// Store the Session Cookie
	String actionRequest = "";		// Holds information for specific request, used in error logging
	String requestUrl = "";		
	String resultString;
	/**
	 * Holds the HTTP status as text, e.g. "201". convertResponseToString sets it, with "404" as
	 * the default, and processResponse reads it on the UI thread.
	 */
	String statusCode;				// Holds the Status Code
	StringBuilder sb;
	ErrorData errorData;
	public static final int VERIFICATIONCODES = 1;
	String mobileUrl;
	/**
	 * Kept from doInBackground so that resendVerificationRequest can reuse the mobile phone,
	 * validateTsn and IP after a cookie timeout.
	 */
	JSONObject[] theParms;
	/**
	 * Parsed body of the last response. checkFeatureLevel reads its errorCode, so processResponse
	 * must set it before calling checkFeatureLevel.
	 */
	JSONObject responseData;
	
	// Error Codes
	public static final long NoConnection = -2;
	/**
	 * sendTheRequest returns UnknowHost (-3) when the host can't be resolved and NoConnection (-2)
	 * for other IO failures. onPostExecute gives both the label E65.
	 */
	public static final long UnknowHost = -3;
	
    /*
	 * Constructor
	 * 
	 * @param localListener - Returning the success or error events
	 * @param loginType - login type
	 * @param context - Application context
	 */
	public VerificationCodesTask(VerificationCodesListener localListener, int loginType, Context context) {
		// The base URL is chosen in this order: the home country's AppCountry mobileUrl, then the
		// "MobileUrl" app value, then an empty string. For example, base B and context id C give B
		// + C + "/verificationcodes".
		AppCountry appCountry;
		
		this.localListener = localListener;							// Set the local listener so we can return Success and Error events		
		this.loginType = loginType;
		this.context = context;
		
	    	// Get the appropriate urlStart from the appsettings
	    	appCountry = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
	    	if (appCountry!= null) {
	    		if (appCountry.mobileUrl != null) {
	    			mobileUrl = appCountry.mobileUrl;
	    		}
	        	else {
	        		mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
	        	}
	    	}
	    	else {
	    		mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");		// Use the base section from App Settings
	    	}
		// Keeps the concatenation below from starting with the text "null".
		if (mobileUrl == null) {
			mobileUrl = "";
		}
		requestUrl = mobileUrl + AppSettings.getInstance(this.context).getContextId() + "/verificationcodes";
		Logger.log("VerificationCodesTask:RequestUrl:" + requestUrl,4);

	    // Get the number of times to retry the request
        attemptRetries = GlobalMobile.getInstance(this.context).getGlobalIntValue("AttemptRetries", 3);  
	}

    protected void onProgressUpdate(Integer progress) {
    }

    /**
     * Executed in the UI thread
     * 
     *
     */
    @Override
    protected void onPostExecute(Long result) {
		// These 404/"Failed" defaults are set first, so every error branch below reports them
		// unless processResponse overwrites them.
		Logger.log("VerificationCodesTask:OnPostExecute:result:" + result,4);
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		errorData.errorRequest = "verificationCodes";
		
		// -1 comes from an exception in doInBackground, a failure while building the request,
		// exhausted retries, or a general exception inside sendTheRequest.
		if (result == -1) {
			sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
		}
		
		else if (result == UnknowHost) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context) == true) {
					Logger.log("VerificationCodesTask:AirplaneMode",4);
				}
				else if (PhoneCountry.CheckConnectivity(context) == false) {
					Logger.log("VerificationCodesTask:No Internet Connection",4);
				}
				else {
					Logger.log("VerificationCodesTask:Unknown Host Exception",4);
				}
					
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}

			try {
				sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
			} catch (Exception e) {
				Logger.log("VerificationCodesTask:onPostExecute:sendErrorEvent:Exception:" + e.toString(),6);
			}
		}
		
		else if (result == NoConnection) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context) == true) {
					Logger.log("VerificationCodesTask:AirplaneMode",4);
				}
				else if (PhoneCountry.CheckConnectivity(context) == false) {
					Logger.log("VerificationCodesTask:No Internet Connection",4);
				}
				else {
					Logger.log("VerificationCodesTask:Unknown Host Exception",4);
				}
					
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			} catch (Exception e) {
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}

			try {
				sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
			} catch (Exception e) {
				Logger.log("VerificationCodesTask:onPostExecute:sendErrorEvent:Exception:" + e.toString(),6);
			}
		}
    		else if (result != -100) {
	    		// Now process the response from the asynchronous task
	       	 	processResponse();
    		}
    }	
    
    @Override
    protected Long doInBackground(JSONObject... parms) {
    	Long answer;
    	    	
    	try {	
    		// errorData is created here, not in the constructor, and is filled later on the UI
    		// thread by onPostExecute and processResponse.
    		errorData = new ErrorData(context);
    		
    		// The array is kept so that an E99 cookie timeout can resend using the same first
    		// parameter.
    		theParms = parms;
    		answer = verificationCodes(parms);
    	}
    	
    	catch (Exception e) {
			Logger.log("VerificationCodesTask:doInBackground:Exception:" + e.toString(),6);
    		answer = Long.valueOf(-1);
    	}  
    	
    	return answer; 
    }
    
    /**
     * Asks IDTMobileTask for a fresh HttpClient and stores it in httpclient. Returns 1 on success,
     * or -1 after logging the failure.
     */
    private long setConnection() {
    	long returnValue = 1;
    	
    	try {
    		httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();    		
    		Logger.log("VerificationCodesTask:setConnection successful!",4);
        } catch (Exception ex) {
        	returnValue = -1;
        	Logger.log("VerificationCodesTask:Unable to connect",6);
        }

        return returnValue;
    }
    
    /**
     * Reads the entity body into convertedString. When Content-Encoding is gzip, the body is
     * inflated first; verificationCodes asks for gzip through Accept-Encoding. If entity is null,
     * getContent throws, the outer catch logs it, and convertedString stays "".
     */
    public void convertStreamToString(Header contentEncoding) {
    	// convert response to string
    	convertedString = "";
    	
        try {     	
	    	inputStream = entity.getContent();
	    	if (contentEncoding!= null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
	    		Logger.log("VerificationCodesTask:Received gzip",4);
	    		try {
	    			// If the gzip header can't be read, the raw stream is closed before the
	    			// IOException reaches the outer catch.
	    			inputStream = new GZIPInputStream(inputStream);
	    		} catch (IOException ex) {
	    			inputStream.close();
	    			throw ex;
	    		}
	        }
	    	else {
				Logger.log("VerificationCodesTask:Did NOT Receive gzip",4);
			}
	        
	        reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));       
	        
	        sb = new StringBuilder();     	
	        String line = null;
	        try {
	        	while ((line = reader.readLine()) != null) {
	        		// Each line gets "\n" appended, so a body "a\r\nb" becomes "a\nb\n".
	        		sb.append(line + "\n");
	                Logger.log("VerificationCodesTask:convertStreamToString:Appending string of length:" + line.length(),4);
	        	}
	        	
	        	// convertedString is assigned only after the whole body was read, so any read
	        	// error leaves it empty rather than partial.
	        	convertedString = sb.toString();
		        	
	        } catch (OutOfMemoryError e) {
	        	Logger.log("VerificationCodesTask:convertStreamToString:Error:" + e.toString(),1);
	        } catch (Exception e){
	        	Logger.log("VerificationCodesTask:convertStreamToString:Exception:" + e.toString(),1);
	        }
	        finally {
	        	// Once reading has started, the stream is closed on every path.
	        	try {
	        		if (inputStream != null) {
	        			inputStream.close();
	        		}
	        	} catch (Exception e) {
	            	Logger.log("VerificationCodesTask:convertStreamToString:Exception:" + e.toString(),1);
	            }
	        }
	        
	        Logger.log("VerificationCodesTask:convertStreamToString:Returning length:" + sb.length(),4);
        } catch (Exception e) {
        	Logger.log("VerificationCodesTask:convertStreamToString:Exception:" + e.toString(),1);
        }      
    }
    
    /**
     * Builds the body in place in parms[0]. The caller's JSON object gains devBuild,
     * deviceCarrier, homeCountry, homeLanguage, clientId, deviceOs, appVersion and cookie, and
     * resendVerificationRequest later reads that same object.
     */
    Long verificationCodes(JSONObject[] parms) {
    	JSONObject jsonData;
    	// These locals shadow the fields of the same names. Here statusCode is the numeric outcome
    	// from sendTheRequest, not the HTTP status text.
    	long statusCode;
    	int countRequests;
    	HttpPost verificationRequest;
    	HttpResponse postResponse = null;
    	StringEntity strJsonData;
    	String osVersion;
    	String sessionCookie;
    	String strAppVersion;
    	
    	// Only a result of -500 leads to another pass. Any other result returns at once, and any
    	// exception ends the call with -1 without further attempts.
    	for (countRequests = 0; countRequests<attemptRetries; countRequests++) {
	    	try {  		
	    		actionRequest = "verificationCodes";
	    		setConnection();    	
	    		   
	    		jsonData = parms[0];  
	    			
	    		DeviceBuildInfo deviceBuild = new DeviceBuildInfo(context);
	    			
	    		jsonData.put(DEV_BUILD, deviceBuild.toMap());     
	    		
	    		Logger.log("VerificationCodesTask:verificationCodes:Checking sim state:",4);
    			// The carrier object is added only when the SIM state check passes and CarrierInfo
    			// returns a non-null object.
    			if(PhoneCountry.getInstance(context).getSimState())
    			{
    				JSONObject deviceCarrier = CarrierInfo.toJsonCarrierInfo(context);
    				if(deviceCarrier != null)
    				{
    					jsonData.put("deviceCarrier", deviceCarrier);
    				}
    				else
    				{
    					Logger.log("VerificationCodesTask:verificationCodes:no valid sim: not sending device carrier",4);
    				}
    			}
    			else
    			{
    				Logger.log("VerificationCodesTask:verificationCodes:no valid sim: not sending device carrier",4);
    			}
    			// The dial code of mobilePhone decides the country. A found ISO code is sent and
    			// also saved as the app's home country; otherwise the saved home country is sent,
    			// lower-cased.
    			String toHomeCountry= jsonData.getString("mobilePhone");
                String homeCountry = CacheCountryDialCodes.getInstance(context).getCountryIsoCode(toHomeCountry, false);
    			if (homeCountry != null && homeCountry.length() > 0) {
            		AppSettings.getInstance(context).setHomeCountry(homeCountry);
            	}
            	else {
            		homeCountry = AppSettings.getInstance(context).getHomeCountry();
            	}
    			jsonData.put("homeCountry", homeCountry.toLowerCase());
    			jsonData.put("homeLanguage", AppSettings.getInstance(context).getHomeLanguage());
                
    			// Change the clientId to the Android ID
    			String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
    			Logger.log("ANDROID ID:" + android_id,4);
    			
    			// For example, release "10" gives "AND10".
    			osVersion = "AND" + Build.VERSION.RELEASE;
				
    			jsonData.put("clientId", android_id );
    			jsonData.put("deviceOs", osVersion);
    			strAppVersion = GlobalMobile.getInstance(context).getGlobalStringValue("Version");
    			jsonData.put("appVersion", strAppVersion);
    			
    			// get the cookie
        		sessionCookie = GlobalMobile.getInstance(context).getGlobalStringValue("sessionCookie", "");
        		// The cookie is sent only when a non-empty session cookie is stored, as saved by
        		// processResponse after an earlier 201.
        		if (sessionCookie.length() > 0) {
        			jsonData.put("cookie", sessionCookie);
        		}
        		
    			verificationRequest = new HttpPost(requestUrl);
    				
                strJsonData = new StringEntity(jsonData.toString(), "UTF-8");	
                // Log the request without the session cookie
                JSONObject logData = new JSONObject(jsonData.toString());
                logData.remove("cookie");
                Logger.log("VerificationCodes:" + logData.toString() + ":",4);
                strJsonData.setContentType("application/json");	    	
				verificationRequest.setEntity(strJsonData);
				verificationRequest.addHeader("accept", "application/json");
				// Matches the gzip decompression in convertStreamToString.
				verificationRequest.addHeader("Accept-Encoding", "gzip");
				
			    // postResponse is passed by value and stays null here. The response is read inside
			    // sendTheRequest into fields.
			    statusCode = sendTheRequest(verificationRequest, postResponse,actionRequest);
				
				// Check if the request should be tried again
				if (statusCode != -500) {
					return Long.valueOf(statusCode);
				}
	    	} catch (Exception e) {
	    		Logger.log("VerificationCodesTask:verificationCodes:Exception:" + e.toString(),1);
	    		return Long.valueOf(-1);
	    	} 
    	}
    	// used all the retries
    	return Long.valueOf(-1);
    }
    
    /*
     * Make the request and handle any errors
     * 
     * @param httpRequest - the request object
     * @param response - The response from the http post
     * @param actionName - this is used when logging any error
     * 
     * @return long - -3 or -2 error value is error or 1 if successful 
     */
    long sendTheRequest(HttpRequestBase httpRequest, HttpResponse response, String actionName) {
    	// On success the response is converted into the statusCode and convertedString fields and
    	// 1 is returned, so HTTP errors are only judged later by processResponse. The assignment
    	// to response changes only the local parameter.
    	long answer = 1;
    	
    	try {
    		response = httpclient.execute(httpRequest);
    		Logger.log("VerificationCodesTask:sendTheRequest:Calling convertResponseToString",4);
            convertResponseToString(response);
        }
        catch ( SSLException ex ) {
        	try {
        		Logger.log("VerificationCodesTask:" + actionName + ":SSLException:" + ex.toString(),1);
        		clearEntity(httpRequest, response);
        		
        		// Close the connection
        		IDTMobileTask.getInstance(context).closeConnection(httpclient);
        		
        		// Try Again with a new Client
        		httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
        		response = httpclient.execute(httpRequest);
        		Logger.log("VerificationCodesTask:sendTheRequest:Calling convertResponseToString",4);
                convertResponseToString(response);
			} catch (UnknownHostException e) {
				try { 
					Logger.log("VerificationCodesTask:" + actionName + ":UnknownHostException:" + e.toString(),1);
	        		clearEntity(httpRequest, response);
	        		IDTMobileTask.getInstance(context).closeConnection(httpclient);
					answer = UnknowHost;
				} catch (Exception ex2) {
					Logger.log("VerificationCodesTask:sendTheRequest:Exception:" + ex2.toString(),1);
					answer = UnknowHost;
				}
			} catch (IOException e) {
				try { 
					Logger.log("VerificationCodesTask:" + actionName + ":IOException:" + e.toString(),1);
	        		clearEntity(httpRequest, response);
	        		IDTMobileTask.getInstance(context).closeConnection(httpclient);
					answer = NoConnection;
				} catch (Exception ex2) {
					Logger.log("VerificationCodesTask:sendTheRequest:Exception:" + ex2.toString(),1);
					answer = NoConnection;
				}
			} 
        } 
        catch ( UnknownHostException ex ) {
        	try {
        		Logger.log("VerificationCodesTask:" + actionName + ":UnknownHostException:" + ex.toString(),1);
        		clearEntity(httpRequest, response);
        		IDTMobileTask.getInstance(context).closeConnection(httpclient);
				answer = UnknowHost;
        	} catch (Exception ex2) {
				Logger.log("VerificationCodesTask:sendTheRequest:Exception:" + ex2.toString(),1);
				answer = UnknowHost;
			}
        } 
        catch (IOException ex) {
			try { 
				Logger.log("VerificationCodesTask::IOException:" + ex.toString(),1);
        		clearEntity(httpRequest, response);
        		IDTMobileTask.getInstance(context).closeConnection(httpclient);
				answer = NoConnection;
			} catch (Exception ex2) {
				Logger.log("VerificationCodesTask:sendTheRequest:Exception:" + ex2.toString(),1);
				answer = NoConnection;
			}
		}
        catch (Exception ex) {
			try {
        		clearEntity(httpRequest, response);
			} catch (Exception e2) {}
			Logger.log("VerificationCodesTask::Exception:" + ex.toString(),1);
			answer = -1;
		}

        return answer;
    }
    
    /*
     * check if any errors imply we should not allow any more requests
     */
    public void checkFeatureLevel() {
    	// Only a 422 response whose errorCode is "56" or "E56" switches the account feature level
    	// to "limit" and notifies the global listener. A missing errorCode or an unparsed response
    	// throws, and the exception is swallowed.
    	try {
    		if (statusCode.equalsIgnoreCase("422")) {
    			String code;	 
				 
				String strErrorCode = responseData.getString("errorCode");
				// Sometimes the error code already has an E in front.
				if (strErrorCode != null) {
					// Strips a leading "E" so that "E56" and "56" compare alike.
					if (strErrorCode.startsWith("E")) {
						code = strErrorCode.substring(1);
					}
					else {
						code = strErrorCode;
					}
					if (code.equalsIgnoreCase("56")) {
						AccountData.getInstance(context).featureLevel = "limit";
						if (MobileApi.getInstance().getGlobalListener() != null) {
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
						}
					}
				}
    		}
    	}
		catch (Exception e) {
			// do nothing
		}
    }
	/*
	 * Featurelevel all
	 */
	void featureLevelOn() {
		// Sets the level to "all". FeatureLevelChangedEvent("all") fires only when the previous
		// level was "limit", so repeated calls don't notify again.
		try {
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")) {	
				
				if (MobileApi.getInstance().getGlobalListener() != null) {
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
    		AccountData.getInstance(context).featureLevel = "all";
		}
		catch (Exception e) {
			// do nothing
		}
	}
    public void processResponse() {
    	
    	// http_error marks a failure in the 4xx parsing, so that an error event is still sent
    	// after the catch.
    	int http_error = 0;
    	String strErrorCode = "";
    	DlgErrorData dlgErrorData = null;
    	JSONObject jsonObj;
				
		Logger.log("VerificationCodesTask:processResponse:statusCode:" + statusCode,4);
		resultString = convertedString;
		errorData.errorRequest = "verificationCodes";
		
		try {
			// A body that isn't JSON leaves jsonObj null. The 4xx branch then throws on jsonObj
			// and ends in its catch, while the last else branch skips to the errorCode handling.
			jsonObj = new JSONObject(resultString);
			responseData = jsonObj;
		}
		catch (Exception e) {
			jsonObj = null;
		}

		
    	if (statusCode.startsWith("4")) {
    		try {
    			checkFeatureLevel();
    			errorData.statusCode = Integer.parseInt(statusCode);
    			errorData.errorDescription = jsonObj.getString("message");
    			
				String newErrorCode;
				
    			strErrorCode = jsonObj.getString("errorCode");
    			
    			// Sometimes the error code already has an E in front.
				if (strErrorCode != null) {
					if (strErrorCode.startsWith("E")) {
						newErrorCode = strErrorCode;
					}
					else {
						newErrorCode = "E" + strErrorCode;
					}
				
					try {
						errorData.errorCode = Integer.valueOf(newErrorCode.substring(1));
						
						Logger.log("VerificationCodesTask:Error Code = " + newErrorCode,4);
						errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(newErrorCode);
					}
					catch (Exception e) {
						// If the code isn't numeric or the label lookup throws, the server's
						// message is used as the status text.
						errorData.errorStatus = errorData.errorDescription;
					}
					
					// A label beginning "DLG" is wrapped in DlgErrorData with a DlgLabel built
					// from that label. The global listener then receives the wrapped object
					// instead of the plain ErrorData.
					if(errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
					{
						dlgErrorData = new DlgErrorData(context,errorData);
						DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
						dlgErrorData.setDlgLabel(dlgLabel);
					}
					
					
				    // Get the error code and check if we should do anything common
	        		Logger.log("VerificationCodesTask:Checking Error Code  for request type:" + loginType,4);
					// E44 and E13 go to FatalErrorEvent when a global listener is set. Otherwise
					// the local listener receives an ErrorEvent.
					if (newErrorCode.equalsIgnoreCase("E44") || newErrorCode.equalsIgnoreCase("E13") ) {
						// Check if the MobileApi Fatal Error is implemented
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if(dlgErrorData != null)
							{
								MobileApi.getInstance().getGlobalListener().FatalErrorEvent(statusCode, dlgErrorData);
							}
							else
							{
								MobileApi.getInstance().getGlobalListener().FatalErrorEvent(statusCode, errorData);
							}
						}
						else {
							sendErrorEvent(statusCode,errorData);
						}
					}
					else if (newErrorCode.equalsIgnoreCase("E99")) {
	    				Logger.log("VerificationCodesTask:received Session Cookie Timeout",4);
	    				GlobalMobile.getInstance(context).deleteGlobalStringValue("sessionCookie", false);
	
	    				if (resendVerificationRequest() == true) {
	    					return;
	    				}
	    				sendErrorEvent(statusCode,errorData);
					}
					else if (newErrorCode.equalsIgnoreCase("E54")) {
						// Check if the MobileApi Maintenance Error is implemented
						if (MobileApi.getInstance().getGlobalListener() != null) {
							if(dlgErrorData != null)
							{
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, dlgErrorData);
							}
							else
							{
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
							}
						}
						else {
							sendErrorEvent(statusCode,errorData);
						}
					}
					else {
						sendErrorEvent(statusCode,errorData);
					}
				}
				
				else {
					// Always send back the error
					sendErrorEvent(statusCode,errorData);
				}
			} catch (Exception e) {
				// Reached when the body isn't JSON or lacks message or errorCode. The numeric
				// status is kept when it parses; otherwise 404 is used.
				Logger.log("VerificationCodesTask:processResponse:Exception:Unable to parse 201 message:" + e.toString(),1);
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e1) {
					Logger.log("VerificationCodesTask:processResponse:Exception:Unable to convert statusCode:" + e1.toString(),1);
					errorData.statusCode = 404;
				}
				errorData.errorDescription = "Error:" + e.toString();
				
				http_error = 1;
			} 
			if (http_error != 0) {
				sendErrorEvent(statusCode,errorData);
			}
    	}
    	
		else if (statusCode.equalsIgnoreCase("201")) {
			String ocm;
			
			// 201 is the response from the request to fetch a confirmation code
			try {
				// Set the limited state flag
				MobileApi.getInstance().setLimitedStateFlag(true);
				
				// Return Message
				Logger.log("VerificationCodesTask:processResponse:status code:" + statusCode,4);
				JSONObject jsonResponse = new JSONObject(resultString);
				try {
					responseData = jsonResponse;
					// Get the session cookie
					sessionCookie = jsonResponse.getString("cookie");
					
					ocm = jsonResponse.getString("ocm");
					if (ocm != null) {
						// ocm is compared case-insensitively. Any value other than TRUE or FALSE
						// leaves the callback flag unchanged.
						if (ocm.equalsIgnoreCase("TRUE")) {
							LoginData.getInstance(context).regSteps.aniVerify.callback = true;
						}
						else if (ocm.equalsIgnoreCase("FALSE")) {
							LoginData.getInstance(context).regSteps.aniVerify.callback = false;
						}
					}
					// Set the global string 
					GlobalMobile.getInstance(context).setGlobalStringValue("sessionCookie", sessionCookie, false);
					Logger.log("VerificationCodesTask:processResponse:Cookie received",4);	
					// Send the event
					localListener.VerificationCodesEvent(statusCode, "Successful");
				} catch (Exception e) {
					Logger.log("VerificationCodesTask:processResponse:Error:Missing cookie:Exception:" + e.toString(),1);	
					errorData.statusCode = 422;
					errorData.errorDescription = "Missing cookie";
					
					// Send the event
					sendErrorEvent(statusCode,errorData);
				}
						
			} catch (Exception e) {
				Logger.log("VerificationCodesTask:processResponse:Exception:Unable to parse 201 message:Exception" + e.toString(),1);	
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e1) {
					Logger.log("VerificationCodesTask:processResponse:Exception:Unable to convert statusCode:" + e1.toString(),1);
					errorData.statusCode = 404;	
				}
				errorData.errorDescription = "Error:" + e.toString();	
				
				// Send the event
				sendErrorEvent(statusCode,errorData);
			}
		}
    	else {
    		// Covers any status that is neither 4xx nor 201, e.g. 200 or 500. The raw body becomes
    		// the error description.
    		Logger.log("VerificationCodesTask:ProcessResponse:unknown status code:" + statusCode + ":",4);
    		
			try {
				try {
					errorData.statusCode = Integer.valueOf(statusCode);
				} catch (NumberFormatException e1) {
					errorData.statusCode = 404;	
					Logger.log("VerificationCodesTask:processResponse:Exception:Unable to convert statusCode:" +  e1.toString() ,4);
				}
	    		errorData.errorDescription = resultString;
				
				strErrorCode = jsonObj.getString("errorCode");
			} catch(Exception exception)
			{
			}
			
    		// Sometimes the error code already has an E in front.
			if (strErrorCode != null) {
				if (!strErrorCode.startsWith("E")) {
					strErrorCode = "E" + strErrorCode;
				}
				
				try {
					errorData.errorCode = Integer.valueOf(strErrorCode.substring(1));
					Logger.log("Error Code = " + strErrorCode,4);
					errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(strErrorCode);
				}
				catch (NumberFormatException e) {
					errorData.errorCode = -1;
					Logger.log("VerificationCodesTask:processResponse:Exception:Unable to convert strErrorCode:" +  e.toString(),1);
				}
			}
			// Send the Error event
			sendErrorEvent(statusCode,errorData);
		}
    }
    
    /**
     * Reads mobilePhone, validateTsn and deviceIpAddr from the original first parameter, plus the
     * stored push token. A missing key throws and gives false. True only means requestSms was
     * called, with the same local listener receiving the new outcome.
     */
    boolean resendVerificationRequest() {
    	JSONObject jsonInfo;
    	
    	boolean answer = false;
    	
    	try {
    		// Get the previously used parms
    	    jsonInfo = theParms[0];
      		
    		// Fetch the necessary values
    	    String mobilePhone = jsonInfo.getString("mobilePhone");
    	    String validateTsn = jsonInfo.getString("validateTsn");	    	
    	    String userIp = jsonInfo.getString("deviceIpAddr");
    	    String pushToken = GlobalMobile.getInstance(context).getGlobalStringValue("pushNotificationToken", "");
    	        
			// Call the generate verification request to try again
  		    VerificationCodes.getInstance(context).requestSms(localListener, mobilePhone, pushToken, userIp, validateTsn);
  		    	
  		    // The request was sent again
  	    	answer = true;
    	}
    	catch (Exception e) {
			Logger.log("VerificationCodesTask:resendVerificationRequest:Exception:" + e.toString(),1);
    	}
    	
    	return answer;
    }
    
    /*
     * Helper method to send all Error events
     */
    void sendErrorEvent(String statusCode,ErrorData errorData) {
		// Error statuses whose label begins "DLG" reach the listener as DlgErrorData; all others
		// pass through unchanged.
		DlgErrorData dlgData;
		if(errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
		{
			dlgData = new DlgErrorData(context,errorData);
			DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
			dlgData.setDlgLabel(dlgLabel);
			localListener.ErrorEvent(statusCode,dlgData);
		}
		else
		{
			localListener.ErrorEvent(statusCode,errorData);
		}
    }
    
    /**
     * Same wrapping as the overload above, but the event goes to the given listener instead of
     * localListener.
     */
    void sendErrorEvent(VerificationCodesListener oldListener, String statusCode,ErrorData errorData) {
    	DlgErrorData dlgData;
		if(errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
		{
			dlgData = new DlgErrorData(context,errorData);
			DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
			dlgData.setDlgLabel(dlgLabel);
			oldListener.ErrorEvent(statusCode,dlgData);
		}
		else
		{
			oldListener.ErrorEvent(statusCode,errorData);
		}
    }

    /**
     * Resets statusCode to "404", convertedString to "" and entity to null before reading, so a
     * failure at any step leaves those defaults for processResponse.
     */
    public void convertResponseToString(HttpResponse newResponse) {
    	
		int startIndex, nextIndex;
		Header[] headers;
		Header contentEncoding;
		
		convertedString = "";
		statusCode = "404";
		resultString = "Failed";
		entity = null;
		
		try {
			Logger.log("VerificationCodesTask:convertResponseToString:Getting Entity from Response:" +  newResponse.toString() ,4);
			entity = newResponse.getEntity();
			headers = newResponse.getAllHeaders();
			for (int i=0; i<headers.length; i++) {
				String strHeader;
				strHeader = "Name:" + headers[i].getName() + ": value:" + headers[i].getValue();
				Logger.log("VerificationCodesTask:convertResponseToString:Header:" + i + ":" +  strHeader ,4);
			}
		} catch (Exception e){
	    	Logger.log("VerificationCodeTask:convertResponseToString:GetEntity:Error:" + e.toString(),1);
	    }
		
        try {
			Logger.log("VerificationCodesTask:convertResponseToString:StatusLine:" + newResponse.getStatusLine() ,4);
			// The status code is the text between the first two spaces of the status line. For
			// "HTTP/1.1 201 Created" the indices are 8 and 12, giving "201". Without a second
			// space, substring throws and "404" remains.
			startIndex = newResponse.getStatusLine().toString().indexOf(" ");
			nextIndex = newResponse.getStatusLine().toString().indexOf(" ", startIndex+1);
			statusCode = newResponse.getStatusLine().toString().substring(startIndex+1, nextIndex);	
			Logger.log("VerificationCodesTask:convertResponseToString:Status Code:" + statusCode + ":",4);
			
		} catch (Exception e) {
			// The exception text is appended to resultString, but processResponse later replaces
			// resultString with convertedString.
			resultString = resultString.concat(" - " + e.toString());
			Logger.log("VerificationCodesTask:convertResponseToString:Exception:" + resultString ,4);
		}
		
		try {
	    	contentEncoding = newResponse.getFirstHeader("Content-Encoding");
	    	convertStreamToString(contentEncoding);
		} catch (Exception e) {
			resultString = resultString.concat(" - " + e.toString());
			Logger.log("VerificationCodesTask:convertResponseToString:Exception:" + resultString ,4);
		}
	}
    
    /**
     * Forwards to sendErrorEvent, so the same DLG wrapping applies here.
     */
    public void ErrorEvent(String status, ErrorData error) {
    	sendErrorEvent(status,error);
    }
    
    /**
     * When the response has an entity and consuming it succeeds, the method returns without
     * aborting. The request is aborted only when there is no response, no entity, or consuming
     * fails; if getEntity throws, nothing is aborted.
     */
    private void clearEntity(HttpRequestBase request, HttpResponse response) {
    	// consume the response
    	if (response  != null) {
    		HttpEntity responseEntity;
    		try {
    			responseEntity = response.getEntity();
    		} catch (Exception e) {
    			return;
    		}
    		if (responseEntity != null) {
    			try {
    				response.getEntity().consumeContent();
    				return;
    			} catch (Exception e) {
    				// fall through and abort the request
    			}
    		}
    	}
    	try {
    		// Clear the header
    		if (request!= null) {
    			request.abort();
    		}
    		else {
		    	Logger.log("LoginAttemptsTask:clearEntity:request is null:" ,4);
    		}
		} catch (Exception e2) {
		} 
    }

}
