/*
 * Sends one of five recharge-related HTTP requests on a background thread, then parses the reply
 * on the UI thread and routes it to the caller's listener or to the app-wide global listener. The
 * constructor fixes the endpoint URL and the action code. doInBackground uses the action code to
 * pick a request method. Each request method executes its call and then runs
 * convertResponseToString, which stores the status code and body in fields that onPostExecute and
 * processResponse read afterwards. Responses can also switch the shared feature level in
 * AccountData between "limit" and "all", and can clear the stored auth keys.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import net.synovo.um.android.api.com.BalanceChecker;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.RechargeAttemptsListener;
import net.synovo.um.android.api.com.response.RechargeAttemptsErrorResponse;
import net.synovo.um.android.api.com.response.RechargeAttemptsResponse;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The input is the request JSON. The Long result is 1 when an HTTP response was received, whatever
 * its status, and -1 when no request could be made or it threw.
 */
public class RechargeAttemptsTask extends AsyncTask<JSONObject, Integer, Long>
{
  JSONObject responseData;
  ErrorData errorData;
  /**
   * Overwritten by processResponse with the body text, so the exception text that
   * convertResponseToString appends here reaches only the log.
   */
  String resultString = "";
  /**
   * HTTP status kept as text; convertResponseToString sets it to "404" before reading the real
   * status line, and processResponse branches on this string.
   */
  String statusCode = "";
  HttpEntity entity;
  HttpClient httpclient;
  HttpResponse response;
  RechargeAttemptsListener localListener;
  Context context;
  String requestUrl = "";
  /**
   * Any value outside 0 to 4 makes doInBackground return -1 without sending a request.
   */
  int rechargeAttemptsAction = -1;
  String convertedString = "";
  JSONObject rechargeInfo;

  /**
   * Action codes passed to the constructor; each one selects the request method of the same name
   * in doInBackground.
   */
  public static final int RechargeCCOnFile = 0;
  public static final int RechargeNewCC = 1;
  public static final int RechargeVoucher = 2;
  public static final int GetRechargeStatus = 3;
  public static final int GetVoucherStatus = 4;
  
  /**
   * The request URL is base + context id + "/rechargeAttempts". The base is the home country's
   * mobileUrl if set, otherwise the "MobileUrl" app value. For example, base B and context id C
   * give B + C + "/rechargeAttempts".
   */
  public RechargeAttemptsTask(RechargeAttemptsListener adapterListener, int action, Context context) {
    this.rechargeAttemptsAction = action;
    this.localListener = adapterListener;
    this.context = context;
    AppCountry homeCountry = AppSettings.getInstance(this.context).getAppCountry(
        AppSettings.getInstance(context).getHomeCountry());
    String url = "";
    if (homeCountry != null)
    {
      if (homeCountry.mobileUrl != null)
        url = homeCountry.mobileUrl;
      else
        url = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
    }
    else
    {
      url = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
    }
    // Without this guard, string concatenation would put the literal text "null" at the front of
    // the URL.
    if (url == null)
      url = "";
    this.requestUrl = (url + AppSettings.getInstance(this.context).getContextId() + "/rechargeAttempts");
    
    Logger.log("RechargeAttemptsTask:RequestUrl:" + requestUrl, 4);
  }

  protected void onProgressUpdate(Integer progress)
  {
  }

  /**
   * A -1 result means there is no status or body to parse, so a 404 "Failed" error goes to the
   * local listener only. errorData exists here because doInBackground creates it before anything
   * that can fail.
   */
  protected void onPostExecute(Long result)
  {
    if (result == -1)
    {
      errorData.statusCode = 404;
      errorData.errorDescription = "Failed";
      localListener.ErrorEvent(String.valueOf(this.errorData.statusCode), errorData);
    }
    else
      processResponse();
  }

