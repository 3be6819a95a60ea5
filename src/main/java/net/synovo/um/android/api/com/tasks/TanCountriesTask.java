/*
 * Fetches the TAN country list from the mobile server on a background thread and hands either the
 * parsed records or an ErrorData to a TanCountriesListener. The constructor builds the request URL
 * from the home country's mobile URL or the app-wide MobileUrl setting. doInBackground then sends
 * a GET that accepts gzip, and convertResponseToString fills the shared statusCode and
 * convertedString fields. Back on the UI thread, onPostExecute calls processResponse, which parses
 * the body as JSON and branches on statusCode. Error 56 on a 422 lowers the account feature level
 * to limit, and a successful list restores it to all, with the global listener told of each
 * change.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.TanCountry;
import net.synovo.um.android.api.com.data.TanCountryRecords;
import net.synovo.um.android.api.com.listener.TanCountriesListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below carry state from doInBackground to onPostExecute, so they are written on the
 * worker thread and read afterwards on the UI thread; like any AsyncTask, an instance runs only
 * once.
 */
public class TanCountriesTask extends AsyncTask<JSONObject, Integer, Long> {

	 Context context;
	 TanCountriesListener localListener;

	 String sessionId = "";
	 String requestUrl = "";
	 boolean tsnRequest = false;
	 String resultString = "";
	 /**
	  * Kept as text, for example "200", and compared with equalsIgnoreCase; it stays "404" when
	  * the status line cannot be parsed.
	  */
	 String statusCode = "";
	 /**
	  * Response body with a newline after every line; it is empty when reading fails.
	  */
	 String convertedString = "";
	 JSONObject responseData;
	 HttpClient httpclient;
	 HttpResponse response;
	int loginType;
	/**
	 * Created in doInBackground, so onPostExecute and processResponse rely on that having run
	 * first.
	 */
	ErrorData errorData;
	HttpEntity entity;

	public TanCountriesTask(TanCountriesListener listener, Context con) {
		this.localListener = listener;
		this.context = con;
		String localUrl = "";
		// The home country's own mobileUrl wins; without it, or with no AppCountry for the home
		// country, the app-wide MobileUrl value is used.
		AppCountry localAppCountry = AppSettings.getInstance(context).getAppCountry(AppSettings.getInstance(context).getHomeCountry()); 

		if (localAppCountry != null) {
		    if (localAppCountry.mobileUrl != null) {
			localUrl = localAppCountry.mobileUrl;
		    }
		    else {
			localUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
		    }
		}
		else {
		    localUrl = AppSettings.getInstance(context).getAppValue("MobileUrl");
		}

		// A missing URL becomes empty so the concatenation below does not produce the text null.
		if(localUrl == null)
			localUrl = "";

		// The path is base URL, then context id, then /tanCountries; the query string is added per
		// request in getTanCountries.
		requestUrl = localUrl+AppSettings.getInstance(context).getContextId()+"/tanCountries";
		
		Logger.log("TanCountriesTask:RequestUrl:"+requestUrl,4);

	}

	protected void onProgressUpdate(Integer progress) {
	}

	@Override
	protected void onPostExecute(Long result) {

		// The 404 / "Failed" values are set before branching. The 403, 503, 422 and 500 branches of
		// processResponse overwrite the statusCode.
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";

		// -1 means the request itself threw, so the listener gets the preset 404 and
		// processResponse is not run.
		if(result==-1)
			localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
		else
			processResponse();

	}
	
	@Override
	protected Long doInBackground(JSONObject... params) {
		Long resultStatus = Long.valueOf(0);
		try
		{

			// Created before the HTTP call so that every later path, the failure path in
			// onPostExecute included, has an ErrorData to fill.
			errorData = new ErrorData(context);

			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();

			// Returns 1 once a response arrived and -1 if building or sending the request failed;
			// HTTP error statuses still give 1 and are sorted out in processResponse.
			resultStatus = getTanCountries(params);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			resultStatus = Long.valueOf(-1);
		}

		return resultStatus;
	}

