package net.synovo.um.android.api.com.cacheContent;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.SimpleImageContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.FlagImageEventListener;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * CacheFlagImage loads a country flag from the HTTP cache, then from the bundled assets,
 * and if neither has it, downloads it from the CDN
 */
public class CacheFlagImage extends SimpleImageContent implements ImageReadyListener {
    InputStream inputStream = null;
    private static final String DEFAULT_CLASS_ID="0";
    FlagImageEventListener theListener;
    String theCountry;
    String localPath;
    String localFileName;
    String fullFilePath;
    public static final int ReturnCacheDataDontLoad = 3;
    int cachePolicy = ReturnCacheDataDontLoad;
    boolean mustReload = false;
    boolean needTheCache = false;
    boolean retry = false;
    byte[] imageData = null;
    String displayType="true";
    
    public CacheFlagImage() {
        super();
        updateData();
    }

    public CacheFlagImage(String theContentType, String theContentId) {
        super(theContentType, theContentId);
    }

    public void DownloadTheImage(FlagImageEventListener _theListener, String theCountry, JSONObject postData) {

        theListener = _theListener;
        this.theCountry = theCountry;

        localFileName = theCountry + ".png";
        localPath = "flags/";
        fullFilePath = "flags/" + theCountry + ".png";
        // Only the exact string "true" (any case) selects the density folder. For a level folder L
        // and country FR the path becomes L/flags/FR.png, otherwise flags/FR.png.
        if (this.displayType.equalsIgnoreCase("true")) {
            localPath = drawableLevel + "/flags/";
            fullFilePath = drawableLevel + "/flags/" + theCountry + ".png";
        }
		try{
        	DownloadImage(this, 0, postData, theCountry);
		}catch(Exception e){}
    }