  /**
   * param[0] must hold the request JSON. An empty array throws inside the try, is caught, and
   * yields -1.
   */
  protected Long doInBackground(JSONObject[] param)
  {
    Long ret = 1L;
	 try
	  {
	    // Created first so that convertResponseToString and onPostExecute can write the status
	    // code into it.
	    this.errorData = new ErrorData(context);
	    httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
	    this.rechargeInfo = param[0];
	    if (rechargeAttemptsAction == RechargeCCOnFile)
	    {
	      ret = RechargeCCOnFile(param);
	    }
	    else if (rechargeAttemptsAction == RechargeNewCC)
	    {
	      ret = RechargeNewCC(param);
	    }
	    else if (rechargeAttemptsAction == RechargeVoucher)
	    {
	      ret = RechargeVoucher(param);
	    }
	    else if (rechargeAttemptsAction == GetRechargeStatus)
	    {
	      ret = GetRechargeStatus(param);
	    }
	    else if (rechargeAttemptsAction == GetVoucherStatus)
	    {
	      ret = GetVoucherStatus(param);
	    }
	    else
	    {
	      ret = -1L;
  	      return ret;
	    }
	  }
	  catch (Exception e)
	  {
	    Logger.log("RechargeAttemptsTask:doInBackground:Exception:" + e.toString(), 1);
	    ret = -1L;
	  }

    return ret;
    }
  
