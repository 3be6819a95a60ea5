/*
 * Fetches rate-location updates over HTTP and applies them to the shared MobileApiLocations store.
 * The constructor builds the endpoint from the home country's mobile URL, or the "MobileUrl" app
 * value, plus the context id. doInBackground sends an authenticated JSON GET that carries the last
 * saved version, and leaves the status code and body in fields. onPostExecute then reports
 * failure, or parses the body: 403, 503 and 422 become listener error events, and other statuses
 * add or delete locations and save the version. The two phases share state only through instance
 * fields, so processResponse depends on the background work having filled response, statusCode,
 * convertedString and errorData.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.config.MobileApiLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MobileApiLocationListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class RateLocationsTask extends AsyncTask<JSONObject, Integer, Long>
{
    MobileApiLocationListener localListener;
    Context context;
    HttpClient httpclient;
    HttpEntity entity;
    HttpResponse response;
    /**
     * Overwritten by processResponse with convertedString before use, so the text
     * convertResponseToString appends here only reaches the log.
     */
    String resultString = "";
    /**
     * Kept as a string so processResponse can compare it with "403", "503" and "422", and parse it
     * back to an int for errorData.
     */
    String statusCode = "";
    JSONObject responseData;
    /**
     * Created in doInBackground, so it is null until the background phase starts.
     */
    ErrorData errorData;
    /**
     * Grows as a comma-separated list of display names whose labels were not found in CacheLabels
     * during processResponse.
     */
    String labels = "";
    /**
     * Set by any add or delete entry, and decides whether the raw body is written to file.
     */
    boolean dataChanged = false; 
    String version = ""; 
    String requestUrl = "";
    
    /**
     * Holds the response body read by convertStreamToString, and stays "" if reading failed.
     */
    String convertedString = "";
 
    public RateLocationsTask(MobileApiLocationListener listener, Context context)
    {
        localListener = listener;
        this.context = context;
        // Uses the AppCountry of the stored home country. A null country or a null mobileUrl falls
        // back to the global "MobileUrl" value.
        AppCountry appCountry = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());

        String requestUrlStr = "";
        if (appCountry != null)
        {
            if (appCountry.mobileUrl != null)
                requestUrlStr = appCountry.mobileUrl;
            else
                requestUrlStr = AppSettings.getInstance(this.context).getAppValue ("MobileUrl");
                
        }
        else
        	requestUrlStr = AppSettings.getInstance(this.context).getAppValue ("MobileUrl");
                
        
        // Without this guard, string concatenation would put the literal text "null" at the start
        // of the URL.
        if (requestUrlStr == null)
            requestUrlStr = "";
        requestUrl = requestUrlStr + AppSettings.getInstance(this.context).getContextId() + "/rateLocations";
        Logger.log ("RateLocationsTask:RequestUrl:" + requestUrl, 4);
    }

    protected void onProgressUpdate(Integer progress) 
    {
    }

    @Override
    protected void onPostExecute(Long result) 
    { 
        // These placeholders are what the listener gets when the result is -1. On the success
        // path, processResponse resets statusCode before it sends any error event.
        errorData.statusCode = 404;
        errorData.errorDescription = "Failed";
        
        // -1 means the request or the worker failed. 1 means a response was read, whatever its
        // HTTP status.
        if(result == -1)
        {
            localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
        }
        else
        {
            processResponse();
        }      
    }

    @Override
    protected Long doInBackground(JSONObject... params) 
    {
        Long result = (long) -1;
        try
        {
            // Created before the request because convertResponseToString stores the parsed status
            // into it.
            errorData = new ErrorData(context);
            // getRateLocations uses this client, and replaces it if an SSL error forces a retry.
            httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
            result = getRateLocations (params);
        }
        catch (Exception e)
        {
            Logger.log ("RateLocationsTask:doInBackground:Exception:" + e.toString(), 1);
            result = (long) -1;
        }
        return result;
    }

    /**
     * Reads the entity line by line and ends each line with "\n", so "a\r\nb" becomes "a\nb\n".
     * Errors are logged, not thrown, which leaves convertedString as "". processResponse then
     * fails to parse it as JSON and sends an error event.
     */
    public void convertStreamToString() 
    {
        convertedString = "";
        InputStream objInputStream;
        try
        {
            objInputStream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(objInputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try 
            {
                while ((line = reader.readLine()) != null) 
                {
                    sb.append(line + "\n");
                }
                
                convertedString = sb.toString();
                
            } 
            catch (OutOfMemoryError e) 
            {
                Logger.log ("RateLocationsTask:convertStreamToString:Error:" + e.toString(), 1);
            } 
            catch (IOException e) 
            {
                Logger.log ("RateLocationsTask:convertStreamToString:Exception:" + e.toString(), 1);
            }
            finally 
            {
                try 
                {
                    // Closes the stream whether reading succeeded or not.
                    objInputStream.close();
                } 
                catch (IOException e) 
                {
                    Logger.log ("RateLocationsTask:convertStreamToString:Exception:" + e.toString(), 1);
                }
            }
            // Logs whatever was read, which is partial text if reading stopped early.
            Logger.log("RateLocationsTask:convertStreamToString:Returning:" + sb.toString(), 4);
        }
        catch (Exception e)
        {
            Logger.log ("RateLocationsTask:convertStreamToString:Exception:" + e.toString(), 1);
        }
    }
    
    /**
     * Returns 1 once a response has been received and read into fields, and -1 if the request
     * failed, including a failed retry.
     */
    Long getRateLocations(JSONObject[] params)
    {
        Long result = (long) -1;
        HttpGet request = null;
                 
        String requestString = "";
        try
        {
            String tempUrl = requestUrl + "?";
            // AuthInfoConfig appends the auth parameters after the "?" before the version
            // parameter is added.
            tempUrl = AuthInfoConfig.addAuthInfoStr (this.context, tempUrl);
            // Sends the version that processResponse last saved under "RateLocationVersion".
            tempUrl = tempUrl + "=&version=" + GlobalMobile.getInstance(context).getGlobalStringValue ("RateLocationVersion");
            requestString = tempUrl;
            Logger.log ("RateLocationsTask:getRateLocations:" + requestString, 4);

            request = new HttpGet(requestString);
            request.addHeader("accept", "application/json");
            response = httpclient.execute(request);
            
            convertResponseToString();
            result = (long) 1;
        } 
        catch (SSLException e)
        {
            // On an SSL error the old client is closed, a new one is made, and the same HttpGet is
            // run once more. A second failure of any kind gives -1.
            Logger.log ("RateLocationsTask:getRateLocations:SSLException: retrying", 4);
            try
            {
                IDTMobileTask.getInstance(context).closeConnection (httpclient);
                httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
                
                response = httpclient.execute(request);
                
                convertResponseToString();
                result = (long) 1;
            }
            catch (Exception e1)
            {
                Logger.log("RateLocationsTask:getRateLocations:Exception on Retry:" + e1.toString(), 4);
                result = (long) -1;
            }
        }        
        catch (Exception e)
        {
            Logger.log ("RateLocationsTask:getRateLocations:Exception:" + e.toString(), 1);
            result = (long) -1;
        }
        return result;
    }

    /**
     * Resets statusCode, resultString and entity first, so values left by an earlier call on the
     * SSL retry path do not carry over.
     */
    public void convertResponseToString()
    {
        statusCode = "404";
        resultString = "Failed";
        entity = null;
        
        try
        {
        	Logger.log ("RateLocationsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
            entity = response.getEntity();
        }
        catch (Exception e)
        {
            Logger.log ("RateLocationsTask:convertResponseToString:GetEntity:Error::" + e.toString(), 1);
        }
        
        try
        {
            Logger.log ("RateLocationsTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
            // For "HTTP/1.1 403 Forbidden", firstPos is 8 and nextPos is 12, so substring(9, 12)
            // gives "403". If the status line has no second space, substring throws, and
            // statusCode keeps its "404" default.
            int firstPos = response.getStatusLine().toString().indexOf(" ");
            int nextPos = response.getStatusLine().toString().indexOf(" ", firstPos+1);
            statusCode = response.getStatusLine().toString().substring(firstPos+1,nextPos);
            errorData.statusCode = Integer.parseInt(statusCode);
            Logger.log ("RateLocationsTask:convertResponseToString:Status Code:" + statusCode, 4);
        }
        catch (Exception e)
        {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log ("RateLocationsTask:convertResponseToString:Exception:" + resultString, 1);
        }

        try
        {
            // convertStreamToString catches its own exceptions, so the body is read even if the
            // status could not be parsed.
            convertStreamToString();   
        }
        catch (Exception e)
        {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log ("RateLocationsTask:convertResponseToString:Exception:" + resultString, 1);
        }
    }
    
    /**
     * The body must be a JSON object. If parsing or any later step throws, the error is logged
     * and the listener gets an error event.
     */
    public void processResponse()
    {
    	// Drops any failure text in resultString and uses only the body read from the stream.
    	resultString = convertedString;
    	String errorCode;

        Logger.log("RateLocationsTask:processResponse:Status Code:" + statusCode + ":", 4);
        Logger.log("RateLocationsTask:processResponse:ResultString:" + resultString, 4);
        
        try
        {
            // The body is parsed before the status is checked, so error replies must also be JSON
            // objects, or the catch block reports a parse error instead.
            responseData = new JSONObject(resultString);
            // A missing "message" or "errorCode" makes getString throw, which leads to the generic
            // error event in the catch block.
            if(statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503"))
            {
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = responseData.getString("message");

                errorCode = responseData.getString("errorCode");
                if (errorCode != null)
                {
                	// Adds an "E" prefix to codes that lack one, so "1234" becomes "E1234".
                	// errorCode gets 1234, and the label lookup uses "E1234". A remainder that is
                	// not a number throws NumberFormatException, which ends in the catch block.
                	if (!errorCode.startsWith("E"))
                		errorCode = "E" + errorCode;
                	errorData.errorCode = Integer.valueOf(errorCode.substring(1));
                	Logger.log("Error Code = " + errorCode,5);
                	// A label value starting with "DLG" makes sendErrorEvent send a dialog error.
                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
                }
                sendErrorEvent(statusCode, errorData);
            }
            else if(statusCode.equalsIgnoreCase("422"))
            {
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = responseData.getString("message");

                errorCode = responseData.getString("errorCode");
                Logger.log("Error Code = " + errorCode,4);

                if (errorCode != null)
                {
                	if (!errorCode.startsWith("E"))
                		errorCode = "E" + errorCode;
                	errorData.errorCode = Integer.valueOf(errorCode.substring(1));
                	Logger.log("Error Code = " + errorCode,4);
                	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
                }
                sendErrorEvent(statusCode, errorData);                    	
            }
            else
            {
                // Any other status is treated as data, including the "404" default left when the
                // status line could not be parsed.
                MobileApiLocations mobileApiLocations = MobileApiLocations.getInstance(context);
                
                // Each array value at the top level is a list of location entries. A string value
                // under the key "version" updates the stored version, and values of other types
                // are skipped.
                for(Iterator<String> iter = responseData.keys(); (iter.hasNext());)
                {
                    String key = iter.next();
                    if (responseData.get(key) instanceof JSONArray)
                    {
                        JSONArray rateJsonArray = (JSONArray) responseData.get(key);
                        for(int i=0; i< rateJsonArray.length(); i++)
                        {
                            String action = "";
                            MobileApiLocation mobileApiLocation = new MobileApiLocation();
                            JSONObject rateObject = rateJsonArray.getJSONObject(i);
                            // Unknown keys are skipped. A known key whose value is not a String
                            // throws ClassCastException. The catch block then sends an error
                            // event; changes already applied stay in memory, but nothing is
                            // written to file.
                            for(Iterator<String> locIter = rateObject.keys(); (locIter.hasNext());)
                            {
                                String locKey = locIter.next();
    
                                if (locKey.equalsIgnoreCase("action"))
                                {
                                    action = (String) rateObject.get(locKey);   
                                }
                                else if (locKey.equalsIgnoreCase("loc"))
                                {
                                    mobileApiLocation.setDialCode((String) rateObject.get(locKey));    
                                }
                                else if (locKey.equalsIgnoreCase("ctry"))
                                {
                                    mobileApiLocation.setCountryCode((String) rateObject.get(locKey));    
                                }
                                else if (locKey.equalsIgnoreCase("label"))
                                {
                                	mobileApiLocation.setDisplayName((String) rateObject.get(locKey));
                                }
                                else if (locKey.equalsIgnoreCase("level"))
                                {
                                    mobileApiLocation.setLevel((String) rateObject.get(locKey));    
                                }                                
                            }
                            
                            // Only "A" and "D" entries have an effect. An "A" entry is stored
                            // under its "loc" dial code.
                            if (action.equalsIgnoreCase("A"))
                            {
                                mobileApiLocations.addMobileApiLocation (mobileApiLocation.getDialCode(), mobileApiLocation);
                                
                                //check to see if label is already downloaded                        
                                String cachedLabel = CacheLabels.getInstance(context).getLabelValue(mobileApiLocation.getDisplayName());
                                // A null value means the display name has no cached label, so the
                                // missing label is requested from CacheLabels.
                                if (cachedLabel == null)
                                {
                                    if (labels.length() == 0)
                                    {
                                        labels = mobileApiLocation.getDisplayName();
                                    }
                                    else
                                    {
                                        labels = labels + "," + mobileApiLocation.getDisplayName();
                                    }
                                    CacheLabels.getInstance(context).getMissingLabel(mobileApiLocation.getDisplayName());
                                }
                                dataChanged = true;
                            } 
                            else if (action.equalsIgnoreCase("D"))
                            {
                                Logger.log("RateLocationTask:received delete", 4);
                                // A failed delete is logged and skipped, and the entry still
                                // counts as a change.
                                try
                                {
                                    mobileApiLocations.deleteMobileApiLocation(mobileApiLocation.getDialCode());
                                }
                                catch (Exception e)
                                {
                                    Logger.log ("RateLocationsTask:Delete Mobile Api Location:" + mobileApiLocation.getDialCode() + " :Exception:" + e.toString(), 4);
                                }
                                dataChanged = true;
                            }
                        }
                    }
                    else if(responseData.get(key) instanceof String)
                    {
                        if (key.equalsIgnoreCase("version"))
                        {
                            version = (String) responseData.get(key);
                            // Saves the version only when it differs from the stored one, and the
                            // next request sends it.
                            if (!version.equalsIgnoreCase(GlobalMobile.getInstance(context).getGlobalStringValue ("RateLocationVersion")))
                            {
                                GlobalMobile.getInstance(context).setGlobalStringValue ("RateLocationVersion", version, true);
                            }
                            
                        }
                        Logger.log ("RateLocationsTask:processResponse:Received Rate Locations:" + version, 4);
                    }
                }
                if(dataChanged)
                {
                    // Writes the whole raw body just parsed, not a merged list of locations.
                    mobileApiLocations.writeToFile (resultString);
                }    
                // version is "" if the body had no string "version" key.
                localListener.MobileApiLocationEvent(statusCode, version); 
            }
        }
        catch (Exception e)
        {
            Logger.log("RateLocationsTask:processResponse:Error creating json from response:" + e.toString(), 4);
            // Reached for JSON, cast and number errors in any branch, and always ends in an error
            // event.
            errorData.statusCode = Integer.parseInt(statusCode);
            errorData.errorDescription = "Error creating json from response:" + e.toString();
            sendErrorEvent(statusCode, errorData);
        }
    }
  
    /**
     * An errorStatus starting with "DLG" is wrapped in a DlgErrorData with a DlgLabel made from
     * that string. A null errorStatus or any other value sends the plain ErrorData.
     */
    void sendErrorEvent(String status, ErrorData errorData)
    {
        if (errorData != null && (errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")))
        {
            DlgErrorData dlgData = new DlgErrorData (context, errorData);
            DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
            dlgData.setDlgLabel (dlgLabel);
            localListener.ErrorEvent(status, dlgData);
        }
        else
            localListener.ErrorEvent(status, errorData);
        
    }
    
    /**
     * A public entry point that passes the status and error data to sendErrorEvent without
     * changing them.
     */
    public void ErrorEvent(String status, ErrorData errorData)
    {
    	sendErrorEvent (status, errorData);
    }
}
