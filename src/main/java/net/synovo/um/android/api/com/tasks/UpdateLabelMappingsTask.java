/*
 * Fetches label display texts for one language from a server endpoint on a background thread and
 * stores them in the label cache. The constructor builds the base URL once. doInBackground sends
 * an authenticated GET, and convertResponseToString stores the status code and body in shared
 * fields. onPostExecute then runs processResponse on the UI thread, which saves every
 * label/display pair found in the reply's arrays. A 403 reply with code E7 clears the stored keys
 * and logs in again, and a successful login re-runs the update with the same parameters.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import net.synovo.um.android.api.com.LoginAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.UpdateLabelMappings;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateLabelMappingsTask extends AsyncTask<JSONObject, Integer, Long> implements LoginEventListener{
    Context context;
    ErrorData errorData;
    HttpClient httpclient;
    HttpEntity entity;
    JSONObject labelParms;
    HttpResponse response;
    JSONObject responseData;
    JSONObject errData;
	/**
	 * requestUrl is fixed in the constructor; labelLanguage is set in getLabelMappings and later
	 * used as the cache language key.
	 */
	String requestUrl = "", labelLanguage="";
	/**
	 * statusCode is kept as text and reset to "404" before each response is read.
	 */
	String resultString="", statusCode="";
	String labels="";
	/**
	 * Set once any array entry is stored, so the mapping file is written only when something was
	 * received.
	 */
	boolean dataChanged=false;
	String convertedString="";
	
    public UpdateLabelMappingsTask(Context context){
    	this.context=context;
    	String url="";
        // Uses the home country's own mobile URL when it has one, otherwise the "MobileUrl" app
        // setting.
        AppCountry appCountry = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
        if (appCountry != null){
            if (appCountry.mobileUrl != null ){
                url = appCountry.mobileUrl;
            }else{
                url = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
            }
        }else{
            url = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
        }
        // With no URL at all, requestUrl becomes just the context id followed by "/rateLocations".
        if (url == null)
        	url="";
	  	requestUrl = url + AppSettings.getInstance(this.context).getContextId()+"/rateLocations";
        Logger.log("UpdateLabelMappingsTask:RequestUrl:"+requestUrl,4);
    }

    protected void onProgressUpdate(Integer progress) {
    	
    }
    
    @Override
    protected void onPostExecute(Long result) {
    	// These defaults replace the status that convertResponseToString stored; processResponse
    	// sets them again only for a 403 reply.
    	errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		// -1 means the request never completed; 1 only means a response arrived, whatever its HTTP
		// status.
		if(result != -1)
		{
			processResponse();
		}
    }
    
    @Override
	protected Long doInBackground(JSONObject... params) {
		// Stays -1 if any step below throws.
		Long stuff = new Long(-1);
    	try{
    		errorData = new ErrorData(context);
    		httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
    		// Only the first parameter is used; it is kept so the same request can be repeated
    		// after a re-login.
    		labelParms = params[0];
    		stuff = getLabelMappings(params);
    	}catch(Exception e){
    		Logger.log("UpdateLabelMappingsTask:doInBackground:Exception:"+e.toString(),1);
    	}
		return stuff;
    }
    
    /**
     * Reads the entity as UTF-8 line by line, so lines "a" and "b" become "a\nb\n", which is
     * trimmed to "a\nb". A read error leaves convertedString empty, and a null entity is caught by
     * the outer handler.
     */
    public void convertStreamToString(){
    	convertedString="";
        try {
        	   InputStream is = entity.getContent();
	           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

	           StringBuilder sb = new StringBuilder();
	           String line = null;
	           try {
	               while ((line = reader.readLine()) != null) {
	                   sb.append(line + "\n");
	               }
	               convertedString = sb.toString();
	               // An empty body yields an empty builder, so nothing is trimmed.
	               if(convertedString.endsWith("\n"))
	            	    convertedString = convertedString.substring(0,convertedString.length()-1);
	           }catch(java.lang.OutOfMemoryError err){
	        	   Logger.log("UpdateLabelMappingsTask:convertStreamToString:Error:"+err.toString(),1);
	           } catch (IOException e) {
	        	   Logger.log("UpdateLabelTask:convertStreamToString:Exception:"+e.toString(),1);
	           } finally {
	               try {
	                   is.close();
	               } catch (IOException e) {
	            	   Logger.log("UpdateLabelTask:convertStreamToString:Exception:"+e.toString(),1);
	               }
	           }
	           Logger.log("UpdateLabelTask:convertStreamToString:Returning:"+sb.toString(),4);
        }catch (Exception e){
        	Logger.log("UpdateLabelTask:convertStreamToString:Exception:"+e.toString(),1);
        }
    }
        
    Long getLabelMappings(JSONObject[] parms){
    	Long stuff = new Long(-1);
    	try{
    		// The URL takes the form base?, then the auth info, then labels=...&homeLanguage=...&
    		// with a trailing ampersand.
    		String url = requestUrl+"?";
    		url = AuthInfoConfig.addAuthInfoStr(context, url);
    		url += "labels="+parms[0].get("labels")+"&";
    		// A non-string homeLanguage throws here, and the task result stays -1.
    		labelLanguage = (String)parms[0].get("homeLanguage");
    		url += "homeLanguage="+labelLanguage+"&";
    		// the full url carries auth info, so only the base url is logged
    		Logger.log("UpdateLabelTask:getLabelMappings:"+requestUrl,4);
    		HttpGet httpget = new HttpGet(url);
    		httpget.addHeader("accept", "application/json");
    		response = httpclient.execute(httpget);
    		convertResponseToString();
    		// Reached once execute returns, even for error statuses.
    		stuff = new Long(1);
    	}catch(Exception e){
    		Logger.log("UpdateLabelTask:convertStreamToString:Exception:"+e.toString(),1);
    	}
    	return stuff;
    }
    
	public void processResponse(){
		
		resultString = convertedString;
		Logger.log("UpdateLabelTask:processResponse:Status Code:"+statusCode+":",4);
		try {
			// A body that is not a JSON object ends up in the catch below, and nothing is cached.
			responseData = new JSONObject(resultString);
			if(statusCode.equalsIgnoreCase("403")){
				errorData.statusCode=(Integer.parseInt(statusCode));
				errorData.errorDescription=responseData.getString("message");
				String errCode=responseData.getString("errorCode");
				if(errCode!=null){
				    // A code such as "7" becomes "E7", giving errorCode 7, and its text is looked
				    // up under the label "E7".
				    if (!errCode.startsWith("E"))
				    	errCode="E"+errCode;
					errorData.errorCode=(Integer.valueOf(errCode.substring(1)));
					Logger.log("Error Code = "+errCode,5);
					errorData.errorStatus=(CacheLabels.getInstance(context).getLabelValue(errCode));
	                // For E7 the stored keys are cleared. If an account id is stored, the method
	                // re-logs in and returns before any labels are parsed.
	                if (errCode.equalsIgnoreCase("E7")){
		        	    AuthKeys.getInstance(context).removeValues();
		        	    String passcode = GlobalMobile.getInstance(context).getGlobalStringValue("theAccountId");
		        	    
		        	    if (!passcode.equalsIgnoreCase("null")){
		        	    	//theAccountId isn't null
		        	    	reLogin();
			        	    return;
		        	    }
	                }
				}
			}
			String keyField, key, display;
			JSONArray ja;
			// Only top-level values that are arrays are read. For example,
			// {"labels":[{"label":"L1","display":"Hi"}]} stores "Hi" for "L1" in labelLanguage.
			Iterator<String> i = responseData.keys();
			while(i.hasNext()){
				key=i.next();
				if (responseData.get(key) instanceof JSONArray){
					ja=(JSONArray)responseData.get(key);
					for(int j=0; j<ja.length(); j++){
						JSONObject lang = ja.getJSONObject(j);
						keyField="";
						display="";
						// Each element starts blank, so a missing "label" or "display" field is
						// stored as an empty string. The outer iterator has already advanced, so
						// reusing key does not disturb it.
						key="";
						Iterator<String> ii = lang.keys();
						while(ii.hasNext()){
							keyField = ii.next();
							if (keyField.equalsIgnoreCase("label"))
								key = (String)lang.get(keyField);
							else if (keyField.equalsIgnoreCase("display"))
								display = (String)lang.get(keyField);
						}
						CacheLabels.getInstance(context).setLabelMappingValue(key,display,labelLanguage);
						dataChanged=true;
					}
				}
			}
			// The file is written once, after all arrays have been processed.
			if (dataChanged){
				CacheLabels.getInstance(context).saveLabelMappingFile(labelLanguage);
			}
		}catch(Exception e){
			try{
				Logger.log("UpdateLabelTask:processResponse:Error creating json from response:"+e.toString(),1);
				JSONObject retObj = new JSONObject();
				retObj.put("response", resultString);
			}catch(Exception ee){}
		}
	}
	
	public void convertResponseToString(){
    	// These defaults remain if the response cannot be read.
    	statusCode="404";
    	resultString="Failed";
    	entity=null;
    	try{
    		entity = response.getEntity();
    	}catch(Exception eE){
    		Logger.log("UpdateLabelTask:convertResponseToString:GetEntity:Error:"+eE.toString(),1);
    	}
    	try{
	        //get response code
	        int space1 = response.getStatusLine().toString().indexOf(" ");
	        int space2 = response.getStatusLine().toString().indexOf(" ", space1+1);
	        statusCode = response.getStatusLine().toString().substring(space1+1, space2);
	        errorData.statusCode=(Integer.parseInt(statusCode));
    	}catch(Exception e){
    		// resultString is only logged here; processResponse replaces it with convertedString.
    		resultString = resultString.concat(" - "+e.toString());
    		Logger.log("UpdateLabelTask:convertResponseToString:Exception:"+resultString,1);
    	}
    	try{
    		convertStreamToString();
    	}catch(Exception e){
    		resultString = resultString.concat(" - "+e.toString());
    		Logger.log("UpdateLabelTask:convertResponseToString:Exception:"+resultString,1);
    	}
    	
	}
	
	/**
	 * Gathers the stored credentials and starts a login with this task as the listener, so
	 * LoginSuccessful can repeat the label request.
	 */
	void reLogin(){
		LoginAttempts la = LoginAttempts.createInstance();
		try{
		    // Falls back to the application context when none was kept.
		    if (context == null)
		    	context = MobileApi.getContext();
		    String curPasscode = GlobalMobile.getInstance(context).getGlobalStringValue("thePasscode");
		    // Stored values are decrypted only when non-empty; a missing value is sent as an empty
		    // string.
		    if(null == curPasscode) {
		    	curPasscode = "";
		    }else if(curPasscode.length() > 0){
		        	curPasscode = StringEncryption.getInstance(context).decrypt(curPasscode);
		    }
		    String curAccountId = GlobalMobile.getInstance(context).getGlobalStringValue("theAccountId");
		    if (null == curAccountId) {
		    	curAccountId = "";
		    }else if(curAccountId.length() > 0){
		    	curAccountId = StringEncryption.getInstance(context).decrypt(curAccountId);
		    }
		    String appToken = GlobalMobile.getInstance(context).getGlobalStringValue("AppToken", "");
		    // The phone number is decrypted with the alternate encryption, unlike the passcode and
		    // the account id.
		    la.loginWithAcctPassword(this, curAccountId, curPasscode, appToken,
			    	   AltStringEncryption.getInstance(context).decrypt(GlobalMobile.getInstance(context).getGlobalStringValue("theMobilePhoneNumber", "")) ,
			    	   AppSettings.getInstance(context).getHomeCountry(), AppSettings.getInstance(context).getHomeLanguage(),GlobalMobile.getInstance(context).getGlobalStringValue("theDeviceIpAddr", "") ,"");
		}catch(Exception e){
			Logger.log("UpdateLabelMappingsTask:Relogin:Exception:"+e.toString(),1);
		}
	}
	
	@Override
	public void LoginSuccessful(String event, LoginData loginData) {
		try{
			UpdateLabelMappings ulm = UpdateLabelMappings.getInstance();
			ulm.UpdateLabels(labelParms);
			Logger.log("UpdateLabelMappingsTask:Relogin Successful",4);
		} catch(Exception e){
			Logger.log("UpdateLabelMappingsTask:Login Successful:Exception:"+e.toString(),1);
		}
	}
	
	@Override
	public void LoginEvent(String event, JSONObject responseData) {
		// not implemented on this task
	}

	@Override
	public void ErrorEvent(String stan, ErrorData errData) {
		// not implemented on this task
	}
 
	/**
	 * A restricted or failed re-login takes no action here, so the cached labels stay as they
	 * were.
	 */
	@Override
	public void LoginRestricted(String event, String message) {
		
	}

	@Override
	public void LoginFailed(String event, JSONObject response) {
		
	}

	@Override
	public void LoginRequestTsnEvent(String event, String tsn) {
		
	}

	@Override
	public void LoginRequestStanEvent(String event, String stan) {
		
	}
}