	public void convertStreamToString(Header contentEncoding)
	{
	    InputStream is = null;

	    // Reset first so a failed read leaves an empty body, which processResponse then rejects as
	    // invalid JSON.
	    convertedString = "";

	    try
	    {

		is = entity.getContent();

		// Only a Content-Encoding of gzip, in any letter case, wraps the stream; any other
		// encoding, or none, is read as is.
		if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
		{
		    Logger.log("TanCountriesTask:Received gzip",4);
		    try
		    {
			is = new GZIPInputStream(is);
		    }
		    catch (IOException ex)
		    {
			// Closes the raw entity stream before rethrowing, because the wrapper that would own
			// it was never created; the outer catch logs the error.
			is.close();
			throw ex;
		    }
		}
		else
		    Logger.log("TanCountriesTask:Did NOT Receive gzip",4);

		BufferedReader reader = new BufferedReader(new	InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try 
		{
		    while ((line = reader.readLine()) !=	null) 
		    {
			sb.append(line + "\n");
		    }
		    // Set only after the whole stream is read, so an OutOfMemoryError or IOException
		    // midway leaves convertedString empty rather than partial.
		    convertedString = sb.toString();
		} 
		catch(OutOfMemoryError e)
		{
		    Logger.log("TanCountriesTask:convertStreamToString:Error:"+e.toString(),1);
		}
		catch	(IOException e)
		{
		    Logger.log("TanCountriesTask:convertResponseToString:convertStreamToString:Exception:"+e.toString(),1);
		}
		finally 
		{
		    try 
		    {
			is.close();
		    } 
		    catch (IOException e) 
		    {
			Logger.log("TanCountriesTask:convertResponseToString:convertStreamToString:Exception:"+e.toString(),1);
		    }
		}


		Logger.log("TanCountriesTask:convertStreamToString:Returning:"+sb.toString(),4);
	    }
	    catch (Exception e)
	    {
		Logger.log("TanCountriesTask:convertResponseToString:convertStreamToString:Exception:"+e.toString(),1);
	    }


	}

	Long getTanCountries(JSONObject[] params)
	{
		Long resultStatus = Long.valueOf(0);

		try
		{
		    // The auth info string is URL-encoded, then &, = and % are restored from %26, %3D and
		    // %25, so a=b&c=d passes through unchanged while a space still becomes +.
		    String rqUrl = requestUrl + "?";

		    // Append the request parameters
		    rqUrl += (URLEncoder.encode(AuthInfoConfig.addAuthInfoStr(context,""), "utf-8")).replaceAll("%26","&").replaceAll("%3D","=").replaceAll("%25","%");

		    HttpGet request = new HttpGet(rqUrl);
		    AuthInfoConfig.addAuthInfoStr(context,rqUrl);

		    request.addHeader("accept", "application/json");
		    // Asking for gzip is why convertStreamToString checks Content-Encoding.
		    request.addHeader("Accept-Encoding", "gzip");
		    
		    response = httpclient.execute(request);

		    // Fills statusCode, entity and convertedString and swallows its own errors, so
		    // reaching the next line does not mean the status was parsed.
		    convertResponseToString();

		    resultStatus =	Long.valueOf(1);

		}
		catch(Exception e)
		{
		    Logger.log("TanCountriesTask:convertResponseToString:convertStreamToString:Exception:"+e.toString(),1);
		    resultStatus =	Long.valueOf(-1);
		}

		return	resultStatus;
	}

	/**
	 * Only a 422 whose errorCode is 56, with or without a leading E, switches the account to the
	 * limit level and tells the global listener; a missing errorCode makes getString throw, and
	 * that is ignored here.
	 */
	public void checkFeatureLevel()
	{
		try
		{
			if(statusCode.equalsIgnoreCase("422"))
			{
				String tempErrorCode = responseData.getString("errorCode");
				
				if(tempErrorCode != null)
				{
					
					tempErrorCode = tempErrorCode.startsWith("E") ? tempErrorCode.substring(1) : tempErrorCode;
					
					if(tempErrorCode.equalsIgnoreCase("56"))
					{
						AccountData.getInstance(context).featureLevel = "limit";

						if(MobileApi.getInstance().getGlobalListener() != null)
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
					}
				
				}
			}
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * The global listener hears all only when the level was limit before. If featureLevel is null,
	 * the comparison throws and the level is left unchanged.
	 */
	void featureLevelOn()
	{
		try
		{
			if(AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit"))
			{
			
				if(MobileApi.getInstance().getGlobalListener() != null)
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
			}

			AccountData.getInstance(context).featureLevel = "all";
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Any JSON or parsing failure in the branches falls to the catch, which reports the current
	 * statusCode together with the exception text.
	 */
	public void processResponse()
	{
		resultString = convertedString;
		Logger.log("TanCountriesTask:processResponse:Status Code:"+statusCode+":",4);
		Logger.log("TanCountriesTask:processResponse:ResultString:"+resultString, 4);
		try
		{
			responseData = new JSONObject(resultString);

			// Runs before the status branches so that a 422 with error 56 lowers the feature level
			// even though the listener then gets an error.
			checkFeatureLevel();

			if(statusCode.equalsIgnoreCase("403") || statusCode.equalsIgnoreCase("503"))
			{

				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");

				String tErrorCode = responseData.getString("errorCode");

				if(tErrorCode != null)
				{
					// The code is brought to a leading E: both 56 and E56 become E56, then 56 is
					// stored as errorCode and E56 is the label key used for errorStatus.
					tErrorCode = tErrorCode.startsWith("E") ? tErrorCode : "E"+tErrorCode ;

					errorData.errorCode = Integer.valueOf(tErrorCode.substring(1));

					Logger.log("Error Code = "+tErrorCode,5);

					errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(tErrorCode);
				}

				// Goes through this class's ErrorEvent so that a label starting with DLG is
				// wrapped as DlgErrorData.
				ErrorEvent(statusCode, errorData);

			}
			else if(statusCode.equalsIgnoreCase("422"))
			{
			    	errorData.statusCode = Integer.parseInt( statusCode );
				errorData.errorDescription = responseData.getString("message");

				String tErrorCode = responseData.getString("errorCode");
				Logger.log("Error Code = "+tErrorCode,5);

				if(tErrorCode != null)
				{
					tErrorCode = tErrorCode.startsWith("E") ? tErrorCode : "E"+tErrorCode ;

					errorData.errorCode = Integer.valueOf(tErrorCode.substring(1));

					Logger.log("Error Code = "+ tErrorCode,4);

					errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(tErrorCode);
				}
				ErrorEvent(statusCode, errorData);
			}
			else if(statusCode.equalsIgnoreCase("500"))
			{
				errorData.statusCode = Integer.parseInt(statusCode);
				errorData.errorDescription = responseData.getString("message");
			
			    // Calls the listener directly, so a 500 is never wrapped as DlgErrorData, and
			    // errorCode and errorStatus stay as they were.
			    localListener.ErrorEvent(statusCode, errorData);
			}
			else
			{

				// Every status other than 403, 503, 422 and 500 is handled as success; a body
				// without a tanCountries array makes getJSONArray throw and is reported by the
				// catch below.
				JSONArray tTanCountriesArray = responseData.getJSONArray("tanCountries");

				TanCountryRecords tanCountryRecords = TanCountryRecords.createInstance();

				if(tTanCountriesArray != null)
				{
					for(int i = 0; i<tTanCountriesArray.length(); i++)
					{
					    JSONObject tJsonObject = tTanCountriesArray.getJSONObject(i);
					    tanCountryRecords.addTanCountry(new TanCountry(tJsonObject));
					}
				}
				// The listener gets the records before featureLevelOn runs, so during the callback
				// the stored feature level is still the old one.
				localListener.tanCountriesEvent(statusCode, tanCountryRecords);

				featureLevelOn();
			}
		}
		catch(Exception ex)
		{
		    Logger.log("TanCountriesTask:Error creating json from response:" + ex.toString(),1);

			// errorCode and errorStatus keep whatever the failing branch had already set before it
			// threw.
			errorData.statusCode = Integer.parseInt(statusCode);
			errorData.errorDescription = "Error creating json from response:" + ex.toString();
			localListener.ErrorEvent(statusCode, errorData);
		}
	}

	/**
	 * Each of the three steps has its own try, so a failure in one still lets the next one run;
	 * any exception text is appended to the preset Failed result.
	 */
	public void convertResponseToString()
	{

		statusCode = "404";
		resultString = "Failed";
		entity = null;


		try
		{
		    Logger.log("TanCountriesTask:convertResponseToString:Getting Entity from Response:"+response.toString(),4);
		    
		    entity = response.getEntity();
		}
		catch(Exception e)
		{
		    Logger.log("TanCountriesTask:convertResponseToString:GetEntity:Error:"+e.toString(),1);
		}



		try
		{
		    Logger.log("TanCountriesTask:convertResponseToString:StatusLine:"+response.getStatusLine(),4);

		    // For the status line HTTP/1.1 200 OK the first space is at index 8 and the next at
		    // 12, so substring(9, 12) gives 200.
		    int startIndex = response.getStatusLine().toString().indexOf(" ");
		    int endIndex = response.getStatusLine().toString().indexOf(" ", startIndex+1);

		    statusCode = response.getStatusLine().toString().substring(startIndex+1, endIndex);

		    // onPostExecute later resets this to 404 before processResponse runs, so only the
		    // branches there decide the final value.
		    errorData.statusCode = Integer.parseInt(statusCode);

		    Logger.log("TanCountriesTask:convertResponseToString:Status Code:"+ statusCode,4);	

		}
		catch(Exception e)
		{
			resultString = resultString.concat(" - "+e.toString());
			Logger.log("TanCountriesTask:convertResponseToString:Exception:"+resultString,1);	
		}


		try
		{
		    // The body is read whatever the status, since the error branches need its message and
		    // errorCode.
		    convertStreamToString(response.getFirstHeader("Content-Encoding"));	
		}
		catch(Exception ex)
		{
		    resultString = resultString.concat(" - " + ex.toString());
		    Logger.log("TanCountriesTask:convertResponseToString:Exception:"+resultString,1);
		}
		
	}

	/** Reports an error to the listener; when the error status is a DLG label,
	 * the error is passed on as {@link DlgErrorData} with a {@link DlgLabel}.
	 * @param statusCode
	 * @param errorData
	 */
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		// Both null checks let an ErrorData without a looked-up label go straight to the listener
		// without wrapping.
		if (errorData != null && 
			errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
			DlgErrorData dlgErrorData = new DlgErrorData(context, errorData);
			dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
			localListener.ErrorEvent(statusCode, dlgErrorData);
		} else {
			localListener.ErrorEvent(statusCode, errorData);
		}
	}
}
