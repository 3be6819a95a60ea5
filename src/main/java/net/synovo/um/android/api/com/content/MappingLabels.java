/*
 * Requests the text of a single named label for the current home country and language, and passes
 * it to a LabelReadyEventListener. A shared instance is created lazily, and each GetTheText call
 * builds a new MappingLabels to receive the reply, so the listener and the language reported with
 * the text belong to that request. The reply arrives in LabelReadyEvent, which forwards only a 200
 * status with non-null text. Errors go through sendErrorEvent, which wraps statuses starting with
 * "DLG" in DlgErrorData.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LabelReadyEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

/**
 * @file MappingLabels.java
 * 
 * @brief This class downloads mapped label text.
*/
public class MappingLabels extends SimpleTextContent implements	TextReadyListener {

	LabelReadyEventListener theListener;
	String theLabelName;
	String localFileName;
	ErrorData errorData;
	String lang;
	String country;
	/**
	 * Set by getInstance(Context) on first use; getInstance() returns it as is, which is null
	 * before that.
	 */
	private static MappingLabels sharedInstance = null;
	
	public MappingLabels() {
		super();
		errorData = new ErrorData(theContext);
		lang = AppSettings.getInstance(theContext).getHomeLanguage();	
		country = AppSettings.getInstance(theContext).getHomeCountry();
	}
	
	public MappingLabels(String contentName, String contentType) {
		super(contentName, contentType);
	}
	
	public static MappingLabels createInstance( Context context ) {
		return getInstance(context);
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static MappingLabels getInstance(Context context) {
		if ( sharedInstance == null )
			sharedInstance = new MappingLabels();
        return sharedInstance;
	}
	
	public static MappingLabels getInstance()
	{
		return sharedInstance;
	}

	/**
	 * Requests the text of the given label for the home country and language.
	 */
	public void GetTheText(LabelReadyEventListener theListener, String theLabelName) {
		// Each request is answered through its own instance, so two requests in flight each reach
		// their own listener.
		MappingLabels request = new MappingLabels();
		request.theListener = theListener;
		// The label name is kept on the called object, not on the request instance.
		this.theLabelName = theLabelName;
		// Language and country are reread on each call. The reply is tagged with the language
		// read when the request was made.
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		updateData();
		
		// prepare the post parameters
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("country", country);
		postParams.put("lang", lang);
		postParams.put("sessionId", sessionId);
		postParams.put("labelName", theLabelName);
		postParams.put("device", "a");
		String release = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
		if (release != null)
			release = release.replaceAll("[^0-9.]", ""); //Extract only numeric part and "."
		postParams.put("release", release);
		
		Logger.log("MappingLabels:Downloading Label:"+theLabelName,4);
		// The request instance, not this one, is passed as the listener, so its LabelReadyEvent
		// handles the reply with its own listener, lang and errorData.
		DownloadText(request,4,postParams);	

	}

	@Override
	public void LabelReadyEvent(String statusCode, String errorReason, String theLabelText) {
		try {
			// Any other status or a null text passes nothing on; a status that is not a number,
			// such as "", throws and is reported with errorCode -1.
			if(Integer.valueOf(statusCode).intValue()==200&&theLabelText!=null) {
				theListener.LabelReadyEvent(statusCode, lang, errorReason, theLabelText);
			}
		} catch(Exception e)
		 {
			Logger.log("Exception Occurred:MappingLabels:LabelReadyEvent:"+e.toString(), 1);
			try {
				errorData.errorCode = Integer.valueOf(statusCode);
			} catch(NumberFormatException nfe) {
				// status code is empty or not numeric
				errorData.errorCode = -1;
			}
			errorData.errorDescription = e.toString();
			// The server's reason is kept along with the exception text.
			errorData.errorReason = errorReason;
			sendErrorEvent(statusCode,errorData);
		}
	}
	
	void sendErrorEvent(String statusCode, ErrorData errorData)
	{
    	if (errorData != null && errorData.errorStatus != null && errorData.errorStatus.startsWith("DLG"))
    	{
    		DlgErrorData dlgErrorData = new DlgErrorData(theContext, errorData);
			dlgErrorData.setDlgLabel(new DlgLabel(errorData.errorStatus));
    		theListener.ErrorEvent(statusCode, dlgErrorData);
    	}
    	else
    		theListener.ErrorEvent(statusCode, errorData);
	}
	
	/**
	 * Plain text, JSON and plist replies have empty handlers in this class.
	 */
	@Override
	public void TextReadyEvent(String arg0, String arg1) {
	}
	
	@Override
	public void JsonReadyEvent(String arg0, String arg1) {
	}

	@Override
	public void PlistReadyEvent(String arg0, String arg1) {
	}

	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) {
		// Errors from the download go to the request instance's listener through the same DLG
		// wrapping.
		Logger.log("MappingLabels:ErrorEvent:statusCode:"+statusCode+" ErrorData:"+errorData.toString(), 4);
		sendErrorEvent(statusCode, errorData);
	}
}
