/*
 * Downloads one image or one zip archive over HTTP on an AsyncTask background thread and reports
 * the outcome to an ImageReadyListener. The constructor fixes the request kind (setupType), the
 * base URL, the timeout and the starting cache policy; execute passes a JSONObject whose keys
 * either build a path or become query parameters. doInBackground dispatches on setupType to one
 * fetch method, which connects (mostly through getConnection), unwraps gzip, and leaves a Bitmap
 * in image or extracted paths in zipImages, then onPostExecute hands them to processResponse. All
 * methods share instance fields such as inputStream, statusCode, errorData, cachePolicy and retry.
 * Results are 1 for success, -1 for a failure that onPostExecute reports, and -2 for a failure
 * already reported from the background thread.
 */
package net.synovo.um.android.api.com.cacheContent.tasks;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.FileZipUtil;
import net.synovo.um.android.api.com.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

// an AsyncTask that downloads images (flags, credit cards, banners, weather icons, CDN images)
// or sticker zip files
// triggered via .execute(JSONObject request parameters)
// calls back by either ImageReadyEvent, ZipReadyEvent or ErrorEvent
// this version uses GZIP data compression
public class CachedImageDownloadTask extends AsyncTask<JSONObject, Integer, Long> {
    //****** constants
    public static final int GetFlags = 0;
    /**
     * Request kinds passed as setup; doInBackground and processResponse treat every value from
     * GetRateBanner (2) through GetDisruptBanner (6) as one marketing-banner range, so a new
     * banner kind must be numbered inside that range or both range checks must change.
     */
    public static final int GetCreditCards = 1;
    public static final int GetRateBanner = 2;
    public static final int GetPostCallBanner = 3;
    public static final int GetNonObstrusiveBanner = 4;
    public static final int GetBonusBanner = 5;
    public static final int GetDisruptBanner = 6;
    public static final int GetPlistImage = 7;
    public static final int GetFriendsForever = 8;
    public static final int GetWeatherIcons = 9;
    public static final int GetStickers = 10;
    public static final int GetCdnImage = 11;

    /**
     * Cache policies chosen by value in getConnection's switch; UseCachePolicy (0) is the field
     * default, the constructors set ReloadIgnoringCacheData when reloadCache is true, and the CDN
     * fetch methods drop to ReturnCacheDataDontLoad for their one fallback attempt.
     */
    public static final int UseCachePolicy = 0;
    public static final int ReloadIgnoringCacheData = 1;
    public static final int ReturnCacheDataElseLoad = 2;
    public static final int ReturnCacheDataDontLoad = 3;

    /**
     * Sentinel class id; when the global "classId" setting equals it, the id from AuthKeys is used
     * instead.
     */
    private static final String DEFAULT_CLASS_ID   = "0";

    //****** instance values
    ImageReadyListener localListener;
    /**
     * Used for every GlobalMobile lookup, for building ErrorData and DlgErrorData, and for
     * CacheLabels and CDNFileInfo calls.
     */
    Context  context;
    GlobalMobile globalSettings;
    AppSettings  appSettings;
    /**
     * Unzip target; set only by GetStickerZip from the request's "dirName" key, and only when
     * fullUrl is false.
     */
    String dirName;   // client asset zip file dir name
    /**
     * String form of the last HTTP response code, or "404" after an exception; it stays empty
     * until a response code is read, so connection-failure errors are reported with an empty
     * status.
     */
    String statusCode = "";
    /**
     * Base URL built by the first constructor, or the caller's complete URL from the second; fetch
     * methods copy it into a local before changing anything.
     */
    String requestUrl = "";
    String description; // passed back to the listener
    /**
     * -1 until a constructor runs; any value outside the known kinds makes doInBackground return
     * -1.
     */
    int setupType = -1;
    public String CallSetupAttemptId = "";
    /**
     * Copied from convertedString in the error branches; the 403 handlers parse it as JSON.
     */
    String resultString = "";
    /**
     * Filled only by convertStreamToString; empty when reading failed.
     */
    String convertedString = "";
    String imageName;   // image name for failure msg.
    /**
     * Filled by convertStreamToImage and null when decoding fails; the fetch methods still return
     * 1 in that case, so listeners can receive a null Bitmap through ImageReadyEvent.
     */
    Bitmap image;
    /**
     * Shared handoff between a fetch method and the converter it calls; each converter closes it
     * when done.
     */
    InputStream inputStream = null;
    HttpResponse response;
    HttpEntity entity;
    /**
     * Keeps the first execute argument; the fetch methods themselves read JSON[0] directly.
     */
    JSONObject imageParms;
    /**
     * Created at the start of doInBackground, so onPostExecute and the fetch methods rely on
     * doInBackground having run first.
     */
    ErrorData errorData;
    /**
     * True only after the second constructor; the CDN and sticker fetch methods then use
     * requestUrl unchanged instead of building a path from the request keys.
     */
    boolean fullUrl = false;
    /**
     * Milliseconds, applied to both connect and read timeouts.
     */
    int timeoutConnection; // timeout interval
    /**
     * Mutable during a run: a failed first connection switches it to ReturnCacheDataDontLoad
     * before the cache-only attempt.
     */
    int cachePolicy = 0; // defaults to UseCachePolicy
    boolean mustReload = false; // if caller wants latest downloaded file
    boolean needTheCache = false; // if the caller requires that the targeted file is cached
    /**
     * Set once the cache-only fallback has been tried, so a task makes at most one fallback
     * attempt.
     */
    boolean retry = false; // used for CDN requests so the cache can be used
    /**
     * Compared case-insensitively with the response Content-Encoding header.
     */
    String gzip = "gzip"; // used for checking content encoding
    /**
     * Paths returned by FileZipUtil.unzip; null if unzipping failed, and GetStickerZip turns that
     * null into -1.
     */
    ArrayList<String> zipImages;  // list of all image file zip file paths

/********************************************************************************
  CachedImageDownloadTask() constructor(s)
 ********************************************************************************/
    public CachedImageDownloadTask(ImageReadyListener Listener, int setup, Context Context, String myDescription,
            boolean reloadCache, boolean needTheCache){
        // Builds requestUrl as the global "ImageUrl" plus "CDNContextId" plus a path chosen by
        // setup; for GetRateBanner that gives base+context+"/marketMsgs?name=rateBanner", which is
        // why getMarketingMessages joins its parameters with "&" instead of "?".
        String contextId;

        this.setupType = setup;
        this.localListener = Listener;
        this.context = Context;
        this.description = myDescription;
        this.needTheCache = needTheCache;
        this.setupType = setup;
        // Without reloadCache the policy stays UseCachePolicy, so the platform HTTP cache may
        // answer.
        if (reloadCache) {
            this.cachePolicy = CachedImageDownloadTask.ReloadIgnoringCacheData;
            Logger.log("CachedImageDownloadTask:setting cache policy to ReloadIgnoringCacheData"+ setupType,
                    4);
        }

       contextId =  GlobalMobile.getInstance(context).getGlobalStringValue("CDNContextId");
        Logger.log("CachedImageDownloadTask:got:" + contextId + ": for key:CDNContextId", 4);

        requestUrl = GlobalMobile.getInstance(context).getGlobalStringValue("ImageUrl")+contextId;
        // Default of 30000 ms applies unless "TimeoutInterval" is set; that value is in seconds,
        // so "15" becomes 15000 ms, and a non-numeric value throws NumberFormatException out of
        // the constructor.
        timeoutConnection = 30000;  // 30 seconds
        String MyTimeout = GlobalMobile.getInstance(context).getGlobalStringValue("TimeoutInterval");
        if (MyTimeout != null){
            timeoutConnection = Integer.parseInt(MyTimeout) * 1000;   // global timeout is in seconds
        }

       // For flags, weather icons, plist images and CDN images the "/images" suffix is not used,
       // because those fetch methods rebuild the URL from CDNFileInfo when fullUrl is false;
       // credit cards, banners and stickers do use the suffixed requestUrl.
       if (setup == GetFlags) requestUrl += "/images";
       else if (setup == GetCreditCards) requestUrl += "/creditCards";
       else if (this.setupType == CachedImageDownloadTask.GetRateBanner)
           requestUrl += "/marketMsgs?name=rateBanner";
       else if (this.setupType == CachedImageDownloadTask.GetPostCallBanner)
           requestUrl += "/marketMsgs?name=postCallBanner";
       else if (this.setupType == CachedImageDownloadTask.GetNonObstrusiveBanner)
           requestUrl += "/marketMsgs?name=nonobtrusiveBanner";
       else if (this.setupType == CachedImageDownloadTask.GetBonusBanner)
           requestUrl += "/marketMsgs?name=bonusBanner";
       else if (this.setupType == CachedImageDownloadTask.GetDisruptBanner)
           requestUrl += "/marketMsgs?name=disruptBanner";

       else if (this.setupType == CachedImageDownloadTask.GetPlistImage)
                 requestUrl += "/images";
        else if (this.setupType == CachedImageDownloadTask.GetCdnImage)
            requestUrl += "/images";
       else if (setup == GetWeatherIcons){
           requestUrl +=  "/images";
       }
       else if (this.setupType == CachedImageDownloadTask.GetStickers)
           requestUrl += "/stickers";

    }

