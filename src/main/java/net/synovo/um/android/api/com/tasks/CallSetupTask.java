/*
 * Runs one call-setup request against the mobile API on an AsyncTask. The constructor fixes the
 * endpoint and setup type. doInBackground sends a POST, GET, DELETE or PUT with auth info and
 * reads the status and body into shared fields. onPostExecute then turns the outcome into listener
 * events on the UI thread. The request methods return 1 once a response is read, or -1, -2 or -3
 * on failure; failures end in onPostExecute with a cached call detail record or an error event,
 * while a read response goes to processResponse. processResponse dispatches on the status text,
 * updating call records, auth keys, feature level and the global limited-state flag, and reports
 * through the local CallSetupListener or the MobileApi global listener. Weather updates are sent
 * but never reported back, and since an AsyncTask runs only once, fields such as response,
 * statusCode, convertedString and errorData carry one request's state between these steps.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.BalanceChecker;
import net.synovo.um.android.api.com.CallSetupAttempts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.CreatedCallRecords;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.data.DeviceBuildInfo;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.WeatherInfo;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.CarrierInfo;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.api.com.weather.data.WeatherInfoRecords;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Params carry the request fields in element 0 only; the Long result is 1 or one of the failure
 * codes below.
 */
public class CallSetupTask extends AsyncTask<JSONObject, Integer, Long>
{

	/**
	 * Created in doInBackground and replaced by a new client from IDTMobileTask after an
	 * SSLException, so the single retry does not reuse the failed connection.
	 */
	HttpClient httpclient;
	/**
	 * Latest result of httpclient.execute; convertResponseToString reads the status and body from
	 * it, and the UpdateWeatherInfo error path drains its entity.
	 */
	HttpResponse response;
	HttpEntity entity;
	/**
	 * Holds "Failed" plus any exception text while reading; processResponse overwrites it with the
	 * raw body before parsing.
	 */
	String resultString = "";
	/**
	 * HTTP status as text, e.g. "200"; it stays "404" when no status could be parsed, and
	 * processResponse compares it as a string.
	 */
	String statusCode ="";
	/**
	 * Parsed body, or an empty JSONObject when the body is not JSON, so later getString calls
	 * throw into processResponse's outer catch.
	 */
	JSONObject responseData;
	/**
	 * The caller's element 0, used by getStringFromParms and getBoolFromParms when records are
	 * built from the request.
	 */
	JSONObject callSetupParms;
	/**
	 * Created at the start of doInBackground, so it is null until the task runs; every error path
	 * fills and reports this one object.
	 */
	ErrorData errorData;
	String requestUrl = "";
	/**
	 * One of the five setup-type constants; -1 until the constructor sets it, and a value matching
	 * none of them makes doInBackground return -1.
	 */
	int setupType = -1;
	CallSetupListener localListener;
	Context context;
	AppSettings appSettings;
	/**
	 * Per-task list; only getCreatedCallSetupDetails adds to it, putting in that run's attempt id.
	 */
	ArrayList<String>createdCallArray;
	/**
	 * Assigned only by clearRequest, when it removes a queued create request.
	 */
	CallSetupAttempts callSetupAttempts;
	/**
	 * Queued create request that clearRequest removes from CallSetupAttempts when a create ends,
	 * whether it worked or not.
	 */
	CallSetupRequest theRequest;
	
	/**
	 * Setup types chosen at construction; doInBackground picks the request method by them and
	 * processResponse picks how to handle a good response.
	 */
	public static final int CreateCallSetup = 0;
	public static final int GetCallSetupDetails = 1;
	public static final int GetCreatedCallSetupDetails = 2;
	public static final int DeleteCallSetupAttempt = 3;
	public static final int UpdateWeatherInfo = 4;
	
	public static final int AudioLineIn = 0;
	public static final int AudioBuiltInMic = 1;
	public static final int AudioHeadsetMic = 2;
	public static final int AudioBluetoothHFP = 3;
	public static final int AudioUSBAudio = 4;
	
	/* result codes returned by the background requests */
	
	public static final long NoConnection = -2;
	/**
	 * -3 comes from UnknownHostException and -2 from any other IOException, only in
	 * createCallSetup and the two detail lookups. -1 covers every other failure, and 1 means a
	 * response was read, whatever its status.
	 */
	public static final long UnknowHost = -3;
	
	/**
	 * Attempt id for this task: read from the params for lookups and deletes, taken from the
	 * response after a create, and used to find cached records when a request fails.
	 */
	public String CallSetupAttemptId = "";
	
	String convertedString = "";// see convertStreamToString
	
	/**
	 * Copied from the params by the two detail lookups.
	 */
	String attemptType = "";
	
	/**
	 * Resolves the endpoint once: the home country's mobileUrl, else the "MobileUrl" app value,
	 * then the context id and "/callSetupAttempts" are appended.
	 */
	public CallSetupTask(CallSetupListener startListener, int theSetupType,  final Context theContext, CallSetupRequest requestRecord)
	{
		setupType = theSetupType;
		localListener = startListener;
		context = theContext;
		appSettings = AppSettings.getInstance(context);
		createdCallArray = new ArrayList<String>();
		theRequest = requestRecord;
		//next lines set the request url based on the country code
		
		AppCountry thisCountry = AppSettings.getInstance(context).getAppCountry( AppSettings.getInstance(context).getHomeCountry());
		String baseUrl;
		
		// The app-wide MobileUrl is used both when the home country has no AppCountry entry and
		// when that entry has no mobileUrl.
		if (thisCountry != null)
		{
			if (thisCountry.mobileUrl != null)
			{
				baseUrl = thisCountry.mobileUrl;
			}
			else
			{
				baseUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
			}
			
		}
		else
		{
			baseUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}
		
		// A null base becomes "" so the URL is the bare path "<contextId>/callSetupAttempts"
		// instead of one starting with the text "null".
		if (baseUrl == null)
		{
			baseUrl = "";
		}
		requestUrl = baseUrl + AppSettings.getInstance(context).getContextId() + "/callSetupAttempts";
	}

	//after getting response, read the status code and the body
	public void convertResponseToString()
	{
		// Defaults reported if reading fails: status "404" and result "Failed". entity is reset so
		// convertStreamToString sees null, not an earlier entity, when getEntity fails.
		statusCode = "404";
		resultString = "Failed";
		entity = null;

		
		try
		{
			Logger.log("CallSetupTask:convertResponseToString:Getting Entity from Response:"+response.toString(),4);
			entity = response.getEntity();
		}
		catch (Exception e)
		{
			Logger.log("CallSetupTask:convertResponseToString:OnPostExecute:GetEntity:Error:"+e.toString(),1);
		}

		try
		{
			// Takes the text between the first two spaces of the status line: "HTTP/1.1 200 OK"
			// gives firstSpace 8, secondSpace 12 and "200". A line with no reason phrase has no
			// second space, so substring throws and statusCode keeps "404".
			int firstSpace = (response.getStatusLine().toString().indexOf(" "));
			int secondSpace = (response.getStatusLine().toString().indexOf(" ", (firstSpace + 1) ) );
			statusCode = response.getStatusLine().toString().substring((firstSpace + 1), secondSpace);
			// The numeric status also goes into errorData; onPostExecute and processResponse may
			// overwrite it later.
			errorData.statusCode = Integer.parseInt(statusCode);
		}
		catch (Exception e)
		{
			resultString = resultString +" - " + e.toString();
			Logger.log("CallSetupTask:convertResponseToString:Exception:"+resultString,1);
		}
		
		try
		{
			// The Content-Encoding header may be null; the body is unzipped only when it says
			// gzip.
			convertStreamToString(response.getFirstHeader("Content-Encoding"));
		}
		catch (Exception e)
		{
			resultString = resultString +" - " + e.toString();
			Logger.log("CallSetupTask:convertResponseToString:Exception:"+resultString,1);
		}
	}

