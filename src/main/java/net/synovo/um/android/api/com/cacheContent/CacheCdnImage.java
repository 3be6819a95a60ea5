/*
 * Downloads a CDN image on behalf of a CdnImageEventListener and relays the result to it.
 * getCdnImage stores the delegate and image name, builds a path with CDNFileInfo.imageFilePath
 * from the inherited drawableLevel, and starts the inherited DownloadImage with this object as the
 * callback. ImageReadyEvent and ErrorEvent pass the outcome back to the delegate, and getImageUrl
 * builds the same path without downloading.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.SimpleImageContent;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.CdnImageEventListener;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheCdnImage extends SimpleImageContent implements ImageReadyListener {
    String imageFileName;
    CdnImageEventListener theListener;
    String theImageName;
    Context theContext;
    String theLang;
    Object m_parent;
    String imageUrl;


    public CacheCdnImage(Context context) {
        super();
        theContext = context;
        // Joins the ImageUrl app value, the CDN context id and "/images". For example, "X" and "Y"
        // give "XY/images".
        imageUrl = AppSettings.getInstance(theContext).getAppValue("ImageUrl")+ AppSettings.getInstance(theContext).getCDNContextId()+"/images";

        imageFileName = "";
        theImageName = "";
    }

    /**
     * The path prefix comes from drawableLevel, and the request uses code 11. If building the path
     * throws, no download starts and the delegate receives an ErrorEvent.
     */
    void getCdnImage(CdnImageEventListener theDelegate, String theLang, String theImage, String theTier, boolean reload, boolean encoded) {

        // Each call replaces the delegate and image names, so callbacks go to whichever delegate
        // was set most recently.
        theListener = theDelegate;
        imageFileName = theImage;
        theImageName = theImage;
        this.theLang = theLang;

        try {
            String tier = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.cdnimages, drawableLevel);
            Logger.log("CacheCdnImage:getCdnImage:Calling DownloadImage for url:" + tier + imageFileName, 4);
            // The image name goes as the identifier and the tier path plus file name as the URL.
            // The result comes back through ImageReadyEvent or ErrorEvent.
            this.DownloadImage(this, 11, theImageName, reload, encoded, tier + imageFileName);
        } catch (Exception e) {
            Logger.log("CacheCdnImage:getCdnImage:Could not build image path:" + e, 4);
            if (this.theListener != null) {
                ErrorData errorData = new ErrorData(theContext);
                errorData.errorCode = Integer.valueOf("400");
                errorData.errorDescription = "No image found!";
                this.theListener.ErrorEvent(theImageName, errorData);
            }
            return;
        }

        Logger.log("CacheQuickTourImage:getQuickTourImage:Waiting for callback", 4);
    }

    @Override
    public void ZipReadyEvent(String s, ArrayList<String> list, String s2) {

    }


    @Override
    public void ImageReadyEvent(String s, Bitmap bitmap, String s2) {
        if (bitmap != null) {
            Logger.log("CacheCdnImage:imageDownloadEvent", 4);

            // Pass back to the parent, image name and code
            if (this.theListener != null) {
                Logger.log("CacheCdnImage:ImageReadyEvent:Parent does respond to CdnImageReadyEvent", 4);
                this.theListener.CdnImageReadyEvent(s, bitmap, s2);
            } else {
                Logger.log("CacheCdnImage:ImageReadyEvent:Parent does NOT respond to CdnImageReadyEvent", 4);
            }
        }else{
            Logger.log("CacheCdnImage:ImageReadyEvent:Image is null", 4);
            ErrorData errorData=new ErrorData(theContext);
            errorData.errorCode=Integer.valueOf("400");
            errorData.errorDescription="No image found!";
            this.theListener.ErrorEvent(s,errorData);
        }
    }

    @Override
    public void ErrorEvent(String s, ErrorData errorData) {
        Logger.log("CacheCdnImage:ErrorEvent:statusCode:"+s+" ErrorData:"+errorData.toString(), 4);
        this.theListener.ErrorEvent(s,errorData);
    }

    /**
     * Returns null when the tier path cannot be built, because the exception is swallowed.
     */
    public String getImageUrl(String theName) {
        String theUrl = null;

        try {
            String tier = CDNFileInfo.imageFilePath(theContext, Globals.CDNRequestType.cdnimages, drawableLevel);
            theUrl = tier + theName;
        } catch (Exception ex) {
        }
        return theUrl;
    }


}
