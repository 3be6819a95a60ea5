/*
 * Asks the mobile server for a confirmation cookie on a background thread and reports the outcome
 * to a ConfirmationCookiesListener. The constructor fixes the request URL and retry count,
 * doInBackground creates errorData and calls confirmationCookies, which posts a JSON body carrying
 * auth info and the phone number through sendTheRequest. sendTheRequest runs
 * convertResponseToString and then convertStreamToString, which leave the HTTP code in statusCode
 * and the body in convertedString. On the UI thread, onPostExecute turns network failures into
 * error events and otherwise calls processResponse, which reads those fields and hands the
 * listener either the cookie or an ErrorData. Some server error codes also go to the global
 * listener of MobileApi.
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ConfirmationCookiesListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The Long result is a status: 1 once a response was read, -1 on failure, and UnknowHost or
 * NoConnection for network errors. Any value onPostExecute does not handle on its own leads to
 * processResponse.
 */
public class ConfirmationCookiesTask extends AsyncTask<JSONObject, Integer, Long> {
    public static final String DEV_BUILD = "devBuild";
    Context context;
    HttpClient httpclient;
    /**
     * This field is passed into sendTheRequest, but only that method's parameter is assigned, so
     * the field itself is not set in this class.
     */
    HttpResponse response;
    JSONObject[] theParms;
    public static final long UnknowHost = -3;
    public static final long NoConnection = -2;
    /**
     * statusCode holds the HTTP code as text, taken from the status line by
     * convertResponseToString. It starts at "404" there, so processResponse still has a code when
     * parsing fails.
     */
    String resultString, statusCode;
    /**
     * Set by convertResponseToString and read by convertStreamToString, so the two must run in
     * that order.
     */
    HttpEntity entity;
    BufferedReader reader;
    int origLoginType;
    StringBuilder sb;
    InputStream inputStream;
    /**
     * Holds the body text of the last response, or is empty when reading failed; processResponse
     * parses it as JSON.
     */
    String convertedString;
    /**
     * Created in doInBackground and then written by onPostExecute and processResponse, so both
     * assume doInBackground has run.
     */
    ErrorData errorData;

    ConfirmationCookiesListener localListener;
    JSONObject responseData;
    boolean stan = false;
    /**
     * Holds the cookie from a 200 or 201 reply; it is passed on to the listener.
     */
    String cookie = "";
    String mobileUrl;
    public final static int CONFIRMATIONCOOKIES = 1;
    String actionRequest = "";
    String requestUrl = "";
    int loginType;
    /**
     * Sets how many passes confirmationCookies makes while a send returns -500; it is read from
     * global settings with 3 as the default.
     */
    int attemptRetries;

    protected void onProgressUpdate(Integer progress) {
    }

    public ConfirmationCookiesTask(ConfirmationCookiesListener listener, int loginType, Context context) {
        localListener = listener;
        this.loginType = loginType;
        this.context = context;
        // The home country's own mobileUrl is used first. The app-wide MobileUrl value is used
        // both when the country is unknown and when the country has no URL.
        AppCountry myAppCountry = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
        if (myAppCountry != null) {
            if (myAppCountry.mobileUrl != null) {
                mobileUrl = myAppCountry.mobileUrl;

            } else {
                mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");

            }
        } else {
            mobileUrl = AppSettings.getInstance(this.context).getAppValue("MobileUrl");

        }
        // An empty base keeps the concatenation below from starting with the text null.
        if (mobileUrl == null)
            mobileUrl = "";
        // With base M and context id C, the request goes to MC/confirmationCookies; no separator
        // is added between the base and the id.
        requestUrl = mobileUrl + AppSettings.getInstance(this.context).getContextId() + "/confirmationCookies";
        Logger.log("ConfirmationCookiesTaskRequestUrl:" + requestUrl, 4);
        // At 0 or below the retry loop never runs, and the task ends with -1.
        attemptRetries = GlobalMobile.getInstance(this.context).getGlobalIntValue("AttemptRetries", 3);

    }