  /**
   * Reads the response entity line by line and appends "\n" after every line, including the last.
   * A body of "a\r\nb" becomes "a\nb\n". convertedString is assigned only after the whole read
   * succeeds. A null entity, a read error or running out of memory leaves it at "", which later
   * fails JSON parsing.
   */
  public void convertStreamToString()
  {
    this.convertedString = "";
    InputStream is = null;
    try
    {
      is = this.entity.getContent();
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      try
      {
        String line = "";
        while ((line = reader.readLine()) != null)
          sb.append(line + "\n");
        this.convertedString = sb.toString();
      }
      catch (OutOfMemoryError e)
      {
        Logger.log("RechargeAttemptsTask:convertStreamToString:Error:" + e.toString(), 1);
      }
      catch (IOException e)
      {
        Logger.log("RechargeAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
      }
      finally
      {
        try
        {
          // Closes the stream even when the read failed, so the connection's content is released.
          is.close();
        }
        catch (IOException e)
        {
          Logger.log("RechargeAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
        }
      }
      Logger.log("RechargeAttemptsTask:convertStreamToString:Returning:" + sb.toString(), 4);
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
    }
  }

  /**
   * Adds the auth fields to the caller's JSON via AuthInfoConfig and POSTs the result. It returns
   * 1 for any HTTP status; success or failure is decided later from statusCode.
   */
  Long RechargeCCOnFile(JSONObject[] rechargeInfo)
  {
    Long ret = 1L;
    try
    {
      JSONObject[] tmp = AuthInfoConfig.addAuthInfo(context, rechargeInfo);
      String url = this.requestUrl;
      HttpPost httppost = new HttpPost(url);
      // This request and RechargeNewCC give the body an explicit UTF-8 charset. The one-argument
      // StringEntity in RechargeVoucher uses the library's default charset. setContentEncoding only sets a
      // header and does not change the bytes.
      StringEntity params = new StringEntity(tmp[0].toString(), "UTF-8");
      params.setContentEncoding("UTF-8");
      params.setContentType("application/json");
      httppost.setEntity(params);
      httppost.addHeader("accept", "application/json");
      httppost.addHeader("charset", "utf-8");

      Logger.log("RechargeAttemptsTask:RechargeCCOnFile with JSON", 4);
      Logger.log("RechargeAttemptsTask:RechargeCCOnFile with HttpPost:" + httppost.toString(), 4);
       
      this.response = httpclient.execute(httppost);
      convertResponseToString();
     }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:rechargeCCOnFile:Exception:" + e.toString(), 1);
      ret = -1L;
      return ret;
    }

    return ret;
    }

  /**
   * Builds a GET query. The whole string is URL-encoded, and then the separators are put back. For
   * example, "rechargeAttemptId=a b&" encodes to "rechargeAttemptId%3Da+b%26" and ends as
   * "rechargeAttemptId=a+b&". Because "%25" is turned back into "%", a literal percent sign in a
   * value goes out unescaped.
   */
  Long GetRechargeStatus(JSONObject[] rechargeInfo)
  {
    Long ret = 1L;
    try
    {
      // A missing "rechargeAttemptId" key makes getString throw, and the method returns -1 without
      // sending anything.
      String parameters = "rechargeAttemptId=" + rechargeInfo[0].getString("rechargeAttemptId") + "&";
      parameters = AuthInfoConfig.addAuthInfoStr(context, parameters);
      Logger.log("RechargeAttemptsTask:GetRechargeStatus:" + this.requestUrl, 4);
      parameters = URLEncoder.encode(parameters, "utf-8").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
      String url = this.requestUrl + "?" + parameters;
      HttpGet httpget = new HttpGet(url);
      httpget.addHeader("accept", "application/json");
      this.response = httpclient.execute(httpget);
      convertResponseToString();
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:GetRechargeStatus:Exception:" + e.toString(), 1);
      ret = -1L;
      return ret;
    }
    return ret;
    }

  /**
   * The auth query string comes first, and the voucher code is appended after an "&". Encoding and
   * separator restoring work as in GetRechargeStatus.
   */
  Long GetVoucherStatus(JSONObject[] rechargeInfo)
  {
    Long ret = 1L;
    try
    {
      String parameters = AuthInfoConfig.addAuthInfoStr(context, "");
      parameters = parameters + "&voucherCode=" + rechargeInfo[0].getString("voucherCode");
      parameters = URLEncoder.encode(parameters, "utf-8").replaceAll("%26", "&").replaceAll("%3D", "=").replaceAll("%25", "%");
      String url = this.requestUrl + "?" + parameters;
      Logger.log("RechargeAttemptsTask:GetVoucherStatus:" + this.requestUrl, 4);
      HttpGet httpget = new HttpGet(url);
      httpget.addHeader("accept", "application/json");
      this.response = httpclient.execute(httpget);
      convertResponseToString();
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:GetVoucherStatus:Exception:" + e.toString(), 1);
      ret = -1L;
      return ret;
    }
    return ret;
    }

  /**
   * POSTs the caller's JSON exactly as given. Unlike the other two POST methods, it does not add
   * auth info here.
   */
  Long RechargeNewCC(JSONObject[] rechargeInfo)
  {
    Long ret = 1L;
    try
    {
      HttpPost httppost = new HttpPost(this.requestUrl);
      StringEntity params = new StringEntity(rechargeInfo[0].toString(), "UTF-8");
      params.setContentEncoding("UTF-8");
      params.setContentType("application/json");
      httppost.setEntity(params);
      httppost.addHeader("accept", "application/json");
      httppost.addHeader("charset", "utf-8");
      Logger.log("RechargeAttemptsTask:rechargeNewCC with JSON", 4);
      this.response = httpclient.execute(httppost);
      convertResponseToString();
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:rechargeNewCC:Exception:" + e.toString(), 1);
      ret = -1L;
      return ret;
    }
    return ret;
    }

  /**
   * Same flow as RechargeCCOnFile: auth info is added and the JSON is POSTed. Only the body
   * charset handling differs.
   */
  Long RechargeVoucher(JSONObject[] rechargeInfo)
  {
    Long ret = 1L;
    try
    {
      JSONObject[] tmp = AuthInfoConfig.addAuthInfo(context, rechargeInfo);

      String url = requestUrl;
      HttpPost httppost = new HttpPost(url);
      
      StringEntity params = new StringEntity(tmp[0].toString());
      params.setContentEncoding("UTF-8");
      params.setContentType("application/json");
      httppost.setEntity(params);
      httppost.addHeader("accept", "application/json");
      httppost.addHeader("charset", "utf-8");
      Logger.log("RechargeAttemptsTask:rechargeVoucher with JSON", 4);
      this.response = httpclient.execute(httppost);
      convertResponseToString();
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:rechargeVoucher:Exception:" + e.toString(), 1);
      ret = -1L;
      return ret;
    }
    return ret;
  }
  
  /**
   * A 422 whose error code is "56" or "E56" switches the shared feature level to "limit" and tells
   * the global listener, if one is set. Any exception is swallowed, for example when the body has
   * no "errorCode"; the normal error routing then still runs.
   */
  public void checkFeatureLevel() {
    try {   	
      if(statusCode.equalsIgnoreCase("422")) {
        String eCode = responseData.getString("errorCode");
        if ((eCode != null && eCode.startsWith("E")))
          eCode = eCode.substring(1);
        if(eCode != null && eCode.equalsIgnoreCase("56") ) {
          AccountData.getInstance(context).featureLevel = "limit";
      	  if(MobileApi.getInstance().getGlobalListener() != null)
      		  MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
        }      
      }
    } catch (Exception e) {
      
    }
  }
  
  /**
   * The global listener is notified of "all" only when the level was "limit" before. If
   * featureLevel is null, the comparison throws, the exception is swallowed, and the field is left
   * null.
   */
  void featureLevelOn() {
    try {
        if(AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit")) {
      	  if(MobileApi.getInstance().getGlobalListener() != null)
      		  MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
        }
        AccountData.getInstance(context).featureLevel = "all";
    } catch (Exception e) {
      
    }  	
  }  
  
  /**
   * The inner try handles JSON bodies. Its catch handles bodies that do not parse or lack an
   * expected field, which includes an empty 204 body. The outer catch covers exceptions thrown
   * inside that catch.
   */
  public void processResponse()
  {
    this.resultString = this.convertedString;
    Logger.log("RechargeAttemptsTask:processResponse:Status Code:" + this.statusCode + ":", 4);
    Logger.log("RechargeAttemptsTask:processResponse:ResultString:" + this.resultString, 4);
    try
    {
    try
    {
      this.responseData = new JSONObject(this.resultString);
      
      checkFeatureLevel(); 
      
      // Error codes are normalised to an "E" prefix. "59" becomes "E59" with errorCode 59, and the
      // "E59" string is the key used to look up the label in CacheLabels. A label that starts with
      // "DLG" makes the error go out wrapped in DlgErrorData.
      if (this.statusCode.equalsIgnoreCase("422"))
      {
        errorData.statusCode = Integer.parseInt(statusCode);
        errorData.errorDescription = responseData.getString("message");
        String CCode = responseData.getString("errorCode");
        Logger.log("Error Code = " + CCode, 5);
        if(CCode != null)
        {
          if (!CCode.startsWith("E"))
            CCode = "E" + CCode;
          errorData.errorCode = Integer.valueOf(CCode.substring(1));
          Logger.log("Getting Error Status for Code:" + CCode, 5);
          errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(CCode);            
          }
        DlgErrorData dData = null;
        if ((this.errorData != null) && (this.errorData.errorStatus != null) && 
        			(this.errorData.errorStatus.startsWith("DLG")))
        {
          dData = new DlgErrorData(context, this.errorData);
          DlgLabel lbl = new DlgLabel(this.errorData.errorStatus);
          dData.setDlgLabel(lbl);
        }
        // CCode is non-null here in practice: if "errorCode" is absent, getString has already
        // thrown into the catch below. E59 clears the stored auth keys before asking for
        // re-verification.
        if (CCode.equalsIgnoreCase("E59"))
        {
          Logger.log("RechargeAttemptsTask:Received:InvalidAuthKeys:calling AuthKeys removeValues", 4);
          AuthKeys.getInstance(context).removeValues();
          if (MobileApi.getInstance().getGlobalListener() != null)
          {
            if (dData != null)
              MobileApi.getInstance().getGlobalListener().ReverifyEvent(this.statusCode, dData);
            else
              MobileApi.getInstance().getGlobalListener().ReverifyEvent(this.statusCode, this.errorData);
          }
          else
            this.localListener.ErrorEvent(this.statusCode, this.errorData);
        }
        else if ((CCode.equalsIgnoreCase("E54")) && (MobileApi.getInstance().getGlobalListener() != null))
          if (dData != null)
            MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(this.statusCode, dData);
          else
            MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(this.statusCode, this.errorData);
        else
          this.localListener.ErrorEvent(this.statusCode, this.errorData);
      }
      else if ((this.statusCode.equalsIgnoreCase("200")) || (this.statusCode.equalsIgnoreCase("201")))
      {
        // The response object is built before featureLevelOn and the balance update, so a
        // malformed success body throws into the catch before any shared state changes.
        RechargeAttemptsResponse r = new RechargeAttemptsResponse(this.responseData);
        featureLevelOn();
        // The same response JSON is also passed to BalanceChecker, so recharge replies update the
        // cached balance.
        BalanceChecker.getInstance(context).gotBalance(this.responseData);
        this.localListener.RechargeAttemptsEvent(this.statusCode, r);
      }
      else if ((this.statusCode.equalsIgnoreCase("403")) || (statusCode.equalsIgnoreCase("503")))
      {
        errorData.statusCode = Integer.parseInt(statusCode);
        errorData.errorDescription = responseData.getString("message");
        String CCode = responseData.getString("errorCode");
        if(CCode != null)
        {
          if( !CCode.startsWith("E"))
            CCode = "E" + CCode;
          errorData.errorCode = Integer.valueOf(CCode.substring(1));
          Logger.log("Error Code = " + CCode, 5);
          errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(CCode);            
          DlgErrorData dData = null;
          if( errorData != null && errorData.errorStatus != null &&  
                     errorData.errorStatus.startsWith("DLG") )
          {
              dData = new DlgErrorData(context, errorData);
              DlgLabel lbl = new DlgLabel(errorData.errorStatus);
              dData.setDlgLabel(lbl);
          }
          if (CCode.equalsIgnoreCase("E59")) 
          {
            Logger.log("RechargeAttemptsTask:Received:InvalidAuthKeys:calling AuthKeys removeValues", 4);
            AuthKeys.getInstance(context).removeValues();
            if(MobileApi.getInstance().getGlobalListener() != null)
            {
            	if(dData != null)
                MobileApi.getInstance().getGlobalListener().
                   ReverifyEvent(statusCode, dData);
            	else
                MobileApi.getInstance().getGlobalListener().
                   ReverifyEvent(statusCode, errorData);
            }
            else
            {
              RechargeAttemptsErrorResponse r = new RechargeAttemptsErrorResponse(this.responseData);
              this.localListener.RechargeAttemptsErrorEvent(this.statusCode, r);
            }
          }
          else if(CCode.equalsIgnoreCase("E54") && 
              MobileApi.getInstance().getGlobalListener() != null)
          {
          	if(dData != null)
            MobileApi.getInstance().getGlobalListener().
              MaintentanceErrorEvent(statusCode, dData);
          	else
              MobileApi.getInstance().getGlobalListener().
                  MaintentanceErrorEvent(statusCode, errorData);
          }
          else
          {
           RechargeAttemptsErrorResponse r = new RechargeAttemptsErrorResponse(this.responseData);
           this.localListener.RechargeAttemptsErrorEvent(this.statusCode, r);            
          }
        }
        else
        {
          RechargeAttemptsErrorResponse r = new RechargeAttemptsErrorResponse(this.responseData);
          this.localListener.RechargeAttemptsErrorEvent(this.statusCode, r);
        }
      }
      else
      {
        // Any other status with a JSON body, for example 500, is passed on as an error response
        // built from that body.
        RechargeAttemptsErrorResponse r = new RechargeAttemptsErrorResponse(this.responseData);
        this.localListener.RechargeAttemptsErrorEvent(this.statusCode, r);
      }
    }
    catch (Exception e)
    {
      // Reached when the body is not JSON or a needed field is missing. Routing then uses the
      // status code alone.
      RechargeAttemptsResponse r;
      Logger.log("RechargeAttemptsTaks:Error creating json from response:" + e.toString(), 4);
      r = new RechargeAttemptsResponse();
      // Only a 204 restores the feature level here. Other 2xx codes below are reported as success
      // without touching it.
      if (this.statusCode.equalsIgnoreCase("204"))
      {
        r.status = "Success";
        featureLevelOn();
        this.localListener.RechargeAttemptsEvent(this.statusCode, r);
      }
      else if ((this.statusCode.equalsIgnoreCase("404")) || (this.statusCode.equalsIgnoreCase("503")) || 
    		  (this.statusCode.equalsIgnoreCase("400")) )
        this.localListener.ErrorEvent(this.statusCode, this.errorData);
      else if (this.resultString != null && this.statusCode.startsWith("2"))
      {
        r.status = "Success";
        this.localListener.RechargeAttemptsEvent(this.statusCode, r);
      }
      else
      {
        // Example: a 422 whose body lacks "errorCode" lands here and is sent as error 422. A
        // status that is not numeric makes parseInt throw, and the outer catch tries the same
        // thing again.
        this.errorData.statusCode = Integer.parseInt(this.statusCode);
        sendErrorEvent(statusCode, errorData);
      }
    }
    }
    catch (Exception e)
    {
      this.errorData.statusCode = Integer.parseInt(this.statusCode);
      sendErrorEvent(statusCode, errorData);
    }
  }
  
  /**
   * Wraps the error in DlgErrorData with a DlgLabel when its status label starts with "DLG".
   * Otherwise the plain ErrorData is passed on.
   */
  void sendErrorEvent(String sCode, ErrorData eData)
  {
     if ((eData != null) && (eData.errorStatus != null) && 
        				(eData.errorStatus.startsWith("DLG")))
     {
        DlgErrorData dData = new DlgErrorData(context, eData);
        DlgLabel lbl = new DlgLabel(eData.errorStatus);
        dData.setDlgLabel(lbl);
        localListener.ErrorEvent(sCode, dData);
     }   
     else
       localListener.ErrorEvent(sCode, eData);
  }
  
  /**
   * Starts from a 404 status and a "Failed" text, so a failure at any step below still leaves a
   * status that processResponse can route. Each of the three steps has its own try, so a failure
   * in one does not stop the next.
   */
  public void convertResponseToString()
  {
    this.statusCode = "404";
    this.resultString = "Failed";
    this.entity = null;    
    try
    {
      Logger.log("RechargeAttemptsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
      this.entity = this.response.getEntity();
    }
    catch (Exception e)
    {
      Logger.log("RechargeAttemptsTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
    }
    try
    {
      Logger.log("RechargeAttemptsTask:convertResponseToString:StatusLine:" + this.response.getStatusLine(), 4);
      String stat = this.response.getStatusLine().toString();

      // the status code is the token between the first two spaces of the status line
      int first = stat.indexOf(" ");
      int second = stat.indexOf(" ", first + 1);
      this.statusCode = stat.substring(first + 1, second);
      // Needs errorData, which doInBackground creates, and keeps its numeric status in step with
      // statusCode.
      this.errorData.statusCode = Integer.parseInt(statusCode);
      Logger.log("RechargeAttemptsTask:convertResponseToString:Status Code:" + this.statusCode, 4);
    }
    catch (Exception e)
    {
      this.resultString = this.resultString.concat(" - " + e.toString());
      Logger.log("RechargeAttemptsTask:convertResponseToString:Exception:" + this.resultString, 1);
    }
    try
    {
      // Runs even if the entity or status line failed. A null entity just leaves convertedString
      // empty.
      convertStreamToString();
    }
    catch (Exception e)
    {
      this.resultString = this.resultString.concat(" - " + e.toString());
      Logger.log("RechargeAttemptsTask:convertResponseToString:Exception:" + this.resultString, 1);
    }
  }

  /**
   * Public entry point to the same DLG-aware error dispatch that processResponse uses.
   */
  public void ErrorEvent(String sCode, ErrorData eData) {
	  sendErrorEvent(sCode, eData);
  }
}
