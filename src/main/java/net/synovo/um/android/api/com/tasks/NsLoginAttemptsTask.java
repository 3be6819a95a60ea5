/*
 * Sends one login-attempt request as a JSON POST on a background thread and reports the outcome to
 * a local listener and to the listeners registered with NsLoginAttempts. doInBackground calls
 * login. login fills the caller's JSON with device, country, version and client data, then calls
 * sendTheRequest. sendTheRequest executes the request through the shared httpclient field, and
 * convertResponseToString stores the status code and body in fields. onPostExecute reads those
 * fields on the main thread and either turns a transport failure code into error events or calls
 * processResponse. processResponse sends a success event for a 201 that carries ctlNum and error
 * events for every other outcome.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.NsLoginAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppCountry;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.DeviceBuildInfo;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.NonSimLoginListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The Long result is a code, not data: 1 means a response was read, -1 a general failure, and
 * NoConnection or UnknowHost a transport failure; onPostExecute branches on it.
 */
public class NsLoginAttemptsTask extends AsyncTask<JSONObject, Integer, Long> {

    /**
     * Created in doInBackground and filled in by onPostExecute and processResponse; every error
     * event passes it, or a DlgErrorData built from it.
     */
    ErrorData errorData;
    JSONObject responseData;
    ArrayList<NonSimLoginListener> theListeners;

    NonSimLoginListener localListener;
    Context context;
    JSONObject[] theParms;
    boolean stan = false;
    String sessionId = "";
    String requestUrl = "";
    /**
     * NoConnection and UnknowHost are returned by sendTheRequest for IOException and
     * UnknownHostException and travel unchanged through login and doInBackground to onPostExecute.
     */
    static final public long NoConnection = -2;
    static final public long UnknowHost = -3;
    /**
     * Upper bound on passes of the loop in login, replaced in the constructor by the
     * AttemptRetries global value.
     */
    int attemptRetries = 3;
    boolean messageSent = false;
    public static final String DEV_BUILD = "devBuild";

    /**
     * Constructor
     * @param theListener    loginlistener to handle the events
     * @param theContext   Context to use in this task
     */
    public NsLoginAttemptsTask(NonSimLoginListener theListener, Context theContext) {
        super();

        this.localListener = theListener;
        this.context = theContext;

        //Construct the URL
        String urlBase = "";
       // The mobileUrl of the home country's configuration takes priority; the MobileUrl app value
       // is used when there is no country configuration or it has no mobileUrl.
       AppCountry ctryConfig = AppSettings.getInstance(this.context).getAppCountry(AppSettings.getInstance(context).getHomeCountry());
        if (ctryConfig != null) {
            if (ctryConfig.mobileUrl != null) {
                urlBase = ctryConfig.mobileUrl;
            } else {
                urlBase = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
            }
        } else {
            urlBase = AppSettings.getInstance(this.context).getAppValue("MobileUrl");
        }

        // The parts are joined with no separator, so base "B" and context id "C" give
        // "BC/NsLoginAttempts"; a null base becomes "" instead of the text "null".
        this.requestUrl = (urlBase == null ? "" : urlBase) + AppSettings.getInstance(this.context).getContextId() + "/NsLoginAttempts";
        Logger.log("NsLoginAttemptsTask:RequestUrl:" + this.requestUrl, 4);

        // 3 is passed as the fallback, matching the field's initial value.
        attemptRetries = GlobalMobile.getInstance(this.context).getGlobalIntValue("AttemptRetries",3);
           }

    protected void onProgressUpdate(Integer progress) {
    }