    /********************************************************************************
     CachedImageDownloadTask() constructor with a full request URL
     ********************************************************************************/
    public CachedImageDownloadTask(ImageReadyListener Listener, int setup, Context Context, String myDescription,
            boolean reloadCache, boolean needTheCache, String fullUrlPath){
        // Takes the URL verbatim, without the CDN context id or any suffix; getCreditCards and
        // getMarketingMessages do not check fullUrl and still append their separator and query
        // parameters to it.
        this.setupType = setup;
        this.localListener = Listener;
        this.context = Context;
        this.needTheCache = needTheCache;
        this.setupType = setup;
        this.description = myDescription;
        this.requestUrl = fullUrlPath;
        fullUrl = true;
        // Default timeout, replaced below when the global "TimeoutInterval" (seconds) is present.
        timeoutConnection = 30000;  // 30 seconds
        if (reloadCache) {
            this.cachePolicy = CachedImageDownloadTask.ReloadIgnoringCacheData;
            Logger.log("CachedImageDownloadTask:setting cache policy to ReloadIgnoringCacheData"+ setupType,
                    4);
        }
        String MyTimeout = GlobalMobile.getInstance(context).getGlobalStringValue("TimeoutInterval");
        if (MyTimeout != null){
            timeoutConnection = Integer.parseInt(MyTimeout) * 1000;   // global timeout is in seconds
        }
    }

/*
 * main thread event procedures
 */

     protected void onProgressUpdate(Integer progress) {

     }

     /**
      * Runs on the main thread with doInBackground's value: -1 reports errorData through
      * ErrorEvent, -2 does nothing because the fetch method already reported, and any other value
      * goes to processResponse.
      */
     @Override
     protected void onPostExecute(Long result) {
         // These two assignments run before the branch, so both the -1 path and a processResponse
         // exception report status 404 and "Failed" whatever the fetch method stored.
         errorData.statusCode = 404;
         errorData.errorDescription = "Failed";

         // The Long is unboxed for the comparison; this is the only place a -1 failure reaches the
         // listener.
         if (result == -1){
             localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
         }
         else if (result == -2){
             // the error event has already been sent; nothing else to do
         }
         else {
             try {
                 // A listener exception thrown inside processResponse is caught there first; this
                 // catch covers anything that escapes it.
                 processResponse();
             } catch (Exception e) {
                 Logger.log("CachedImageDownloadTask:Unable to Process Response:Exception:" + e.toString(),
                         1);
                 localListener.ErrorEvent(String.valueOf(errorData.statusCode), errorData);
             }
         }
     }
 /*
  * background thread
  *
  * @see android.os.AsyncTask#doInBackground(Params[])
  */
    @Override
     protected Long doInBackground(JSONObject... JSON) {
         // Starts as an error, so an unknown setupType such as -1 or 12 matches no branch and ends
         // as -1.
         Long ret = -1L;

         try{
             // Created before dispatch because every fetch method writes into it and onPostExecute
             // reads it afterwards.
             errorData = new ErrorData(context);
             // An execute call with no arguments throws here and is caught below, ending as -1
             // after errorData already exists.
             imageParms = JSON[0];

              // Stickers go to GetStickerZip and kinds 2 through 6 share getMarketingMessages;
              // each branch stores its method's 1, -1 or -2.
              if (this.setupType == CachedImageDownloadTask.GetPlistImage){
                 ret = this.GetPlistImage(JSON);
             }
             else if (this.setupType == CachedImageDownloadTask.GetCdnImage){
                 ret = this.GetCdnImage(JSON);
             }
             else if   (this.setupType == CachedImageDownloadTask.GetFlags){
                 // Flags are actually a PNG file stored on the CDN
                 ret = this.getFlags(JSON);
             }
             else if   (this.setupType == CachedImageDownloadTask.GetWeatherIcons){
                 ret = this.getWeatherIcons(JSON);
             }

             else if   (this.setupType == CachedImageDownloadTask.GetCreditCards) {
                 ret = this.getCreditCards(JSON);
             }
             else if   (this.setupType == CachedImageDownloadTask.GetStickers)
                 ret = this.GetStickerZip(JSON);
             else if ((this.setupType >= CachedImageDownloadTask.GetRateBanner) &&
                      (this.setupType <= CachedImageDownloadTask.GetDisruptBanner))
                 ret = this.getMarketingMessages(JSON);

          }     catch (Exception e) {
             // Exceptions that escape a fetch method become -1, so onPostExecute still reports
             // them.
             Logger.log("ImageDownloadTask:doInBackground:Exception:" + e.toString(), 1);
             ret = -1L;
         }

         return ret;

     }
/********************************************************************************
 *
 * 		Image Download Returns and handling
 *
 ********************************************************************************/
    // convertStreamToZip - unzips the I/O Stream into dirName
    public void convertStreamToZip() {

        // Requires inputStream and dirName to be set by GetStickerZip before the call.
        try {
            try {

                // unzip reads the whole stream into dirName and returns the extracted file paths.
                // On any failure zipImages stays null.
                zipImages = null;
                zipImages = FileZipUtil.unzip(inputStream, dirName);

            } catch (IOException e) {

                Logger.log("CachedImageDownloadTask:convertStreamToZip:Exception:" + e.toString(), 1);
            } finally {
                try {
                    // Closes the stream whether or not unzip succeeded; a null inputStream makes
                    // close throw NullPointerException, which the outer catch absorbs.
                    inputStream.close();
                } catch (IOException e) {

                    Logger.log("CachedImageDownloadTask:convertStreamToZip:Exception:" + e.toString(), 1);
                }
            }
        } catch (Exception e) {
            // any other failure is ignored
        }
    }