    /**
     * Obtain the image - first look for the stored or cached version, then bundled version
     * If not found here - start a download whose result goes to the listener
     *
     * @param _theListener   Listener notified about the flag
     * @param theCountry     Country whose flag is requested
     * @return	Image acquired
     */
    public Bitmap GetTheImage(FlagImageEventListener _theListener, String theCountry) {
        Bitmap theImage = null;
        theListener = _theListener;
        if (this.theCountry == null || !this.theCountry.equals(theCountry))
            imageData = null;
        this.theCountry = theCountry;

        localFileName = theCountry + ".png";
        localPath = "flags/";
        fullFilePath = "flags/" + theCountry + ".png";
        if (this.displayType.equalsIgnoreCase("true")) {
            localPath = drawableLevel + "/flags/";
            fullFilePath = drawableLevel + "/flags/" + theCountry + ".png";
        }


        try {
            // imageData holds the bytes this object last read or received, whichever path produced
            // them. It is overwritten by every stream read and by a successful download, and it is
            // cleared when a different country is requested.
            if (imageData != null) {//use image data stored within object
                Logger.log("CacheFlagImage:GetTheImage:Have imageData", 4);
                theImage = convertByteArrayToImage();
                if (theImage != null)
                    return theImage;
            }

            Logger.log("CacheFlagImage:GetTheImage:imageData is null", 4);
            theImage = getFlagFromCache(theCountry);

            // Lookup order is HTTP cache, then bundled asset, then download. When a download
            // starts, this returns null and the flag arrives later through ImageReadyEvent.
            if (theImage == null) {//fall back to the bundled image
                // GetImageFromBundle reads the fullFilePath field, so the path fields above must
                // be set before this call.
                theImage = GetImageFromBundle(theCountry, false);
                if (theImage == null) {
                    JSONObject postData = new JSONObject();
                    postData.put("flagCountry", theCountry);
                    postData.put("country", AppSettings.getInstance(theContext).getHomeCountry());
                    postData.put("release", GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", ""));
                    postData.put("lang", AppSettings.getInstance(theContext).getHomeLanguage());
                    postData.put("contentDate", "0");
                    postData.put("imageType", drawableLevel);
                    postData.put("imageName", localFileName);
                    Logger.log("CacheFlagImage:GetTheImage from Download:" + fullFilePath, 4);
                    DownloadImage(this, 0, postData, theCountry);
                }
            }
        } catch (Exception e) {
            String ErrorMessage = "CacheFlagImage:GetTheImage Exception:" + e.toString();
            Logger.log(ErrorMessage, 1);
            theImage = null;
        }

        return theImage;
    }

    /**
     * Obtain the image from the bundle as a last resort
     *
     * @param flagCountry             Country whose flag is requested
     * @param notifyListener:boolean if true, do a listener.ReadyEvent with the image
     * @return Image acquired, null if not found
     */
    public Bitmap GetImageFromBundle(String flagCountry, boolean notifyListener) {
        Bitmap theImage = null;
        InputStream inputStream = null;
        try {
            /**
             * If the requested size image doesn't exist, get the default
             */
            AssetManager assetManager = theContext.getAssets();
            try {
                Logger.log("CacheFlagImage:GetImageFromBundle:Path:" + fullFilePath, 4);
                inputStream = assetManager.open(fullFilePath);
                convertStreamToByteArray(inputStream);  //convert to bytes
                theImage = convertByteArrayToImage();   //convert to image
                inputStream.close();//done with stream

                // The synchronous caller gets the bitmap as the return value and passes false. The
                // asynchronous callbacks pass true because their caller is waiting on the
                // listener.
                if (notifyListener == true)
                    theListener.FlagReadyEvent("200", theImage);
            } catch (Exception e) {//try different folder
                String fullPath = "flags/" + flagCountry + ".png";
                Logger.log("CacheFlagImage:GetImageFromBundle:Path:" + fullPath, 4);
                inputStream = assetManager.open(fullPath);
                convertStreamToByteArray(inputStream);  //convert to bytes
                theImage = convertByteArrayToImage();   //convert to image
                inputStream.close();//done with stream

                if (notifyListener == true)
                    theListener.FlagReadyEvent("200", theImage);
            }
        } catch (Exception e) {
            String ErrorMessage = "CacheFlagImage:GetImageFromBundle:Exception:error occurred while reading image file:" + fullFilePath + ":Error:" + e.toString();
            Logger.log(ErrorMessage, 1);
            theImage = null;
        }

        return theImage;
    }

    /**
     * Callback from the http request
     *
     * @param status  The http code returned
     * @param bm      The surviving bitmap if status == 200 or 304
     * @param strUrl2 The URL called
     */
    @Override
    public void ImageReadyEvent(String status, Bitmap bm, String strUrl2) {
        try {
            // A 304 is treated the same as a 200 and reported to the listener as "200".
            if (status.equalsIgnoreCase("200") || status.equalsIgnoreCase("304")) {
                theListener.FlagReadyEvent("200", bm);
                CacheCountryFlags.getInstance(theContext).flagRetrievalReceived(strUrl2);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is re-encoded as PNG, which is lossless, so the quality argument has
                // no effect. Storing the bytes lets the next GetTheImage return them without any
                // request.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                imageData = stream.toByteArray();
            } else {
                // On any other status the bundled flag is delivered as a success, and the error
                // reaches the listener only when the bundle also has no image.
                if (GetImageFromBundle(theCountry, true) == null)
                    sendErrorEvent(status, new ErrorData());
            }
        } catch (Exception e) {
            Logger.log("Exception Occurred:FlagImage:ImageReadyEvent:" + e.toString(), 4);
        }
    }

    void sendErrorEvent(String statusCode, ErrorData errorData) {
        // Statuses beginning with "DLG" are wrapped so the listener receives a dialog label built
        // from that status. All other statuses pass the ErrorData through unchanged.
        if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG")) {
            DlgErrorData dlgErrorData = new DlgErrorData(theContext, errorData);
            dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
            theListener.ErrorEvent(statusCode, dlgErrorData);
        } else {
            theListener.ErrorEvent(statusCode, errorData);
        }
    }

