/*
 * Sends one JSON event record to the server by HTTP POST and reports the outcome to an
 * EventRecordsListener. The constructor builds the request URL from the home country's mobile URL
 * (or the "MobileUrl" app value), the context id and a path chosen by the message type.
 * doInBackground creates errorData and posts the body, retrying once with a new client after an
 * SSL failure. It reads the status and body into fields and returns a code: 1 when a response
 * arrived, -1, NoConnection or UnknowHost otherwise. onPostExecute runs later on the UI thread and
 * either raises an error event or parses the response, which may also switch the account's feature
 * level between "limit" and "all".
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
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.events.EventGlobals;
import net.synovo.um.android.api.com.listener.EventRecordsListener;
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
 * The fields carry state from doInBackground to onPostExecute, so each instance handles one
 * request and its result.
 */
public class EventRecordsTask extends AsyncTask<JSONObject, Integer, Long> {
	Context context;
	HttpClient httpclient;
	HttpResponse response;
	HttpEntity entity;
	String bundleId;
    String sessionId = "";
    String requestUrl = "";
    boolean tsnRequest = false;
    String resultString = "";
	/**
	 * The status code is kept as text cut from the status line; it falls back to "404" when no
	 * status could be read.
	 */
	String statusCode = "";
	/**
	 * Holds the decoded response body; it stays "" when reading fails.
	 */
	String convertedString = "";
	String theStatusCode = "";
	int loginType;
	JSONObject eventRecordsParms;	
	JSONObject responseData;
	ErrorData errorData;
	EventRecordsListener localListener;
	EventGlobals.EventMessageType eventMessageType;
	
	/**
	 * These are negative result codes from doInBackground, next to 1 for a received response and
	 * -1 for any other failure.
	 */
	public static final long NoConnection = -2; 
	public static final long UnknowHost = -3;
	
	protected void onProgressUpdate(Integer progress) {
	}
	
	public EventRecordsTask(EventRecordsListener listener, String bId, Context cntx, EventGlobals.EventMessageType msgType) {
		localListener = listener;
		context = cntx;
        bundleId = bId;
        eventMessageType = msgType;
        // A mobile URL set on the home-country entry takes precedence over the app-wide
        // "MobileUrl" value.
        AppCountry appCountry = AppSettings.getInstance(cntx).getAppCountry(AppSettings.getInstance(cntx).getHomeCountry());
        String mobileUrl = "";
        if (appCountry != null) {
            if (appCountry.mobileUrl != null) {
                mobileUrl = appCountry.mobileUrl;
            } else {
                mobileUrl = AppSettings.getInstance(cntx).getAppValue("MobileUrl");
            }
        } else {
            mobileUrl = AppSettings.getInstance(cntx).getAppValue("MobileUrl");
        }
        // Turning null into "" keeps the literal text "null" out of the URL.
        if (mobileUrl == null) mobileUrl = "";
        // For example, mobile URL "M" and context id "C" give "MC/voiceevents" for a voice event,
        // "MC/messagingevents" for a messaging event and "MC/eventRecords" for any other type.
        requestUrl = mobileUrl + AppSettings.getInstance(context).getContextId(); 
        if (eventMessageType == EventGlobals.EventMessageType.VOICE_EVENT) {
        	requestUrl = requestUrl + "/voiceevents";
        } else if (eventMessageType == EventGlobals.EventMessageType.MESSAGE_EVENT) {
        	requestUrl = requestUrl + "/messagingevents";
        } else {
        	requestUrl = requestUrl + "/eventRecords";
        }
        Logger.log("EventRecordsTask:RequestUrl:" + requestUrl, 4);		
	}