	/*	reads the response body into convertedString, unzipping it if it is gzip encoded	*/
	public void convertStreamToString(Header encoding)
	{
		// Cleared first so every failure below, including a null entity, leaves an empty body,
		// which processResponse turns into an empty JSONObject.
		convertedString = "";
		try
		{
			InputStream inputStream = entity.getContent();
			if ((encoding != null) && (encoding.getValue().equalsIgnoreCase("gzip")) )
			{
				Logger.log("CallSetupTask:Received gzip",4);
				try
				{
					inputStream = new GZIPInputStream(inputStream);//if stream is zipped
				}
				catch (IOException ex)
				{
					// A bad gzip header closes the raw stream and rethrows; the outer catch then
					// leaves convertedString empty.
					inputStream.close();
					throw ex;
				}
			}
			else
			{
				Logger.log("CallSetupTask:Did NOT Receive gzip",4);
			}
			/*
			the following code reads inputStream into convertedString
			*/
			
			BufferedReader reader = new BufferedReader ( new InputStreamReader(inputStream));
			// The reader uses the platform default charset. Each line gets a trailing "\n", so a
			// body "{}" comes back as "{}\n", which JSON parsing ignores.
			StringBuilder sb = new StringBuilder();
	
			String line = null;
	
			try
			{
				while ( ( line = reader.readLine() ) != null)
				{
					sb.append (line + "\n");
				}
				// Assigned only after the whole stream is read, so an IOException or
				// OutOfMemoryError part-way discards the partial text.
				convertedString = sb.toString();
			
			}
			catch (OutOfMemoryError e)
			{
				Logger.log("CallSetupTask:convertStreamToString:Error:"+e.toString(),1);
			}
			catch (IOException e)
			{
				Logger.log("CallSetupTask:convertStreamToString:Exception:"+e.toString(),4);
			} 
			finally
			{
				try
				{
					// The stream is closed whether reading finished or failed.
					inputStream.close();
				} 
				catch (IOException e)
				{
					Logger.log("CallSetupTask:convertStreamToString:Exception:"+e.toString(),4);
				}
			}
			Logger.log("CallSetupTask:convertStreamToString:Returning:"+sb.toString(),4);
		
		} 
		catch (Exception e)
		{
			Logger.log("CallSetupTask:convertStreamToString:Exception:"+e.toString(),4);
		}
	}//end convertStreamToString
	
	protected void onProgressUpdate(Integer progress) 
	{
       
     }
     
