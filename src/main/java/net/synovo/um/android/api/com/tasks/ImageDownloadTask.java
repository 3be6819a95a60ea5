/*
 * Downloads one image over HTTP GET on a background thread and hands it to an ImageReadyListener.
 * The constructor builds the request URL from global settings plus a suffix chosen by the task
 * kind, or takes a full URL as given. doInBackground dispatches on setupType to one of four fetch
 * methods, which return 1 or -1. A fetch either decodes the body into the shared image field or,
 * on HTTP 403, fills errorData from a JSON body. onPostExecute then delivers image, statusCode and
 * description through processResponse, or reports an error through sendErrorEvent; inputStream,
 * image, convertedString and errorData carry state between these steps.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

/**
 * The JSONObject argument holds the request parameters, the Integer progress type is not published
 * anywhere in this class, and the Long result is 1 when a fetch finished or -1 when it failed.
 */
public class ImageDownloadTask extends AsyncTask<JSONObject, Integer, Long> {

	/**
	 * Receives exactly one callback per run: ImageReadyEvent or ErrorEvent, both from
	 * onPostExecute on the UI thread.
	 */
	ImageReadyListener localListener;
	 Context context;

	HttpEntity entity;
	 HttpClient httpclient;
	HttpResponse response;
	String resultString="";
	/**
	 * Passed to ImageReadyEvent; it stays "" unless closing the image stream fails, which sets it
	 * to "404".
	 */
	String statusCode ="";
	String description;
	String requestUrl="";
	/**
	 * Milliseconds, applied as both connect timeout and read timeout on every request.
	 */
	int timeoutConnection;
	/**
	 * Selects both the URL suffix in the constructor and the fetch method in doInBackground; -1
	 * until a constructor assigns it.
	 */
	int setupType = -1;
	GlobalMobile globalSettings;
	public String CallSetupAttemptId ="";
	
	 AppSettings appSettings;
	
	
	/**
	 * Values 2 through 6 must stay contiguous, because doInBackground and processResponse treat
	 * the range GetRateBanner..GetDisruptBanner as marketing banners. GetFriendsForever (8)
	 * matches no branch in either dispatch, so such a task returns -1 and reports an error.
	 */
	public static final int GetFlags = 0;
	public static final int GetCreditCards = 1;
	public static final int GetRateBanner = 2;
	public static final int GetPostCallBanner = 3;
	public static final int GetNonObstrusiveBanner = 4;
	public static final int GetBonusBanner = 5;
	public static final int GetDisruptBanner = 6;
	public static final int GetPlistImage=7;
	public static final int GetFriendsForever=8;

	
	/**
	 * Decoded result; null until a decode succeeds, and left null when the body is not a decodable
	 * image or memory runs out.
	 */
	Bitmap image;
	JSONObject imageParms;
	String imageName;
	