    protected void onPostExecute(Long result) {
        Logger.log("NsLoginAttempts:OnPostExecute:result:" + result, 4);
        // These defaults are set before any branch, so the transport-failure branches report
        // status 404, and processResponse starts from 404 and "Failed" until it overwrites them.
        this.errorData.statusCode = 404;
        this.errorData.errorDescription = "Failed";

        // -1 comes from doInBackground or login catching an exception. The registered listeners
        // are told and then cleared, while the local listener gets no event here.
        if (result == -1) {
            try {
                ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                for (int ii=0; ii<theListeners.size(); ii++) {
                    NonSimLoginListener theListener = theListeners.get(ii);
                    theListener.ErrorEvent(String.valueOf(this.errorData.statusCode), this.errorData);
                }
            } catch (Exception e) {
                //Nothing to do here;
            }
            // Runs even if notifying a listener threw, so the registered listeners are always
            // dropped after a -1 result.
            NsLoginAttempts.getInstance(context).clearListeners();
        } else if (result == UnknowHost) {
            try {
                // The airplane mode and connectivity checks only decide which line is logged; the
                // user-facing status is the E65 label in every case, including when a check
                // throws.
                boolean theFlag =  PhoneCountry.isAirplaneModeOn(this.context);
                if (theFlag) {
                    Logger.log("NsLoginAttempts:AirplaneMode" , 4);
                } else if (!PhoneCountry.CheckConnectivity(this.context)) {
                    Logger.log("NsLoginAttempts:No Internet Connection" , 4);
                } else {
                    Logger.log("NsLoginAttempts:Unknown Host Exception" , 4);
                }
                this.errorData.errorStatus=CacheLabels.getInstance(this.context).getLabelValue("E65", false);
            } catch (Exception e) {
                this.errorData.errorStatus=CacheLabels.getInstance(this.context).getLabelValue("E65", false);
            }
            try {
                // Unlike the -1 branch, the registered listeners are not cleared after a host
                // lookup failure.
                ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                for (int ii=0; ii<theListeners.size(); ii++) {
                    NonSimLoginListener theListener = theListeners.get(ii);
                    theListener.ErrorEvent(String.valueOf(this.errorData.statusCode), this.errorData);
                }
            } catch (Exception e) {
                //Don't do anything
            }
        } else if (result == NoConnection) {
            try{
                // Same handling as the UnknowHost branch: log the likely cause, set the E65 label,
                // and notify the registered listeners without clearing them.
                boolean theFlag =  PhoneCountry.isAirplaneModeOn(this.context);
                if (theFlag) {
                    Logger.log("NsLoginAttempts:AirplaneMode" , 4);
                } else if (!PhoneCountry.CheckConnectivity(this.context)) {
                    Logger.log("NsLoginAttempts:No Internet Connection" , 4);
                } else {
                    Logger.log("NsLoginAttempts:Unknown Host Exception" , 4);
                }
                this.errorData.errorStatus=CacheLabels.getInstance(this.context).getLabelValue("E65", false);
            } catch (Exception e) {
                this.errorData.errorStatus=CacheLabels.getInstance(this.context).getLabelValue("E65", false);
            }
            try {
                ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                for (int ii=0; ii<theListeners.size(); ii++) {
                    NonSimLoginListener theListener = theListeners.get(ii);
                    theListener.ErrorEvent(String.valueOf(this.errorData.statusCode), this.errorData);
                }
            } catch (Exception e) {
                //Don't do anything
            }
        } else if (result == -100 ) {
            //Do nothing;
        } else {
            // Any other code, normally 1 from sendTheRequest, means a response was read, whatever
            // its HTTP status, so processResponse works out success or failure from statusCode.
            processResponse();
        }
    }


    /**
     * Passes every check to the platform's default hostname verifier, so its result is exactly
     * that verifier's verdict.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    /**
     * Runs on the AsyncTask worker thread; the fields set here and in login are read later by
     * onPostExecute on the main thread.
     */
    protected Long doInBackground(JSONObject... params) {
        Long theResult = Long.valueOf(-1);

        try {
            // errorData is created before login so that onPostExecute always has an object to
            // fill, even when login fails at once.
            this.errorData = new ErrorData(this.context);
            this.theParms = params;
           theResult = login(params);
        } catch (Exception e) {
            Logger.log("NsLoginAttemptsTask:doInBackground:Exception:" + e.toString(), 1);
            theResult = Long.valueOf(-1);
        }

        return theResult;
    }

    HttpClient httpclient;
    /**
     * Replaces httpclient with a fresh client from IDTMobileTask; sendTheRequest uses whichever
     * client this last stored. It returns 1, or -1 if getting the client threw.
     */
    private long setConnection() {
        long theResult = 1;

        try {
            httpclient = IDTMobileTask.getInstance(this.context).getNewHttpClient();
           Logger.log("NsLoginAttemptsTask:setConnection successful!", 4);
        } catch (Exception e) {
            theResult = -1;
            Logger.log("NsLoginAttemptsTask:Unable to connect", 1);
        }

        return theResult;
    }