    /**
     * Runs on the UI thread after doInBackground. Negative results are reported as errors here,
     * and any other result lets processResponse read the response fields.
     */
    @Override
    protected void onPostExecute(Long result) {
        Logger.log("ConfirmationCookiesTask:OnPostExecute:result:" + result, 4);
        // Defaults for every failure path below. processResponse overwrites them from the server
        // reply; the 504 path keeps only the "Failed" description.
        errorData.statusCode = 404;
        errorData.errorDescription = "Failed";

        // -1 comes from an exception in doInBackground, confirmationCookies or sendTheRequest. It
        // is reported with the 404/Failed defaults and without setting errorStatus.
        if (result == -1) {
            sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
        } else if(result == UnknowHost) {
            // The airplane-mode and connectivity checks only choose the log text. Every outcome,
            // including an exception from the checks, sets errorStatus to the E65 label.
            try {
                if (PhoneCountry.isAirplaneModeOn(context)) {
                    Logger.log("ConfirmationCookiesTask:AirplaneMode", 4);
                } else if (!PhoneCountry.CheckConnectivity(context)) {
                    Logger.log("ConfirmationCookiesTask:No Internet Connection", 4);
                } else {
                    Logger.log("ConfirmationCookiesTask:Unknown Host Exception", 4);
                }
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
            } catch (Exception ex) {
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
            }
            // Errors thrown by the listener are logged, so they don't escape onPostExecute.
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception ex2) {
                Logger.log("ConfirmationCookiesTask:onPostExecute:" + ex2.toString(), 1);
            }
        } else if(result == NoConnection) {
            // Handled the same way as the unknown-host case; NoConnection comes from an
            // IOException in sendTheRequest.
            try {
                if (PhoneCountry.isAirplaneModeOn(context)) {
                    Logger.log("ConfirmationCookiesTask:AirplaneMode", 4);
                } else if (!PhoneCountry.CheckConnectivity(context)) {
                    Logger.log("ConfirmationCookiesTask:No Internet Connection", 4);
                } else {
                    Logger.log("ConfirmationCookiesTask:Unknown Host Exception", 4);
                }
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
            } catch (Exception ex) {
                errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue("E65", false);
            }
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception ex2) {
                Logger.log("ConfirmationCookiesTask:onPostExecute:" + ex2.toString(), 1);
            }
        } else if (result == -100) {
            return;
        } else {
            // Here the status and body fields were filled by convertResponseToString during the
            // background work.
            processResponse();
        }
    }

    ;

    @Override
    protected Long doInBackground(JSONObject... theParms) {

        // 1 is only a starting value; confirmationCookies replaces it, or the catch sets -1.
        Long result = 1L;

        try {
            // errorData is built on the worker thread because onPostExecute writes to it first
            // thing.
            errorData = new ErrorData(context);
            this.theParms = theParms;
            result = confirmationCookies(theParms);
        } catch (Exception e) {
            Logger.log("ConfirmationCookiesTask:doInBackground:Exception:" + e.toString(), 1);
            result = -1L;
        }
        return result;
    }

    /**
     * Asks IDTMobileTask for a fresh HttpClient and stores it in httpclient. It returns 1, or -1
     * when that call throws, and then httpclient keeps its previous value.
     */
    private long setConnection() {
        long myStatus = 1;
        try {
            httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
            Logger.log("ConfirmationCookiesTask:setConnection successful!", 4);
        } catch (Exception e) {
            Logger.log("ConfirmationCookiesTask:Unable to connect", 1);
            myStatus = -1;
        }
        return myStatus;
    }

    /**
     * Reads the whole body of entity into convertedString and unzips it when the Content-Encoding
     * header says gzip, ignoring case. Each line gets a newline after it, so a body with lines ab
     * and cd becomes "ab\ncd\n". Any failure, including an OutOfMemoryError while reading, leaves
     * convertedString empty and is only logged.
     */
    public void convertStreamToString(Header headerGzip) {
        this.convertedString = "";
        try {
            // A null entity throws here, and the outer catch takes it, leaving convertedString
            // empty.
            inputStream = entity.getContent();
            if (headerGzip != null && headerGzip.getValue().equalsIgnoreCase("gzip")) {
                Logger.log("ConfirmationCookiesTask:Received gzip", 4);
                try {
                    // If the gzip header can't be read, the raw stream is closed before the
                    // exception goes to the outer catch.
                    inputStream = new GZIPInputStream(inputStream);
                } catch (IOException ex) {
                    inputStream.close();
                    throw ex;
                }
            } else {
                Logger.log("ConfirmationCookiesTask:Did NOT Receive gzip", 4);
            }
            // The body is decoded as UTF-8, whatever charset the response names.
            reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line = null;
            sb = new StringBuilder();
            try {

                while ((line = reader.readLine()) != null) {
                    sb.append(line + '\n');
                    // the body carries the cookie, so only its size is logged
                    Logger.log("ConfirmationCookiesTask:convertStreamToString:Appending string:" + line.length(), 4);
                }
                // This is set only after the loop reaches end of stream, so a partial read never
                // becomes convertedString.
                this.convertedString = sb.toString();

            } catch (OutOfMemoryError error) {
                Logger.log("ConfirmationCookiesTask:convertStreamToString:Error:" + error.toString(), 1);
            } catch (Exception e) {
                Logger.log("ConfirmationCookiesTask:convertStreamToString:Exception:" + e.toString(), 1);
            } finally {
                // Closing the possibly gzip-wrapped stream also closes the entity content beneath
                // it, which the reader wraps as well.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception e2) {
                    Logger.log("ConfirmationCookiesTask:convertStreamToString:Exception:" + e2.toString(), 1);
                }
            }

            // sb is non-null here because it was created before the read loop; the log gives its
            // length, not its content.
            Logger.log("ConfirmationCookiesTask:convertStreamToString:Returning:" + sb.length(), 4);
        } catch (Exception e) {
            Logger.log("ConfirmationCookiesTask:convertStreamToString:Exception:" + e.toString(), 1);
        }
        return;

    }

    /**
     * Builds and sends the POST, and repeats it only when sendTheRequest returns -500, for up to
     * attemptRetries passes. Any other status is returned at once. Using up all passes, or an
     * exception while building the request, gives -1. For example, with attemptRetries 3 and three
     * results of -500, the loop ends with iTries at 3 and returns -1.
     */
    Long confirmationCookies(JSONObject[] parms) {
        Long status;
        try {


            int iTries = 0;
            while (iTries < attemptRetries) {
                actionRequest = "confirmationCookies";
                // Each pass gets a new client, because sendTheRequest may have closed the previous
                // one on a failure.
                status = setConnection();
                // The array that addAuthInfo returns replaces parms. The phone number then goes
                // into its first element, and put overwrites any earlier confirmationdnis key. An
                // empty array throws here and ends with -1.
                parms = AuthInfoConfig.addAuthInfo(context, parms, true);
                String confirmationDNIS = AuthKeys.getInstance(context).getPhoneNumberWithPlus();
                parms[0].put("confirmationdnis", confirmationDNIS);
                JSONObject jobj = parms[0];
                HttpPost httpRequest = new HttpPost(requestUrl);
                // This local entity shadows the field; the field is set only from the response.
                StringEntity entity = new StringEntity(jobj.toString());
                // the body carries the auth info, so it is not logged
                Logger.log("ConfirmationCookies:confirmationCookies:sending request", 4);
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
                httpRequest.setEntity(entity);
                httpRequest.addHeader("accept", "application/json");

                // Asking for gzip is why convertStreamToString checks Content-Encoding.
                httpRequest.addHeader("Accept-Encoding", "gzip");
                status = sendTheRequest(httpRequest, response, actionRequest);
                if (status == -500) {
                    iTries++;
                    continue;
                }

                return status;
            }

        } catch (Exception ex) {
            Logger.log("ConfirmationCookiesTask:confirmationCookies:Exception:" + ex.toString(), 1);
            return -1L;

        }
        return -1L;
    }

    /**
     * Every check is passed to the platform's default HostnameVerifier, so it accepts exactly the
     * hosts that verifier accepts.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Executes the request with httpclient and reads the reply into statusCode and
     * convertedString. It returns 1 once a response was read, whatever its HTTP status. An
     * SSLException gets one more try with a new client. UnknownHostException maps to UnknowHost
     * and other IOExceptions map to NoConnection, each after releasing the response and closing
     * the client; any other exception gives -1.
     */
    long sendTheRequest(HttpRequestBase httpRequest, HttpResponse response, String action) {
        long status;
        // UnknownHostException and SSLException are both IOExceptions, so their catches must stay
        // ahead of the IOException catch.
        try {
            response = httpclient.execute(httpRequest);
            Logger.log("ConfirmationCookiesTask:sendTheRequest:Calling convertResponseToString", 4);
            convertResponseToString(response);

        } catch (SSLException e) {
            // retry once with a fresh client
            try {
                Logger.log("ConfirmationCookiesTask:" + action + ":SSLException:" + e.toString(), 1);
                // response here is the parameter, which is still null when execute threw;
                // clearEntity would then abort the request that is tried again below.
                if (response != null) {
                    clearEntity(httpRequest, response);
                }
                IDTMobileTask.getInstance(context).closeConnection(httpclient);
                httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();
                // An SSLException on this second try is an IOException and lands in the
                // NoConnection catch below. Other runtime exceptions leave the method, and
                // confirmationCookies turns them into -1.
                response = httpclient.execute(httpRequest);
                Logger.log("ConfirmationCookiesTask:sendTheRequest:Calling convertResponseToString", 4);
                convertResponseToString(response);
                return 1;
            } catch (UnknownHostException e2) {
                try {
                    Logger.log("ConfirmationCookiesTask:" + action + ":UnknownHostException:" + e2.toString(), 1);
                    // With a null response, clearEntity aborts the request instead of consuming
                    // its content.
                    clearEntity(httpRequest, response);
                    IDTMobileTask.getInstance(context).closeConnection(httpclient);
                    return UnknowHost;
                } catch (Exception e32) {
                    Logger.log("ConfirmationCookiesTask:sendTheRequest:Exception:" + e32.toString(), 1);
                    return UnknowHost;
                }
            } catch (IOException e2) {
                try {
                    Logger.log("ConfirmationCookiesTask:" + action + ":IOException:" + e2.toString(), 1);
                    clearEntity(httpRequest, response);
                    IDTMobileTask.getInstance(context).closeConnection(httpclient);
                    return NoConnection;
                } catch (Exception e32) {
                    Logger.log("ConfirmationCookiesTask:sendTheRequest:Exception:" + e32.toString(), 1);
                    return NoConnection;
                }
            }
        } catch (UnknownHostException e) {
            try {
                Logger.log("ConfirmationCookiesTask:" + action + ":UnknownHostException:" + e.toString(), 1);
                clearEntity(httpRequest, response);
                IDTMobileTask.getInstance(context).closeConnection(httpclient);
                return UnknowHost;
            } catch (Exception e2) {
                Logger.log("ConfirmationCookiesTask:sendTheRequest:Exception:" + e2.toString(), 1);
                return UnknowHost;
            }
        } catch (IOException e) {
            try {
                Logger.log("ConfirmationCookiesTask::IOException:" + e.toString(), 1);
                clearEntity(httpRequest, response);
                IDTMobileTask.getInstance(context).closeConnection(httpclient);
                return NoConnection;
            } catch (Exception e2) {
                Logger.log("ConfirmationCookiesTask:sendTheRequest:Exception:" + e2.toString(), 1);
                return NoConnection;
            }
        } catch (Exception e) {
            try {
                // Cleanup errors are swallowed so that -1 is still returned.
                clearEntity(httpRequest, response);
            } catch (Exception e2) {
            }
            Logger.log("ConfirmationCookiesTask::Exception:" + e.toString(), 1);
            return -1;
        }
        status = 1;
        return status;
    }

    ;

    /**
     * Interprets statusCode and convertedString from the last response. A 4xx reply becomes
     * errorData built from the body's message and errorCode. A 504 raises a limited-state event on
     * the global listener. A 200 or 201 delivers the cookie, and any other code is reported as an
     * error on the local listener.
     */
    public void processResponse() {
        Logger.log("ConfirmationCookiesTask:processResponse:statusCode:" + statusCode, 4);
        resultString = convertedString;
        JSONObject jobj = null;
        errorData.errorRequest = "confirmationCookies";
        try {
            // A body that is not JSON leaves jobj null. Later getString calls on it then throw and
            // go to the catch of their branch.
            jobj = new JSONObject(resultString);
            responseData = jobj;
        } catch (Exception e) {

        }
        // Any code starting with 4 lands here, for example 400, 401 or 422.
        if (statusCode.startsWith("4")) {
            boolean bLogInFailed = true;
            try {
                errorData.statusCode = Integer.parseInt(statusCode);
                // Both message and errorCode are required; a missing key throws, and the catch
                // below reports the exception text instead.
                errorData.errorDescription = jobj.getString("message");
                String strErrorCode = jobj.getString("errorCode");
                if (strErrorCode != null) {
                    // A code sent as 44 becomes E44, so errorCode is 44 and the label lookup uses
                    // E44; a value that already starts with E is kept as it is.
                    if (!strErrorCode.startsWith("E"))
                        strErrorCode = "E" + strErrorCode;
                    try {
                        errorData.errorCode = Integer.valueOf(strErrorCode.substring(1));
                        Logger.log("ConfirmationCookiesTask:Error Code = " + strErrorCode, 4);
                        // If the number parse or the label lookup throws, errorStatus falls back
                        // to the server message.
                        errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(strErrorCode);
                    } catch (Exception e) {
                        errorData.errorStatus = errorData.errorDescription;
                    }
                    //Need to convert it if it is a DLG
                    DlgErrorData dlgErrorData = null;
                    // Labels starting with DLG are wrapped in DlgErrorData for the global
                    // listener; sendErrorEvent does its own wrapping for the local one.
                    if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
                        dlgErrorData = new DlgErrorData(this.context, errorData);
                        DlgLabel myLabel = new DlgLabel(errorData.errorStatus);
                        dlgErrorData.setDlgLabel(myLabel);
                    }
                    Logger.log("ConfirmationCookiesTask:Checking Error Code  for request type:" + loginType, 4);
                    // These codes notify the global listener, when one is set, on top of the local
                    // error event sent after the chain: E44 and E13 as fatal, E54 as maintenance,
                    // and E64 and E65 as limited state. E59 only logs.
                    if (strErrorCode.equalsIgnoreCase("E44") || strErrorCode.equalsIgnoreCase("E13")) {
                        if (MobileApi.getInstance().getGlobalListener() != null) {
                            if (dlgErrorData != null) {
                                MobileApi.getInstance().getGlobalListener().FatalErrorEvent(statusCode, dlgErrorData);
                            } else {
                                MobileApi.getInstance().getGlobalListener().FatalErrorEvent(statusCode, errorData);
                            }
                        }
                    } else if (strErrorCode.equalsIgnoreCase("E54")) {
                        if (MobileApi.getInstance().getGlobalListener() != null) {
                            if (dlgErrorData != null) {
                                MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, dlgErrorData);
                            } else {
                                MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(statusCode, errorData);
                            }
                        }
                    } else if (strErrorCode.equalsIgnoreCase("E59")) {
                        Logger.log("ConfirmationCookies:got error code 59:ConfirmationCookies:Invalid Auth Token", 4);
                        // The child-account check only adds a log line; errorData is unchanged.
                        if (AccountData.getInstance(context).accountLevel.equalsIgnoreCase("CHILD")) {
                            Logger.log("ConfirmationCookies:Child Account got error code 59:switching it to E5", 4);
                        }

                    } else if (strErrorCode.equalsIgnoreCase("E64") || strErrorCode.equalsIgnoreCase("E65")) {
                        Logger.log("ConfirmationCookies:got error code 64:ConfirmationCookies:PSP is down", 4);
                        try {
                            if (MobileApi.getInstance().getGlobalListener() != null) {
                                if (dlgErrorData != null) {
                                    MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, dlgErrorData);
                                } else {
                                    MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, errorData);
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                }

                // bLogInFailed is cleared only after this send, so an exception anywhere above
                // reaches the catch, and the error is sent from there instead.
                sendErrorEvent(statusCode, errorData);
                bLogInFailed = false;
            } catch (Exception e) {
                Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to parse 201 message:" + e.toString(), 1);
                try {
                    // A non-numeric statusCode falls back to 404, here and in the matching catches
                    // below.
                    errorData.statusCode = Integer.valueOf(statusCode);
                } catch (NumberFormatException ne) {
                    Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to convert statusCode:" + ne.toString(), 1);
                    errorData.statusCode = 404;
                }
                errorData.errorDescription = "Error:" + e.toString();
                bLogInFailed = true;
            }

            if (bLogInFailed == true) {
                sendErrorEvent(statusCode, errorData);
            }
        } else if (statusCode.equalsIgnoreCase("504")) {
            // The global listener gets a DLGLIMIT gateway timeout. The local listener gets
            // errorData with status 504 and the "Failed" set in onPostExecute.
            ErrorData timeOutData = new ErrorData(this.context);
            timeOutData.statusCode = 504;
            timeOutData.errorStatus = "DLGLIMIT";
            timeOutData.errorReason = "Gateway Timeout";
            DlgErrorData dlgErrorData = new DlgErrorData(this.context, timeOutData);
            DlgLabel myLabel = new DlgLabel(timeOutData.errorStatus);
            dlgErrorData.setDlgLabel(myLabel);

            try {
                if (MobileApi.getInstance().getGlobalListener() != null) {
                    MobileApi.getInstance().getGlobalListener().LimitedStateEvent(statusCode, dlgErrorData);
                }
            } catch (Exception ex) {

            }
            errorData.statusCode = 504;
            sendErrorEvent(statusCode, errorData);

        } else if (statusCode.equalsIgnoreCase("201") || statusCode.equalsIgnoreCase("200")) {
            try {
                Logger.log("ConfirmationCookiesTask:processResponse:status code:" + statusCode, 4);
                // The body is parsed again here; a parse failure goes to the outer catch, which
                // reports the exception text.
                jobj = new JSONObject(resultString);
                try {
                    responseData = jobj;
                    cookie = jobj.getString("cookie");
                    Logger.log("ConfirmationCookiesTask:processResponse:Cookie received", 4);
                    // If the listener itself throws, the catch below takes that exception too and
                    // reports it as a missing cookie.
                    this.localListener.ConfirmationCookiesEvent(statusCode, cookie);
                } catch (Exception jer) {
                    Logger.log("ConfirmationCookiesTask:processResponse:Error:Missing cookie:Exception:" + jer.toString(), 1);
                    errorData.statusCode = 422;
                    errorData.errorDescription = "Missing cookie";
                    sendErrorEvent(statusCode, errorData);
                }

            } catch (Exception e) {
                Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to parse 201 message:Exception" + e.toString(), 1);
                try {
                    errorData.statusCode = Integer.valueOf(statusCode);
                } catch (NumberFormatException ne) {
                    Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to convert statusCode:" + ne.toString(), 1);
                    errorData.statusCode = 404;
                }
                errorData.errorDescription = "Error:" + e.toString();
                sendErrorEvent(statusCode, errorData);
            }
        } else {
            // Codes such as 302 or 500 end up here, and the raw body becomes errorDescription.
            Logger.log("ConfirmationCookiesTask:ProcessResponse:unknown status code:" + statusCode + ":", 4);
            String strErrorCode = "";
            try {
                try {
                    errorData.statusCode = Integer.valueOf(statusCode);

                } catch (NumberFormatException ne) {
                    errorData.statusCode = 404;

                    Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to convert statusCode:" + ne.toString(), 4);
                }

                errorData.errorDescription = resultString;
                // When jobj is null or has no errorCode, the exception is swallowed and
                // strErrorCode stays empty.
                strErrorCode = jobj.getString("errorCode");
            } catch (Exception e) {

            }
            // An empty code becomes E; substring(1) is then empty and Integer.valueOf throws, so
            // errorCode is set to -1 and errorStatus stays unset.
            if (strErrorCode != null) {
                if (!strErrorCode.startsWith("E"))
                    strErrorCode = "E" + strErrorCode;
                try {
                    errorData.errorCode = Integer.valueOf(strErrorCode.substring(1));
                    Logger.log("ConfirmationCookies:Error Code = " + strErrorCode, 4);
                    errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(strErrorCode);

                } catch (NumberFormatException ne) {
                    errorData.errorCode = -1;
                    Logger.log("ConfirmationCookiesTask:processResponse:Exception:Unable to convert strErrorCode:" + ne.toString(), 1);
                }
                if (strErrorCode.equalsIgnoreCase("E7")) {
                    Logger.log("ConfirmationCookiesTask:Receiving E7:calling AuthKeys removeValues", 4);
                    // E7 clears the stored auth keys before the error is sent.
                    AuthKeys.getInstance(context).removeValues();
                }
            }
            sendErrorEvent(statusCode, errorData);
        }

    }

    ;

    /**
     * Sends to the listener given in the constructor. An errorStatus that begins with DLG is first
     * wrapped in DlgErrorData, with a DlgLabel built from that status. Anything else, including a
     * null errorData, is passed on as it is.
     */
    void sendErrorEvent(String statusCode, ErrorData errorData) {
        if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
            DlgErrorData dlgErrorData = new DlgErrorData(this.context, errorData);
            DlgLabel myLabel = new DlgLabel(errorData.errorStatus);
            dlgErrorData.setDlgLabel(myLabel);
            this.localListener.ErrorEvent(statusCode, dlgErrorData);

        } else {
            this.localListener.ErrorEvent(statusCode, errorData);
        }
    }

    ;

    /**
     * Does the same wrapping as the method above, for a listener the caller chooses.
     */
    void sendErrorEvent(ConfirmationCookiesListener listener, String statusCode, ErrorData errorData) {
        if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
            DlgErrorData dlgErrorData = new DlgErrorData(this.context, errorData);
            DlgLabel myLabel = new DlgLabel(errorData.errorStatus);
            dlgErrorData.setDlgLabel(myLabel);
            listener.ErrorEvent(statusCode, dlgErrorData);

        } else {
            listener.ErrorEvent(statusCode, errorData);
        }
    }

    ;


    /**
     * Resets the response fields to 404, Failed and no entity, then fills entity, statusCode and,
     * through convertStreamToString, convertedString. Each step has its own try, so a failure in
     * one step keeps that step's default and the next step still runs.
     */
    public void convertResponseToString(HttpResponse response) {
        this.convertedString = "";
        statusCode = "404";
        resultString = "Failed";
        entity = null;

        try {
            Logger.log("ConfirmationCookiesTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
            entity = response.getEntity();

            Header headers[] = response.getAllHeaders();
            for (int i = 0; i < headers.length; i++) {
                String strHeader = "Name:" + headers[i].getName() + ": value:" + headers[i].getValue();
                Logger.log("ConfirmationCookiesTask:convertResponseToString:Header:" + i + ":" + strHeader, 4);
            }
        } catch (Exception e) {
            Logger.log("ConfirmationCookiesTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
        }

        try {
            Logger.log("ConfirmationCookiesTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
            // the status code sits between the first two spaces of the status line
            int start1 = response.getStatusLine().toString().indexOf(" ");
            int start2 = response.getStatusLine().toString().indexOf(" ", start1 + 1);
            statusCode = response.getStatusLine().toString().substring(start1 + 1, start2);

            Logger.log("ConfirmationCookiesTask:convertResponseToString:Status Code:" + statusCode + ":", 4);
        } catch (Exception e) {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log("ConfirmationCookiesTask:convertResponseToString:Exception:" + resultString, 4);
        }

        try {
            // A missing Content-Encoding header gives null, which convertStreamToString treats as
            // not gzip.
            convertStreamToString(response.getFirstHeader("Content-Encoding"));
        } catch (Exception e) {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log("ConfirmationCookiesTask:convertResponseToString:Exception:" + resultString, 4);
        }
        return;

    }

    ;

    /**
     * Public entry point that routes an error to the local listener through sendErrorEvent.
     */
    public void ErrorEvent(String statusCode, ErrorData errData) {
        sendErrorEvent(statusCode, errData);
    }

    ;


    /**
     * Frees the response by consuming its entity. When there is no response, no entity, or
     * consuming fails, the request is aborted instead. All exceptions are swallowed, so callers
     * can use it on any error path.
     */
    private void clearEntity(HttpRequestBase httpRequest, HttpResponse response) {
        boolean bClodeResponseSuccessfully = false;
        try {
            if (response != null) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        response.getEntity().consumeContent();
                        bClodeResponseSuccessfully = true;
                    } catch (Exception e) {
                    }
                }
            }
            if (bClodeResponseSuccessfully == false) {
                if (httpRequest != null)
                    httpRequest.abort();
                else {
                    Logger.log("ConfirmationCookiesTask:clearEntity:request is null:", 4);
                }
            }
        } catch (Exception e) {

        }
    }
}