	/**
	 * Text body of a 403 response, rebuilt by convertStreamToString and parsed as JSON by the
	 * fetch methods.
	 */
	String convertedString="";

	
	/**
	 * Builds requestUrl as the ImageUrl setting, then CDNContextId, then a suffix for setupType.
	 * If CDNContextId is null, string concatenation inserts the text "null".
	 */
	public ImageDownloadTask(ImageReadyListener listener,
			int iminstanceOfTask, Context context,String Description) {
		this.setupType=iminstanceOfTask;
		this.localListener = listener;
		this.context=context;
		this.description=Description;
	
		
		this.globalSettings = GlobalMobile.getInstance(context);
		
	
		String CDNContextId = globalSettings.getGlobalStringValue( "CDNContextId");
		
		Logger.log("ImageDownloadTask:got:"+ CDNContextId+ ": for key:CDNContextId", 4);
	 	requestUrl = globalSettings.getGlobalStringValue( "ImageUrl") + CDNContextId;		
		
	 	// TimeoutInterval is read as whole seconds, so "45" gives 45000 ms, and an absent setting
	 	// keeps 30000. A non-numeric value throws NumberFormatException out of the constructor.
	 	timeoutConnection = 30000;
		String timeo = globalSettings.getGlobalStringValue( "TimeoutInterval");
		
		if(timeo != null){
			timeoutConnection = Integer.parseInt(timeo) * 1000;			
		}
		
		
		// Banner suffixes already open a query with "?name=", which is why getMarketingMessages
		// appends "&" rather than "?". GetFriendsForever and unknown values add no suffix.
		switch (setupType) {
		case GetFlags:
			requestUrl += "/countryFlags";

			break;
			
		case GetCreditCards:
			requestUrl += "/creditCards";

			break;
		
		case GetRateBanner:
			requestUrl += "/marketMsgs?name=rateBanner";

			break;
		
		case GetPostCallBanner:
			requestUrl += "/marketMsgs?name=postCallBanner";

			break;
		case GetNonObstrusiveBanner:
			requestUrl += "/marketMsgs?name=nonobtrusiveBanner";

			break;
		case GetBonusBanner:
			requestUrl += "/marketMsgs?name=bonusBanner";

			break;
		case GetDisruptBanner:
			requestUrl += "/marketMsgs?name=disruptBanner";

			break;
		case GetPlistImage:
			requestUrl += "/images";
			break;		
			
		}
 
	}
	
	
	
	
	/**
	 * The caller's url is used unchanged, and fullUrl makes GetPlistImage skip path building. The
	 * other fetch methods still append their "?" or "&" query part to this url.
	 */
	public ImageDownloadTask(ImageReadyListener listener,
			int iminstanceOfTask, Context context,String Description, String url) {
		this.setupType=iminstanceOfTask;
		this.localListener = listener;
		this.context=context;
		this.description=Description;
	
		
		this.globalSettings = GlobalMobile.getInstance(context);
		this.requestUrl = url;		
		fullUrl = true;
		// Same timeout rule as the first constructor: TimeoutInterval seconds times 1000, or 30000
		// ms when the setting is missing.
		timeoutConnection = 30000;
		String timeo = globalSettings.getGlobalStringValue( "TimeoutInterval");
		
		if(timeo != null){
			timeoutConnection = Integer.parseInt(timeo) * 1000;			
		}

	}
	
	
	
	
	/**
	 * Shared between a fetch method, which opens it, and convertStreamToImage or
	 * convertStreamToString, which read and close it.
	 */
	InputStream inputStream = null;
	boolean fullUrl = false;

	protected void onProgressUpdate(Integer value) {
	}

	/**
	 * The preset 404 and "Failed" overwrite any statusCode and errorDescription a fetch wrote.
	 * errorCode and errorStatus survive, so a label starting with "DLG" still steers
	 * sendErrorEvent to the dialog form.
	 */
	@Override
	protected void onPostExecute(Long result) {
		
		errorData.statusCode = 404;
		errorData.errorDescription = "Failed";
		
		// A handled 403 returns 1 and takes the success branch, so the listener gets
		// ImageReadyEvent with whatever image holds, not the parsed error.
		if (result == -1) {
			sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
		}else{
			try {
				processResponse();
			}
			catch (Exception e) {
				Logger.log("ImageDownloadTask:Unable to Process Response:Exception:"+e.toString(),1);
				sendErrorEvent(String.valueOf(errorData.statusCode), errorData );
			}			
		}
	}

	ErrorData errorData ;
	