	/**
	 * Receives doInBackground's code on the UI thread. A result of 1 goes to processResponse; -1,
	 * -2 and -3 end here with either a cached record or an error event.
	 */
	@Override
	protected void onPostExecute(Long result) 
	{
		// When no response reaches processResponse, this overwrites the status stored by
		// convertResponseToString, so the failure branches below report 404.
		if (result != 1)
		{
			errorData.statusCode = 404;
		}
		// Default description for every path; processResponse replaces it from the body's message
		// only for error statuses whose body parses.
		errorData.errorDescription = "Failed";
		
		// Weather updates end here whatever the result, so no listener event is ever sent for
		// them.
		if (setupType == UpdateWeatherInfo)
		{
			return;
		}
		
	    // -1 covers exceptions, a missing auth token and missing params. For the two detail
	    // lookups, a record already cached under this attempt id is reported as a "200"
	    // CallDetailEvent in place of an error.
	    if (result == -1)
		{
			//unknown error in Background
			CallDetailRecord thisRecord;
			if (setupType == GetCallSetupDetails)
			{
				thisRecord = CallDetailRecords.getInstance(context).getCDR(this.CallSetupAttemptId);
				if (thisRecord != null)
				{
					localListener.CallDetailEvent("200", thisRecord);
					return;
				}
			}
			
			if (setupType == GetCreatedCallSetupDetails)
			{
				thisRecord = CreatedCallRecords.getInstance(context).getCreatedCallRecord(this.CallSetupAttemptId);
				if (thisRecord != null)
				{
					localListener.CallDetailEvent("200", thisRecord);
					return;
				}
			}
			
			// Nothing cached, or a create or delete: the error goes out with status 404, set
			// above.
			sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
			
	    }
	    else 
	    if (result == UnknowHost)
		{
			// The airplane-mode and connectivity checks only choose a log line; every branch,
			// including an exception in the checks, sets errorStatus to the E65 label.
			try
			{
				if (PhoneCountry.isAirplaneModeOn(context))
				{
					Logger.log("CallSetupTask:AirplaneMode",4);
				}
				else
				{
					Boolean internetAvailable = PhoneCountry.CheckConnectivity(context);
					if (!internetAvailable)
					{
						Logger.log("CallSetupTask:No Internet Connection",4);
					}
					else
					{
						Logger.log("CallSetupTask:Unknown Host Exception",4);
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			catch (Exception e)
			{
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
	    	
	    	
	    	// Same cached-record fallback as the -1 case, now carrying the E65 label when nothing
	    	// is cached; an exception from the stores or the listener is only logged.
	    	try
			{
	    		CallDetailRecord thisRecord;
				if (setupType == GetCallSetupDetails)
				{
					thisRecord = CallDetailRecords.getInstance(context).getCDR(this.CallSetupAttemptId);
					if (thisRecord != null)
					{
						localListener.CallDetailEvent("200", thisRecord);
						return;
					}
				}
				
				if (setupType == GetCreatedCallSetupDetails)
				{
					thisRecord = CreatedCallRecords.getInstance(context).getCreatedCallRecord(this.CallSetupAttemptId);
					if (thisRecord != null)
					{
						localListener.CallDetailEvent("200", thisRecord);
						return;
					}
				}
				sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
		    } 
	    	catch (Exception e)
			{
				Logger.log("CallSetupTask:onPostExecute:"+e.toString(),1);
		    }
	    	    	
	    }
	    else
	    if (result == NoConnection)
		{
			// Handled the same way as UnknowHost above; only the result code differs.
			try
			{
				if (PhoneCountry.isAirplaneModeOn(context))
				{
					Logger.log("CallSetupTask:AirplaneMode",4);
				}
				else
				{
					Boolean internetAvailable = PhoneCountry.CheckConnectivity(context);
					if (!internetAvailable)
					{
						Logger.log("CallSetupTask:No Internet Connection",4);
					}
					else
					{
						Logger.log("CallSetupTask:Unknown Host Exception",4);
					}
				}
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
			catch (Exception e)
			{
				errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
			}
	    	
	    	
	    	try
			{
	    		CallDetailRecord thisRecord;
				if (setupType == GetCallSetupDetails)
				{
					thisRecord = CallDetailRecords.getInstance(context).getCDR(this.CallSetupAttemptId);
					if (thisRecord != null)
					{
						localListener.CallDetailEvent("200", thisRecord);
						return;
					}
				}
				
				if (setupType == GetCreatedCallSetupDetails)
				{
					thisRecord = CreatedCallRecords.getInstance(context).getCreatedCallRecord(this.CallSetupAttemptId);
					if (thisRecord != null)
					{
						localListener.CallDetailEvent("200", thisRecord);
						return;
					}
				}
				sendErrorEvent(String.valueOf(errorData.statusCode),errorData);
		    } 
	    	catch (Exception e)
			{
				Logger.log("CallSetupTask:onPostExecute:"+e.toString(),1);
		    }
	    	
	    }
	    else
	    {
	    	// Result 1 means a response was read; its status decides success or failure in
	    	// processResponse.
	    	processResponse();
	    }
		return;
	}//end onPostExecute

	/**
	 * Runs off the UI thread. errorData and the HTTP client are created here rather than in the
	 * constructor, and only URL[0] is used.
	 */
	@Override
	protected Long doInBackground(JSONObject... URL) 
	{
		// Stays -1 when setupType matches none of the five types.
		Long result = (long) -1;	
		try
		{
			errorData = new ErrorData(context);//setup in case there is an error
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
			callSetupParms = URL[0];//get input parms before adding auth and appversion

			
		
			if (setupType == CreateCallSetup)
			{
				result = createCallSetup(URL); 
			}//end if (setupType == CreateCallSetup)
			else
			if (setupType == GetCallSetupDetails)
			{
				result =  getCallSetupDetails(URL);
			}
			else
			if(setupType == GetCreatedCallSetupDetails)
			{
				result = getCreatedCallSetupDetails(URL);
			}
			else
			if( setupType == DeleteCallSetupAttempt)
			{
				result = DeleteCallSetupAttempt(URL);
			}
			else
			if( setupType == UpdateWeatherInfo)
			{
				result = UpdateWeatherInfo(URL);
			}
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is caught as well, so memory exhaustion in any request ends as -1
			// instead of escaping the worker thread.
			result = (long) -1;
			Logger.log("CallSetupTask:doInBackground:OutOfMemoryError:"+e.toString(),1);
		}
		catch (Exception e)
		{
			result = (long) -1;
			Logger.log("CallSetupTask:doInBackground:Exception:"+e.toString(),1);
		}
		return result;
	}//end doInBackground
	/**
	 * Sends the params with auth info and appVersion as a UTF-8 JSON PUT to the call-setup
	 * endpoint. It returns 1 once a response is read and -1 otherwise, but onPostExecute ignores
	 * both for weather updates.
	 */
	Long UpdateWeatherInfo(JSONObject[] JsonParams)
	{
		Long returnValue;
		HttpPut httpput =  null;
		try
		{
			JSONObject[] WithAuthParms = AuthInfoConfig.addAuthInfo(context, JsonParams);
			httpput = new HttpPut (requestUrl);//send the request to Mobile API
			WithAuthParms[0].put("appVersion",GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
			StringEntity input = new StringEntity(WithAuthParms[0].toString(),"utf-8");
			input.setContentEncoding("utf-8");

			input.setContentType("application/json");
			httpput.setEntity(input);
			httpput.addHeader("accept","application/json");
			httpput.addHeader("Content-Type","application/json; charset=utf-8");
			// Asks for gzip; convertStreamToString unzips only when the reply carries
			// Content-Encoding gzip.
			httpput.addHeader("Accept-Encoding", "gzip");
			Logger.log("CallSetupAttemptsTask:UpdateWeatherInfo:JSON sent to:"+requestUrl,4);
			response = httpclient.execute(httpput);
			convertResponseToString();
			returnValue = (long) 1;
		}
		catch ( SSLException exception )
		{
			// An SSL failure gets exactly one retry on a new client with the same request object;
			// any failure on the retry ends as -1.
			Logger.log("CallSetupTask:updateWeatherInfo:SSLException: retrying",4);
			try
			{
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(httpput);
				convertResponseToString();
				returnValue = (long) 1;
			}
			catch (Exception e)
			{
				Logger.log("CallSetupTask:updateWeatherInfo:Exception on Retry:"+e.toString(),4);
				returnValue = (long) -1;
			}
		}
		catch (Exception e)
		{
			Logger.log("CallSetupTask:updateWeatherInfo:Exception:"+e.toString(),1);
			//at this point we may have part of the response, so close any connection to prevent use of a bad connection
            try
            {
                    // response may be null or from an earlier call here; any exception while
                    // draining is swallowed so the method still returns -1.
                    if(response.getEntity() != null)
                    {
                            response.getEntity().consumeContent();
                    }
            }
            catch (Exception e2)
            {
                    
            }
			returnValue = (long) -1;
		}
		return returnValue;
		
	}//end UpdateWeatherInfo
	
	/**
	 * Sends DELETE with the attempt id, auth info and appVersion in the query and no body. Only 1
	 * or -1 come back, so a delete never reports the NoConnection or UnknowHost codes;
	 * processResponse later accepts only status 204 as success.
	 */
	Long DeleteCallSetupAttempt(JSONObject[] JsonParams)
	{
		Long returnValue;
		HttpDelete httpdelete = null;
		try
		{
			// getString throws when the id is missing, ending with -1 before any request is sent.
			CallSetupAttemptId = JsonParams[0].getString("callSetupAttemptId");
			// Values are appended unencoded and each pair ends in "&", e.g.
			// "?callSetupAttemptId=abc&" before auth info is added.
			String UrlString = requestUrl + "?callSetupAttemptId=" + CallSetupAttemptId + "&";
			UrlString = AuthInfoConfig.addAuthInfoStr(context,UrlString);
			UrlString = UrlString + "appVersion="+ GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			
			httpdelete = new HttpDelete(UrlString);//send the request to Mobile API
			httpdelete.addHeader("accept","application/json");
			Logger.log("CallSetupTask:DeleteCallSetupAttempt:Deleting call setup attempt with URL:"+requestUrl + "?callSetupAttemptId=" + CallSetupAttemptId,4);

			response = httpclient.execute(httpdelete);
			convertResponseToString();
			returnValue = (long) 1;
		}
		catch ( SSLException exception )
		{
			Logger.log("CallSetupTask:DeleteCallSetupAttempt:SSLException: retrying",4);
			try
			{
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(httpdelete);
				convertResponseToString();
				returnValue = (long) 1;
			}
			catch (Exception e)
			{
				Logger.log("CallSetupTask:DeleteCallSetupAttempt:Exception on Retry:"+e.toString(),4);
				returnValue = (long) -1;
			}
		}
		catch (Exception e)
		{
			Logger.log("CallSetupTask:DeleteCallSetupAttempt:"+e.toString(),1);
			returnValue = (long) -1;
		}
		return returnValue;
		
	}//end DeleteCallSetup
	
	/*	createCallSetup */
	Long createCallSetup(JSONObject[] JsonParams)
	{
		Long returnValue;
		String contactName = "";
		String contactType = "";
		HttpPost httppost = null;
		// Initialised before the try because the SSL retry in the catch reads it, and Java
		// requires it to be definitely assigned there.
		JSONObject[] WithAuthParms = JsonParams;
		
		try
		{

			WithAuthParms = AuthInfoConfig.addAuthInfo(context, JsonParams);
			WithAuthParms[0].put("homeCountry", AppSettings.createInstance(context).getHomeCountry());
			WithAuthParms[0].put("homeLanguage", AppSettings.createInstance(context).getHomeLanguage());
			WithAuthParms[0].put("appVersion", GlobalMobile.getInstance(context).getGlobalStringValue("Version"));
			
			// contactName and contactType are required (getString throws, ending with clearRequest
			// and -1) and are removed from the body, so they are not sent and only reach
			// CallDetailRecords.setValues.
			contactName = WithAuthParms[0].getString("contactName");
			contactType = WithAuthParms[0].getString("contactType");
			WithAuthParms[0].remove("contactName");
			WithAuthParms[0].remove("contactType");
			
			//next line adds deviceBuildInfo
			DeviceBuildInfo thisDeviceBuildInfo = new DeviceBuildInfo(context);
			WithAuthParms[0].put("devBuild",thisDeviceBuildInfo.toMap());
			
			//next lines add device carrier info, if available
			Logger.log("CallSetupTask:CreateCallSetup:Checking sim state:",4);
			PhoneCountry thisPhoneCountry = PhoneCountry.getInstance(context);
			// Carrier info is added only with a SIM present and a non-null carrier object;
			// otherwise the deviceCarrier key is left out.
			if ( thisPhoneCountry.getSimState() )//make sure there is a SIM card
			{
				JSONObject thisCarrierInfo = CarrierInfo.toJsonCarrierInfo(context);
				if (thisCarrierInfo != null)
				{
					WithAuthParms[0].put("deviceCarrier", thisCarrierInfo);
				}
				else
				{
					Logger.log("CallSetupTask:CreateCallSetup:no valid sim: not adding device carrier",4);
				}
			}
			else
			{
				Logger.log("CallSetupTask:CreateCallSetup:no valid sim: not adding device carrier",4);
			}
			
			//next lines add device operating system
			String deviceOS = "AND"+ Build.VERSION.RELEASE;
			WithAuthParms[0].put("deviceOs", deviceOS);
			
			httppost = new HttpPost (requestUrl);//send the request to Mobile API

			StringEntity input = new StringEntity(WithAuthParms[0].toString(),"UTF-8");
			input.setContentEncoding("UTF-8");
			input.setContentType("application/json");
			httppost.setEntity(input);
			httppost.addHeader("accept","application/json");
			httppost.addHeader("Accept-Encoding", "gzip");
			Logger.log("CallSetupAttemptsTask:createCallSetup:JSON sent to:"+requestUrl,4);
			// setValues runs right after execute returns and before the body is read, so the
			// dialed number and contact are stored for any status, errors included.
			response = httpclient.execute(httppost);
			CallDetailRecords.createInstance(context).setValues(WithAuthParms[0].getString("dialedNumber"), contactName, contactType);
			convertResponseToString();
			returnValue = (long) 1;	
		}

		catch ( SSLException exception )
		{
			
			// SSLException and UnknownHostException are both IOExceptions, so the catches keep
			// this order: SSL first for the retry, then -3, then -2 for any other I/O failure,
			// then -1.
			Logger.log("CallSetupTask:createCallSetup:SSLException: retrying",1);
			try
			{
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(httppost);
				CallDetailRecords.createInstance(context).setValues(WithAuthParms[0].getString("dialedNumber"), contactName, contactType);
				convertResponseToString();
				returnValue = (long) 1;
			}
			catch ( UnknownHostException e)
			{
				Logger.log("CallSetupAttemptsTask:createCallSetup:Exception on Retry::"+e.toString(),1);
				// clearRequest drops the queued request so a failed create does not stay in
				// CallSetupAttempts.
				clearRequest();
				returnValue = (long) -3;
			}
			catch ( IOException e)
			{
				Logger.log("CallSetupAttemptsTask:createCallSetup:Exception on Retry::"+e.toString(),1);
				clearRequest();
				returnValue = (long) -2;
			}
			catch (Exception e)
			{
				Logger.log("CallSetupAttemptsTask:createCallSetup:Exception on Retry:"+e.toString(),1);
				returnValue = (long) -1;
			}
		}
		catch (UnknownHostException e)
		{
			Logger.log("CallSetupAttemptsTask:createCallSetup:Exception:"+e.toString(),1);
			clearRequest();
			returnValue = (long) -3;
		}
		catch (IOException e)
		{
			Logger.log("CallSetupAttemptsTask:createCallSetup:Exception:"+e.toString(),1);
			clearRequest();
			returnValue = (long) -2;
		}
		catch (Exception e)
		{
			Logger.log("CallSetupAttemptsTask:createCallSetup:Exception:"+e.toString(),1);
			clearRequest();
			returnValue = (long) -1;
		}
		return returnValue;
	}//end createCallSetup
	
	/*	getCallSetupDetails */
	Long getCallSetupDetails(JSONObject[] JsonParams)
	{
		// Sends a GET for one attempt's details, building the query as plain text and encoding it
		// afterwards.
		Long returnValue;
		
		HttpGet httpget = null;
	
		// A null or empty auth token returns -1 before any request, so onPostExecute reports a
		// cached record for this attempt if there is one, or else an error.
		try
		{
				//verify we have a token
				if (AuthKeys.getInstance(context).authToken == null)
				{
					Logger.log("CallSetupAttemptsTask:getCallSetupDetails:authkeys is null",4);
					return (long)-1;
				}
				if (AuthKeys.getInstance(context).authToken.length()==0)
				{
					Logger.log("CallSetupAttemptsTask:getCallSetupDetails:authkeys is null",4);
					return (long)-1;
				}
			
			// getString, getInt and getBoolean throw when their key is missing, ending the method
			// with -1.
			CallSetupAttemptId = JsonParams[0].getString("callSetupAttemptId");
			attemptType = JsonParams[0].getString("attemptType");
			
			String UrlString = "callSetupAttemptId=" + CallSetupAttemptId + "&";
			
			UrlString = AuthInfoConfig.addAuthInfoStr(context,UrlString);
			UrlString = UrlString + "attemptType=" + JsonParams[0].getString("attemptType") + "&";
			UrlString = UrlString + "attemptStatus=" + JsonParams[0].getString("attemptStatus") + "&";
			UrlString = UrlString + "audioOut=" + JsonParams[0].getInt("audioOut") + "&";
			UrlString = UrlString + "audioIn=" + JsonParams[0].getInt("audioIn") + "&";
			UrlString = UrlString + "cdrRetry=" + JsonParams[0].getBoolean("cdrRetry") + "&";
			UrlString = UrlString + "appVersion="+ GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";
			UrlString = UrlString + "voipType="+JsonParams[0].getString("voipType")+ "&";
			UrlString = UrlString + "blockCid="+JsonParams[0].getString("blockCid")+ "&";
			UrlString = UrlString + "dialedNumber="+JsonParams[0].getString("dialedNumber")+ "&";
			
			// startTime is the only optional params key; every other params key read here is
			// required.
			if (JsonParams[0].has("startTime"))
			{
				UrlString = UrlString + "startTime="+JsonParams[0].getString("startTime")+ "&";
			}
			
			UrlString = UrlString + "homeLanguage="+AppSettings.getInstance(context).getHomeLanguage()+ "&";
			
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Url:"+requestUrl+"?callSetupAttemptId="+CallSetupAttemptId,4);
			
			// Encodes the whole query, then restores & and = as separators and %25 back to % so
			// escapes already in a value are not doubled. E.g. "dialedNumber=+1 555&" encodes to
			// "dialedNumber%3D%2B1+555%26" and ends as "dialedNumber=%2B1+555&". An & or = inside
			// a value likewise comes back as a separator.
			String encodedParams = URLEncoder.encode(UrlString,"utf-8");
			encodedParams = encodedParams.replaceAll("%26","&");
			encodedParams = encodedParams.replaceAll("%3D","=");
			encodedParams = encodedParams.replaceAll("%25", "%");
			
			httpget = new HttpGet(requestUrl+"?"+encodedParams);//send the request to Mobile API
			httpget.addHeader("accept","application/json");
			httpget.addHeader("Accept-Encoding", "gzip");
			Logger.log("UUU:getCallSetupDetails:"+requestUrl+"?callSetupAttemptId="+CallSetupAttemptId,4);
			response = httpclient.execute(httpget);
			convertResponseToString();
			returnValue = (long) 1;
		}
		catch ( SSLException exception )
		{
			// One retry on a new client, with the same -3, -2 and -1 mapping as the first attempt.
			Logger.log("CallSetupTask:getCallSetupDetails:SSLException: retrying",4);
			try
			{
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				returnValue = (long) 1;
			}
			catch (UnknownHostException e)
			{
				Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception on Retry:"+e.toString(),1);
				returnValue = (long) -3;
			}
			catch (IOException e)
			{
				Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception on Retry:"+e.toString(),1);
				returnValue = (long) -2;
			}
			catch (Exception e)
			{
				Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception on Retry:"+e.toString(),4);
				returnValue = (long) -1;
			}
		}
		catch (UnknownHostException e)
		{
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception:"+e.toString(),1);
			returnValue = (long) -3;
		}
		catch (IOException e)
		{
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception:"+e.toString(),1);
			returnValue = (long) -2;
		}
		catch (Exception e)
		{
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception:"+e.toString(),4);
			returnValue = (long) -1;
		}
		return returnValue;
	}
	
	/*	getCreatedCallSetupDetails */
	Long getCreatedCallSetupDetails(JSONObject[] JsonParams)
	{
		// Sends the same request as getCallSetupDetails with the parameters in a slightly
		// different order. The difference lies in processResponse, where a good result is reported
		// to the listener but not stored or sent through CallDetailRecords.
		Long returnValue;
		
		HttpGet httpget = null;

		try
		{
			
			//verify we have a token
			if (AuthKeys.getInstance(context).authToken == null)
			{
				Logger.log("CallSetupAttemptsTask:getCreatedCallSetupDetails:authkeys is null",4);
				return (long)-1;
			}
			if (AuthKeys.getInstance(context).authToken.length()==0)
			{
				Logger.log("CallSetupAttemptsTask:getCreatedCallSetupDetails:authkeys is null",4);
				return (long)-1;
			}
			
			CallSetupAttemptId = JsonParams[0].getString("callSetupAttemptId");
			createdCallArray.add(CallSetupAttemptId);
			attemptType = JsonParams[0].getString("attemptType");
			String UrlString = "callSetupAttemptId=" + CallSetupAttemptId + "&";
			
			UrlString = AuthInfoConfig.addAuthInfoStr(context,UrlString);
			UrlString = UrlString + "attemptType=" + JsonParams[0].getString("attemptType") + "&";
			UrlString = UrlString + "attemptStatus=" + JsonParams[0].getString("attemptStatus") + "&";
			UrlString = UrlString + "audioOut=" + JsonParams[0].getInt("audioOut") + "&";
			UrlString = UrlString + "audioIn=" + JsonParams[0].getInt("audioIn") + "&";
			UrlString = UrlString + "cdrRetry=" + JsonParams[0].getBoolean("cdrRetry") + "&";
			UrlString = UrlString + "voipType="+JsonParams[0].getString("voipType")+ "&";
			UrlString = UrlString + "blockCid="+JsonParams[0].getString("blockCid")+ "&";


			UrlString = UrlString + "appVersion="+ GlobalMobile.getInstance(context).getGlobalStringValue("Version") + "&";   
			UrlString = UrlString + "dialedNumber="+JsonParams[0].getString("dialedNumber")+ "&";
			UrlString = UrlString + "homeLanguage="+AppSettings.getInstance(context).getHomeLanguage()+ "&";
			
			if (JsonParams[0].has("startTime"))
			{
				UrlString = UrlString + "startTime="+JsonParams[0].getString("startTime")+ "&";
			}
			
			Logger.log("CallSetupTask:getCreatedCallSetupDetails:Url:"+requestUrl+"?callSetupAttemptId="+CallSetupAttemptId,4);
			
			// The whole query is encoded at once and then the separators are put back, as in
			// getCallSetupDetails.
			String encodedParams = URLEncoder.encode(UrlString,"utf-8").replaceAll("%26","&");
			encodedParams = encodedParams.replaceAll("%3D","=");
			encodedParams = encodedParams.replaceAll("%25", "%");
			
			httpget = new HttpGet(requestUrl+"?"+encodedParams);//send the request to Mobile API
			httpget.addHeader("accept","application/json");
			httpget.addHeader("Accept-Encoding", "gzip");
			response = httpclient.execute(httpget);
			convertResponseToString();
			returnValue = (long) 1;
		}
		catch ( SSLException exception )
		{
			Logger.log("CallSetupTask:getCreatedCallSetupDetails:SSLException: retrying",4);
			try
			{
				IDTMobileTask.getInstance(context).closeConnection(httpclient);
				httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
				response = httpclient.execute(httpget);
				convertResponseToString();
				returnValue = (long) 1;
			}
			catch (UnknownHostException e)
			{
				Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception on Retry:"+e.toString(),1);
				returnValue = (long) -3;
			}
			catch (IOException e)
			{
				Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception on Retry:"+e.toString(),1);
				returnValue = (long) -2;
			}
			catch (Exception e)
			{
				Logger.log("CallSetupAttemptsTask:getCreatedCallSetupDetails:Exception on Retry:"+e.toString(),4);
				returnValue = (long) -1;
			}
		}
		catch (UnknownHostException e)
		{
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception:"+e.toString(),1);
			returnValue = (long) -3;
		}
		catch (IOException e)
		{
			Logger.log("CallSetupAttemptsTask:getCallSetupDetails:Exception:"+e.toString(),1);
			returnValue = (long) -2;
		}
		catch (Exception e)
		{
			Logger.log("CallSetupAttemptsTask:getCreatedCallSetupDetails:Exception:"+e.toString(),4);
			returnValue = (long) -1;
		}
		return returnValue;
	}
	
	
	/*	processResponse */
	public void processResponse()
	{
		// Runs on the UI thread. A body that is not JSON, including the empty text left by a read
		// failure, becomes an empty JSONObject, and checkFeatureLevel runs only when parsing
		// succeeded.
		resultString = convertedString;
		try
		{
			responseData = new JSONObject(resultString);
			checkFeatureLevel();
		}
		catch (Exception e)
		{
			try
			{
				Logger.log("CallSetupAttempts:processResponse:JSON not returned",4);
				responseData = new JSONObject();
			}
			catch(Exception f)
			{
				Logger.log("CallSetupTask:ConvertStreamEvent:Error creating json from response:"+f.toString(),1);
				if (statusCode == null)
				{
					statusCode = "404";
				}
				sendErrorEvent(statusCode, errorData);
				clearRequest();
				return;
			}
		}
				
				
		try
		{
			
			// 400, 403, 404, 500 and 503 share this branch; 504 and 422 have their own, and every
			// other status falls to the success branch.
			if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503") || statusCode.equalsIgnoreCase("500") || statusCode.equalsIgnoreCase("404") || statusCode.equalsIgnoreCase("400"))
			{
				
				// Any cached record for this attempt stops waiting for a response and is stored
				// again.
				CallDetailRecord thisRecord = CallDetailRecords.getInstance(context).getCDR(CallSetupAttemptId);
				if (thisRecord != null)
				{
					thisRecord.waitingForResponse = false;
					CallDetailRecords.getInstance(context).addCDR(thisRecord);
				}
				
				errorData.statusCode = Integer.parseInt(statusCode);
				
				// message and errorCode are required: an empty or non-JSON body makes getString
				// throw, and the outer catch reports the error with this status and
				// errorDescription still "Failed".
				errorData.errorDescription = responseData.getString("message");
				errorData.errorRequest = "callSetup";
				
				String errorCode = responseData.getString("errorCode");
				if (errorCode != null)
				{
					// Codes arrive with or without the E prefix: "59" and "E59" both give "E59"
					// and errorData.errorCode 59. A code that is not numeric after the prefix
					// throws into the outer catch.
					if (!errorCode.startsWith("E"))
					{
						errorCode = "E"+errorCode;
					}
					int intErrorCode = Integer.valueOf(errorCode.substring(1));
					errorData.errorCode =  intErrorCode;
					Logger.log("Error Code = "+errorCode,4);
					// errorStatus becomes the cached label for the code; a label starting with
					// "DLG" also yields a DlgErrorData for the global listener calls below.
					String errorTitle = CacheLabels.getInstance(context).getLabelValue(errorCode);
					errorData.errorStatus = errorTitle;
					
					DlgErrorData MyDlgError = null;
					if ((errorData != null) && (errorData.errorStatus != null))
					{
						if (errorData.errorStatus.startsWith("DLG"))
						{
							MyDlgError = new DlgErrorData(context,errorData);
							MyDlgError.setDlgLabel(new DlgLabel(errorData.errorStatus));
						}
					}
					
					// E59 removes the stored auth keys. With a global listener, ReverifyEvent
					// replaces the error CDR and the local error event; without one, processing
					// falls through to them.
					if (errorCode.equalsIgnoreCase("E59"))
					{
						Logger.log("CallSetupTask:Receiving invalid keys:calling AuthKeys removeValues",4);
						AuthKeys.getInstance(context).removeValues();
						
						if (MobileApi.getInstance().getGlobalListener() != null)
						{
							if(MyDlgError !=null)
							{
								MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,MyDlgError);
							}
							else
							{
								MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,errorData);
							}
							return;
						}
					}
					else if(errorCode.equalsIgnoreCase("E64") || errorCode.equalsIgnoreCase("E65"))
					{
						// LimitedStateEvent goes out only while the limited-state flag is set, and
						// the flag is then cleared, so repeated E64 or E65 errors report once
						// until a good response sets it again. The local error event still
						// follows.
						Logger.log("CallSetupTask:got error code:"+errorCode,4);
						try
						{
							if(MobileApi.getInstance().getLimitedStateFlag())
							{
								if(MobileApi.getInstance().getGlobalListener() != null)
								{
									if(MyDlgError !=null)
									{
										MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, MyDlgError);
									}
									else
									{
										MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, errorData);
									}
								}
								MobileApi.getInstance().setLimitedStateFlag(false);
							}
						}
						catch (Exception e)
						{
							
						}
					}
					else
					if (errorCode.equalsIgnoreCase("E54"))//maintenance error
					{
						// E54 maintenance works like E59: a global listener gets
						// MaintentanceErrorEvent and processing stops; without one, the normal
						// error path runs.
						if (MobileApi.getInstance().getGlobalListener() != null)
						{
							if(MyDlgError !=null)
							{
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode,MyDlgError);
							}
							else
							{
								MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode,errorData);
							}
							return;
						}
					}
				}
				// Deletes skip the error CDR; other requests send it before the error event.
				if (setupType != DeleteCallSetupAttempt)
				{
					CallDetailRecords.getInstance(context).sendErrorCdr(statusCode,errorData,statusCode);
				}
				sendErrorEvent(statusCode,errorData);
				clearRequest();
				
			}//end if (statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503") || statusCode.equalsIgnoreCase("500") || statusCode.equalsIgnoreCase("404") || statusCode.equalsIgnoreCase("400"))
			else
			if (statusCode.equalsIgnoreCase("504")) 
			{
				// A gateway timeout is reported as E65 without reading the body: errorStatus is
				// the literal "E65" rather than its label, the limited-state event always uses the
				// dialog form, and no error CDR is sent.
				errorData.errorCode = 65;
				errorData.errorStatus = "E65";
				errorData.errorReason = "Gateway Timeout";
				errorData.errorRequest = "callSetup";
				DlgErrorData MyDlgError = new DlgErrorData(context,errorData);
				MyDlgError.setDlgLabel(new DlgLabel(errorData.errorStatus));
				
				try
				{
					if(MobileApi.getInstance().getLimitedStateFlag())
					{
						if(MobileApi.getInstance().getGlobalListener() != null)
						{
							MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, MyDlgError);
								}
						MobileApi.getInstance().setLimitedStateFlag(false);
					}
				}
				catch (Exception e)
				{
					
				}
				sendErrorEvent(statusCode,errorData);
			}
			else
			if (statusCode.equalsIgnoreCase("422"))
			{
				// Decoded like the group above, plus an optional reason. checkFeatureLevel has
				// already run for this status, so error 56 has set the feature level to limit by
				// now.
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");
				errorData.errorRequest = "callSetup";
				if (responseData.has("reason"))
				{
					errorData.errorReason = responseData.getString("reason");
				}
				
				String errorCode = responseData.getString("errorCode");
				Logger.log("Error Code = "+errorCode,4);
				if (errorCode != null)
				{
					if (!errorCode.startsWith("E"))
					{
						errorCode = "E"+errorCode;
					}
					int intErrorCode = Integer.valueOf(errorCode.substring(1));
					errorData.errorCode =  intErrorCode;
					Logger.log("Error Code = "+errorCode,4);
					errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(errorCode);
				}
				
				DlgErrorData MyDlgError = null;
				if ((errorData != null) && (errorData.errorStatus != null))
				{
					if (errorData.errorStatus.startsWith("DLG"))
					{
						
						MyDlgError = new DlgErrorData(context,errorData);
						MyDlgError.setDlgLabel(new DlgLabel(errorData.errorStatus));
					}
				}
				
				
				// Only requests other than deletes update the cached record.
				if (setupType != DeleteCallSetupAttempt)
				{
					CallDetailRecord thisRecord = CallDetailRecords.getInstance(context).getCDR(CallSetupAttemptId);
					if (thisRecord != null)
					{
						thisRecord.waitingForResponse = false;
						CallDetailRecords.getInstance(context).addCDR(thisRecord);
					}
				}
				
				
				if (errorCode.equalsIgnoreCase("E59"))
				{
					Logger.log("CallSetupTask:Receiving invalid keys:calling AuthKeys removeValues",4);
					AuthKeys.getInstance(context).removeValues();
					
					if (MobileApi.getInstance().getGlobalListener() != null)
					{
						if(MyDlgError !=null)
						{
							MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,MyDlgError);
						}
						else
						{
							MobileApi.getInstance().getGlobalListener().ReverifyEvent(statusCode,errorData);
						}
						return;
					}
				}
				else if(errorCode.equalsIgnoreCase("E64") || errorCode.equalsIgnoreCase("E65"))
				{
					Logger.log("CallSetupTask:got error code:"+errorCode,4);
					try
					{
						if(MobileApi.getInstance().getLimitedStateFlag())
						{
							if(MobileApi.getInstance().getGlobalListener() != null)
							{
								if(MyDlgError !=null)
								{
									MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, MyDlgError);
								}
								else
								{
									MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, errorData);
								}
							}
							MobileApi.getInstance().setLimitedStateFlag(false);
						}
					}
					catch (Exception e)
					{
						
					}

				}
				else
				if (errorCode.equalsIgnoreCase("E54"))//maintenance error
				{
					if (MobileApi.getInstance().getGlobalListener() != null)
					{
						if(MyDlgError !=null)
						{
							MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode,MyDlgError);
						}
						else
						{
							MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode,errorData);
						}
						return;
					}
				}
				Logger.log("UUU:getCallSetupDetails:sendErrorEvent:"+errorData.toString(),4);
				// Here the error event goes out before the error CDR, the reverse of the group
				// above.
				sendErrorEvent(statusCode,errorData);
				clearRequest();
				if (setupType != DeleteCallSetupAttempt)
				{
					CallDetailRecords.getInstance(context).sendErrorCdr(statusCode,errorData,statusCode);
					Logger.log("UUU:getCallSetupDetails:sendErrorCdr:"+errorData.toString(),4);
				}
					
			}
			else//response is good
			{
				// Any status not handled above counts as success and re-arms the limited-state
				// flag, so the next E64, E65 or 504 sends LimitedStateEvent again.
				MobileApi.getInstance().setLimitedStateFlag(true);
				if (setupType == CreateCallSetup)
				{
					// The new attempt id comes from the response; if the key is missing, getString
					// throws into the outer catch, so no record is stored and an error event is
					// sent.
					CallSetupAttemptId = responseData.getString("callSetupAttemptId");
					setFeatureLevel();
					GlobalMobile.getInstance(context).setGlobalStringValue("CallSetupAttemptId",CallSetupAttemptId,false);
					
					CallDetailRecord thisRecord = new CallDetailRecord(CallSetupAttemptId);
					// Record fields come from the request params, not the response; a missing key
					// gives "" rather than an error.
					thisRecord.attemptType = getStringFromParms("attemptType");
					thisRecord.audioIn = getStringFromParms("audioIn");
					thisRecord.audioOut = getStringFromParms("audioOut");
					thisRecord.contactName = getStringFromParms("contactName");
					thisRecord.contactType = getStringFromParms("contactType");
					thisRecord.origDN = getStringFromParms("dialedNumber");
					
					thisRecord.blockCid = getStringFromParms("blockCid");
					thisRecord.voipType = getStringFromParms("voipType");
					
					// Start time is the current UTC time at second precision, as
					// yyyy-MM-ddTHH:mm:ssZ; the format and parse round trip hands ConvertTime the
					// same string.
					SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");			//format the date
					SimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));												//Zulu time
					String currentDateandTime = SimpleDateFormat.format(new Date());								//get current Zulu date/time

					thisRecord.startTime = currentDateandTime;
					thisRecord.convertedStartTime = ConvertTime.convertToLocalTime(SimpleDateFormat.format(SimpleDateFormat.parse(currentDateandTime)));
					
					
					CreatedCallRecords.getInstance(context).addCdr(thisRecord);
					WeatherDetails thisWeather = null;
					// Weather data is optional: when present it is cached under its dnis and
					// passed with the event, and any failure sends the event without weather.
					if (responseData.has("weatherInfo"))
					{
						try
						{
							WeatherInfo tempWeatherInfo = new WeatherInfo(responseData.getJSONObject("weatherInfo"));
							thisWeather = new WeatherDetails();
							thisWeather.setFields(tempWeatherInfo.displayLocation, tempWeatherInfo.weatherBackground, tempWeatherInfo.localTime, tempWeatherInfo.tempF, tempWeatherInfo.tempC, tempWeatherInfo.dnis);
							WeatherInfoRecords.getInstance(context).addWeatherFromDnisRecord(tempWeatherInfo.dnis, tempWeatherInfo);
						}
						catch (Exception e)
						{
							Logger.log("CallSetupTask:Exception:"+e.toString(),1);
							thisWeather = null;
						}
					}
					// The listener hears of success before the balance update and before
					// clearRequest removes the queued request.
					localListener.CallSetupEvent(statusCode,new CallSetupAttemptData(responseData,thisWeather));
					BalanceChecker.getInstance(context).gotBalance(responseData);
					clearRequest();
				}//end if (setupType == CreateCallSetup)
				else
				if (setupType == GetCallSetupDetails)
				{
					Logger.log("CreatCallSetup:ConvertStreamEvent:Setting callSetupAttemptId to:"+GlobalMobile.getInstance(context).getGlobalStringValue("CallSetupAttemptId"),4);
					// Built from the response, then given the request's attemptType and audio
					// values.
					CallDetailRecord thisRecord = new CallDetailRecord(responseData);
					setFeatureLevel();
					
					thisRecord.attemptType = getStringFromParms("attemptType");
					thisRecord.audioIn = getStringFromParms("audioIn");
					thisRecord.audioOut = getStringFromParms("audioOut");
					
					// Status CS8 puts the CS8 label text into both duration and cost; a null
					// callStatusCode throws into the outer catch.
					if (thisRecord.callStatusCode.equalsIgnoreCase("CS8"))
					{
						thisRecord.duration = CacheLabels.getInstance(context).getLabelValue("CS8");
						thisRecord.cost = CacheLabels.getInstance(context).getLabelValue("CS8");
					}
					// The record is stored and sent before a CS9 status marks the id invalid and
					// before the listener is told.
					CallDetailRecords.getInstance(context).addCDR(thisRecord);
					CallDetailRecords.getInstance(context).sendCdr(thisRecord.callSetupAttemptId,thisRecord,statusCode);
					if (thisRecord.callStatusCode.equalsIgnoreCase("CS9"))
					{
						CallDetailRecords.getInstance(context).invalidCallSetupId(thisRecord.callSetupAttemptId);
					}
					localListener.CallDetailEvent(statusCode,thisRecord);
					BalanceChecker.getInstance(context).gotBalance(responseData);
				}//end if (setupType == GetCallSetupDetails)
				else
				if (setupType == GetCreatedCallSetupDetails)
				{
					// Unlike GetCallSetupDetails, the record is only reported, not stored or sent,
					// CS8 gets no special handling, and the feature level is updated after the
					// event.
					CallDetailRecord thisRecord = new CallDetailRecord(responseData);

					thisRecord.attemptType = getStringFromParms("attemptType");
					thisRecord.audioIn = getStringFromParms("audioIn");
					thisRecord.audioOut = getStringFromParms("audioOut");
					if (thisRecord.callStatusCode.equalsIgnoreCase("CS9"))
					{
						CallDetailRecords.getInstance(context).invalidCallSetupId(thisRecord.callSetupAttemptId);
					}
					localListener.CallDetailEvent(statusCode,thisRecord);
					setFeatureLevel();
					BalanceChecker.getInstance(context).gotBalance(responseData);
				}//end if(setupType == GetCreatedCallSetupDetails)
				else
				if (setupType == DeleteCallSetupAttempt)
				{
					// Only 204 counts as a deleted attempt, and the local record is removed only
					// then; any other success status, such as 200, is reported as an error
					// carrying that status.
					if (statusCode.equalsIgnoreCase("204"))//delete successful
					{
						CreatedCallRecords.getInstance(context).removeRecord(CallSetupAttemptId);
						localListener.DeleteCallSetupEvent(statusCode,"Successful");
						// A confirmed delete switches the account feature level to all.
						featureLevelOn();
					}
					else
					{
						sendErrorEvent(statusCode,errorData);
					}
				}//end if(setupType == DeleteCallSetupAttempt)
				
			}//end else - response is good
		}
		catch (Exception e)
		{
			// Any exception above, such as a missing JSON key or a failing listener, ends here
			// with an error event carrying the current status.
			Logger.log("CallSetupTask:ConvertStreamEvent:Error creating json from response:"+e.toString(),1);
			if (statusCode == null)
			{
				statusCode = "404";
			}
			sendErrorEvent(statusCode, errorData);
			clearRequest();
		}
		return;
		
	}//end ProcessResponse
	
	/**
	 * Runs before the status dispatch in processResponse: a 422 whose errorCode is "56" or "E56"
	 * sets the account feature level to limit and notifies the global listener. Any exception,
	 * such as a missing errorCode, is ignored.
	 */
	public void checkFeatureLevel()
	{
		try {
			if(statusCode.equalsIgnoreCase("422"))
			{
				String errorCode = responseData.getString("errorCode");
				if (errorCode != null)
				{
					if (errorCode.startsWith("E"))
					{
						errorCode = errorCode.substring(1);
					}
					
					if(errorCode.equalsIgnoreCase("56"))
					{
						AccountData.getInstance(context).featureLevel = "limit";
						if (MobileApi.getInstance().getGlobalListener() != null)
						{
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
						}
					}
				}
			}
		}
		catch (Exception e) {
		}
	}//end checkFeatureLevel
	
	/**
	 * Copies a non-empty featureLevel from the response into AccountData and fires
	 * FeatureLevelChangedEvent only when it differs, ignoring case, from the stored value: "limit"
	 * to "all" notifies, "ALL" to "all" does not. A missing key changes nothing; a null stored
	 * level throws after the new value is stored, so no event is sent.
	 */
	void setFeatureLevel()
	{
		try
		{
			String featureLevelValue = responseData.getString("featureLevel");
			if (featureLevelValue != null)
			{
				if (featureLevelValue.length() > 0)
				{
					String oldFeatureLevel = AccountData.getInstance(context).featureLevel;
					AccountData.getInstance(context).featureLevel = featureLevelValue;
					if(!oldFeatureLevel.equalsIgnoreCase(featureLevelValue))
					{
						if (MobileApi.getInstance().getGlobalListener() != null)
						{
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent(featureLevelValue);
						}
					}
				}
			}
		}
		catch (Exception e) {		
		}
	}
	
	/**
	 * Sends FeatureLevelChangedEvent with "all" only when the stored level was "limit", then
	 * stores "all" either way. A null stored level throws inside the try and leaves the level
	 * unchanged.
	 */
	void featureLevelOn()
	{
		try
		{
			if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit"))
			{
				if (MobileApi.getInstance().getGlobalListener() != null)
				{
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
				}
			}
			AccountData.getInstance(context).featureLevel = "all";//assume OK is turning feature on
		}
		catch (Exception e) {		
		}
	}

	/**
	 * Every error report passes through here and first calls clearRequest, so a failed create's
	 * queued request is removed before the listener hears of it. A label starting with "DLG" sends
	 * a DlgErrorData built from it; otherwise the ErrorData goes out as is, null included.
	 */
	void sendErrorEvent(String aStatusCode, ErrorData aErrorData)
	{
		Logger.log("CallSetupTask - sendErrorEvent - statusCode"+aStatusCode,4);
		clearRequest();
		DlgErrorData MyDlgError = null;
		if(aErrorData != null)
		{
			if (aErrorData.errorStatus != null)
			{
				if (aErrorData.errorStatus.startsWith("DLG"))
				{
					
					MyDlgError = new DlgErrorData(context,aErrorData);
					MyDlgError.setDlgLabel(new DlgLabel(aErrorData.errorStatus));
					localListener.ErrorEvent(aStatusCode, MyDlgError);
					return;
				}
					
			}
		}
		localListener.ErrorEvent(aStatusCode, aErrorData);
	
	}
	
	/**
	 * Reports an error unless this is a weather update; clearRequest runs either way.
	 */
	public void ErrorEvent(String statusCode, ErrorData errorData)
	{
		if (setupType != UpdateWeatherInfo)//only send error to calling app if not a weather call
		{
			sendErrorEvent(statusCode, errorData);
		}
		clearRequest();
	}
	
	/**
	 * Acts only for a create task with a queued request, removing that request from the
	 * CallSetupAttempts instance.
	 */
	private void clearRequest()
	{
		if (setupType == CreateCallSetup)
		{
			if (theRequest != null)
			{
				callSetupAttempts = CallSetupAttempts.createInstance(context);
				callSetupAttempts.removeCallSetupRequest(theRequest);
			}
		}
	}
	/**
	 * Reads from the original params and returns "" for a missing key or any failure. Android's
	 * org.json getString coerces non-string values, so an audioIn of 2 comes back as "2".
	 */
	public String getStringFromParms(String theTag)
	{
		String returnValue = "";
		try
		{
			if (callSetupParms.has(theTag))
			{
				returnValue = callSetupParms.getString(theTag);
			}
		}
		catch (Exception e){}
		return returnValue;
	}
	
	/**
	 * Returns false when the key is missing or cannot be read as a boolean.
	 */
	public Boolean getBoolFromParms(String theTag)
	{
		Boolean returnValue = false;
		try
		{
			if (callSetupParms.has(theTag))
			{
				returnValue =  callSetupParms.getBoolean(theTag);
			}
		}
		catch (Exception e){}
		return returnValue;

	}
}//end of CallSetupTask