    // convertStreamToImage - Converts I/O Stream to a Bitmap
    public void convertStreamToImage() {
        // Reset first so a failed decode leaves null rather than an older Bitmap.
        image = null;

        try {
            // BitmapFactory.decodeStream returns null instead of throwing when the data is not a
            // decodable image.
            image = BitmapFactory.decodeStream(inputStream);
            if (image == null) Logger.log("After decoding - image is null", 4);

        } catch (OutOfMemoryError ee) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep
            // large images from ending the task.
            Logger.log("ImageDownloadTask:convertStreamToString:Error:" + ee.toString(), 1);

        } catch (Exception e) {
            Logger.log("ImageDownloadTask:convertStreamToImage:Error:" + e.toString(), 1);
        } finally {
            try {
                // Guarded because a fetch method may reach here without having assigned a stream.
                if (inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                // Only a failed close writes into errorData; a decode failure just leaves image
                // null.
                Logger.log("ImageDownloadTask:convertStreamToImage:Error:" + e.toString(), 1);
                statusCode = "404";
                resultString = e.toString();
                errorData.statusCode = Integer.parseInt(statusCode);
                errorData.errorDescription = resultString;
            }
        }
    }
    /**
     * Used to retrieve a file from cdn
     */
    Long getFlags(JSONObject[] JSON){
        // CDN flag fetch: build the URL, connect with the current cache policy, fall back once to
        // cache-only, then decode a 200 response into image; other outcomes report an error and
        // return -2, and exceptions return -1.
        Long ret = -1L; // initialize to an error
        String classId = DEFAULT_CLASS_ID;
        HttpURLConnection httpConnection = null;
        String myUrl = requestUrl;

        try {
             classId = GlobalMobile.getInstance(context).getGlobalStringValue("classId", DEFAULT_CLASS_ID);
            if (classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
                classId = AuthKeys.getInstance(context).classId;

            // Needs "imageName" and "imageType" keys; the URL is the flagimages path for that type
            // followed by the name, and a missing key throws JSONException, which the catch turns
            // into -1.
            if (!fullUrl) {
                imageName = JSON[0].getString("imageName");
                myUrl = CDNFileInfo.imageFilePath(context, Globals.CDNRequestType.flagimages, JSON[0].getString("imageType")) +
                        imageName;
            }

            Logger.log("CachedImageDownloadTask:getFlags:url:" + myUrl + ":", 4);

            // First attempt uses whatever policy the constructor chose.
            httpConnection = getConnection(myUrl);

            // Fallback trace: with UseCachePolicy and no network, cachePolicy becomes
            // ReturnCacheDataDontLoad and the second getConnection sends Cache-Control
            // only-if-cached; a task that already started cache-only, or has retry set, gets no
            // second attempt.
            if (httpConnection == null) {
                // if connection failed, try to retrieve a cached version
                if ((retry == false) && (cachePolicy == CachedImageDownloadTask.UseCachePolicy ||
                        cachePolicy == CachedImageDownloadTask.ReloadIgnoringCacheData)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                } else if ((retry == false) && (cachePolicy == CachedImageDownloadTask.ReturnCacheDataElseLoad)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                }
            }
            // Still null means both the network and the cache failed.
            if (httpConnection == null) { // can't connect or no cache data available
                Logger.log("CachedImageDownloadTask:GetFlags:Exception:Cannot connect", 1);
                this.errorData.errorDescription = "Connection error";
                this.errorData.errorReason = "Unable to connect";
                // Called directly from the background thread, with statusCode still empty because
                // no response was read.
                localListener.ErrorEvent(this.statusCode, this.errorData);
                // -2 tells onPostExecute the error event has already been sent, so it does not
                // report the failure again.
                if (ret < 0) {
                    // ret has not changed since it was set to -1, so this branch always returns -2
                    // here.
                    ret = -2L;
                    return ret;
                }
            } else {

                Logger.log("CachedImageDownloadTask:GetFlags:After http connect", 4);
                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();
                Logger.log("CachedImageDownloadTask:GetFlags:After http connect:response code:" + responseCode + ": for image:" + imageName + ":",
                        4);
                // Kept as a string because the listener callbacks take the status as a string.
                this.statusCode = String.valueOf(responseCode);
                Logger.log("CachedImageDownloadTask:GetFlags:After http connect:statusCode:" + this.statusCode + ": for image:" + imageName + ":",
                        4);
                // Only 200 counts as success; every other code, including redirects not followed
                // and 304, takes the error branch.
                if (responseCode == 200) {
                    Logger.log("CachedImageDownloadTask:GetFlags:After http connect - response code is OK for image:" + imageName + ":",
                            4);
                    // getConnection sets Accept-Encoding itself, so the platform does not
                    // decompress the body; the stream is wrapped here when the server answers with
                    // gzip.
                    String temp = httpConnection.getContentEncoding();
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();

                    // Decodes and closes the stream before the finally block disconnects.
                    convertStreamToImage();

                    ret = 1L;
                } else {
                    Logger.log("CachedImageDownloadTask:GetFlags:After http connect - response code NOT ok for image:" + imageName + ":",
                            4);
                    if ((this.mustReload == true) && (this.needTheCache == true)){
                        // if reload parm is set, call this again but this time don't set reload; it will prevent recursive looping
                        this.mustReload = false;
                        ret = getFlags(JSON);
                    }
                    else {
                        // The response code replaces errorData's status, and sendErrorEvent may
                        // turn it into a dialog error if errorStatus starts with "DLG".
                        this.errorData.statusCode = responseCode;
                        this.resultString = convertedString;
                        sendErrorEvent(this.statusCode, this.errorData);
                        ret = -2L;
                    }
                }
            }
        }
            catch (Exception e) {
                // Any exception in the steps above marks errorData and statusCode as 404 and
                // returns -1 so onPostExecute reports it.
                Logger.log("CachedImageDownloadTask:GetFlags:Error for image:" + imageName + ":" + e.toString(), 1);
            this.errorData.errorDescription = e.toString();
            this.errorData.errorCode = 404;
            this.statusCode = "404";
            ret = -1L;
        } finally {
            // Runs after the body has been read, so disconnecting does not cut off the decode.
            if (httpConnection != null) httpConnection.disconnect();
        }

        return ret;
    }

    /**
     * Same connect, fallback, decode and report sequence as getFlags, but the URL comes from the
     * weathericons path, or from requestUrl unchanged when fullUrl is set.
     */
    Long getWeatherIcons(JSONObject[] JSON){
        Long ret = -1L; // initialize to an error
        String classId = DEFAULT_CLASS_ID;
        HttpURLConnection httpConnection = null;
        String myUrl = requestUrl;

        try {
            classId = GlobalMobile.getInstance(context).getGlobalStringValue("classId", DEFAULT_CLASS_ID);
            if (classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
                classId = AuthKeys.getInstance(context).classId;

            if (!fullUrl){
                imageName = JSON[0].getString("imageName");
                // Needs "imageName" and "imageType"; the weathericons path for that type is
                // followed directly by the image name.
                myUrl = CDNFileInfo.imageFilePath(context, Globals.CDNRequestType.weathericons,
                        JSON[0].getString("imageType"))+
                        imageName;

            }
            else{
                myUrl = requestUrl;
            }
            Logger.log("CachedImageDownloadTask:getWeatherIcons:url:" + myUrl + ":", 4);

            httpConnection = getConnection(myUrl);

            // One cache-only retry, exactly as in getFlags, guarded by retry and the starting
            // policy.
            if (httpConnection == null) {
                // if connection failed, try to retrieve a cached version
                if ((retry == false) && (cachePolicy == CachedImageDownloadTask.UseCachePolicy ||
                        cachePolicy == CachedImageDownloadTask.ReloadIgnoringCacheData)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                } else if ((retry == false) && (cachePolicy == CachedImageDownloadTask.ReturnCacheDataElseLoad)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                }
            }
            if (httpConnection == null) { // can't connect or no cache data available
                Logger.log("CachedImageDownloadTask:getWeatherIcons:Exception:Cannot connect", 1);
                this.errorData.errorDescription = "Connection error";
                this.errorData.errorReason = "Unable to connect";
                // Reported from the background thread; the -2 below stops onPostExecute from
                // reporting it again.
                localListener.ErrorEvent(this.statusCode, this.errorData);
                if (ret < 0) {
                    ret = -2L;
                    return ret;
                }
            } else {

                Logger.log("CachedImageDownloadTask:getWeatherIcons:After http connect", 4);
                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();
                Logger.log("CachedImageDownloadTask:getWeatherIcons:After http connect:response code:" + responseCode + ": for image:" + imageName + ":",
                        4);
                this.statusCode = String.valueOf(responseCode);
                Logger.log("CachedImageDownloadTask:getWeatherIcons:After http connect:statusCode:" + this.statusCode + ": for image:" + imageName + ":",
                        4);
                if (responseCode == 200) {
                    Logger.log("CachedImageDownloadTask:getWeatherIcons:After http connect - response code is OK for image:" + imageName + ":",
                            4);
                    String temp = httpConnection.getContentEncoding();
                    // Body is unzipped here when the server answered with gzip, since the explicit
                    // Accept-Encoding disables the platform's own decompression.
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();

                    convertStreamToImage();

                    ret = 1L;
                } else {
                    Logger.log("CachedImageDownloadTask:getWeatherIcons:After http connect - response code NOT ok for image:" + imageName + ":",
                            4);
                    if ((this.mustReload == true) && (this.needTheCache == true)){
                        // if reload parm is set, call this again but this time don't set reload; it will prevent recursive looping
                        this.mustReload = false;
                        ret = getFlags(JSON);
                    }
                    else {
                        // The non-200 code is recorded in errorData before sendErrorEvent.
                        this.errorData.statusCode = responseCode;
                        this.resultString = convertedString;
                        sendErrorEvent(this.statusCode, this.errorData);
                        ret = -2L;
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.log("CachedImageDownloadTask:getWeatherIcons:Error for image:" + imageName + ":" +
                    e.toString(), 1);
            this.errorData.errorDescription = e.toString();
            this.errorData.errorCode = 404;
            this.statusCode = "404";
            ret = -1L;
        } finally {
            // Released on every path, including the early -2 return, because the finally block
            // always runs.
            if (httpConnection != null) httpConnection.disconnect();
        }

        return ret;
    }

    /**
     * Used for debugging or if static files are available
     */
    Long getFlagsOld(JSONObject[] JSON){
        // Puts every request key into the query string and connects inline, without
        // getConnection's cache headers, gzip request or fallback.
        Long ret = -1L; // initialize to an error


        try {

            // Example: keys a=1 and b=2 give requestUrl+"?a=1&b=2&", in the JSONObject's key order
            // and with a trailing "&".
            String url = requestUrl+"?";
            // Iterate over JSON received to build URL;

            Iterator iterator = JSON[0].keys();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                url = url + key+ "=" + JSON[0].getString(key)+ "&";
            }

             Logger.log("getFlags:"+ url, 4);


            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(timeoutConnection);
                httpConnection.setReadTimeout(timeoutConnection);

                httpConnection.connect();

                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();

                // A 200 response is decoded directly, without a gzip check.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = httpConnection.getInputStream();
                    convertStreamToImage();
                } else if (responseCode == 403){
                    inputStream = httpConnection.getInputStream();
                    convertStreamToString();

                    this.errorData.statusCode = responseCode;
                    this.resultString = convertedString;

                    try {
                        JSONObject errorJSON = new JSONObject(resultString);
                        this.errorData.errorDescription = errorJSON.getString("message");
                        String labelName = errorJSON.getString("errorCode");
                        // check for a value;
                        if(labelName != null) {
                            // Normalizes the code to start with "E": "123" becomes label "E123"
                            // with errorCode 123, and "E45" stays "E45" with errorCode 45.
                            if(! labelName.startsWith("E"))
                                labelName = "E" + labelName;
                            this.errorData.errorCode = Integer.valueOf(labelName.substring(1));
                            Logger.log("Error Code = " + labelName, 4);
                            // The label's cached text becomes errorStatus, which sendErrorEvent
                            // checks for the "DLG" prefix.
                            this.errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(labelName);

                        }

                    } catch (Exception e) { // failed to convert to JSON error
                        // An unparseable error body returns -1 from inside the try.
                        return -1L;
                    }




                } else {
                    Logger.log("getFlags:response failed", 4);
                    return -1L;
                }
                ret = 1L;

            } else {
                Logger.log("getFlags:Not an HTTP connection", 4);
                return -1L;
            }

        }
        catch (Exception e) {
            Logger.log("ImageDownloadTask:getFlags:Error" + e.toString(), 1);
            ret = -1L;
        }

        return ret;
    }

    /**
     * Used to retrieve a file from Nms
     */
    Long getCreditCards(JSONObject[] JSON){
        // Fetches a credit-card image by sending every request key as a query parameter on the
        // "/creditCards" URL, using its own connection setup rather than getConnection, so there
        // is no cache fallback.
        Long ret = -1L; // initialize to an error


        try {

            // Example: keys ct=visa and size=2 give requestUrl+"?ct=visa&size=2&", in the
            // JSONObject's key order.
            String url = requestUrl+"?";
            // Iterate over JSON received to build URL;

            Iterator iterator = JSON[0].keys();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                url = url + key+ "=" + JSON[0].getString(key)+ "&";
            }

            // The "ct" key must exist; getString throws JSONException otherwise and the method
            // returns -1.
            imageName = JSON[0].getString("ct");
            Logger.log("getCreditCards:"+ url, 4);


            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(timeoutConnection);
                httpConnection.setReadTimeout(timeoutConnection);

                // Connection failures throw here and end in the outer catch as -1.
                httpConnection.connect();

                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Checked because the server may still send a gzip body; no Accept-Encoding is
                    // set on this connection.
                    String temp = httpConnection.getContentEncoding();
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();
                    convertStreamToImage();
                } else if (responseCode == 403){
                    // For a 403 the body comes from getErrorStream; if that is null,
                    // convertStreamToString leaves convertedString empty, JSON parsing fails and
                    // the method returns -1.
                    inputStream = httpConnection.getErrorStream();
                    convertStreamToString();

                    this.errorData.statusCode = responseCode;
                    this.resultString = convertedString;

                    try {
                        JSONObject errorJSON = new JSONObject(resultString);
                        this.errorData.errorDescription = errorJSON.getString("message");
                        String labelName = errorJSON.getString("errorCode");
                        // check for a value;
                        if(labelName != null) {
                            // Same normalization as getFlagsOld: "7" gives label "E7" and
                            // errorCode 7; "E7" gives the same.
                            if(! labelName.startsWith("E"))
                                labelName = "E" + labelName;
                            this.errorData.errorCode = Integer.valueOf(labelName.substring(1));
                            Logger.log("Error Code = " + labelName, 4);
                            // The resolved label text is stored in errorData, which onPostExecute
                            // reports on the -1 path.
                            this.errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(labelName);

                        }

                    } catch (Exception e) { // failed to convert to JSON error
                        // Parsing or lookup failure on the error body ends as -1.
                        return -1L;
                    }




                } else {
                    // Any other response code returns -1 without touching errorData.
                    Logger.log("getCreditCards:response failed", 4);
                    return -1L;
                }
                ret = 1L;

            } else {
                Logger.log("getCreditCards:Not an HTTP connection", 4);
                return -1L;
            }

        }
        catch (Exception e) {
            // Exceptions anywhere above, including URL building and connecting, end as -1.
            Logger.log("ImageDownloadTask:getCreditCards:Error" + e.toString(), 1);
            ret = -1L;
        }