    @Override
	public void ZipReadyEvent(String status, ArrayList<String> fileNames, String strUrl) {
	}

    @Override
    public void ErrorEvent(String status, ErrorData eData) {
        // eData must not be null here, since toString is called on it before anything else.
        String errorMessage = "CacheFlagImage:ErrorEvent:statusCode:" + status + " ErrorData:" + eData.toString();
        Logger.log(errorMessage, 4);

        if (GetImageFromBundle(theCountry, true) == null)
            sendErrorEvent(status, eData);

        // Retrieval is reported as finished whether or not the bundled fallback succeeded.
        CacheCountryFlags.getInstance(theContext).flagRetrievalReceived(theCountry);
    }

    /**
     * This method will return a bitmap of the flag if it exists in the HTTP cache
     * @param localfilename - flag name without the .png extension
     * @return theBitmap - bitmap of image from cache
     */
    private Bitmap getFlagFromCache(String localfilename) {
        Bitmap theBitmap = null;

        try {
            String strUrl = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.flagimages, drawableLevel);
            strUrl += localfilename + ".png";
            Logger.log("CacheFlagImage:getFlagFromCache:url:" + strUrl + ":", 4);

            HttpURLConnection cn = getConnection(strUrl);
            // A null connection leaves the result null, so the caller moves on to the bundled
            // asset.
            if (cn == null) {
                String ErrorMessage = "CacheFlagImage:getFlagFromCache:Exception:Cannot connect for image:" + localfilename + ".png:";
                Logger.log(ErrorMessage, 1);
            } else {
                Logger.log("CacheFlagImage:getFlagFromCache:After http connect", 4);
                int nResponse = cn.getResponseCode();
                Logger.log("CacheFlagImage:getFlagFromCache:After http connect:response code:" + String.valueOf(nResponse) + " for image:" + localfilename + ".png:", 4);

                if (nResponse == HttpURLConnection.HTTP_OK) {
                    Logger.log("CacheFlagImage:getFlagFromCache:After http connect - response code is OK", 4);
                    // The stream goes into the field rather than a local, because
                    // convertByteArrayToImage closes the field stream in its finally block. The
                    // bundle path uses its own local stream and closes it explicitly.
                    inputStream = cn.getInputStream();
                    convertStreamToByteArray(inputStream);  //convert to bytes
                    theBitmap = convertByteArrayToImage();    //convert to image
                } else {
                    InputStream errorStream = cn.getErrorStream();
                    if (errorStream != null)
                        errorStream.close();
                    cn.disconnect();
                }
            }
        } catch (Exception e) {
            String ErrorMessage = "CacheFlagImage:getFlagFromCache::Error  for image:" + localfilename + ".png:" + e.toString();
            Logger.log(ErrorMessage, 1);
        }
        return theBitmap;
    }

    /**
     * Opens a GET connection that only accepts the cached copy of the resource
     *
     * @return {@link HttpURLConnection}, null if no connection could be made
     */
    @SuppressWarnings("resource")
    HttpURLConnection getConnection(String strUrl) {
        HttpURLConnection cn = null;

        try {
            URL url = new URL(strUrl);
            URLConnection ucn;
            try {
                ucn = url.openConnection();

                // A URL whose scheme is not HTTP(S) yields no usable connection, and null is
                // returned.
                if (!(ucn instanceof HttpURLConnection)) {
                    String ErrorMessage = "CacheFlagImage:getConnection does not have an HTTP connection";
                    Logger.log(ErrorMessage, 4);
                    return null;
                }

                cn = (HttpURLConnection) ucn;
                cn.setAllowUserInteraction(false);
                cn.setInstanceFollowRedirects(true);
                cn.setRequestMethod("GET");
                // The same timeout bounds both connecting and each read.
                cn.setConnectTimeout(timeoutConnection);
                cn.setReadTimeout(timeoutConnection);
                Logger.log("CacheFlagImage:getConnection:cachePolicy:" + cachePolicy + ":", 4);

                // Without useCaches the installed response cache is never consulted, and
                // only-if-cached would have nothing to read from.
                cn.setUseCaches(true);
                // With only-if-cached, HTTP caching rules answer a cache miss with 504 instead of
                // going to the network. That is why getFlagFromCache treats only a 200 as a hit
                // and anything else as "not cached".
                cn.addRequestProperty("Cache-Control", "only-if-cached");  //Cache-Control: only-if-cached  Indicates that the application wants only the version stored in the cache

                cn.connect();
            } catch (SSLException e) {
                String errorMessage = "CacheFlagImage:getConnection:SSLException:" + e.toString() + ":  Retrying";
                Logger.log(errorMessage, 4);
                url = new URL(strUrl);
                ucn = url.openConnection();

                if (!(ucn instanceof HttpURLConnection)) {
                    String ErrorMessage = "CacheFlagImage:getConnection does not have an HTTP connection";
                    Logger.log(ErrorMessage, 4);
                    return null;
                }

                cn = (HttpURLConnection) ucn;
                cn.setAllowUserInteraction(false);
                cn.setInstanceFollowRedirects(true);
                cn.setRequestMethod("GET");
                cn.setConnectTimeout(timeoutConnection);
                cn.setReadTimeout(timeoutConnection);
                cn.setUseCaches(true);
                cn.addRequestProperty("Cache-Control", "only-if-cached");

                cn.connect();
            }

        } catch (Exception e) {
            String ErrorMessage = "CacheFlagImage:getConnection:Exception:" + e.toString();
            Logger.log(ErrorMessage, 1);

            return null;
        }

        return cn;
    }


    /**
     * This method will read a stream into imageData,
     * the bytes kept in memory for building the bitmap
     *
     * @param inputStream - input stream
     */
    private void convertStreamToByteArray(InputStream inputStream) {
        // Reads in 16 KB chunks until end of stream. Any read failure sets imageData to null,
        // which makes the following decode log and return null instead of throwing.
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[16384];

            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
            imageData = buffer.toByteArray();
        } catch (Exception e) {
            imageData = null;
        }
    }

    /**
     * This method will convert the stream to an image and close the stream
     *
     * @return theImage - image from stream
     */
    public Bitmap convertStreamToImage() {
        Bitmap theImage = null;
        try {
            try {
                theImage = BitmapFactory.decodeStream(inputStream);

                if (theImage == null) {
                    Logger.log("CacheFlagImage:convertStreamToImage:After decoding - image is null", 4);
                }
            } catch (OutOfMemoryError e) {
                Logger.log("CacheFlagImage:convertStreamToImage:Error:" + e.toString(), 1);
            } catch (Exception e) {
                Logger.log("CacheFlagImage:convertStreamToImage:Error:" + e.toString(), 1);
            } finally {
                if (inputStream != null)
                    inputStream.close();
            }
        } catch (IOException e) {
            Logger.log("CacheFlagImage:convertStreamToImage:Error:" + e.toString(), 1);
            theImage = null;
        }
        return theImage;
    }

    /**
     * This method will convert bytes to an image
     *
     * @return theImage - image from bytes
     */
    public Bitmap convertByteArrayToImage() {
        Bitmap theImage = null;
        try {
            try {
                if (imageData != null) {
                    theImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                    if (theImage == null)
                        Logger.log("CacheFlagImage:convertByteArrayToImage:After decoding - image is null", 4);
                } else
                    Logger.log("CacheFlagImage:convertByteArrayToImage:imageData is null", 4);
            } catch (OutOfMemoryError e) {
                Logger.log("CacheFlagImage:convertByteArrayToImage:Error:" + e.toString(), 1);
            } catch (Exception e) {
                Logger.log("CacheFlagImage:convertByteArrayToImage:Error:" + e.toString(), 1);
            } finally {
                if (inputStream != null)
                    inputStream.close();
            }
        } catch (IOException e) {
            Logger.log("CacheFlagImage:convertByteArrayToImage:Error:" + e.toString(), 1);
            theImage = null;
        }
        return theImage;
    }

}