	/**
	 * errorData is created first so that every fetch method can write into it. If execute() is
	 * called with no argument, parms[0] throws, and the catch below turns that into -1.
	 */
	@Override
	protected Long doInBackground(JSONObject... parms) {
		
		long performGet;
		try{
			errorData = new ErrorData(context);
			httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
	 			
			imageParms = parms[0];
			
			if(setupType == GetFlags){
				performGet = getFlags(parms);
			}
			else if(setupType == GetCreditCards){
				performGet = getCreditCards(parms);
			}
			else if(setupType == GetPlistImage){
				performGet = GetPlistImage(parms);
			}			
			else if((setupType >= GetRateBanner)&& (setupType <= GetDisruptBanner)){
				performGet = getMarketingMessages(parms);
			}	
			else{
				performGet = -1;
			}
			
		}
		catch (Exception e) {
			Logger.log("ImageDownloadTask:doInBackground:Exception:"+e.toString(),1);
			performGet = -1;
		}
		
		return Long.valueOf(performGet);
	}
	
	
	/**
	 * When errorStatus starts with "DLG", the data is wrapped in a DlgErrorData carrying a
	 * DlgLabel built from that status. Otherwise the plain ErrorData is forwarded as is.
	 */
	void sendErrorEvent(String status, ErrorData errorData){
		if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")){
			DlgErrorData dlgErrorData = new DlgErrorData(context, errorData);
			DlgLabel dlgLabel = new DlgLabel(errorData.errorStatus);
			dlgErrorData.setDlgLabel(dlgLabel);
			localListener.ErrorEvent(status, dlgErrorData);
		}else{
			localListener.ErrorEvent(status, errorData);
		}
	}
	
	
	/**
	 * Every setupType that doInBackground can complete with 1 sends the same ImageReadyEvent, so
	 * the branches differ only in which values of setupType they accept.
	 */
	public void processResponse(){
			
		try{

			if(setupType == GetFlags){
				localListener.ImageReadyEvent(statusCode, image, description );
			}
			else if(setupType == GetCreditCards){
				localListener.ImageReadyEvent(statusCode, image, description );
			}
			else if(setupType == GetPlistImage){
				localListener.ImageReadyEvent(statusCode, image, description );
			}			
			else if((setupType >= GetRateBanner)&& (setupType <= GetDisruptBanner)){
				localListener.ImageReadyEvent(statusCode, image, description );
			}
		}
			catch(Exception e){
				Logger.log("ImageDownloadTask:processResponse:Error:"+e.toString(),1);
				sendErrorEvent(statusCode, errorData);
				
			}
		}

	   /**
	    * Decodes the whole stream into one Bitmap. Callers return 1 whatever the outcome, so a
	    * failed decode still reaches the listener as a null image.
	    */
	   public void convertStreamToImage(){

			image = null;

	       try{

	    	   image = BitmapFactory.decodeStream(inputStream);

	                  if(image == null){
	                                Logger.log("After decoding - image is null", 4);
	                  }
	                                

	       }catch(OutOfMemoryError e){
	    	   Logger.log("ImageDownloadTask:convertStreamToString:Error:"+e.toString(),1);
	     

	       } catch(Exception e){
	    	   Logger.log("ImageDownloadTask:convertStreamToImage:Error:"+e.toString(),1);
	                 

	       } finally{       

	              // Closing in finally releases the connection's stream on every path. This close
	              // failure is the only place that sets statusCode and errorData from inside the
	              // decode step.
	              try {                        

	              	if (inputStream != null) inputStream.close();
	                            } catch (IOException e) {
		    	   Logger.log("ImageDownloadTask:convertStreamToImage:Error:"+e.toString(),1);
		    	   statusCode="404";
		    	   resultString=e.toString();
		    	   
		    	   errorData.statusCode=Integer.parseInt(statusCode);
		    	   errorData.errorDescription=resultString;
	                            }

	      }                   

	 }
	   
	    //Get Country Flags
	 	 Long getFlags(JSONObject... parms) {
	 		
	 		// Query example: for parameters {"a":"1","b":"2"} the URL becomes requestUrl +
	 		// "?a=1&b=2&". Keys and values are concatenated without URL encoding, in JSONObject
	 		// iteration order, and a trailing "&" is kept.
	 		try{
	 		   
		 		String parmsUrl = requestUrl + "?";
		 		String tempstring;
		 		// for each country key, build the parms
		 		Iterator<?> i= parms[0].keys();
				while(i.hasNext()){
					tempstring = (String) i.next();
					parmsUrl += tempstring +"=" + parms[0].getString(tempstring) + "&";
				}
				
				Logger.log("getFlags:"+parmsUrl,4);
		 		
				URL urlTemp  = new URL(parmsUrl);
	 			
				//Make the httpConnection
				URLConnection urlc = urlTemp.openConnection();
				
				// A URL with a non-HTTP scheme cannot be configured as a GET request, so the fetch
				// ends with -1.
				if(!(urlc instanceof HttpURLConnection)){
	 				
					Logger.log("getFlags:Not an HTTP connection",4);
					return Long.valueOf(-1);
	 			}
				
				HttpURLConnection httpURLConnection =(HttpURLConnection) urlc;
				
				httpURLConnection.setAllowUserInteraction(false);
				httpURLConnection.setInstanceFollowRedirects(true);
				httpURLConnection.setRequestMethod("GET");
				
				httpURLConnection.setConnectTimeout(timeoutConnection);
				httpURLConnection.setReadTimeout(timeoutConnection);
				
	                
			    httpURLConnection.connect();
		         
			    int HttpResult =httpURLConnection.getResponseCode();
	                
		   		// Only 200 is decoded. Any status other than 200 or 403 returns -1.
		   		if(HttpResult == HttpURLConnection.HTTP_OK){
		   			
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToImage();
		   			
		   			return Long.valueOf(1);

		   		}else if(HttpResult == HttpURLConnection.HTTP_FORBIDDEN) {//403, 
		   			// The 403 body is expected to be JSON with "message" and "errorCode" fields.
		   			// getString throws when either is missing, and the catch below returns -1.
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToString();
		   			errorData.statusCode = HttpResult;
	   				resultString = convertedString;
		   			try{
			   			JSONObject obj;
			   			obj = new JSONObject(resultString);
			   			errorData.errorDescription=obj.getString("message");
	   					
		   				String errCode = obj.getString("errorCode");
		   				if(errCode != null) {
		   					// Normalises the code with an "E" prefix: "1234" becomes "E1234", the
		   					// integer stored is 1234, and "E1234" is the key looked up among the
		   					// cached labels.
		   					if (!errCode.startsWith("E"))
		   						errCode = "E" + errCode;
		   					errorData.errorCode= Integer.valueOf(errCode.substring(1));
		
		   					Logger.log("Error Code = " + errCode ,4);
		   					CacheLabels cacheLabels = CacheLabels.getInstance(context);
		   					// A label value starting with "DLG" makes sendErrorEvent build a
		   					// DlgErrorData.
		   					errorData.errorStatus = cacheLabels.getLabelValue(errCode);
		   				}

	   				}catch (Exception e) {
	   					return Long.valueOf(-1);
	   				}

		   			// Reaching here means the error body parsed; returning 1 sends onPostExecute
		   			// to processResponse rather than the error path.
		   			return Long.valueOf(1);

		       				
		   		} else{
		   			Logger.log("getFlags:response failed",4);
		   			return Long.valueOf(-1);
		   		}
				
			}catch(Exception e){
				Logger.log("ImageDownloadTask:getFlags:Error"+e.toString(),1);
			}
	     
			// Reached only after an exception in the try block has been logged.
			return Long.valueOf(-1);
	 	}
	 	 
	 	 
	 	    //Get Credit Card Images
	 	 Long getCreditCards(JSONObject... parms) {
	 		try{
	 		   
		 		// The query is built as in getFlags. parms must also contain "ct", whose value
		 		// goes into imageName. Without "ct", getString throws after the query is built and
		 		// the task returns -1.
		 		String parmsUrl = requestUrl + "?";
		 		String tempstring;
		 		// for each key, build the parms
		 		Iterator<?> i= parms[0].keys();
				while(i.hasNext()){
					tempstring = (String) i.next();
					
					parmsUrl += tempstring +"=" + parms[0].getString(tempstring) + "&";
				}
				
				//build the filename
				imageName = parms[0].getString("ct");
				
				Logger.log("getCreditCards:"+parmsUrl,4);
		 		
				URL urlTemp  = new URL(parmsUrl);
	 			
				//Make the httpConnection
				URLConnection urlc = urlTemp.openConnection();
				
				if(!(urlc instanceof HttpURLConnection)){
	 				
					Logger.log("getCreditCards:Not an HTTP connection",4);
					return Long.valueOf(-1);
	 			}
				
				HttpURLConnection httpURLConnection =(HttpURLConnection) urlc;
				
				httpURLConnection.setAllowUserInteraction(false);
				httpURLConnection.setInstanceFollowRedirects(true);
				httpURLConnection.setRequestMethod("GET");
				
				httpURLConnection.setConnectTimeout(timeoutConnection);
				httpURLConnection.setReadTimeout(timeoutConnection);
				
	                
			    httpURLConnection.connect();
		         
			    int HttpResult =httpURLConnection.getResponseCode();
	                
		   		// Response handling is the same as in getFlags: 200 decodes the image, 403 parses
		   		// the JSON error with the same "E" prefix rule, and anything else returns -1.
		   		if(HttpResult == HttpURLConnection.HTTP_OK){
		   			
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToImage();
		   			
		   			return Long.valueOf(1);

		   		} else if(HttpResult == HttpURLConnection.HTTP_FORBIDDEN) {//403, 
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToString();
		   			errorData.statusCode = HttpResult;
	   				resultString = convertedString;
		   			try{
			   			JSONObject obj;
			   			obj = new JSONObject(resultString);
			   			errorData.errorDescription=obj.getString("message");
	   					
		   				String errCode = obj.getString("errorCode");
		   				if(errCode != null) {
		   					if (!errCode.startsWith("E"))
		   						errCode = "E" + errCode;
		   					errorData.errorCode= Integer.valueOf(errCode.substring(1));
		
		   					Logger.log("Error Code = " + errCode ,4);
		   					CacheLabels cacheLabels = CacheLabels.getInstance(context);
		   					errorData.errorStatus = cacheLabels.getLabelValue(errCode);
		   				}

	   				}catch (Exception e) {
	   					return Long.valueOf(-1);
	   				}

		   			return Long.valueOf(1);

		       				
		   		} else{
		   			Logger.log("getCreditCards:response failed",4);
		   			return Long.valueOf(-1);
		   		}
				
			}catch(Exception e){
				Logger.log("ImageDownloadTask:getCreditCards:Error"+e.toString(),1);
			}
	     
			return Long.valueOf(-1);
	 	}	 	 

	 	/**
	 	 * GetPlistImage 
	 	 *   downloads an image from the country/lang/release/size path,
	 	 *   or from the full URL when one was given
	 	 */
	    Long GetPlistImage(JSONObject... parms) {
	    	
	 		try{
	 		   
	 			String parmsUrl;
	 			 
	 			//if we didnt get the full URL
	 			if(!fullUrl){
	 				// Without a full URL, "imageName", "country", "lang", "release" and "size" are
	 				// all required; a missing key throws and the task returns -1.
	 				imageName = parms[0].getString("imageName");
	
					// With country "us", lang "en", release "5", size "hdpi" and imageName
					// "tour.png", the URL is requestUrl + "/us/en/a/5/hdpi/tour.png".
					parmsUrl = requestUrl + "/" + parms[0].getString("country") +
							"/" + parms[0].getString("lang")+
							"/a/" + parms[0].getString("release")+
							"/" + parms[0].getString("size")+ "/" + imageName;
	 			}
	 			else{
	 				// The given URL is requested exactly as passed, and no request parameters are
	 				// appended.
	 				parmsUrl = requestUrl;
	 			}
		
				Logger.log("GetPlistImage:"+parmsUrl,4);
		 		
				URL urlTemp  = new URL(parmsUrl);
	 			
				//Make the httpConnection
				URLConnection urlc = urlTemp.openConnection();
				
				if(!(urlc instanceof HttpURLConnection)){
	 				
					Logger.log("getQuickTourImage:Not an HTTP connection",4);
					return Long.valueOf(-1);
	 			}
				
				HttpURLConnection httpURLConnection =(HttpURLConnection) urlc;
				
				httpURLConnection.setAllowUserInteraction(false);
				httpURLConnection.setInstanceFollowRedirects(true);
				httpURLConnection.setRequestMethod("GET");
				
				httpURLConnection.setConnectTimeout(timeoutConnection);
				httpURLConnection.setReadTimeout(timeoutConnection);
				
	                
			    httpURLConnection.connect();
		         
			    int HttpResult =httpURLConnection.getResponseCode();
	                
		   		if(HttpResult == HttpURLConnection.HTTP_OK){
		   			
		   			// log every response header until both key and value are null
		   			boolean targeting = false;
		   			// Index 0 of HttpURLConnection headers normally has a null key and the status
		   			// line as its value. That is why only a null name together with a null value
		   			// ends the walk.
		   			int i = 0;
		   			while ( targeting == false) {
		   				try {
		   					String headerName = httpURLConnection.getHeaderFieldKey(i);
		   					String headerValue = httpURLConnection.getHeaderField(i);
		   					Logger.log("ImageDownloadTask:header" + i +" name:"+ headerName,4);
		   					Logger.log("ImageDownloadTask:header" + i +" value:"+ headerValue,4);
		   					
		   					if (headerName == null && headerValue == null) { //no more headers
		   						Logger.log("ImageDownloadTask:No more headers",4);
		   						targeting = true;
		   					}
		   					else
		   						i++;
		   				} catch (Exception e) {
		   					Logger.log("ImageDownloadTask:Reading Errors:Exception:"+e.toString(),1);
		   					targeting = true;
		   				}
		   			}
		   			
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToImage();
		   			
		   			return Long.valueOf(1);

		   		} else if(HttpResult == HttpURLConnection.HTTP_FORBIDDEN) {//403, 
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToString();
		   			errorData.statusCode = HttpResult;
	   				resultString = convertedString;
		   			try{
			   			JSONObject obj;
			   			obj = new JSONObject(resultString);
			   			errorData.errorDescription=obj.getString("message");
	   					
		   				String errCode = obj.getString("errorCode");
		   				if(errCode != null) {
		   					if (!errCode.startsWith("E"))
		   						errCode = "E" + errCode;
		   					errorData.errorCode= Integer.valueOf(errCode.substring(1));
		
		   					Logger.log("Error Code = " + errCode ,4);
		   					CacheLabels cacheLabels = CacheLabels.getInstance(context);
		   					errorData.errorStatus = cacheLabels.getLabelValue(errCode);
		   				}

	   				}catch (Exception e) {
	   					return Long.valueOf(-1);
	   				}

		   			return Long.valueOf(1);

		       				
		   		} else{
		   			Logger.log("getQuickTourImage:response failed",4);
		   			return Long.valueOf(-1);
		   		}
				
			}catch(Exception e){
				Logger.log("ImageDownloadTask:getQuickTourImage:Error"+e.toString(),1);
			}
	     
			return Long.valueOf(-1);
	 	}		    
	    
	    
	    //Get Marketing Messages
	 	 Long getMarketingMessages(JSONObject... parms) {
	 		try{
	 		   
		 		// requestUrl already holds "?name=...", so for GetRateBanner with {"k":"v"} the
		 		// URL is "...?name=rateBanner&k=v&".
		 		String parmsUrl = requestUrl + "&";
		 		String tempstring;
		 		// for each key, build the parms
		 		Iterator<?> i= parms[0].keys();
				while(i.hasNext()){
					tempstring = (String) i.next();
					parmsUrl += tempstring +"=" + parms[0].getString(tempstring) + "&";
				}
				
				Logger.log("getMarketingMessages:"+parmsUrl,4);
		 		
				URL urlTemp  = new URL(parmsUrl);
	 			
				//Make the httpConnection
				URLConnection urlc = urlTemp.openConnection();
				
				if(!(urlc instanceof HttpURLConnection)){
	 				
					Logger.log("getMarketingMessages:Not an HTTP connection",4);
					return Long.valueOf(-1);
	 			}
				
				HttpURLConnection httpURLConnection =(HttpURLConnection) urlc;
				
				httpURLConnection.setAllowUserInteraction(false);
				httpURLConnection.setInstanceFollowRedirects(true);
				httpURLConnection.setRequestMethod("GET");
				
				httpURLConnection.setConnectTimeout(timeoutConnection);
				httpURLConnection.setReadTimeout(timeoutConnection);
				
	                
			    httpURLConnection.connect();
		         
			    int HttpResult =httpURLConnection.getResponseCode();
	                
		   		if(HttpResult == HttpURLConnection.HTTP_OK){
		   			
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToImage();
		   			
		   			return Long.valueOf(1);

		   		} else if(HttpResult == HttpURLConnection.HTTP_FORBIDDEN) {//403, 
		   			inputStream = httpURLConnection.getInputStream();
		   			
		   			convertStreamToString();
		   			errorData.statusCode = HttpResult;
	   				resultString = convertedString;
		   			try{
			   			JSONObject obj;
			   			obj = new JSONObject(resultString);
			   			errorData.errorDescription=obj.getString("message");
	   					
		   				String errCode = obj.getString("errorCode");
		   				if(errCode != null) {
		   					// Unlike the other fetch methods, the code is parsed as an integer
		   					// before the "E" is added: "1234" gives 1234 and the key "E1234",
		   					// while "E1234" throws NumberFormatException and the task returns -1.
		   					errorData.errorCode= Integer.valueOf(errCode);
		   					errCode = "E" + errCode; 
		   					Logger.log("Error Code = " + errCode ,4);
		   					CacheLabels cacheLabels = CacheLabels.getInstance(context);
		   					errorData.errorStatus = cacheLabels.getLabelValue(errCode);
		   				}

	   				}catch (Exception e) {
	   					return Long.valueOf(-1);
	   				}

		   			// Returns 1 as in the other fetch methods, so a parsed 403 also ends in
		   			// processResponse.
		   			return Long.valueOf(1);

		       				
		   		} else{
		   			Logger.log("getFlags:response failed",4);
		   			return Long.valueOf(-1);
		   		}
				
			}catch(Exception e){
				Logger.log("ImageDownloadTask:getFlags:Error"+e.toString(),1);
			}
	     
			return Long.valueOf(-1);
	 	}	 	 
	 	 
	 	
	   

	  /**
	   * Reads the stream line by line and ends each line with "\n", so a body of "a\r\nb" becomes
	   * "a\nb\n". It decodes with the platform default charset.
	   */
	  public void convertStreamToString(){

		convertedString="";

		try{

	                   
	              BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

	              StringBuilder sb = new StringBuilder();

	              String line = null;

	                // On a read error the partial text is dropped and convertedString stays "".
	                // The JSON parse in the caller then fails and the task returns -1.
	                try {

	                                while ((line = reader.readLine()) != null) {

	                                           sb.append(line + "\n");

	                                }
	                convertedString=sb.toString();

	                } catch (IOException e) {
	               	   Logger.log("convertStreamToString:Exception:"+e.toString(),1);

	                } finally {

	                            try {
	                               

	                                inputStream.close();
	                            } catch (IOException e) {
	                          	   Logger.log("convertStreamToString:Exception:"+e.toString(),1);
	                            }
	                }
	                // Logs the complete body at level 4, including any error message from the
	                // server.
	                Logger.log("convertStreamToString:Returning:"+sb.toString(),4);

		}catch (Exception e) {
		}
	       



	  }  	    
	   
	    /*
	     * Error Handling stuff
	     */
	    public void ErrorEvent(String errorStatus, ErrorData errorData) {
	    	// Applies the same "DLG" routing as sendErrorEvent, so outside callers get the same
	    	// choice of error type.
	    	sendErrorEvent(errorStatus, errorData);
	    }
	     
	     
	}