        return ret;
    }

    /**
     * Used to retrieve a file from cdn
     */
    Long GetStickerZip(JSONObject[] JSON){
        // Fetches a sticker archive and unzips it into dirName; the connect, fallback and error
        // handling match getFlags, and success depends on zipImages being non-null.
        Long ret = -1L; // initialize to an error
        HttpURLConnection httpConnection = null;
        String myUrl = requestUrl;

        try {
            if (!fullUrl) {
                // Needs "zipName" and "dirName"; for example base ".../stickers", dir "pack1" and
                // zip "a.zip" give ".../stickers/pack1/a.zip".
                imageName = JSON[0].getString("zipName");
                dirName = JSON[0].getString("dirName");
                myUrl = requestUrl + "/" + dirName +"/" +
                        imageName;

            }
            else{
                myUrl = requestUrl;
            }
            Logger.log("CachedImageDownloadTask:GetStickerZip:url:" + myUrl, 4);

            // First attempt uses the policy chosen at construction.
            httpConnection = getConnection(myUrl);

            // Same single cache-only fallback as the image fetches.
            if (httpConnection == null) {
                // if connection failed, try to retrieve a cached version
                if ((retry == false) && (cachePolicy == CachedImageDownloadTask.UseCachePolicy ||
                        cachePolicy == CachedImageDownloadTask.ReloadIgnoringCacheData)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                } else if ((retry == false) && (cachePolicy == CachedImageDownloadTask.ReturnCacheDataElseLoad)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                }
            }
            if (httpConnection == null) { // can't connect or no cache data available
                Logger.log("CachedImageDownloadTask:GetStickerZip:Exception:Cannot connect", 1);
                this.errorData.errorDescription = "Connection error";
                this.errorData.errorReason = "Unable to connect";
                // Reported from the background thread; the -2 below prevents a second report.
                localListener.ErrorEvent(this.statusCode, this.errorData);
                if (ret < 0) {
                    ret = -2L;
                    return ret;
                }
            } else {

                Logger.log("CachedImageDownloadTask:GetStickerZip:After http connect:url:" + myUrl,
                        4);
                // check the response code to see if it succeeded
                // if OK, unzip the content and place in the device storage directory.
                int responseCode = httpConnection.getResponseCode();

                Logger.log("CachedImageDownloadTask:GetStickerZip:After http connect:response code:" + responseCode,
                        4);
                // Saved before the branch so both ZipReadyEvent and the error paths carry the real
                // code.
                this.statusCode = String.valueOf(responseCode);
                Logger.log("CachedImageDownloadTask:GetStickerZip:After http connect:statusCode:" + this.statusCode,
                        4);
                if (responseCode == 200) {
                    Logger.log("CacheTextDownloadTask:GetStickerZip:After http connect - response code is OK",
                            4);
                    // Unwraps gzip before the archive is read, since the explicit Accept-Encoding
                    // disables the platform's own decompression.
                    String temp = httpConnection.getContentEncoding();
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();
                    // convertStreamToZip swallows its own failures and leaves zipImages null,
                    // which is returned as -1.
                    convertStreamToZip();

                    ret = (zipImages != null) ? 1L : -1L;
                } else {
                    Logger.log("CachedImageDownloadTask:GetStickerZip:After http connect - response code NOT ok", 4);
                    if ((this.mustReload == true) && (this.needTheCache == true)){
                        // if reload parm is set, call this again but this time don't set reload; it will prevent recursive looping
                        this.mustReload = false;
                        ret = GetStickerZip(JSON);
                    }
                    else {
                        // Records the failing code in errorData before reporting it.
                        this.errorData.statusCode = responseCode;
                        this.resultString = convertedString;
                        sendErrorEvent(this.statusCode, this.errorData);
                        ret = -2L;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a missing "zipName" or "dirName" key, end as -1 with 404 in
            // errorData.
            Logger.log("CachedImageDownloadTask:GetStickerZip:Error:" + e.toString(), 1);
            this.errorData.errorDescription = e.toString();
            this.errorData.errorCode = 404;
            this.statusCode = "404";
            ret = -1L;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }

        return ret;
    }
    /**
     * Fetches a plist image from the CDN; the connect, single cache-only fallback, decode and
     * error reporting follow getFlags.
     */
    Long GetPlistImage(JSONObject[] JSON){
        Long ret = -1L; // initialize to an error
        HttpURLConnection httpConnection = null;
        String myUrl = requestUrl;

        try {
            if (!fullUrl) {
                imageName = JSON[0].getString("imageName");
                 // Path is the plistimages root, then "/country/lang/a/size/imageName", so the
                 // request needs "country", "lang", "size" and "imageName" keys, and a missing key
                 // throws into the catch.
                 myUrl = CDNFileInfo.filePath(context, Globals.CDNRequestType.plistimages)+"/"+
                        JSON[0].getString("country") + "/"+ JSON[0].getString("lang") +"/a/"+JSON[0].getString("size")+"/"+
                         imageName;

            }
            else{
                myUrl = requestUrl;
            }
            Logger.log("CachedImageDownloadTask:GetPlistImage:url:" + myUrl, 4);

            // getConnection returns null for any failure, which drives the fallback below.
            httpConnection = getConnection(myUrl);

            if (httpConnection == null) {
                // if connection failed, try to retrieve a cached version
                if ((retry == false) && (cachePolicy == CachedImageDownloadTask.UseCachePolicy ||
                        cachePolicy == CachedImageDownloadTask.ReloadIgnoringCacheData)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                } else if ((retry == false) && (cachePolicy == CachedImageDownloadTask.ReturnCacheDataElseLoad)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                }
            }
            if (httpConnection == null) { // can't connect or no cache data available
                Logger.log("CachedImageDownloadTask:GetPlistImage:Exception:Cannot connect", 1);
                this.errorData.errorDescription = "Connection error";
                this.errorData.errorReason = "Unable to connect";
                // Reported from the background thread; the -2 below keeps onPostExecute silent.
                localListener.ErrorEvent(this.statusCode, this.errorData);
                if (ret < 0) {
                    ret = -2L;
                    return ret;
                }
            } else {

                Logger.log("CachedImageDownloadTask:getQuickTourPlist:After http connect:url:" + myUrl,
                        4);
                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();

                    Logger.log("CachedImageDownloadTask:getQuickTourPlist:After http connect:response code:" + responseCode,
                            4);
                // Kept for processResponse, which passes it to ImageReadyEvent.
                this.statusCode = String.valueOf(responseCode);
                Logger.log("CachedImageDownloadTask:getQuickTourPlist:After http connect:statusCode:" + this.statusCode,
                        4);
                if (responseCode == 200) {
                    Logger.log("CacheTextDownloadTask:getQuickTourPlist:After http connect - response code is OK",
                            4);
                    String temp = httpConnection.getContentEncoding();
                    // Unwraps gzip because the explicit Accept-Encoding disables the platform's
                    // own decompression.
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();
                    // image may still be null after this, yet ret becomes 1.
                    convertStreamToImage();

                    ret = 1L;
                } else {
                    Logger.log("CachedImageDownloadTask:GetPlistImage:After http connect - response code NOT ok", 4);
                    if ((this.mustReload == true) && (this.needTheCache == true)){
                        // if reload parm is set, call this again but this time don't set reload; it will prevent recursive looping
                        this.mustReload = false;
                        ret = GetPlistImage(JSON);
                    }
                    else {
                        // Records the failing code in errorData before reporting it.
                        this.errorData.statusCode = responseCode;
                        this.resultString = convertedString;
                        sendErrorEvent(this.statusCode, this.errorData);
                        ret = -2L;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("CachedImageDownloadTask:GetPlistImage:Error:" + e.toString(), 1);
            this.errorData.errorDescription = e.toString();
            this.errorData.errorCode = 404;
            this.statusCode = "404";
            ret = -1L;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }

        return ret;
    }

    /**
     * Fetches a CDN image with the same connect, fallback, decode and error sequence as
     * GetPlistImage, using the cdnimages root and no country segment.
     */
    Long GetCdnImage(JSONObject[] JSON){
        Long ret = -1L; // initialize to an error
        HttpURLConnection httpConnection = null;
        String myUrl = requestUrl;

        try {
            if (!fullUrl) {
                imageName = JSON[0].getString("imageName");
                // Path is the cdnimages root, then "/lang/a/size/imageName", so the request needs
                // "lang", "size" and "imageName" keys.
                myUrl = CDNFileInfo.filePath(context, Globals.CDNRequestType.cdnimages)+"/"+
                        JSON[0].getString("lang") + "/a/"+JSON[0].getString("size")+"/"+
                        imageName;

            }
            else{
                myUrl = requestUrl;
            }
            Logger.log("CachedImageDownloadTask:GetCdnImage:url:" + myUrl, 4);

            // Null here triggers the single cache-only retry below.
            httpConnection = getConnection(myUrl);

            if (httpConnection == null) {
                // if connection failed, try to retrieve a cached version
                if ((retry == false) && (cachePolicy == CachedImageDownloadTask.UseCachePolicy ||
                        cachePolicy == CachedImageDownloadTask.ReloadIgnoringCacheData)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                } else if ((retry == false) && (cachePolicy == CachedImageDownloadTask.ReturnCacheDataElseLoad)) {
                    // No agent connection; try to check cache
                    cachePolicy = CachedImageDownloadTask.ReturnCacheDataDontLoad;
                    retry = true;
                    httpConnection = getConnection(myUrl);
                }
            }
            if (httpConnection == null) { // can't connect or no cache data available
                Logger.log("CachedImageDownloadTask:GetCdnImage:Exception:Cannot connect", 1);
                this.errorData.errorDescription = "Connection error";
                this.errorData.errorReason = "Unable to connect";
                // Reported from the background thread; the -2 below prevents a second report.
                localListener.ErrorEvent(this.statusCode, this.errorData);
                if (ret < 0) {
                    ret = -2L;
                    return ret;
                }
            } else {

                Logger.log("CachedImageDownloadTask:GetCdnImage:After http connect:url:" + myUrl,
                        4);
                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();

                Logger.log("CachedImageDownloadTask:GetCdnImage:After http connect:response code:" + responseCode,
                        4);
                this.statusCode = String.valueOf(responseCode);
                Logger.log("CachedImageDownloadTask:GetCdnImage:After http connect:statusCode:" + this.statusCode,
                        4);
                if (responseCode == 200) {
                    Logger.log("CacheTextDownloadTask:GetCdnImage:After http connect - response code is OK",
                            4);
                    String temp = httpConnection.getContentEncoding();
                    // Unwraps gzip because the explicit Accept-Encoding disables the platform's
                    // own decompression.
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();
                    convertStreamToImage();

                    ret = 1L;
                } else {
                    Logger.log("CachedImageDownloadTask:GetCdnImage:After http connect - response code NOT ok", 4);
                    if ((this.mustReload == true) && (this.needTheCache == true)){
                        // if reload parm is set, call this again but this time don't set reload; it will prevent recursive looping
                        this.mustReload = false;
                        ret = GetPlistImage(JSON);
                    }
                    else {
                        // Records the failing code in errorData before reporting it.
                        this.errorData.statusCode = responseCode;
                        this.resultString = convertedString;
                        sendErrorEvent(this.statusCode, this.errorData);
                        ret = -2L;
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("CachedImageDownloadTask:GetCdnImage:Error:" + e.toString(), 1);
            this.errorData.errorDescription = e.toString();
            this.errorData.errorCode = 404;
            this.statusCode = "404";
            ret = -1L;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }

        return ret;
    }

    /**
     * Used to retrieve a file from Nms
     */
    Long getMarketingMessages(JSONObject[] JSON){
        // Fetches a marketing banner image, appending every request key to the banner URL and
        // connecting inline without getConnection's cache handling.
        Long ret = -1L; // initialize to an error


        try {

            // requestUrl already ends in "?name=...", so for keys lang=en the URL becomes
            // ".../marketMsgs?name=rateBanner&lang=en&".
            String url = requestUrl+"&";
            // Iterate over JSON received to build URL;

            Iterator iterator = JSON[0].keys();
            while(iterator.hasNext()){
                String key = (String)iterator.next();
                url = url + key+ "=" + JSON[0].getString(key)+ "&";
            }

            Logger.log("getMarketingMessages:"+ url, 4);


            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(timeoutConnection);
                httpConnection.setReadTimeout(timeoutConnection);

                httpConnection.connect();

                // check the response code to see if it succeeded
                // if OK, decode the image
                int responseCode = httpConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String temp = httpConnection.getContentEncoding();
                    if (gzip.equalsIgnoreCase(temp)){
                        inputStream = new GZIPInputStream(httpConnection.getInputStream());
                    }
                    else
                        inputStream = httpConnection.getInputStream();
                    // The banner arrives as an image, decoded the same way as the CDN images.
                    convertStreamToImage();
                } else if (responseCode == 403){
                    // The error body of a 403 comes from getErrorStream.
                    inputStream = httpConnection.getErrorStream();
                    convertStreamToString();

                    this.errorData.statusCode = responseCode;
                    this.resultString = convertedString;

                    try {
                        JSONObject errorJSON = new JSONObject(resultString);
                        this.errorData.errorDescription = errorJSON.getString("message");
                        String labelName = errorJSON.getString("errorCode");
                        // check for a value;
                        if(labelName != null) {
                            // Unlike the other 403 handlers, the code is parsed before prefixing:
                            // "12" gives errorCode 12 and label "E12", while "E12" throws
                            // NumberFormatException and the method returns -1.
                            this.errorData.errorCode = Integer.valueOf(labelName);
                            labelName = "E" + labelName;
                            Logger.log("Error Code = " + labelName, 4);
                            this.errorData.errorStatus = CacheLabels.getInstance(context).getLabelValue(labelName);

                        }

                    } catch (Exception e) { // failed to convert to JSON error
                        return -1L;
                    }




                } else {
                    Logger.log("getFlags:response failed", 4);
                    return -1L;
                }
                // Reached only after one of the first two branches completes, since every other
                // path returns early.
                ret = 1L;

            } else {
                Logger.log("getMarketingMessages:Not an HTTP connection", 4);
                return -1L;
            }

        }
        catch (Exception e) {
            Logger.log("ImageDownloadTask:getFlags:Error" + e.toString(), 1);
            ret = -1L;
        }

        return ret;
    }

    /**
     * Opens and connects a GET with redirects, timeouts, a gzip request header and cache settings
     * taken from cachePolicy; it returns null for a non-HTTP URL or any failure, which callers
     * treat as "cannot connect".
     */
    HttpURLConnection getConnection(String url){
        HttpURLConnection httpConnection = null;

        try {

            URLConnection connection = new URL(url).openConnection();

            if (connection instanceof HttpURLConnection) {

                httpConnection = (HttpURLConnection) connection;
                httpConnection.setAllowUserInteraction(false);
                httpConnection.setInstanceFollowRedirects(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(timeoutConnection);
                httpConnection.setReadTimeout(timeoutConnection);
                // Setting this header explicitly means the caller must decompress, which is why
                // the fetch methods check Content-Encoding.
                httpConnection.setRequestProperty("Accept-Encoding", "gzip");
                Logger.log("CachedImageDownloadTask:getConnection:cachePolicy:" + cachePolicy + ":", 4);
                // Mapping: 0 allows the HTTP cache, 1 disables it and sends no-cache, and 2 or 3
                // allow it and send only-if-cached, so a request is answered only from the cache.
                switch (cachePolicy){
                    case UseCachePolicy:
                        httpConnection.setUseCaches(true);
                        break;
                    case ReloadIgnoringCacheData:
                        httpConnection.setUseCaches(false);
                        httpConnection.addRequestProperty("Cache-Control", "no-cache");
                        break;
                    case ReturnCacheDataElseLoad:
                    case ReturnCacheDataDontLoad:
                        httpConnection.setUseCaches(true);
                        httpConnection.addRequestProperty("Cache-Control", "only-if-cached");
                        break;

                    default:
                        httpConnection.setUseCaches(true);
                }

                // Connecting here makes network errors surface inside this method, where they
                // become null, rather than later at getResponseCode.
                httpConnection.connect();

            } else{
                Logger.log("CachedImageDownloadTask:getConnection does not have an HTTP connection", 4);
                httpConnection = null;
            }

        } catch (SSLException e1) {

            Logger.log("CachedImageDownloadTask:getConnection:SSLException:" + e1.toString()
                    + ":  Retrying", 4);
            // The one retry opens a fresh connection with only method, redirect and timeout
            // settings; no gzip request or cache headers are added.
            try {
                URLConnection connection = new URL(url).openConnection();
                if (connection instanceof HttpURLConnection) {
                    httpConnection = (HttpURLConnection) connection;
                    httpConnection.setAllowUserInteraction(false);
                    httpConnection.setInstanceFollowRedirects(true);
                    httpConnection.setRequestMethod("GET");
                    httpConnection.setConnectTimeout(timeoutConnection);
                    httpConnection.setReadTimeout(timeoutConnection);
                    httpConnection.connect();
                } else{
                    Logger.log("CachedImageDownloadTask:getConnection does not have an HTTP connection", 4);
                    httpConnection = null;
                }
            } catch (Exception e2) {
                Logger.log("CachedImageDownloadTask:getConnection:Exception:" + e2.toString()
                        + "", 1);
                httpConnection = null;
            }
        } catch (Exception ee) {
            Logger.log("CachedImageDownloadTask:getConnection:Exception:" + ee.toString(), 1);
            httpConnection = null;
        }
        return httpConnection;

    }
/********************************************************************************
 *
 * 		Process Response
 *
 ********************************************************************************/

    public void processResponse() {
        // Maps setupType to a success callback: every image kind gets ImageReadyEvent with image,
        // which may be null, and stickers get ZipReadyEvent with zipImages; any other kind gets no
        // callback.
        try {
        // calls app calling procedure back on success
            if (this.setupType == GetFlags){
                localListener.ImageReadyEvent(statusCode, this.image, description);
            }
            else if (setupType == GetWeatherIcons){
                localListener.ImageReadyEvent(statusCode, image, description);
            }

            else if (this.setupType == GetCreditCards) {
                localListener.ImageReadyEvent(statusCode, this.image, description);
            }
            else if (this.setupType == GetPlistImage) {
                localListener.ImageReadyEvent(statusCode, this.image, description);
            }
            else if (this.setupType == GetCdnImage) {
                localListener.ImageReadyEvent(statusCode, this.image, description);
            }
            
            else if ((this.setupType >= CachedImageDownloadTask.GetRateBanner) &&
                     (this.setupType <= CachedImageDownloadTask.GetDisruptBanner))
                localListener.ImageReadyEvent(statusCode, this.image, description);
            else if (this.setupType == GetStickers) {
                localListener.ZipReadyEvent(statusCode, this.zipImages, description);

            }

        } catch (Exception e) {
            // An exception thrown by the listener callback is turned into an error callback with
            // the current errorData.
            Logger.log("CachedImageDownloadTask:processResponse:Error:" + e.toString(), 1);
            sendErrorEvent(this.statusCode, this.errorData);
        }
    }
/********************************************************************************
 *
 * 		General Processing support functions
 *
 ********************************************************************************/
   // convertStreamToString - Converts I/O Stream to String
    public void convertStreamToString() {
        // Reads the whole stream into convertedString, used by the 403 handlers to parse JSON
        // error bodies.
        StringBuilder sb = new StringBuilder();
        convertedString = "";
        try{
            // The reader uses the platform default charset; a null inputStream, as when
            // getErrorStream has no body, throws here, leaving convertedString empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;

            try {
                while ((line = reader.readLine()) != null) {

                    // readLine strips line endings, so "a\r\nb" becomes "a\nb\n".
                    sb.append(line + "\n");
                }
                convertedString = sb.toString();
            } catch (IOException e) {
                Logger.log("CachedImageDownloadTask:convertStreamToString:Exception:" + e.toString(), 1);
            } finally {
                try {
                    // The stream is closed even after a read failure, so the connection's body is
                    // released.
                    inputStream.close();
                } catch (IOException e) {
                    Logger.log("CachedImageDownloadTask:convertStreamToString:Exception:" + e.toString(), 1);
                }
            }
            // Logs the complete body text at level 4.
            Logger.log("CachedImageDownloadTask:convertStreamToString:Returning:" + sb.toString(), 4);
        }
        catch (Exception e){
            // any other failure leaves convertedString empty
        }

    }
    /********************************************************************************
     *
     * 		General Error Processing
     *
     ********************************************************************************/

    /**
     * In case of a DLG message override any message from the service,
     * construct a DlgErrorData object and pass it into localListener.ErrorEvent.
     */
    void sendErrorEvent(String statusCode, ErrorData errorData) {
        // Check if it is a dialog error
        if (null != errorData && null != errorData.errorStatus && errorData.errorStatus.startsWith("DLG")) {
            // An errorStatus starting with "DLG", taken from a CacheLabels lookup in a 403
            // handler, is wrapped in DlgErrorData with a DlgLabel built from that status before
            // reporting.
            DlgErrorData dlgErrorData = new DlgErrorData(context, errorData);
            dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
            localListener.ErrorEvent(statusCode, dlgErrorData);
        } else {
            // Null errorData or a null or non-DLG status passes through unchanged.
            localListener.ErrorEvent(statusCode, errorData);
        }
    }

    /**
     * Public entry to the same DLG-aware reporting path that the fetch methods use.
     */
    public void ErrorEvent(String statusCode, ErrorData errorData) {
        sendErrorEvent(statusCode, errorData);
    }

}
