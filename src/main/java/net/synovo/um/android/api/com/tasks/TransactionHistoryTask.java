/*
 * Fetches the account's transaction history over HTTP on a background thread and turns the reply
 * into listener events. The constructor builds the request URL. doInBackground makes the GET
 * through getTransactionHistory, and convertResponseToString stores the status code and body text
 * in fields. onPostExecute maps the numeric result either to an error event or to processResponse,
 * which branches on the status code to raise error, reverify, limited-state, maintenance or
 * history events. The fields carry state between these steps, so the background call must finish
 * before processResponse reads statusCode and convertedString.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.BalanceChecker;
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
import net.synovo.um.android.api.com.data.Transactions;
import net.synovo.um.android.api.com.listener.TransactionHistoryListener;
import net.synovo.um.android.api.com.util.AuthInfoConfig;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

/**
 * A one-shot AsyncTask whose Long result is 1 when a reply was read, -1 on a general failure, or
 * one of the two negative constants below. It also implements TransactionHistoryListener, so it
 * can be handed to a Transactions object as its listener.
 */
public class TransactionHistoryTask extends AsyncTask<JSONObject, Integer, Long>
        implements TransactionHistoryListener {
    /**
     * Together with -1 and 1, these result codes select the branch taken in onPostExecute;
     * NoConnection covers any IOException other than an unknown host.
     */
    static public final long NoConnection = -2;
    /**
     * Returned when the host name cannot be resolved, on the first try or on the SSL retry.
     */
    static public final long UnknowHost = -3;
    /**
     * Body of the latest response, set by convertResponseToString and read by
     * convertStreamToString; it stays null if getEntity failed.
     */
    HttpEntity entity;
    /**
     * Created at the start of doInBackground and filled in by the later steps before it is passed
     * to the listener.
     */
    ErrorData errorData;
    /**
     * Replaced with a fresh client when an SSLException triggers the single retry.
     */
    HttpClient httpclient;
    int loginType;
    HttpResponse response;
    /**
     * Parsed JSON body, set in processResponse and read by checkFeatureLevel, so the parse must
     * happen first.
     */
    JSONObject responseData;
    String sessionId = "";
    String requestUrl = "";
    boolean tsnRequest = false;
    /**
     * statusCode holds the HTTP status as text and defaults to 404 until a status line is parsed;
     * convertedString holds the decoded body; theStatusCode keeps the status of a reply that was
     * still waiting for labels.
     */
    String resultString = "", statusCode = "", convertedString = "",
            theStatusCode = "";
    TransactionHistoryListener localListener;
    Context context;

    /**
     * Builds requestUrl once. The base is the home country's mobileUrl if that country and its URL
     * exist, and otherwise the MobileUrl app value. The context id and /transactionHistory are
     * appended to it. Example: a base B and context id 7 give B7/transactionHistory.
     */
    public TransactionHistoryTask(TransactionHistoryListener localListener,
                                  Context activityContext) {

        this.localListener = localListener;
        context = activityContext;

        AppCountry appCountry = AppSettings.getInstance(context).getAppCountry(
                AppSettings.getInstance(context).getHomeCountry());
        String requesturl = "";
        if (appCountry != null) {
            if (appCountry.mobileUrl != null)
                requesturl = appCountry.mobileUrl;
            else
                requesturl = AppSettings.getInstance(context).getAppValue(
                        "MobileUrl");
        } else
            requesturl = AppSettings.getInstance(context).getAppValue(
                    "MobileUrl");

        // Without this, a missing setting would put the text null at the start of the URL.
        if (requesturl == null)
            requesturl = "";

        // No separator is added between the base and the context id, so any slash must already end
        // the base URL.
        requestUrl = requesturl
                + AppSettings.getInstance(context).getContextId()
                + "/transactionHistory";

        Logger.log("TransactionHistoryTask:RequestUrl:" + requestUrl, 4);

    }

    protected void onProgressUpdate(Integer progress) {
    }

    /**
     * Runs on the UI thread with the Long from doInBackground. -1 sends the error at once.
     * UnknowHost and NoConnection log the network state and set the E65 label as errorStatus
     * before sending. Any other value, normally 1, goes to processResponse.
     */
    @Override
    protected void onPostExecute(Long result) {
        // These defaults replace the status code that convertResponseToString stored;
        // processResponse sets it again on the branches that parse a reply.
        errorData.statusCode = 404;
        errorData.errorDescription = "Failed";

        Logger.log("TransactionHistoryTask:OnPostExecute:result:" + result, 4);

        // result is unboxed for each comparison against the long constants; doInBackground never
        // returns null, so unboxing cannot fail here.
        if (result == -1) {
            sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
        } else if (result == UnknowHost) {
            // The three checks only choose the log message. Every branch, including an exception
            // while checking, ends with the same E65 label.
            try {
                if (PhoneCountry.isAirplaneModeOn(context)) {
                    Logger.log("TransactionHistoryTask:AirplaneMode", 4);
                } else if (!PhoneCountry.CheckConnectivity(context)) {
                    Logger.log("TransactionHistoryTask:No Internet Connection", 4);
                } else {
                    Logger.log(
                            "TransactionHistoryTask:Unknown Host Exception", 4);
                }
                errorData.errorStatus = CacheLabels.getInstance(context)
                        .getLabelValue("E65", false);
            } catch (Exception e) {
                errorData.errorStatus = CacheLabels.getInstance(context)
                        .getLabelValue("E65", false);
            }
            // An exception thrown by the listener is logged, not propagated on the UI thread.
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception e2) {

                Logger.log(
                        "TransactionHistoryTask:onPostExecute:"
                                + e2.toString(), 1);

            }

        } else if (result == NoConnection) {
            // Same handling as the UnknowHost branch; the two results differ only in how
            // getTransactionHistory classified the exception.
            try {
                if (PhoneCountry.isAirplaneModeOn(context)) {
                    Logger.log("TransactionHistoryTask:AirplaneMode", 4);
                } else if (!PhoneCountry.CheckConnectivity(context)) {
                    Logger.log("TransactionHistoryTask:No Internet Connection", 4);
                } else {
                    Logger.log(
                            "TransactionHistoryTask:Unknown Host Exception", 4);
                }
                errorData.errorStatus = CacheLabels.getInstance(context)
                        .getLabelValue("E65", false);
            } catch (Exception e) {
                errorData.errorStatus = CacheLabels.getInstance(context)
                        .getLabelValue("E65", false);
            }
            try {
                sendErrorEvent(String.valueOf(errorData.statusCode), errorData);
            } catch (Exception e2) {

                Logger.log(
                        "TransactionHistoryTask:onPostExecute:"
                                + e2.toString(), 1);

            }
        } else {
            // A reply was received, and its status code and body are already in statusCode and
            // convertedString.
            processResponse();
        }

    }

    /**
     * Creates the ErrorData and a new HTTP client, then performs the request. An exception from
     * these setup steps maps to -1. The devices arguments are passed on, but the request URL is
     * built without them.
     */
    @Override
    protected Long doInBackground(JSONObject... devices) {
        Long ret;

        try {

            errorData = new ErrorData(context);

            httpclient = IDTMobileTask.getInstance(context).getNewHttpClient();

            ret = getTransactionHistory(devices);

        } catch (Exception e) {
            Logger.log("TransactionHistory:doInBackground:Error:"
                    + e.toString(), 1);
            // onPostExecute turns this into an error event with status 404 and description Failed.
            ret = (long) -1;
        }
        return ret;

    }

    /**
     * Reads the whole entity body into convertedString. The stream is wrapped in a GZIPInputStream
     * when the Content-Encoding header equals gzip in any letter case. convertedString is cleared
     * first, so after a read failure it stays empty; processResponse cannot parse an empty body as
     * JSON and sends an error.
     */
    public void convertStreamToString(Header header) {
        convertedString = "";

        try {

            InputStream in;
            in = entity.getContent();

            // A missing header, or any other encoding, reads the stream as it is.
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                Logger.log("TransactionHistoryTask:Received gzip", 4);
                // If the gzip header cannot be read, the raw stream is closed before rethrowing,
                // and the outer catch logs the exception.
                try {
                    in = new GZIPInputStream(in);
                } catch (IOException ex) {
                    in.close();
                    throw ex;
                }
            } else {
                Logger.log("TransactionHistoryTask:Did NOT Receive gzip", 4);
            }

            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            String line = null;
            StringBuilder sb = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each line is rejoined with \n, and a body
                    // without a final newline gains one. Example: the body a\r\nb becomes a\nb\n.
                    sb.append(line + "\n");
                    Logger.log("Transactions:sb:" + sb.toString(), 4);
                }
                convertedString = sb.toString();
            } catch (OutOfMemoryError ex) {
                Logger.log(
                        "TransactionHistoryTask:convertStreamToString:Error:"
                                + ex.toString(), 1);
            } catch (IOException e) {
                Logger.log("TransactionHistory:convertStreamToString:Error:"
                        + e.toString(), 1);
            } finally {
                // The stream is closed on every path out of the read loop.
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.log("TransactionHistory:convertStreamToString:Error:"
                            + e.toString(), 1);
                }
            }
            Logger.log("TransactionHistory:convertStreamToString:Returning:"
                    + sb.toString(), 4);

        } catch (Exception e) {
            Logger.log("TransactionHistory:convertStreamToString:Error:"
                    + e.toString(), 1);
        }

    }

    /**
     * Builds the GET URL from requestUrl plus the auth query text and appVersion, executes it, and
     * stores status and body through convertResponseToString. An SSLException causes exactly one
     * retry on a new client. On the first try and on the retry alike, UnknownHostException maps to
     * UnknowHost, any other IOException to NoConnection and anything else to -1.
     */
    Long getTransactionHistory(JSONObject... devices) {
        Long ret;
        HttpGet httpGet = null;
        try {

            String baseUrl = requestUrl + "?";

            // The query is built as name=value& pairs and always ends with & after appVersion.
            String info = AuthInfoConfig.addAuthInfoStr(context, "")
                    + "appVersion="
                    + GlobalMobile.getInstance(context).getGlobalStringValue(
                    "Version") + "&";
            // URL-encoding the whole query also escapes &, = and %, so the next three replacements
            // restore them while other characters stay encoded. Example: a=b c& encodes to
            // a%3Db+c%26 and comes out as a=b+c&. Because %25 is replaced last, text that was
            // already percent-encoded, such as %26, comes back as %26 and not as &.
            String encodedUrl = URLEncoder.encode(info, "utf-8");
            String replacedUrl = encodedUrl.replaceAll("%26", "&");
            replacedUrl = replacedUrl.replaceAll("%3D", "=");
            replacedUrl = replacedUrl.replaceAll("%25", "%");

            // Example: with requestUrl R and query text q=1&appVersion=5&, the URL is
            // R?q=1&appVersion=5&.
            String url = baseUrl + replacedUrl;
            Logger.log("Transaction url:" + url, 4);
            httpGet = new HttpGet(url);
            // Asks for JSON and accepts a gzip body, which convertStreamToString unpacks.
            httpGet.addHeader("accept", "application/json");
            httpGet.addHeader("Accept-Encoding", "gzip");
            response = httpclient.execute(httpGet);
            convertResponseToString();
            // 1 means a reply was read, whatever its HTTP status; the status is handled later in
            // processResponse.
            ret = (long) 1;
        } catch (SSLException e) {
            Logger.log(
                    "TransactionHistoryTask:getTransactionHistory:SSLException: retrying",
                    4);

            // httpGet is reused for the retry. It is set here, because only execute can throw an
            // SSLException in the try block.
            try {
                // a new connection is needed when retrying
                IDTMobileTask.getInstance(context).closeConnection(httpclient);

                httpclient = IDTMobileTask.getInstance(context)
                        .getNewHttpClient();
                // SSLException is an IOException, so a second one here is reported as
                // NoConnection.
                response = httpclient.execute(httpGet);
                convertResponseToString();
                ret = (long) 1;
            } catch (UnknownHostException e2) {
                Logger.log(
                        "TransactionHistoryTask:getTransactionHistory:Exception on Retry:"
                                + e2.toString(), 4);
                ret = UnknowHost;

            } catch (IOException e2) {
                Logger.log(
                        "TransactionHistoryTask:getTransactionHistory:Exception on Retry:"
                                + e2.toString(), 4);
                ret = NoConnection;
            } catch (Exception e2) {
                Logger.log(
                        "TransactionHistoryTask:getTransactionHistory:Exception on Retry:"
                                + e2.toString(), 4);
                ret = (long) -1;
            }

        } catch (UnknownHostException e) {
            Logger.log(
                    "TransactionHistoryTask:getTransactionHistory:Exception:"
                            + e.toString(), 4);
            ret = UnknowHost;

        } catch (IOException e) {
            Logger.log(
                    "TransactionHistoryTask:getTransactionHistory:Exception:"
                            + e.toString(), 4);
            ret = NoConnection;

        } catch (Exception e) {
            Logger.log(
                    "TransactionHistoryTask:getTransactionHistory:Exception:"
                            + e.toString(), 4);
            ret = (long) -1;
        }

        return ret;
    }

    /**
     * On a 422 reply whose errorCode is 56, with or without a leading E, sets the account's
     * featureLevel to limit. If a global listener is set, it also raises FeatureLevelChangedEvent
     * with limit. Example: E56 gives code 56 and matches. Any exception, such as a missing
     * errorCode key, is ignored.
     */
    public void checkFeatureLevel() {

        try {
            if (statusCode.equalsIgnoreCase("422")) {

                String errorCode = responseData.getString("errorCode");
                String code = "";
                if (errorCode != null) {
                    if (!errorCode.startsWith("E"))
                        code = errorCode;
                    else
                        code = errorCode.substring(1);
                }
                if (code != null && code.equalsIgnoreCase("56")){
                        AccountData.getInstance(context).featureLevel = "limit";
                    if (MobileApi.getInstance().getGlobalListener() != null){

                        MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("limit");
                    }

                }
            }

        } catch (Exception e) {
        }

    }
    /**
     * Called after a successful reply. It raises FeatureLevelChangedEvent with all only when the
     * level was limit, then sets the level to all, so the event fires once per change. If
     * featureLevel is null, the comparison throws, the exception is ignored and the level stays
     * unchanged.
     */
    void featureLevelOn(){
        try{

            if (AccountData.getInstance(context).featureLevel.equalsIgnoreCase("limit") ) {
                if (MobileApi.getInstance().getGlobalListener() != null) {

                    MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent("all");
                }
            }
            AccountData.getInstance(context).featureLevel = "all";
        }catch(Exception e){}


    }
    /**
     * Errors whose errorStatus label starts with DLG are wrapped in a DlgErrorData that carries a
     * DlgLabel built from that status. All others go to the listener as plain ErrorData. This
     * class's own calls pass the status code as text for message.
     */
    void sendErrorEvent(String message, ErrorData errorData2) {

        if (errorData2 != null && errorData2.errorStatus != null
                && errorData2.errorStatus.startsWith("DLG")) {
            DlgErrorData dlgError = new DlgErrorData(context, errorData2);
            DlgLabel dlgLabel = new DlgLabel(errorData2.errorStatus);
            dlgError.setDlgLabel(dlgLabel);
            localListener.ErrorEvent(message, dlgError);
        } else
            localListener.ErrorEvent(message, errorData2);

    }

    /**
     * Dispatches on statusCode. For any status except 204, the body is parsed as JSON and
     * checkFeatureLevel runs. 403, 503, 400 and 422 read message and errorCode and route certain
     * codes to global events. 504 becomes a fixed E65 error, and every other status is treated as
     * success. Any exception, including a body that is not JSON, sends an error with the raw body
     * as description.
     */
    public void processResponse() {

        // Copies the body read in the background so the log and the parse below use it.
        resultString = convertedString;
        errorData.errorRequest = "transactionHistory";
        Logger.log("Transactions:Status Code:" + statusCode + ":", 4);
        Logger.log("Transactions:ResultString:" + resultString, 4);

        DlgErrorData dlgError;
        String errorCode;
        try {
            if (!statusCode.equalsIgnoreCase("204")) {

                // An empty or non-JSON body throws here and lands in the final catch.
                responseData = new JSONObject(resultString);
                checkFeatureLevel();
                if (responseData != null) {
                    if (statusCode.equalsIgnoreCase("403")
                            || statusCode.equalsIgnoreCase("503")
                            || statusCode.equalsIgnoreCase("400")) {

                        // These three statuses share one path, and the 422 branch below repeats
                        // it.
                        errorData.statusCode = Integer.parseInt(statusCode);
                        errorData.errorDescription = responseData
                                .getString("message");
                        String errorCode2 = responseData.getString("errorCode");
                        // The code is normalised to start with E, so 59 and E59 both become E59,
                        // and the numeric part after the E is stored. A non-numeric tail throws
                        // NumberFormatException and ends in the final catch.
                        if (errorCode2 != null) {
                            if (!errorCode2.startsWith("E"))
                                errorCode2 = "E" + errorCode2;
                            errorData.errorCode = Integer.valueOf(errorCode2.substring(1));
                            Logger.log("Error Code = " + errorCode2, 4);
                            // The cache maps the E code to a label, and a label starting with DLG
                            // turns the reported error into a dialog error.
                            errorData.errorStatus = CacheLabels.getInstance(
                                    context).getLabelValue(errorCode2);

                            dlgError = null;
                            if (errorData != null
                                    && errorData.errorStatus != null
                                    && errorData.errorStatus.startsWith("DLG")) {
                                dlgError = new DlgErrorData(context, errorData);
                                DlgLabel dlgLabel = new DlgLabel(
                                        errorData.errorStatus);
                                dlgError.setDlgLabel(dlgLabel);
                            }

                            // Clears the stored auth keys and raises ReverifyEvent instead of an
                            // ordinary error. It returns early only when a global listener exists;
                            // without one, the keys are still cleared and control falls through to
                            // sendErrorEvent.
                            if (errorCode2.equalsIgnoreCase("E59")) {

                                Logger.log(
                                        "TransactionHistoryTask:Received:InvalidAuthKeys:calling AuthKeys removeValues",
                                        4);

                                AuthKeys.getInstance(context).removeValues();
                                if (MobileApi.getInstance().getGlobalListener() != null) {
                                    if (dlgError != null)
                                        MobileApi.getInstance()
                                                .getGlobalListener()
                                                .ReverifyEvent(statusCode,
                                                        dlgError);
                                    else
                                        MobileApi.getInstance()
                                                .getGlobalListener()
                                                .ReverifyEvent(statusCode,
                                                        errorData);
                                    return;
                                }

                            }

                            else if (errorCode2.equalsIgnoreCase("E64")
                                    || errorCode2.equalsIgnoreCase("E65")) {
                                try {

                                    Logger.log(
                                            "TransactionHistoryTask:got error code:"
                                                    + errorCode2, 4);

                                    // LimitedStateEvent fires at most once while the flag is set.
                                    // The flag is cleared right after, and a successful reply sets
                                    // it to true again. The ordinary error event is still sent
                                    // after this block.
                                    boolean limitedStateFlag = MobileApi
                                            .getInstance().getLimitedStateFlag();
                                    if (limitedStateFlag) {
                                        if (MobileApi.getInstance()
                                                .getGlobalListener() != null) {
                                            if (dlgError != null) {

                                                MobileApi
                                                        .getInstance()
                                                        .getGlobalListener()
                                                        .LimitedStateEvent(
                                                                statusCode,
                                                                dlgError);

                                            } else {

                                                MobileApi
                                                        .getInstance()
                                                        .getGlobalListener()
                                                        .LimitedStateEvent(
                                                                statusCode,
                                                                errorData);

                                            }
                                        }
                                        MobileApi.getInstance()
                                                .setLimitedStateFlag(false);
                                    }

                                } catch (Exception e) {
                                }
                            }

                            else if (errorCode2.equalsIgnoreCase("E54")
                                    && MobileApi.getInstance()
                                    .getGlobalListener() != null) {
                                if (dlgError != null)
                                    MobileApi.getInstance().getGlobalListener()
                                            .MaintentanceErrorEvent(statusCode,
                                                    dlgError);
                                else
                                    MobileApi.getInstance().getGlobalListener()
                                            .MaintentanceErrorEvent(statusCode,
                                                    errorData);
                                return;

                            }
                        }
                        // Reached for every code not handled by an early return, including E64 and
                        // E65.
                        sendErrorEvent(statusCode, errorData);

                    } else if (statusCode.equalsIgnoreCase("504")) {

                        // The fields of a 504 body are not read; the error is filled with fixed
                        // values.
                        errorData.statusCode = 504;
                        errorData.errorCode = 65;
                        errorData.errorStatus = "E65";
                        errorData.errorReason = "Gateway Timeout";
                        errorData.errorRequest = "transactionHistory";

                        // The dialog form built from E65 goes only to LimitedStateEvent. The local
                        // listener gets plain errorData, because E65 does not start with DLG.
                        DlgErrorData tmpErrorData = new DlgErrorData(context,
                                errorData);
                        DlgLabel tmpDlgLabel = new DlgLabel(
                                errorData.errorStatus);
                        tmpErrorData.setDlgLabel(tmpDlgLabel);

                        try {

                            boolean limitedStateFlag = MobileApi.getInstance()
                                    .getLimitedStateFlag();
                            if (limitedStateFlag) {
                                if (MobileApi.getInstance().getGlobalListener() != null)
                                    MobileApi
                                            .getInstance()
                                            .getGlobalListener()
                                            .LimitedStateEvent(statusCode,
                                                    tmpErrorData);
                                MobileApi.getInstance().setLimitedStateFlag(
                                        false);
                            }

                        } catch (Exception e) {
                        }

                        sendErrorEvent(statusCode, errorData);

                    }

                    else if (statusCode.equalsIgnoreCase("422")) {

                        // Same handling as the 403, 503 and 400 branch; checkFeatureLevel has
                        // already run for this status.
                        errorData.statusCode = Integer.parseInt(statusCode);
                        errorData.errorDescription = responseData
                                .getString("message");
                        errorCode = responseData.getString("errorCode");
                        Logger.log("Error Code = " + errorCode, 4);
                        if (errorCode != null) {
                            if (!errorCode.startsWith("E"))
                                errorCode = "E" + errorCode;
                            errorData.errorCode = Integer.valueOf(errorCode.substring(1));
                            Logger.log("Error Code = " + errorCode, 4);
                            errorData.errorStatus = CacheLabels.getInstance(
                                    context).getLabelValue(errorCode);

                            dlgError = null;
                            if (errorData != null
                                    && errorData.errorStatus != null
                                    && errorData.errorStatus.startsWith("DLG")) {
                                dlgError = new DlgErrorData(context, errorData);
                                DlgLabel dlgLabel = new DlgLabel(
                                        errorData.errorStatus);
                                dlgError.setDlgLabel(dlgLabel);
                            }

                            if (errorCode.equalsIgnoreCase("E59")) {

                                Logger.log(
                                        "TransactionHistoryTask:Received:InvalidAuthKeys:calling AuthKeys removeValues",
                                        4);

                                AuthKeys.getInstance(context).removeValues();
                                if (MobileApi.getInstance().getGlobalListener() != null) {
                                    if (dlgError != null)
                                        MobileApi.getInstance()
                                                .getGlobalListener()
                                                .ReverifyEvent(statusCode,
                                                        dlgError);
                                    else
                                        MobileApi
                                                .getInstance()
                                                .getGlobalListener()
                                                .ReverifyEvent(statusCode,
                                                        errorData);
                                    return;
                                }
                            } else if (errorCode.equalsIgnoreCase("E64")
                                    || errorCode.equalsIgnoreCase("E65")) {
                                try {

                                    Logger.log(
                                            "TransactionHistoryTask:got error code:"
                                                    + errorCode, 4);

                                    boolean limitedStateFlag = MobileApi
                                            .getInstance().getLimitedStateFlag();
                                    if (limitedStateFlag) {
                                        if (MobileApi.getInstance()
                                                .getGlobalListener() != null)
                                            if (dlgError != null)

                                                MobileApi
                                                        .getInstance()
                                                        .getGlobalListener()
                                                        .LimitedStateEvent(
                                                                statusCode,
                                                                dlgError);
                                            else
                                                MobileApi
                                                        .getInstance()
                                                        .getGlobalListener()
                                                        .LimitedStateEvent(
                                                                statusCode,
                                                                errorData);
                                        MobileApi.getInstance()
                                                .setLimitedStateFlag(false);
                                    }

                                } catch (Exception e) {
                                }
                            } else if (errorCode.equalsIgnoreCase("E54")
                                    && MobileApi.getInstance()
                                    .getGlobalListener() != null) {
                                if (dlgError != null)
                                    MobileApi.getInstance().getGlobalListener()
                                            .MaintentanceErrorEvent(statusCode,
                                                    dlgError);
                                else
                                    MobileApi.getInstance().getGlobalListener()
                                            .MaintentanceErrorEvent(statusCode,
                                                    errorData);
                                return;

                            }
                        }
                        sendErrorEvent(statusCode, errorData);

                    } else {

                        // A successful reply re-arms the limited-state flag, so the next E64, E65
                        // or 504 raises LimitedStateEvent again.
                        MobileApi.getInstance().setLimitedStateFlag(true);
                        // The balance in the same reply is passed to BalanceChecker before the
                        // history is built.
                        BalanceChecker.getInstance(context).gotBalance(responseData);
                        // Passes this task, which implements TransactionHistoryListener, to the
                        // Transactions constructor along with the parsed reply.
                        Transactions transHistory = new Transactions(this,
                                responseData);
                        Logger.log("Transactions" + transHistory.toString(), 4);
                        if (transHistory.WaitingForLabel)
                        {
                            localListener.transactionWaitingEvent(statusCode, transHistory);
                            // The status is saved because transactionHistoryEvent ignores its
                            // message argument and reports theStatusCode instead.
                            theStatusCode = statusCode;


                        }
                        else
                            localListener.transactionHistoryEvent(statusCode, transHistory);

                        // Runs after either event, so the feature level returns to all on any
                        // successful reply, including one still waiting for labels.
                        featureLevelOn();
                    }
                } else {
                    errorData.statusCode = Integer.valueOf(statusCode);
                    errorData.errorDescription = convertedString;
                    sendErrorEvent(statusCode, errorData);
                }

            } else {
                // A 204 has no body to parse. An empty Transactions is reported as success, and
                // the limited-state flag is re-armed as for other successes.
                if (statusCode.equalsIgnoreCase("204")) {

                    MobileApi.getInstance().setLimitedStateFlag(true);
                    Transactions transHistory = new Transactions();
                    Logger.log("Transactions" + transHistory.toString(), 4);
                    localListener.transactionHistoryEvent(statusCode,
                            transHistory);
                    featureLevelOn();
                } else {

                    errorData.statusCode = Integer.valueOf(statusCode);
                    errorData.errorDescription = convertedString;
                    Logger.log("Transactions:" + statusCode + " Returned:"
                            + convertedString, 4);
                    sendErrorEvent(statusCode, errorData);
                }

            }

        } catch (Exception e) {
            // The raw body becomes the description, so a reply that cannot be parsed still reaches
            // the listener with its status code.
            errorData.statusCode = Integer.valueOf(statusCode);
            errorData.errorDescription = convertedString;
            Logger.log("Transactions:Error creating json from response:"
                    + e.toString(), 1);
            sendErrorEvent(statusCode, errorData);
        }

    }

    /**
     * Resets the status to 404, the result text to Failed and the entity to null, then fills them
     * from response. Each of the three steps has its own catch, so a failure in one still lets the
     * next run. Example: the status line HTTP/1.1 200 OK gives startIndex 8 and endIndex 12, so
     * statusCode becomes 200.
     */
    public void convertResponseToString() {
        statusCode = "404";
        resultString = "Failed";
        entity = null;

        try {
            Logger.log("Transactions:Getting Entity from Response:"
                    + response.toString(), 4);
            entity = response.getEntity();
        } catch (Exception e) {
            Logger.log("Transactions:OnPostExecute:GetEntity:Error:"
                    + e.toString(), 1);
        }
        try {

            Logger.log(
                    "Transactions:StatusLine:" + response.getStatusLine(), 4);

            // the status code sits between the first two spaces of the status line
            int startIndex = response.getStatusLine().toString().indexOf(" ");
            // If the text has no second space, endIndex is -1, substring throws and statusCode
            // stays 404.
            int endIndex = response.getStatusLine().toString()
                    .indexOf(" ", startIndex + 1);
            statusCode = response
                    .getStatusLine()
                    .toString()
                    .substring(startIndex + 1, endIndex);
            errorData.statusCode = Integer.parseInt(statusCode);
            Logger.log("Transactions:Status Code:" + statusCode, 4);

        } catch (Exception e) {
            // Only recorded in resultString. processResponse later overwrites resultString with
            // the body, so this text reaches only the log.
            resultString = resultString.concat(" - " + e.toString());

            Logger.log("Transactions:Exception:" + resultString, 1);

        }

        try {

            // getFirstHeader returns null when the header is absent, and convertStreamToString
            // then reads the body as uncompressed.
            Header contentEncoding = response
                    .getFirstHeader("Content-Encoding");

            convertStreamToString(contentEncoding);
        } catch (Exception e) {
            resultString = resultString.concat(" - " + e.toString());

            Logger.log("Transactions:Exception:" + resultString, 1);

        }

    }

    /**
     * Forwards errors reported to this task to the local listener, with the same DLG wrapping as
     * the task's own errors.
     */
    @Override
    public void ErrorEvent(String message, ErrorData errorData) {
        sendErrorEvent(message, errorData);

    }

    /**
     * Reports theStatusCode, saved when the reply was still waiting for labels, instead of the
     * message it is given.
     */
    @Override
    public void transactionHistoryEvent(String message, Transactions data) {
        localListener.transactionHistoryEvent(theStatusCode, data);

    }

    /**
     * Passes the message through unchanged, unlike transactionHistoryEvent.
     */
    @Override
    public void transactionWaitingEvent(String message, Transactions data) {
        localListener.transactionWaitingEvent(message, data);

    }

}