    InputStream inputStream;
    BufferedReader reader;
    StringBuilder sb;
    String convertedString;
    /**
     * Reads the body of the entity field set by convertResponseToString, so it must run after that
     * field is assigned. On any failure convertedString stays "".
     */
    public void convertStreamToString(Header encoding) {
        convertedString = "";
        try {

            // entity is null if getEntity failed in convertResponseToString; the
            // NullPointerException is then caught at the outer catch and the body stays "".
            inputStream = entity.getContent();
            if((encoding != null) && (encoding.getValue().equalsIgnoreCase("gzip"))) {
                Logger.log("NsLoginAttemptsTask:Received gzip", 4);
                try {
                    // A gzip Content-Encoding header, matched case-insensitively, wraps the stream
                    // for decompression; if the gzip header cannot be read, the raw stream is
                    // closed before the exception moves to the outer catch.
                    inputStream = new GZIPInputStream(inputStream);
                } catch (IOException ex) {
                    inputStream.close();
                    throw ex;
                }
            } else {
                Logger.log("NsLoginAttemptsTask:Did NOT Receive gzip", 4);
            }
            reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
            sb = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing "\n", so a one-line body "{}" becomes "{}\n";
                    // JSONObject parsing in processResponse ignores the trailing whitespace.
                    sb.append(line + "\n");
                    Logger.log("NsLoginAttemptsTask:convertStreamToString:Appending string:" + line, 4);
                }
                convertedString = sb.toString();
            } catch (OutOfMemoryError e) {
                Logger.log("NsLoginAttemptsTask:convertStreamToString:Error:" + e.toString(), 1);
            } catch (Exception e) {
                Logger.log("NsLoginAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
            } finally {
                try{
                    if(inputStream != null)
                        inputStream.close();
                }
                catch(Exception e){
                    Logger.log("NsLoginAttemptsTask:convertStreamToString:Exception:"+e.toString(),1);
                }
            }

            Logger.log("NsLoginAttemptsTask:convertStreamToString:Returning:" + sb.toString(), 4);
        } catch (Exception e) {
            Logger.log("NSLoginAttemptsTask:convertStreamToString:Exception:" + e.toString(), 1);
        }
    }


    HttpResponse response;
    String statusCode;
    String resultString;
    HttpEntity entity;
    /**
     * Builds and sends the request, returning sendTheRequest's code, or -1 when building or
     * sending throws.
     */
    Long login(JSONObject [] params) {
        Long theResult = Long.valueOf(0);
        // Only a -500 result from sendTheRequest starts another pass. Every other result returns
        // after the first pass, and if every pass gets -500 the loop ends and -1 is returned.
        for (int ii=0; ii<this.attemptRetries; ii++) {
            try {
                // A new client is taken on each pass, and its return value is not checked; if it
                // failed, httpclient keeps its previous value.
                setConnection();

                // holder is the same object as params[0], so every put into params[0] below also
                // changes what holder.toString() sends.
                JSONObject holder = params[0];

                HttpPost request = new HttpPost(this.requestUrl);

                JSONObject device = new JSONObject();
                //Get the Build Data
                DeviceBuildInfo buildInfo = new net.synovo.um.android.api.com.data.DeviceBuildInfo(this.context);
                Logger.log("DeviceBuildInfo:" + buildInfo.toString(), 4);

                device.put("brand", buildInfo.brand);
                device.put("make", buildInfo.make);
                device.put("model", buildInfo.model);

                device.put("ios", buildInfo.ios);
                device.put("dios", buildInfo.dios);

                device.put("memory", buildInfo.memory);
                device.put("ememory", buildInfo.ememory);
                device.put("cpu", buildInfo.cpu);
                device.put("ram", buildInfo.ram);
                device.put("display", buildInfo.display);

                device.put("packageName", buildInfo.packageName);

                //Set the app Build Version
                params[0].put("appVersion", GlobalMobile.getInstance(this.context).getGlobalStringValue("Version"));


                //Lookup the home country context
                String currentPhoneHomeCountry = AppSettings.getInstance(this.context).getHomeCountry();
                // A phone number in the input can override the device's home country: the number
                // is formatted and the dial-code cache maps it to an ISO code, which is used only
                // when non-null and non-empty.
                String phoneNumberIn = (String) params[0].get("phoneNumber");
                if (phoneNumberIn != null) {
                    if (phoneNumberIn.length() > 0) {
                        // A null or empty phoneNumber skips the lookup. A null formatted result
                        // also skips it, so the home country setting stays in force.
                        phoneNumberIn = DNFormatter.getFormattedDnWithLen(phoneNumberIn, 11);
                        String candidateCountryCode = null;
                        if (phoneNumberIn!= null) {
                            candidateCountryCode = CacheCountryDialCodes.getInstance(this.context).getCountryIsoCode(phoneNumberIn);
                        }
                        if (candidateCountryCode != null) {
                            if (candidateCountryCode.length() > 0) {
                                currentPhoneHomeCountry = candidateCountryCode;
                            }
                        }
                    }
                }
                //Insert the homeCountry into home country field
                params[0].put("homeCountry", currentPhoneHomeCountry);

                //Get the Control Numbers
                String allCntlNum = "";
                // Each stored control number is decrypted and appended, with ";" between entries,
                // so two entries that decrypt to "a" and "b" give "a;b".
                ArrayList controlNums = GlobalMobile.getInstance(this.context).getGlobalArrayValue("ctlNums");
                if (controlNums != null) {
                    for (int ii3=0; ii3<controlNums.size(); ii3++) {
                        if (allCntlNum.length() > 0) {
                            allCntlNum = allCntlNum + ";";
                        }
                        allCntlNum = allCntlNum + StringEncryption.getInstance(this.context).decrypt((String) controlNums.get(ii3));
                    }
                }
                // The list as read from the global settings goes into ctlNum; a null list puts
                // nothing, because org.json's put removes the key for a null value.
                params[0].put("ctlNum", controlNums);

                //Get the android id
                String android_id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The device's Settings.Secure.ANDROID_ID is sent as clientId.
                params[0].put("clientId", android_id);

                // Serialised only after every field above has been added, so the body includes
                // appVersion, homeCountry, ctlNum and clientId.
                StringEntity se = new StringEntity(holder.toString());
                se.setContentEncoding("UTF-8");
                se.setContentType("application/json");
                request.setEntity(se);
                request.addHeader("accept", "application/json");
                // Asks the server for gzip; convertStreamToString decompresses only when the
                // response's Content-Encoding says gzip.
                request.addHeader("Accept-Encoding", "gzip");

                // sendTheRequest's parameter shadows the response field, so the response it
                // assigns stays local to that call.
                theResult = this.sendTheRequest(request, response);
                // continue skips the return below and starts the next pass with a new client and
                // newly built request data.
                if (theResult == -500) {
                    //Retry the request
                    continue;
                }


            } catch (Exception e) {
                Logger.log("NsLoginAttemptsTask:login:Exception:" + e.toString(), 1);
                theResult = -1L;
            }

            // Reached on the first pass unless the result was -500, so exceptions are not retried.
            return theResult;
        }

        return Long.valueOf(-1);
    }

    /**
     * Executes the request and reads the response into fields, returning 1 on success and a
     * failure code otherwise.
     */
    long sendTheRequest(HttpRequestBase request, HttpResponse response) {
        long theResult = 1;

        try {
            // If execute throws, response keeps its incoming value, so the catch blocks may pass a
            // null response to clearEntity, which then aborts the request.
            response = httpclient.execute(request);
            Logger.log("NsLoginAttemptsTask:sendTheRequest:Calling convertResponseToString", 4);
            this.convertResponseToString(response);
        } catch (SSLException e) {
            try {
                Logger.log("NsLoginAttemptsTask::SSLException:" + e.toString(), 1);
                if (response != null) {
                    clearEntity(request, response);
                }
                IDTMobileTask.getInstance(this.context).closeConnection(httpclient);
                httpclient = IDTMobileTask.getInstance(this.context).getNewHttpClient();
                // If this retry throws an exception other than an IOException, it escapes this
                // method and login's catch turns it into -1.
                response = httpclient.execute(request);
                Logger.log("NsLoginAttemptsTask:sendTheRequest:Calling convertResponseToString", 4);
                this.convertResponseToString(response);
            } catch (UnknownHostException c) {
                try {
                    Logger.log("NsLoginAttemptsTask::UnknownHostException:" + c.toString(), 1);
                    clearEntity(request, response);
                    IDTMobileTask.getInstance(this.context).closeConnection(httpclient);
                    theResult = UnknowHost;
                } catch (Exception d) {
                    Logger.log("NsLoginAttemptsTask:sendTheRequest:Exception:" + d.toString(), 1);
                    theResult = UnknowHost;
                }

            } catch (IOException c) {
                try {
                    Logger.log("NsLoginAttemptsTask::IOException:" + c.toString(), 1);
                    clearEntity(request, response);
                    IDTMobileTask.getInstance(this.context).closeConnection(httpclient);
                    theResult = NoConnection;
                } catch (Exception x) {
                    Logger.log("NsLoginAttemptsTask:sendTheRequest:Exception:" + x.toString(), 1);
                    theResult = NoConnection;
                }
            }

        } catch (UnknownHostException e) {
            // The connection is released and the client closed before UnknowHost is returned. The
            // code is returned even if cleanup throws.
            try {
                Logger.log("NsLoginAttemptsTask::UnknownHostException:" + e.toString(), 1);
                clearEntity(request, response);
                IDTMobileTask.getInstance(this.context).closeConnection(httpclient);
                theResult = UnknowHost;
            } catch (Exception d) {
                Logger.log("NsLoginAttemptsTask:sendTheRequest:Exception:" + d.toString(), 1);
                theResult = UnknowHost;
            }

        } catch (IOException e) {
            try {
                // Any IOException other than SSL and unknown host ends as NoConnection, again
                // returned even if cleanup throws.
                Logger.log("NsLoginAttemptsTask::IOException:" + e.toString(), 1);
                clearEntity(request, response);
                IDTMobileTask.getInstance(this.context).closeConnection(httpclient);
                theResult = NoConnection;
            } catch (Exception c) {
                Logger.log("NsLoginAttemptsTask:sendTheRequest:Exception:" + c.toString(), 1);
                theResult = NoConnection;
            }
        }catch (Exception e) {
            // The request is released on an unexpected exception, but the client is not closed on
            // this path.
            try {
                clearEntity(request, response);
            } catch (Exception x) {
                //Do nothing
            }
            Logger.log("NsLoginAttemptsTask::Exception:" + e.toString(), 1);
            theResult = -1;
        }
        // 1 only says a response was read; the HTTP status in statusCode decides success in
        // processResponse.
        return theResult;
    }

    /**
     * Runs on the main thread after a response was read. Parsing goes by statusCode: any status
     * starting with "4" is an error, "201" is success if the body has ctlNum, and anything else is
     * an error.
     */
    public void processResponse() {
        boolean processed2 = false;
        Logger.log("NsLoginAttemptsTask:processResponse:statusCode:" + this.statusCode, 4);
        resultString = convertedString;
        JSONObject js;
        try {
            // A body that is not JSON leaves js null; the 4xx branch then throws at js.getString
            // and ends in its catch block.
            js = new JSONObject(resultString);
            this.responseData = js;
        } catch (Exception e) {
            js = null;
        }
        // With org.json, a missing message or errorCode makes getString throw JSONException, which
        // also lands in the catch at 488 with the HTTP status kept.
        if (this.statusCode.startsWith("4")) {
            boolean processed = false;
            try {

                        this.errorData.statusCode = Integer.parseInt(this.statusCode);
                        this.errorData.errorDescription = js.getString("message");
                        String errCode = js.getString("errorCode");
                        if (errCode != null) {
                            // Codes without the prefix are normalised, so "54" becomes "E54":
                            // errorCode gets 54, and errorStatus gets the E54 label. If parsing or
                            // the label lookup fails, the server message is used instead.
                            if (!errCode.startsWith("E")) {
                                errCode = "E" + errCode;
                            }
                                try {
                                    this.errorData.errorCode = Integer.valueOf(errCode.substring(1));
                                    Logger.log("Error Code = " + errCode, 4);
                                    this.errorData.errorStatus = CacheLabels.getInstance(this.context).getLabelValue(errCode);
                                } catch (Exception e) {
                                    this.errorData.errorStatus = this.errorData.errorDescription;
                                }

                            DlgErrorData dlgData = null;
                            if (this.errorData != null) {
                                if (this.errorData.errorStatus != null) {
                                    // A label starting with "DLG" is wrapped as dialog data for
                                    // the maintenance event below; sendErrorEvent does the same
                                    // wrapping for the ordinary error events.
                                    if (this.errorData.errorStatus.startsWith("DLG")) {

                                        dlgData = new DlgErrorData(this.context, this.errorData);
                                        DlgLabel theDlg = new DlgLabel(this.errorData.errorStatus);
                                        dlgData.setDlgLabel(theDlg);
                                    }
                                }
                            }
                            // E54 goes to the global listener's MaintentanceErrorEvent when one is
                            // set; otherwise it is handled like any other 4xx error.
                            if (errCode.equalsIgnoreCase("E54")) {
                                if (MobileApi.getInstance().getGlobalListener() != null) {
                                    processed = true;
                                    if (dlgData != null) {
                                        MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(this.statusCode, dlgData);
                                    } else {
                                        MobileApi.getInstance().getGlobalListener().MaintentanceErrorEvent(this.statusCode, this.errorData);
                                    }
                                }
                            }
                        }

                        // processed2 records that the local listener was already notified, so the
                        // check at 507 does not send the same event twice. After an E54
                        // maintenance event processed2 stays false, and the local listener is
                        // still notified at 508.
                        if (!processed) {
                            this.sendErrorEvent(this.statusCode, this.errorData);
                            processed2 = true;
                        }
            } catch (Exception e) {
                    // Reached by non-JSON bodies, missing fields and listener failures; the
                    // numeric HTTP status is kept, or 404 if it is not a number.
                    Logger.log("NsLoginAttemptsTask:processResponse:Exception:Unable to parse 201 message:" + e.toString(), 1);
                    try {
                        this.errorData.statusCode = Integer.valueOf(this.statusCode);
                    } catch (NumberFormatException f) {
                        Logger.log("NsLoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:" + f.toString(), 1);
                        this.errorData.statusCode = 404;
                    }
                    this.errorData.errorDescription = "Error:" + e.toString();
            }
            try {
                // Every registered listener gets the error and the list is then cleared, whether
                // or not parsing succeeded.
                ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                for (int ii=0; ii<theListeners.size(); ii++) {
                    NonSimLoginListener theListener = theListeners.get(ii);
                    this.sendErrorEvent(theListener, String.valueOf(this.errorData.statusCode), this.errorData);
                }
            } catch (Exception e) {
                //Nothing to do here;
            }
            NsLoginAttempts.getInstance(context).clearListeners();
            // Covers every path where the call at 484 did not finish, including the catch path and
            // the E54 path.
            if (!processed2) {
                this.sendErrorEvent(this.statusCode, this.errorData);
            }
        } else if (this.statusCode.equalsIgnoreCase("201")) {
            boolean processed = false;
            try {
                Logger.log("NsLoginAttemptsTask:processResponse:status code:" + this.statusCode, 4);
                // The body is parsed again from resultString, so a body that is not JSON goes to
                // the catch at 538, which notifies and clears every registered listener.
                JSONObject jsonResponse = new JSONObject(this.resultString);
                String nonSimpleId = null;
                // Only ctlNum marks success; its value is passed as the id in every
                // NsLoginSuccessful event, first to the local listener and then to each registered
                // one.
                if (jsonResponse.has("ctlNum")) {
                    nonSimpleId = jsonResponse.getString("ctlNum");
                    Logger.log("NsLoginAttemptsTask:processResponse:sending LoginSuccessful", 1);
                    this.localListener.NsLoginSuccessful(this.statusCode,nonSimpleId);
                    Logger.log("NsLoginAttemptsTask:processResponse:after sending LoginSuccessful", 1);
                    processed = true;
                    //Pass the success on to the other login listeners
                    try {
                        ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                        if (theListeners != null) {
                            for (int ii=0; ii<theListeners.size(); ii++) {
                                theListeners.get(ii).NsLoginSuccessful(this.statusCode, nonSimpleId);
                            }
                        }
                    } catch (Exception f) {
                        Logger.log("NsLoginAttemptsTask:processResponse:Exception:" + f.toString(), 1);
                    }
                    NsLoginAttempts.getInstance(context).clearListeners();
                } else {
                    // A 201 without ctlNum leaves processed false, so the local listener gets an
                    // error event with status "201" and the errorData defaults of 404 and
                    // "Failed". The registered listeners are not notified or cleared on this path.
                    Logger.log("NsLoginAttemptTask:ctlNum is NULL", 4);
                }
            } catch (Exception e) {
                Logger.log("NsLoginAttemptsTask:processResponse:Exception:Unable to parse 201 message:Exception" + e.toString(), 1);
                try {
                    this.errorData.statusCode = Integer.valueOf(this.statusCode);
                } catch (NumberFormatException f) {
                    Logger.log("NsLoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:" + f.toString(), 1);
                    this.errorData.statusCode = 404;
                }
                this.errorData.errorDescription = "Error:" + e.toString();
                try {
                    ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                    for (int ii=0; ii<theListeners.size(); ii++) {
                        NonSimLoginListener theListener = theListeners.get(ii);
                        this.sendErrorEvent(theListener, String.valueOf(this.errorData.statusCode), this.errorData);
                    }
                } catch (Exception f) {
                    //Nothing to do here;
                }
                NsLoginAttempts.getInstance(context).clearListeners();
            }
            // Reached after a parse failure as well, so in that case the local listener gets its
            // error event after the registered listeners.
            if (!processed) {
                this.sendErrorEvent(this.statusCode, this.errorData);
            }
        } else {
            // Any other status (for example 200 or 5xx) is reported as an error to every listener.
            try {
                // The numeric status, for example 500, is copied into errorData, and a non-numeric
                // one falls back to 404. The errorStatus and description set earlier are kept.
                this.errorData.statusCode = Integer.valueOf(this.statusCode);
            } catch (NumberFormatException f) {
                Logger.log("NsLoginAttemptsTask:processResponse:Exception:Unable to convert statusCode:" + f.toString(), 1);
                this.errorData.statusCode = 404;
            }
            try {
                ArrayList<NonSimLoginListener> theListeners = NsLoginAttempts.getInstance(context).getLoginListeners();
                for (int ii=0; ii<theListeners.size(); ii++) {
                    NonSimLoginListener theListener = theListeners.get(ii);
                    this.sendErrorEvent(theListener, String.valueOf(this.errorData.statusCode), this.errorData);
                }
            } catch (Exception e) {
                //Nothing to do here;
            }
            NsLoginAttempts.getInstance(context).clearListeners();
            this.sendErrorEvent(this.statusCode, this.errorData);
        }
        return;
    }

    /**
     * Sends one error event to the local listener. When errorStatus starts with "DLG", the data is
     * wrapped in a DlgErrorData that carries a DlgLabel parsed from that status; a null errorData
     * or errorStatus is passed through unchanged.
     */
    void sendErrorEvent(String statusCode, ErrorData theData) {
        if (theData != null) {
            if (theData.errorStatus != null) {
                if (theData.errorStatus.startsWith("DLG")) {
                    DlgErrorData dlgData = null;
                    dlgData = new DlgErrorData(this.context, theData);
                    DlgLabel theDlg = new DlgLabel(theData.errorStatus);
                    dlgData.setDlgLabel(theDlg);
                    this.localListener.ErrorEvent(statusCode, dlgData);
                } else {
                    this.localListener.ErrorEvent(statusCode, theData);
                }
            } else {
                this.localListener.ErrorEvent(statusCode, theData);
            }
        } else {
            this.localListener.ErrorEvent(statusCode, theData);
        }
    }

    /**
     * Same wrapping as the overload above, but the event goes to the given listener; a new
     * DlgErrorData is built for each call.
     */
    void sendErrorEvent(NonSimLoginListener loginListener, String statusCode, ErrorData theData) {
        if (theData != null) {
            if (theData.errorStatus != null) {
                if (theData.errorStatus.startsWith("DLG")) {
                    DlgErrorData dlgData = null;
                    dlgData = new DlgErrorData(this.context, theData);
                    DlgLabel theDlg = new DlgLabel(theData.errorStatus);
                    dlgData.setDlgLabel(theDlg);
                    loginListener.ErrorEvent(statusCode, dlgData);
                } else {
                    loginListener.ErrorEvent(statusCode, theData);
                }
            } else {
                loginListener.ErrorEvent(statusCode, theData);
            }
        } else {
            loginListener.ErrorEvent(statusCode, theData);
        }
    }


    //Get the response message
    public void convertResponseToString(HttpResponse response) {
        // Resetting these fields first keeps values from an earlier pass out of this response; if
        // parsing fails, statusCode stays "404".
        this.convertedString = "";
        this.statusCode = "404";
        this.resultString = "Failed";
        entity = null;

        try {
            Logger.log("NsLoginAttemptsTask:convertResponseToString:Getting Entity from Response:" + response.toString(), 4);
            entity = response.getEntity();
            Header[] headers = response.getAllHeaders();
            for (int ii = 0; ii < headers.length; ii++) {
                String theHeader = "Name:" + headers[ii].getName() + ": value:" + headers[ii].getValue();
                Logger.log("NsLoginAttemptsTask:convertResponseToString:Header:" + ii + ":" + theHeader, 4);
            }
        } catch (Exception e) {
            Logger.log("NsLoginAttemptsTask:convertResponseToString:GetEntity:Error:" + e.toString(), 1);
        }
        //Get the status code
        try {
            Logger.log("NsLoginAttemptsTask:convertResponseToString:StatusLine:" + response.getStatusLine(), 4);
            // For the status line "HTTP/1.1 201 Created" the first space is at 8 and the next at
            // 12, so substring(9, 12) gives "201". A status line with no reason phrase gives
            // endIndex -1, so substring throws and statusCode stays "404".
            int startIndex = response.getStatusLine().toString().indexOf(" ");
            int endIndex = response.getStatusLine().toString().indexOf(" ", startIndex + 1);
            statusCode = response.getStatusLine().toString().substring(startIndex + 1, endIndex);
            Logger.log("NsLoginAttemptsTask:convertResponseToString:Status Code:" + statusCode + ":", 4);
        } catch (Exception e) {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log("NsLoginAttemptsTask:convertResponseToString:Exception:" + resultString, 4);
        }
        //Get the content of the stream
        try {
            // Runs even when the status could not be parsed, so the body is still read into
            // convertedString.
            convertStreamToString(response.getFirstHeader("Content-Encoding"));
        } catch (Exception e) {
            resultString = resultString.concat(" - " + e.toString());
            Logger.log("LoginAttemptsTask:convertResponseToString:Exception:" + resultString, 4);
        }
    }

    //This clears the entity which frees up the connection.  This will allow the
    //connection to be reused.  If the entity can't be consumed the request is aborted.
    private void clearEntity(HttpRequestBase request, HttpResponse theResponse) {
        // Consuming the entity is tried first; the request is aborted only if the response is
        // null, has no readable entity, or consuming throws.
        if (theResponse != null) {
            HttpEntity theEntity;
            try {
                theEntity = theResponse.getEntity();
            } catch (Exception x) {
                return;
            }
            if (theEntity != null) {
                try {
                    // Returning here skips the abort, because the connection was released by
                    // reading the remaining content.
                    theResponse.getEntity().consumeContent();
                    return;
                } catch (Exception x) {
                    //Fall through and abort the request
                }
            }
        }
        try {
            if (request != null) {
                // Aborting releases the connection when the entity could not be consumed, for
                // example when execute threw before any response existed.
                request.abort();
            } else {
                Logger.log("NsLoginAttemptsTask:clearEntity:request is null:", 4);
            }
        } catch (Exception e) {
            //do nothing in this case
        }

    }


}
