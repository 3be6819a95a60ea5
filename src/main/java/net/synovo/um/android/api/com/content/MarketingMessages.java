/*
 * Fetches marketing banner images and reports the result or any error to a caller's listener. A
 * caller starts a request with DownloadTheImage or GetTheMessage, which store the listener and
 * banner type in shared fields and pass this object as the callback to the inherited
 * DownloadImage. ImageReadyEvent and ErrorEvent then report to whichever listener and type were
 * stored last.
 */
package net.synovo.um.android.api.com.content;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ImageReadyListener;
import net.synovo.um.android.api.com.listener.MarketingMessagesListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class MarketingMessages extends VolatileImageContent implements ImageReadyListener
{
	/**
	 * Banner type ids, passed in as imageId or flagImageId and echoed back to the listener as the
	 * banner type.
	 */
	public static final int GetRateBanner=3;
	public static final int GetPostCallBanner=4;
	public static final int GetNonObstrusiveBanner=5;
	public static final int GetBonusBanner=6;
	public static final int GetDisruptBanner=7;
	MarketingMessagesListener theListener;
	int theBannerType;
	public MarketingMessages(String theDirectoryPath)
	{
		super(theDirectoryPath);
	}
	
	public MarketingMessages() 
	{
		updateData();
	}

	public  void DownloadTheImage(MarketingMessagesListener theListener,String theBaseUrl,int imageId,JSONObject thePostBuffer)
	{
		this.theListener=theListener;
		theBannerType=imageId;
		try
		{
			// The id also serves as the request's string key, so 4 becomes "4".
			this.DownloadImage(this,imageId,thePostBuffer,String.valueOf(imageId));
			
		}catch(Exception e)
		{
			Logger.log("Marketing Messages:DownloadTheImage:Exception:"+e.toString(),1);
			// Failures while starting the download are reported at once with code 404 and the
			// exception text.
			ErrorData theErrorData=new ErrorData(theContext);
			theErrorData.errorCode=404;
			theErrorData.errorDescription=e.toString();
			theListener.ErrorEvent("404", theErrorData);
		}
		
	}
	public int GetTheMessage(MarketingMessagesListener theListener, int flagImageId,String theDestCountry)
	{
		this.theListener=theListener;
		theBannerType=flagImageId;
		try
		{
			// The request body combines inherited session and locale fields with the given
			// destination country.
			JSONObject thePostBuffer=new JSONObject();
			thePostBuffer.put("country",homeCountry);
			thePostBuffer.put("destCountry", theDestCountry);
			thePostBuffer.put("sessionId", sessionId);
			thePostBuffer.put("lang",homeLanguage);
			thePostBuffer.put("imageType",drawableLevel);
		
			
			this.DownloadImage(this,flagImageId,thePostBuffer,String.valueOf(flagImageId));
			// 0 means the request was handed off; -1 means an exception was already reported to
			// the listener.
			return 0;
		}
		catch(Exception e)
		{
			Logger.log("Marketing Messages:GetTheText:Exception:"+e.toString(),1);
			ErrorData theErrorData=new ErrorData(theContext);
			theErrorData.errorCode=404;
			theErrorData.errorDescription=e.toString();
			theListener.ErrorEvent("404", theErrorData);
			
		}
		
		return -1;
	}
	
	/**
	 * A null error, or a null or non-"DLG" status, is passed to the listener unchanged.
	 */
	void sendErrorEvent(String errorCode,ErrorData errorData)
	{
		// Errors with a "DLG" status are wrapped so that they carry a dialog label
		if ((errorData != null)
				&& (errorData.errorStatus != null)
				&& (errorData.errorStatus
						.startsWith("DLG"))) {
			DlgErrorData dlgErrorData = new DlgErrorData(
					theContext, errorData);
			dlgErrorData.setDlgLabel(new DlgLabel(
					errorData.errorStatus));
			theListener.ErrorEvent(errorCode, dlgErrorData);
		} else {
			theListener.ErrorEvent(errorCode, errorData);
		}
	}
	@Override
	public void ZipReadyEvent(String id, ArrayList<String> theFilePathList, String theVersion)
	{
	}
	
	@Override
	public void ImageReadyEvent(String id, Bitmap imageData,String theVersionNo)
	{
		try
		{
			// Reports status "200" with the stored banner type, not the id argument.
			theListener.MarketingMessagesEvent("200",theBannerType, imageData);
		}catch(Exception e)
		{
			Logger.log("Exception Occurred:FlagImage:ImageReadyEvent:"+e.toString(),1);
		}
	}

	@Override
	public void ErrorEvent(String statusCode,ErrorData errorData)
	{
		Logger.log("MarketingMessages:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(),4);
		sendErrorEvent(statusCode,errorData);
	}

}