	/**
	 * errorData is first preset to 404, "Failed" and "eventRecords", and these values stay for the
	 * failure branches; processResponse overwrites only the fields it sets.
	 */
	protected void onPostExecute(Long result) {
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		errorData.errorRequest = "eventRecords";
	    Logger.log("EventRecordsTask:OnPostExecute:result:"+result, 4);
		// -1 covers both a failure inside doInBackground and any non-network exception from the
		// send; here no label is looked up before the event is raised.
		if (result == -1) {
	        sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		} else if (result == UnknowHost) {
			// The airplane-mode and connectivity checks only choose a log message, and label "E65"
			// is set on both the normal path and the exception path.
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("EventRecordsTask:AirplaneMode", 4);
				} else {
					if (!PhoneCountry.CheckConnectivity(context)) {
		        		Logger.log("EventRecordsTask:No Internet Connection", 4);
					} else {
		        		Logger.log("EventRecordsTask:Unknown Host Exception", 4);
					}	        	
				}
	        	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
	        } catch (Exception ex) {
	        	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
	        }
            // Errors thrown by the listener are logged, so onPostExecute does not propagate them.
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception ex) {
                Logger.log("EventRecordsTask:onPostExecute:" + ex.toString(), 1);
            }
		} else if (result == NoConnection) {
			try {
				if (PhoneCountry.isAirplaneModeOn(context)) {
					Logger.log("EventRecordsTask:AirplaneMode", 4);
				} else {
					if (!PhoneCountry.CheckConnectivity(context)) {
		        		Logger.log("EventRecordsTask:No Internet Connection", 4);
					} else {
		        		Logger.log("EventRecordsTask:Unknown Host Exception", 4);
					}	        	
				}
	        	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
	        } catch (Exception ex) {
	        	errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
	        }
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception ex) {
                Logger.log("EventRecordsTask:onPostExecute:" + ex.toString(), 1);
            }
		} else {
			// This branch is reached only with result 1, after convertResponseToString has filled
			// statusCode and convertedString.
			processResponse();
		}		
	}

	/**
	 * Runs on a worker thread and creates errorData, which both convertResponseToString and
	 * onPostExecute later write to.
	 */
	protected Long doInBackground(JSONObject... params) {
		Long rVal = Long.valueOf(-1);
		try {
            eventRecordsParms = params[0];
            errorData = new ErrorData(context);
            httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
            // Only the first parameter is used, as the body and as the source for
            // getStringFromParms and getBoolFromParms.
            rVal = SendEventRecords(params);
		} catch (Exception ex) {
			Logger.log("EventRecordsTask:doInBackground:Error:" + ex.toString(), 1);			
		}		
		return rVal;
	}

    /**
     * Returns 1 as soon as any HTTP response is read, whatever its status; the status is judged
     * later in processResponse.
     */
    Long SendEventRecords(JSONObject[] params) {
    	Long rVal = Long.valueOf(-1);
    	HttpPost httppost = null;
        try {        	
        	httppost = new HttpPost(requestUrl);
        	// The body is the JSON text of the first parameter, encoded as UTF-8.
        	StringEntity se = new StringEntity(params[0].toString(), "utf-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
            httppost.addHeader("accept", "application/json"); 
            httppost.addHeader("Content-Type", "application/json; charset=utf-8");
            // Gzip is offered, and convertStreamToString unpacks the body when the
            // Content-Encoding header says gzip.
            httppost.addHeader("Accept-Encoding","gzip");          
            Logger.log("EventRecordsTask:SendEventRecords:JSON:" + params[0].toString(), 4);        	
            response = httpclient.execute(httppost);
            convertResponseToString();
            rVal = Long.valueOf(1);
        } catch (SSLException ex) {
            Logger.log("EventRecordsTask:SendEventRecords:SSLException: retrying", 4);
            try {
                IDTMobileTask.getInstance(context).closeConnection(httpclient);
                httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
                response = httpclient.execute(httppost);
                convertResponseToString();
                rVal = Long.valueOf(1);
            } catch (UnknownHostException ex1) {
                Logger.log("EventRecordsTask:SendEventRecords:Exception:" + ex1.toString(), 4);
                rVal = Long.valueOf(UnknowHost);
            } catch (IOException ex1) {
                Logger.log("EventRecordsTask:SendEventRecords:Exception:" + ex1.toString(), 4);
                rVal = Long.valueOf(NoConnection);
            } catch (Exception ex1) {
                Logger.log("EventRecordsTask:SendEventRecords:Exception on Retry:" + ex1.toString(), 4);
                rVal = Long.valueOf(-1);
            }
        } catch (UnknownHostException ex) {
            Logger.log("EventRecordsTask:SendEventRecords:Exception:" + ex.toString(), 4);
            // response can still be null or hold an earlier value at this point, and the empty
            // catch absorbs any error from releasing its content.
            try {
                if (response.getEntity() != null) { 
                    response.getEntity().consumeContent();
                }
            } catch (Exception ex2) {
            }
            rVal = Long.valueOf(UnknowHost);
        } catch (IOException ex) {
        	Logger.log("EventRecordsTask:SendEventRecords:Exception:" + ex.toString(), 4);
            try {
            	if (response.getEntity() != null) { 
                    response.getEntity().consumeContent();
                }
            } catch (Exception ex2) {
            }
            rVal = Long.valueOf(NoConnection);       
        } catch (Exception ex) {
            Logger.log("EventRecordsTask:SendEventRecords:Exception:" + ex.toString(), 1);
            try {
            	if (response.getEntity() != null) { 
                    response.getEntity().consumeContent();
                }
            } catch (Exception ex2) {
            }
            rVal = Long.valueOf(-1);    	
        }
        return rVal; 
    }
    
    /**
     * Reads the whole entity line by line and ends each line with "\n", so a body of "a" followed
     * by "b" becomes "a\nb\n". convertedString is assigned only after the loop ends, so a read
     * error leaves it "".
     */
    public void convertStreamToString(Header contentEncoding) {
        String tempString;
        convertedString = "";
        InputStream stream = null;        
        try {
        	stream = entity.getContent();
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {        	
                Logger.log("EventRecordsTask:Received gzip", 4);
                try {
                    stream = new GZIPInputStream(stream);
                } catch (IOException ex) {
                    // If the gzip header cannot be read, the raw stream is closed before the
                    // exception reaches the outer catch.
                    stream.close();
                    throw ex;
                }
            } else {
                Logger.log("EventRecordsTask:Did NOT Receive gzip", 4);
            }           
            // The body is always decoded as UTF-8, whatever charset the response declares.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
            StringBuilder sb = new StringBuilder();           
            try {
                while ((tempString = bufferedReader.readLine()) != null) {
                    sb.append(tempString + "\n");
                    Logger.log("EventRecordsTask:convertStreamToString:Appending string:" + tempString, 4);
                }
                convertedString = sb.toString();
            } catch (OutOfMemoryError e) {
                Logger.log("EventRecordsTask:convertStreamToString:Error:" + e.toString(), 1);
            } catch (Exception e) {
                Logger.log("EventRecordsTask:convertStreamToString:Exception:" + e.toString(), 1);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        Logger.log("EventRecordsTask:convertStreamToString:Exception:" + e.toString(), 1);
                    }
                }
            }            
            Logger.log("EventRecordsTask:convertStreamToString:Returning:" + sb.toString(), 4);
        } catch (Exception ex) {
            Logger.log("EventRecordsTask:convertStreamToString:Exception:" + ex.toString(), 1);		
        }
    }    	
	
    /**
     * Runs right after execute, still on the worker thread. It resets the defaults, then takes the
     * entity, the status code and the body in three separate tries, so a failure in one does not
     * stop the others.
     */
    public void convertResponseToString() {
        statusCode = "404";
        resultString = "Failed";
        entity = null;
        try {
            Logger.log("EventRecordsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
	        entity = response.getEntity();
        } catch (Exception ex) {
        	Logger.log("EventRecordsTask:convertResponseToString:OnPostExecute:GetEntity:Error:" + ex.toString(), 1);
        }
        try {        	       
            // The code is the text between the first two spaces of the status line. For "HTTP/1.1
            // 200 OK" the spaces are at 8 and 12, giving substring(9, 12) = "200". A status line
            // with no second space throws, which leaves statusCode at "404".
            int firstIndx = response.getStatusLine().toString().indexOf(" ");
            int lastIndx = response.getStatusLine().toString().indexOf(" ",firstIndx+1);
            statusCode = response.getStatusLine().toString().substring(firstIndx+1, lastIndx);
            errorData.statusCode = Integer.parseInt(statusCode);
        } catch (Exception ex) {
            // Exception text added to resultString here is lost when processResponse replaces
            // resultString with the body.
            resultString = resultString.concat(" - " + ex.toString());
            Logger.log("EventRecordsTask:convertResponseToString:Exception:" + resultString, 1);
        }
        try {
            convertStreamToString(response.getFirstHeader("Content-Encoding"));
        } catch (Exception ex) {
            resultString = resultString.concat(" - " + ex.toString());
            Logger.log("EventRecordsTask:convertResponseToString:Exception:" + resultString, 1);
        }
    }

    /**
     * An empty body gives an empty JSONObject. On an error status the getString calls then throw,
     * and the catch below still sends the event with the parsed status code.
     */
    public void processResponse() {
        resultString = convertedString;
        Logger.log("EventRecordsTask:processResponse:Status Code:"+statusCode+":", 4);
        Logger.log("EventRecordsTask:processResponse:ResultString:"+resultString, 4);
        try {
            responseData = new JSONObject();
            if (resultString != null && resultString.length() > 0) {
                responseData = new JSONObject(resultString);
            }
            // Runs before the branches, so a 422 that limits the feature level notifies the global
            // listener before the error event goes out.
            checkFeatureLevel();
            if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503") || statusCode.equalsIgnoreCase("400")) {
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = responseData.getString("message");
                String theErrorCode = responseData.getString("errorCode");
                if (theErrorCode != null) {
                    // A bare server code gains an "E" prefix, so "12" becomes "E12": errorCode is
                    // 12 and the label looked up is "E12".
                    if (!theErrorCode.startsWith("E")) {
                        theErrorCode = "E" + theErrorCode;
                    }  
                    errorData.errorCode = Integer.valueOf(theErrorCode.substring(1));
                    Logger.log("EventRecordsTask:processResponse:Error Code = "+theErrorCode, 4);
                    errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theErrorCode);	                
                }
                sendErrorEvent(statusCode, errorData);
            } else if (statusCode.equalsIgnoreCase("422")) {
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = responseData.getString("message");
                String theErrorCode = responseData.getString("errorCode");
                Logger.log("EventsRecordTask:processResponse:Error Code = " + theErrorCode, 4);
                if (theErrorCode != null) {
                    if (!theErrorCode.startsWith("E")) {
                        theErrorCode = "E" + theErrorCode;
                    }
                    errorData.errorCode = Integer.valueOf(theErrorCode.substring(1));
                    Logger.log("EventsRecordTask:processResponse:Error Code = "+theErrorCode, 4);
                    errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(theErrorCode);
                }
                sendErrorEvent(statusCode, errorData);
            } else if (statusCode.equalsIgnoreCase("204") || statusCode.equalsIgnoreCase("200")) {
            	// Only 200 and 204 count as success; they set the limited-state flag, notify the
            	// listener with the bundle id and restore the "all" feature level.
            	MobileApi.getInstance().setLimitedStateFlag(true);
            	Logger.log("EventsRecordTask:processResponse:Post Event Records completed successfully", 4);
	            localListener.EventRecordsProcessedEvent(statusCode, bundleId);
	            featureLevelOn();
            } else {
                // Any other status, including the "404" fallback, raises a generic "Error
                // Occurred" event.
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = "Error Occurred";
                sendErrorEvent(statusCode, errorData);
            }
        } catch (Exception ex) {
            try {
                errorData.statusCode = Integer.parseInt(statusCode);
                sendErrorEvent(statusCode, errorData);
            } catch (Exception ex2) {
            }
        }
    }	   
    
    /**
     * Only a 422 whose error code is "56" or "E56" sets the account feature level to "limit" and
     * tells the global listener; any exception is ignored.
     */
    public void checkFeatureLevel() {
    	try {
    		if (statusCode.equalsIgnoreCase("422")) {
        		String theErrorCode = responseData.getString("errorCode");
                if (theErrorCode != null) {
                    if (theErrorCode.startsWith("E")) {
                    	theErrorCode = theErrorCode.substring(1);
                    }
                    if (theErrorCode.equalsIgnoreCase("56")) {
                    	AccountData.getInstance(context).featureLevel = "limit";
                    	if (MobileApi.getInstance().getGlobalListener() != null) {
                    		MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
                    	}
                    }	                
                }    		
        	}    		
    	} catch (Exception ex) {
    	}
    }
    
    /**
     * The global listener hears "all" only on a change from "limit", but the level is set to "all"
     * on every call that gets past the comparison. A null featureLevel throws there and leaves the
     * level unchanged.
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
    
    /**
     * A label beginning with "DLG" is wrapped in DlgErrorData with a DlgLabel built from that
     * label, so the listener receives dialog data; any other errorData, including null, is passed
     * on unchanged.
     */
    void sendErrorEvent(String statusCode, ErrorData errorData) {
    	if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
        	DlgErrorData newError = new DlgErrorData(context, errorData);
        	DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
        	newError.setDlgLabel(dlgLabel);
        	if (localListener != null) {
        		localListener.EventRecordsErrorEvent(statusCode, bundleId,newError);
        	}                		
    	} else {
    		if (localListener != null) {
    			localListener.EventRecordsErrorEvent(statusCode, bundleId, errorData);
    		}

    	}    	
    }
        
    /**
     * A public entry point that raises an error event only when a listener is set.
     */
    public void ErrorEvent(String statusCode, ErrorData errorData) {
        if (localListener != null) {
            sendErrorEvent(statusCode, errorData);
        }
    }

	/**
	 * Returns "" when the key is missing, when no parameters have been set yet, or when the value
	 * cannot be read as a string.
	 */
	public String getStringFromParms(String keyVal) {
		String rVal = "";
		try {
			if (eventRecordsParms.has(keyVal)) {
				rVal = eventRecordsParms.getString(keyVal);
			}
		} catch (Exception ex) {
		}
		return rVal;
	}

	/**
	 * Returns false on the same conditions, including a value that is not a boolean.
	 */
	public Boolean getBoolFromParms(String keyVal) {
		Boolean rVal = false;
		try {
			if (eventRecordsParms.has(keyVal)) {
				rVal = eventRecordsParms.getBoolean(keyVal);
			}
		} catch (Exception ex) {
		}
		return rVal;
	}
}
