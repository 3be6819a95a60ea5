/*
 * Runs a refer-a-friend request off the main thread and reports the outcome to a
 * ReferAFriendListener. The constructor picks the endpoint URL. doInBackground then sends either a
 * JSON POST (referAFriend) or a JSON PUT (referralUsed), and convertResponseToString stores the
 * status code and decoded body in fields. onPostExecute, back on the UI thread, turns the numeric
 * result into a connectivity error or passes the stored status and body to processResponse, which
 * picks a success callback or an error event. All state between these steps lives in fields, and
 * an AsyncTask instance runs only once.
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

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ReferAFriendListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ReferAFriendTask extends AsyncTask<JSONObject, Integer, Long>{
	
	/**
	 * Values for accountAction, read in doInBackground: referAFriend sends a POST and referralUsed
	 * sends a PUT; any other value makes the task return -1.
	 */
	public static final int referAFriend = 0;
    public static final int referralUsed = 1;
    
    /**
     * Results from doInBackground besides 1 (a response was received, whatever its HTTP status)
     * and -1 (any other failure); onPostExecute reports both of these as an error with the E65
     * label.
     */
    public static final long NoConnection = -2;
    public static final long UnknowHost = -3;
    
	Context context;
	
	HttpClient httpclient;
	HttpResponse response;
	HttpEntity entity;
	
	/**
	 * Endpoint for the request; set in the constructor and replaced by nativeUrl in doInBackground
	 * when the payload has an isNative key.
	 */
	String requestUrl = "";
	int accountAction = -1;
	
	String resultString = "";
	/**
	 * HTTP status code as text, cut from the status line; it stays "404" when no status line could
	 * be parsed.
	 */
	String statusCode = "";
	
	JSONObject responseData;
	JSONObject friendInfo;
	ErrorData errorData;
	
	ReferAFriendListener localListener;
	
	/**
	 * Decoded response body written by convertStreamToString; it is empty if reading failed.
	 */
	String convertedString = "";
	
	String nativeUrl = "";
    String nonNativeUrl = "";
	
	public ReferAFriendTask(ReferAFriendListener theListener, int theAccountAction, Context theContext){
		
		accountAction = theAccountAction;
		localListener = theListener;
		context = theContext;
		
		/** Configure Mobile Url **/
		String mobileUrl = "";
		// The base URL comes from the home country's AppCountry entry, then the MobileUrl app
		// value, and finally an empty string, so the concatenations below never see null.
		AppCountry appCountry = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
		
		
		if (appCountry != null) {
            if (appCountry.mobileUrl != null) {
                mobileUrl = appCountry.mobileUrl;
            } else {
                mobileUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
            }
        } else {
            mobileUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
        }

        if (mobileUrl == null) {
            mobileUrl = "";
        }
		
		
		nativeUrl = mobileUrl + AppSettings.getInstance(context).getContextId() + "/referAFriendAttempts3";
        nonNativeUrl = mobileUrl + AppSettings.getInstance(context).getContextId() + "/referAFriendAttempts";
		
        // When rafLocal is TRUE, the request goes to the per-country base with the
        // referAFriendAttempts3 path; otherwise the GlobalMobile MobileUrl and ContextId values
        // build a referAFriendAttempts URL.
        String rafLocal = GlobalMobile.getInstance(context).getGlobalStringValue("rafLocal", "");
		
		if(rafLocal.equalsIgnoreCase("TRUE")) {
			
			requestUrl = mobileUrl + AppSettings.getInstance(context).getContextId() + "/referAFriendAttempts3";
		} else {
			
			requestUrl = GlobalMobile.getInstance(context).getGlobalStringValue("MobileUrl") + GlobalMobile.getInstance(context).getGlobalStringValue("ContextId") + "/referAFriendAttempts";
		}
		Logger.log("ReferAFriendTask:RequestUrl:"+requestUrl, 4);
	}

	protected void onProgressUpdate(Integer value) {
	}
	@Override
	protected void onPostExecute(Long result) {
		// These defaults are what the -1 path sends unchanged; the two connectivity paths keep
		// them and add the E65 label as errorStatus.
		errorData.statusCode = 404;
    	errorData.errorDescription = "Failed";
		if(result == -1) {
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		} else if(result == UnknowHost) {
			
			// The airplane-mode and connectivity checks only choose the log line; the E65 label is
			// set whether they pass or throw.
			try
    		{
    			if(PhoneCountry.isAirplaneModeOn(context)){
		    		Logger.log("ReferAFriendTask:AirplaneMode", 4);
		    	}else if(!PhoneCountry.CheckConnectivity(context)){
		    		Logger.log("ReferAFriendTask:No Internet Connection", 4);
		    	}else{
		    		Logger.log("ReferAFriendTask:Unknown Host Exception", 4);
		    	}
		    	
    			errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
    		}
    		catch(Exception e)
    		{
    			errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
    		}
			
    		// A listener failure is logged here instead of escaping onto the UI thread.
    		try{
    			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
    		} catch(Exception e) {
    			Logger.log("ReferAFriendTask:onPostExecute:" + e.toString(), 1);
    		}
			
		} else if(result == NoConnection) {
			
    		try
    		{
    			if(PhoneCountry.isAirplaneModeOn(context)){
		    		Logger.log("ReferAFriendTask:AirplaneMode", 4);
		    	}else if(!PhoneCountry.CheckConnectivity(context)){
		    		Logger.log("ReferAFriendTask:No Internet Connection", 4);
		    	}else{
		    		Logger.log("ReferAFriendTask:Unknown Host Exception", 4);
		    	}
		    	
    			errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
    		}
    		catch(Exception e)
    		{
    			errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65",false);
    		}
			
    		try{
    			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
    		} catch(Exception e) {
    			Logger.log("ReferAFriendTask:onPostExecute:" + e.toString(), 1);
    		}
			
		} else {
			// Result 1 means a response arrived, so its status and body decide between success and
			// error.
			processResponse();
		}
	}
	
	@Override
	protected Long doInBackground(JSONObject... arg0) {		
		Long theResult = null;
		try{
			// errorData must exist before the request, because convertResponseToString stores the
			// parsed status code in it.
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			
			// Only the first JSONObject is read here; the whole array is still passed on to the
			// request methods.
			friendInfo = arg0[0];
			
			if(friendInfo.has("isNative")){
				requestUrl = nativeUrl;
				
				
			}
			
			if(accountAction == referAFriend) {
	    	    theResult = referAFriend(arg0);
	    	} else if (accountAction == referralUsed){
	    	    theResult = referralUsed(arg0);
	    	} else {
	    		theResult = (long) -1;
	    	}
		} catch(Exception e) {
			Logger.log("ReferAFriendTask:doInBackground:Exception:"+e.toString(), 1);
			theResult = (long) -1;
		}
    	return theResult;
	}
	
	/**
	 * Reads the entity into convertedString as UTF-8 text, unzipping it when the given
	 * Content-Encoding header says gzip (ignoring case). Lines are joined with \n and one trailing
	 * newline is removed, so a body of a\nb comes back as a\nb. An OutOfMemoryError or IOException
	 * while reading leaves convertedString empty, and the stream is closed after reading.
	 */
	public void convertStreamToString(Header contentEncoding)
    {        
        convertedString = "";

        try
        {
            //open our InputStream and Buffered Reader
            InputStream is = entity.getContent();

            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip") )  {
            	Logger.log("ReferAFriendTask:Received gzip", 4);
                try {
                    is = new GZIPInputStream(is);
                } catch (IOException ex) {
                    // Closes the raw stream before rethrowing so a bad gzip header does not leave
                    // it open; the outer catch then logs the failure.
                    is.close();
                    throw ex;
                }
            } else {
            	Logger.log("ReferAFriendTask:Did NOT Receive gzip", 4);
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

            //create a stringbuilder we can use to collect the response
            StringBuilder sb = new StringBuilder();
            String line = null;

            try
            {
                while((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }

                convertedString = sb.toString();

            }
            catch(OutOfMemoryError e)
            {                
                Logger.log("ReferAFriendTask:convertStreamToString:Error:" + e.toString(), 1);
            }
            catch(IOException ex)
            {
                Logger.log("ReferAFriendTask:convertResponseToString:convertStreamToString:Exception:" + ex.toString(), 1);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch(IOException ex2)
                {
                    Logger.log("ReferAFriendTask:convertResponseToString:convertStreamToString:Exception:" + ex2.toString(), 1);
                }
            }

            if( convertedString.endsWith("\n")) {
            	convertedString = convertedString.substring(0,convertedString.length()-1);
            }
            
            Logger.log("ReferAFriendTask:convertStreamToString:Returning:"+sb.toString(), 4);
        }
        catch(Exception ex)
        {
             Logger.log("ReferAFriendTask:convertResponseToString:" + ex.toString(), 1);
        }
    }
	
	/**
	 * Adds auth info, appVersion and homeLanguage to the first payload object and POSTs it as
	 * JSON, asking for a gzip response. Returns 1 once any response has been read, UnknowHost or
	 * NoConnection for network failures, and -1 for anything else.
	 */
	Long referAFriend(JSONObject... arg0){
        
        Long result = null;
        
        try {        	
        	arg0 = AuthInfoConfig.addAuthInfo(context, arg0);
        	
        	arg0[0].put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
        	arg0[0].put("homeLanguage", AppSettings.getInstance(context).getHomeLanguage());
        	
        	HttpPost httpPost = new HttpPost(requestUrl);
        	StringEntity se = new StringEntity(arg0[0].toString(),"UTF-8");
        	se.setContentEncoding("UTF-8");
        	se.setContentType("application/json");
        	httpPost.setEntity(se);
        	httpPost.addHeader("charset","utf-8");
			httpPost.addHeader("accept","application/json");
			httpPost.addHeader("Accept-Encoding", "gzip");

			// The request body carries auth info, so only the URL is logged
			Logger.log("ReferAFriendTask:refeAFriend:URL:"+requestUrl, 4);
			
        	response = httpclient.execute(httpPost);
        	
        	convertResponseToString();
        	
        	result = (long) 1;
		} catch (UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so it has to be caught first to
			// get its own result code.
			Logger.log("ReferAFriendTask:referAFriend:Exception:" + e.toString(), 4);
			result = UnknowHost;
		} catch (IOException  e) {
			Logger.log("ReferAFriendTask:referAFriend:Exception:" + e.toString(), 4);
			result = NoConnection;
		} catch (Exception e) {
			Logger.log("ReferAFriendTask:referAFriend:" + e.toString(), 1);
			result = (long) -1;
		} 
                
        return result;
    }
    
	/**
	 * Sends the payload with auth info as a JSON PUT and uses the same result codes as
	 * referAFriend. On an SSLException the client is closed and rebuilt, the same request is sent
	 * once more, and the outcome of that retry decides the result.
	 */
	Long referralUsed(JSONObject... arg0){
    	
    	Long result = null;    	
        
    	HttpPut httpPut = null;
        
        try {
        	
        	arg0 = AuthInfoConfig.addAuthInfo(context, arg0);
        	
        	httpPut = new HttpPut(requestUrl);
        	StringEntity se = new StringEntity(arg0[0].toString(),"utf-8");
        	se.setContentEncoding("utf-8");
        	se.setContentType("application/json");
        	httpPut.setEntity(se);
			httpPut.addHeader("accept","application/json");
			httpPut.addHeader("Content-Type", "application/json; charset=utf-8");
			httpPut.addHeader("Accept-Encoding", "gzip");
    
			response = httpclient.execute(httpPut);
			
			convertResponseToString();
			
			result = (long) 1;
		} catch (SSLException e) {
			//Recreate the HttpClient and retry once
			
			Logger.log("ReferAFriendTask:referralUsed:SSLException: retrying", 4);
			
			try {
				
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				
				httpclient  = IDTMobileTask.getInstance(context).getNewHttpClient();
				
				response = httpclient.execute(httpPut);
				
				convertResponseToString();
				
				result = (long) 1;
				
			} catch (UnknownHostException e2) {
				Logger.log("ReferAFriendTask:referralUsed:Exception on Retry:" + e2.toString(), 4);
				result = UnknowHost;
			} catch (IOException  e2) {
				Logger.log("ReferAFriendTask:referralUsed:Exception on Retry:" + e2.toString(), 4);
				result = NoConnection;
			} catch (Exception e2) {
				Logger.log("ReferAFriendTask:referralUsed:Exception on Retry:" + e2.toString(), 4);
				result = (long) -1;
			} 
			
		} catch (UnknownHostException e) {
			// Any entity held in the response field is consumed; errors here, including a null
			// response field, are ignored.
			Logger.log("ReferAFriendTask:referralUsed:Exception:" + e.toString(), 4);
			
			try{
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			
			} catch(Exception ex){

			}
				
			result = UnknowHost;
			
		} catch (IOException  e) {
			Logger.log("ReferAFriendTask:referralUsed:Exception:" + e.toString(), 4);
			
			try{
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			
			} catch(Exception ex){

			}
				
			result = NoConnection;
			
		} catch (Exception e) {
			Logger.log("ReferAFriendTask:referralUsed:Exception:" + e.toString(), 1);
			
			try{
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			
			} catch(Exception ex){

			}
				
			result = (long) -1;
		}                
        
        return result;
    }
    
    /**
     * On a 422 whose errorCode is 56, with or without a leading E, sets the account feature level
     * to limit and tells the global listener. Any exception, such as a missing errorCode key, is
     * swallowed so processResponse can go on.
     */
    public void checkFeatureLevel(){
    	
    	try{
	    	// Check if Feature Level was changed
			if(statusCode.equalsIgnoreCase("422")){
	   			String tempErrorCode = responseData.getString("errorCode");
	   			
	   			if(tempErrorCode != null){
	   				if(tempErrorCode.startsWith("E")){
	   					tempErrorCode = tempErrorCode.substring(1);
	   				}
		   		}else{
		   			tempErrorCode = "";
		   		}
	   			
	   			if(tempErrorCode.equalsIgnoreCase("56")){
	   				AccountData.getInstance(context).featureLevel = "limit";
	   				if(MobileApi.getInstance().getGlobalListener() != null){

	   					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
	   				}
	   			}
	   		}
    	}catch(Exception e){
    		
    	}
    	
    }
    
    /**
     * After a successful call, tells the global listener the level is all only if it was limit,
     * then sets the level to all in either case.
     */
    void featureLevelOn(){
    	
    	try{
			if(AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")){
				if(MobileApi.getInstance().getGlobalListener() != null){

					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
			
		
			AccountData.getInstance(context).featureLevel = "all";
    	}catch(Exception e){
    		
    	}
    	
    }
	
	/**
	 * Turns the stored status and body into exactly one listener call; checkFeatureLevel runs
	 * first, as soon as the body parses as JSON.
	 */
	public void processResponse(){
		resultString = convertedString;
		
		Logger.log("ReferAFriendTask:processResponse:Status Code:"+statusCode+":", 4);
		Logger.log("ReferAFriendTask:processResponse:ResultString:"+resultString, 4);
    	
    	try{
	    	try{
	    		responseData = new JSONObject(resultString);
	    		
	    		// Check if Feature Level was changed
				checkFeatureLevel();
		   		
	    		// Statuses 403, 503 and 400 carry a message and an errorCode. The code gets an E
	    		// prefix if it lacks one, so 56 becomes E56, which gives errorCode 56 and the E56
	    		// label as errorStatus.
	    		if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503") || statusCode.equalsIgnoreCase("400") ){
			        //Service Error Occurred	    		
			    	errorData.statusCode = Integer.parseInt(statusCode);
				    errorData.errorDescription = responseData.getString("message");
				    
				    String tempErrorCode = responseData.getString("errorCode");
		   			
		   			if(tempErrorCode != null){
		   				if(!tempErrorCode.startsWith("E")){
		   					tempErrorCode = "E"+tempErrorCode;
		   				}
		   				
		   				errorData.errorCode = Integer.valueOf(tempErrorCode.substring(1));
		   				Logger.log("Error Code = "+tempErrorCode, 5);
		   				
		   				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(tempErrorCode);
		   			}
				    
			        sendErrorEvent(statusCode, errorData);
		    	} else if (statusCode.equalsIgnoreCase("422")) {
		    		
		    		// A 422 is handled the same way; checkFeatureLevel has already acted on it.
		    		errorData.statusCode = Integer.parseInt(statusCode);
				    errorData.errorDescription = responseData.getString("message");
				    
				    String tempErrorCode = responseData.getString("errorCode");
				    
				    Logger.log("Error Code = "+tempErrorCode, 5);
				    
				    if(tempErrorCode != null){
				    	if(!tempErrorCode.startsWith("E")){
		   					tempErrorCode = "E"+tempErrorCode;
		   				}
		   				
		   				errorData.errorCode = Integer.valueOf(tempErrorCode.substring(1));
		   				Logger.log("Error Code = "+tempErrorCode, 5);
		   				
		   				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(tempErrorCode);
				    }
				   
				    sendErrorEvent(statusCode, errorData);
		    		
		    	}else if((accountAction != referralUsed) && ((statusCode.equalsIgnoreCase("200")) || (statusCode.equalsIgnoreCase("201")) || (statusCode.equalsIgnoreCase("204")))){
		    		//Success
		    		String referAFriendAttemptId = responseData.getString("referAFriendAttemptId");
		    		
		    		// Reaching this line means referAFriendAttemptId was present; if getString had
		    		// thrown, the catch below would pass the raw body to ReferAFriendEvent
		    		// instead.
		    		featureLevelOn();
		    		
		    		localListener.ReferAFriendEvent(statusCode, referAFriendAttemptId);
		    	} else if((statusCode.equalsIgnoreCase("200")) || (statusCode.equalsIgnoreCase("201")) || (statusCode.equalsIgnoreCase("204"))){
		    		
		    		// A referral-used success ignores the body and reports a fixed message.
		    		featureLevelOn();
		    		
		    		localListener.ReferAFriendReferralUsedEvent(statusCode, "Referral Used");
		    	}else{
		    		// Any other status, such as 500, is reported as Error Occurred with that
		    		// numeric status.
		    		errorData.statusCode = Integer.parseInt(statusCode);
				    errorData.errorDescription = "Error Occurred";
				    sendErrorEvent(statusCode, errorData);
		    	}
	    	}catch(Exception e){
	    		// This path is also taken when a parsed body lacks a key read above, such as
	    		// message.
	    		Logger.log("ReferAFriendTask:processResponse:Error creating json from response:"+e.toString(), 4);
	    		// For a body that is not JSON, a successful referral-used update reports
	    		// ReferAFriendReferralUsedEvent, a 204 reports "Success", a 200 or 201 hands the raw
	    		// body text to ReferAFriendEvent, and other statuses report an error.
	    		boolean isSuccess = statusCode.equalsIgnoreCase("200") || statusCode.equalsIgnoreCase("201") || statusCode.equalsIgnoreCase("204");
	    		if(isSuccess && accountAction == referralUsed) {
	    			featureLevelOn();
	    			localListener.ReferAFriendReferralUsedEvent(statusCode, "Referral Used");
	    		} else if(statusCode.equalsIgnoreCase("204")) {
	    			localListener.ReferAFriendEvent(statusCode, "Success");
	    		} else {
	    			
	    			if(resultString != null && isSuccess) {
	    				localListener.ReferAFriendEvent(statusCode, resultString);
	    			} else {
	    				errorData.statusCode = Integer.parseInt(statusCode);
	    				sendErrorEvent(statusCode, errorData);
	    			}
	    		}
	    	}
    	}catch(Exception e){
    		// Any exception from the fallback path, such as a failing listener call, still
    		// produces an error event with the current errorData.
    		sendErrorEvent(statusCode, errorData);
    	}
    }
	
	/**
	 * When errorStatus starts with DLG, the error is wrapped in DlgErrorData with a DlgLabel built
	 * from that label, so the listener gets dialog data; otherwise errorData is passed as is, even
	 * when it is null.
	 */
	void sendErrorEvent(String statusCode, ErrorData errorData){
		if((errorData != null) && (errorData.errorStatus != null) && (errorData.errorStatus.startsWith("DLG"))){
  		   DlgErrorData DlgError = new DlgErrorData(context, errorData);
  		   DlgLabel DlgLabel = new DlgLabel(errorData.errorStatus);
  		   DlgError.setDlgLabel(DlgLabel);
  		
  		   localListener.ErrorEvent(statusCode, DlgError);
  		}else{	
  			localListener.ErrorEvent(statusCode, errorData);
  		}
	}
	
	/**
	 * Resets the status to 404 and the entity to null, then reads the entity, status and body from
	 * the response field. Each step catches its own failure, so a bad status line still lets the
	 * body be read.
	 */
	public void convertResponseToString() {
    	statusCode = "404";
		resultString = "Failed";
		entity = null;

		try {

			Logger.log("ReferAFriendTask:convertResponseToString:Getting Entity from Response:"+response.toString(), 4);
			
			entity = response.getEntity();
		} catch (Exception e) {
			Logger.log("ReferAFriendTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
		}

		try {

			Logger.log("ReferAFriendTask:convertResponseToString:StatusLine:"+response.getStatusLine(), 4);
			
			// Takes the text between the first two spaces of the status line: HTTP/1.1 200 OK
			// gives indexes 8 and 12 and the code 200. A line with no reason phrase makes
			// substring throw, which leaves statusCode at 404.
			int location = response.getStatusLine().toString().indexOf(" ");
			int nextLocation = response.getStatusLine().toString().indexOf(" ", location + 1);
			
			statusCode = response.getStatusLine().toString().substring(location + 1, nextLocation);
			
			errorData.statusCode = Integer.parseInt(statusCode);
			
			Logger.log("ReferAFriendTask:convertResponseToString:Status Code:"+statusCode, 4);
		} catch (Exception e) {
			resultString = resultString.concat(" - "+e.toString());
			Logger.log("ReferAFriendTask:convertResponseToString:Exception:" + resultString, 1);
		}

		try {

			// Reading the body relies on the entity set above; with a null entity,
			// convertStreamToString logs the failure and leaves convertedString empty.
			convertStreamToString(response.getFirstHeader("Content-Encoding"));
		} catch (Exception e) {
			resultString = resultString.concat(" - "+e.toString());
			Logger.log("ReferAFriendTask:convertResponseToString:Exception:" + resultString, 1);
		}
	}
	
	/**
	 * Public entry point that sends an error through the same DLG check as sendErrorEvent.
	 */
	public void ErrorEvent(String code, ErrorData error) {
		sendErrorEvent(code, error);
	}
	
	
}
