/*
 * Fetches a token for the given card string with an HTTP GET to the "TokenUrl" app value plus
 * "&data=<card>&". The body is read on the worker thread, and on the UI thread the text after
 * "&data=" is passed to CCTokenListener.CCTokenEvent. The errorOccurred flag carries failure from
 * the worker thread to onPostExecute, where a null token means failure. The task's Long result is
 * not used.
 */
package net.synovo.um.android.api.com.tasks;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.listener.CCTokenListener;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetCCToken extends AsyncTask<JSONObject, Integer, Long> {
	HttpClient httpclient;
	HttpEntity entity;
	HttpResponse response;
	CCTokenListener localListener;
	String theCC;
	String token;
	boolean errorOccurred = false;
    GlobalMobile globalSettings = GlobalMobile.getInstance(MobileApi.getContext());
    String convertedString = "";
	
	
	public GetCCToken(CCTokenListener listener, String myCC) { 
		localListener = listener;
		theCC = myCC;
		token = "";
	}
	

   	protected Long doInBackground(JSONObject... params) { 
   		errorOccurred = false;
        try {
            httpclient = IDTMobileTask.getInstance(MobileApi.getContext()).getNewHttpClient();
            // Encoding the whole suffix and then putting back "&" and "=" escapes only the card
            // text. For card "ab", "%26data%3Dab%26" becomes "&data=ab&".
            String theDataString = AppSettings.getInstance(MobileApi.getContext()).getAppValue("TokenUrl") + URLEncoder.encode("&data="+theCC+"&", "utf-8").replaceAll("%26", "&").replaceAll("%3D", "=");
            HttpGet getme = new HttpGet(theDataString);
            getme.addHeader("Accept-Encoding","gzip");
            response = httpclient.execute(getme);
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            entity = response.getEntity();
            convertStreamToString(contentEncoding);
        } catch (Exception ex) {
        	Logger.log("GetCCToken:Exception occurred:"+ex.toString(), 1);
        	errorOccurred = true;
        }
		// The result is always -1 and onPostExecute ignores it; errorOccurred decides the outcome.
		return Long.valueOf(-1);		
	}
	
	protected void onPostExecute(Long result) { 
	    if (errorOccurred) {
			// A null token tells the listener the request failed, while "" means the body held no
			// token.
			localListener.CCTokenEvent("", null);
	    } else {
	    	processResponse();
	    }
	}
	
	public void processResponse() {
        token = "";
		try {
            Logger.log("GetCCToken:processResponse", 4);
            // For a body "x&data=TOK" the marker starts at 1, so t becomes 7 and the token is
            // "TOK". Without the marker the token stays "".
            int t = convertedString.indexOf("&data=");
            if (t != -1) {
                t = t + 6;
                token = convertedString.substring(t);
            }
			localListener.CCTokenEvent("", token);
        } catch (Exception ex) {
        	Logger.log("GetCCToken:Exception occurred:"+ex.toString(), 1);
			localListener.CCTokenEvent("", null);
		}
	}
	
    public void convertStreamToString(Header contentEncoding) {
        String line;
        convertedString = "";
        InputStream stream = null;
       
        try {
            stream = entity.getContent();
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
               Logger.log("GetCCToken:Received gzip", 4);
               try {
                   stream = new GZIPInputStream(stream);
               } catch (IOException ex) {
                   stream.close();
                   throw ex;
               }
            } else {
                Logger.log("GetCCToken:Did NOT Receive gzip", 4);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            try {
                while ((line = bufferedReader.readLine()) != null){
                    sb.append(line + "\n");
                }
                convertedString = sb.toString();
                // Drops the final "\n" added in the loop. An empty body makes lastIndexOf return
                // -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
                convertedString = convertedString.substring(0, convertedString.lastIndexOf("\n"));
            } catch (OutOfMemoryError e) {
                Logger.log("GetCCTokenTask:convertStreamToString:Error:"+e.toString(), 1);
            } catch (IOException e) {
                Logger.log("GetCCToken:convertStreamToString:Exception:"+e.toString(), 1);
                errorOccurred = true;
            } finally {
                try {
                	stream.close();
                } catch (IOException e) {
                    Logger.log("GetCCToken:convertStreamToString:Exception:"+e.toString(), 1);
                }
            }
            Logger.log("GetCCToken:convertStreamToString:Returning:"+sb.length()+" chars", 4);
        } catch (Exception ex) {
            Logger.log("GetCCToken:convertStreamToString:Exception:"+ex.toString(), 1);
            // That exception does not set errorOccurred, so an empty body leaves convertedString
            // "" and leads to an empty token rather than a failure.
            if (!(ex instanceof StringIndexOutOfBoundsException)) {
                errorOccurred = true;
            }
        }       
    }	
}
