/*
 * Fetches, caches and delivers a localized referral email text, falling back to a text file
 * bundled in the app assets. A lazily created shared instance reads its stored content date from
 * global settings when built. GetTheText records the listener, builds a CDN URL from country,
 * language and app version, and passes it to the inherited CacheDownloadText with this object as
 * the callback. TextReadyEvent delivers a 200 body after percent-escaping it, and uses the bundled
 * asset for 304 or any other status. ErrorEvent also tries the bundle and reports the error only
 * when that fails, so GetTheText must run before either callback because it sets theListener.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.ReferEmailTextListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CacheReferEmailNativeText extends ComplexTextContent implements TextReadyListener
{
	/**
	 * Shared instance, created on first use by the getInstance overloads under the class lock. The
	 * constructors are public, so other instances can still be made directly.
	 */
	public static CacheReferEmailNativeText sharedInstance;
	/**
	 * Stays true unless a constructor finds no content date stored under cfgs.contentDateKey.
	 */
	boolean haveReferEmailNativeDate = true;
	boolean loadingAppFile = true;  
	/**
	 * Holds the last flag passed to GetTextFromBundle.
	 */
	boolean sendReply = false;
	String localFileName;
	String theGlobalLastCheckedName;
	/**
	 * Supplies the global setting keys read and written here: contentDateKey, checkedDateKey and
	 * cacheDateKey.
	 */
	CDNFileGlobalSettings cfgs = new CDNFileGlobalSettings("ReferNativeEmailText",3);
	ReferEmailTextListener theListener;
	
	Document TheDoc;
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	InputSource TheInputSource;
	/**
	 * Shared error object that only the exception path of TextReadyEvent fills, so repeated
	 * failures overwrite the same object.
	 */
	ErrorData errorData = new ErrorData(theContext);
	/**
	 * Set by GetTheText from whether a cache date exists, then read by needCacheFile.
	 */
	boolean finishedFirstLoad = false;
	String lang;
	String country;

	
	/**
	 * Delegates to getInstance(Context), so an existing instance is returned unchanged.
	 */
	public static CacheReferEmailNativeText createInstance()
	{
		return getInstance(MobileApi.getContext());
	}
	
	/**
	 * The class lock keeps two threads from each building an instance. Later calls return the
	 * first instance whatever context is current.
	 */
	public static CacheReferEmailNativeText getInstance()
	{
		synchronized (CacheReferEmailNativeText.class) 
		{
			if (sharedInstance == null) 
			{
				sharedInstance = new CacheReferEmailNativeText(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}
	
	public static CacheReferEmailNativeText createInstance(Context context,String contentLocation,String contentDate)
	{
		return getInstance(context, contentLocation, contentDate);
	}

	/**
	 * contentLocation and contentDate only take effect if no instance exists yet; otherwise they
	 * are ignored.
	 */
	public static CacheReferEmailNativeText getInstance(Context context, String contentLocation,String contentDate)
	{
		
		synchronized (CacheReferEmailNativeText.class) 
		{
			if (sharedInstance == null) 
			{
				sharedInstance = new CacheReferEmailNativeText(context,contentLocation,contentDate);
			}
		}
		return sharedInstance;
	}
	
	public static CacheReferEmailNativeText createInstance(Context context)
	{
		return getInstance(context);
	}
	
	public static CacheReferEmailNativeText getInstance(Context context)
	{
		synchronized (CacheReferEmailNativeText.class) 
		{
			if (sharedInstance == null) 
			{
				sharedInstance = new CacheReferEmailNativeText(context);
			}
		}
		return sharedInstance;
	}
	
	
    /**
     * Settings lookups go through the inherited theContext. A stored content date, when present,
     * replaces contentDate before the inherited updateData runs.
     */
    public CacheReferEmailNativeText(Context context)
    {
    	super();
		haveReferEmailNativeDate = true;
    	lang = AppSettings.getInstance(theContext).getHomeLanguage();
    	country = AppSettings.getInstance(theContext).getHomeCountry();

    	Logger.log("CacheReferEmailNativeText:ContentDate:" + contentDate,4);
    	
    	// Have a global name for the locally saved web file
		String theGlobalContentName = cfgs.contentDateKey; 
		Logger.log("CacheReferEmailNativeText:Getting date from global settings using key:" + theGlobalContentName,4);
		    
		// The null default makes a missing key detectable, which drives the branch below.
		String theGlobalContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalContentName,null);

    	theGlobalLastCheckedName = cfgs.checkedDateKey;

		if (theGlobalContentDate != null)
		{
			Logger.log("CacheReferEmailNativeText:ContentDate:setting to ReferEmailNativeContentData:" + theGlobalContentDate,4);
			this.contentDate = theGlobalContentDate;
			Logger.log("CacheReferEmailNativeText:haveReferEmailNativeDate:" + haveReferEmailNativeDate,4);
		}
		else
		{
			haveReferEmailNativeDate = false;
			Logger.log("CacheReferEmailNativeText:ReferSmsNativeContentData is null:setting haveReferEmailNativeDate to false",4);
		}
		
		Logger.log("CacheReferEmailNativeText:ContentDate:" + contentDate,4);
        updateData();
       
    }
 
    /**
     * Passes the given location and date to the superclass, but a content date stored in global
     * settings still overrides the given contentDate.
     */
    public CacheReferEmailNativeText(Context context, String contentLocation, String contentDate)
    {
        super(contentLocation, contentDate);
		haveReferEmailNativeDate = true;
    	
    	lang = AppSettings.getInstance(theContext).getHomeLanguage();
    	country = AppSettings.getInstance(theContext).getHomeCountry();

		String theGlobalContentName = cfgs.contentDateKey; 
		Logger.log("CacheReferEmailNativeText:Getting date from global settings using key:" + theGlobalContentName,4);
		    
		String theGlobalContentDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalContentName,null);

    	theGlobalLastCheckedName = cfgs.checkedDateKey;

		if (theGlobalContentDate != null)
		{
			Logger.log("CacheReferEmailNativeText:ContentDate:setting to ReferEmailNativeContentData:" + theGlobalContentDate,4);
			Logger.log("CacheReferEmailNativeText:haveReferSmsNativeDate:" + haveReferEmailNativeDate,4);
			this.contentDate = theGlobalContentDate;
		}
		else
		{
			haveReferEmailNativeDate = false;
			Logger.log("CacheReferEmailNativeText:ReferEmailNativeContentData is null:setting haveReferEmailNativeDate to false",4);
		}
		
		Logger.log("CacheReferEmailNativeText:ContentDate:" + contentDate,4);
        updateData();
       
    }
 
    /**
     * Language and country are reread on each call, so a changed home language selects a different
     * file and URL.
     */
    public void GetTheText(ReferEmailTextListener theListener)
    {
		try
		{
			boolean firstLoad = false;

	    	this.theListener = theListener;
	 	
	    	lang = AppSettings.getInstance(theContext).getHomeLanguage();
	    	country = AppSettings.getInstance(theContext).getHomeCountry();

			// For example, country "US" and language "en" give "US_en_emailNativeText.txt".
			localFileName = country + "_" + lang + "_emailNativeText.txt";   
			   
			Logger.log("CacheReferEmailNativeText:GetTheText:localFileName:" + localFileName,4);
			
			// If the date in the text cache is null then there is no local file
			if (GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,null) == null)
			{
				finishedFirstLoad = false;
				firstLoad = true;
			}
			else
			{
				finishedFirstLoad = true;
			}
			
			JSONObject data = new JSONObject();
			
			String theVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
			if (theVersion != null) 
			{
				// For example, "2.4.1b" becomes "2.4.1".
				theVersion = theVersion.replaceAll("[^0-9.]","");  // Need to get rid of all characters other than digits and periods when sending this to the CDN
			} 
			else 
			{
				theVersion = "";	
			}
	
			String cId = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
			String theTextURL = GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl")+cId;
			// For example: TextUrl + CDNContextId +
			// "/rafNative/US/en/a/2.4.1/emailNativeText.txt".
			String theURL = theTextURL + "/rafNative/" + country + "/" + lang + "/a/" + theVersion + "/emailNativeText.txt";
			
			// Results come back through TextReadyEvent or ErrorEvent on this object.
			CacheDownloadText(this,3,firstLoad,needCacheFile(),theURL,data);
			
			Logger.log("CacheReferEmailNativeText:GetTheText:After calling CacheDownloadText",4);
		}
		catch(Exception e)
		{
			// An exception here is only logged, and the listener gets no callback.
			Logger.log("CacheReferEmailNativeText:GetTheText:Exception:" + e.toString(),1);
		}
    }
   
    
    /**
     * Unwraps a version marker from an HTML comment, stores its value under cfgs.contentDateKey
     * and returns null so the marker is not shown. Other lines, including empty ones, come back
     * unchanged. Trace: "<!-- #VERSION=X -->" loses 5 leading characters to give "#VERSION=X -->",
     * then the trailing " -->" to give "#VERSION=X", and substring(9) stores "X".
     */
    private String processLine(String theLine) 
	{
		if (theLine == null)
		{
			theLine = null;
		}
		else if (theLine.length() > 0)
		{
			
			if (theLine.toUpperCase().startsWith("<!-- #VERSION"))
			{
				theLine = theLine.substring(5);
				
				if (theLine.toUpperCase().endsWith(" -->"))
				{
					theLine = theLine.substring(0,(theLine.length() - 4));
				}
			}

			// Covers the form without spaces: "<!--#VERSION=X-->" loses 4 leading and 3 trailing
			// characters. A line already unwrapped by the first branch no longer matches this
			// prefix.
			if (theLine.toUpperCase().startsWith("<!--#VERSION"))
			{
				theLine = theLine.substring(4);
				
				if (theLine.toUpperCase().endsWith("-->"))
				{
					theLine = theLine.substring(0,(theLine.length() - 3));
				}
			}
			
			// Look for our version info
			if (theLine.toUpperCase().startsWith("#VERSION="))
			{
				try
				{
					String theContentDate = theLine.substring(9);
			
					GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey,theContentDate,true);
					 
					Logger.log("CacheReferEmailNativeText:setting " + cfgs.contentDateKey + " to:" + theContentDate,4);
				}
				catch(Exception e)
				{
					Logger.log("CacheReferEmailNativeText:Exception trying to process line:" + theLine + ": Exception:" + e.toString(),1);
				}
	
				theLine = null;
			}	
		}
		return theLine;
		
	}
    
    /**
     * Reads the asset at country/lang/file, for example "US/en/US_en_emailNativeText.txt", as
     * UTF-8. Lines are joined with no separator. Returns true once the asset is read and, if
     * requested, delivered.
     */
    public boolean GetTextFromBundle(boolean sendReply)
	{
		this.sendReply = sendReply;
		Logger.log("CacheReferEmailNativeText:GetTextFromBundle:sendReply:" + sendReply,4);
		boolean retval = false;
		String textToDisplay = "";
		
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();

		String localBundleFileName = country + "_" + lang + "_emailNativeText.txt";
	    
		try
		{
			Logger.log("CacheReferEmailNativeText:GetTextFromBundle:" + localBundleFileName,4);
			String theFullName = country + "/" + lang +"/" + localBundleFileName;
			
			InputStream textFile = theContext.getAssets().open(theFullName);
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(textFile,"UTF-8"));

			String line;
			while ((line = rd.readLine()) != null)
			{
				line = processLine(line);
				
				// This also drops single-character lines, not just the nulls returned for version
				// markers.
				if (line != null && line.length() > 1)
				{
					textToDisplay += line;
				}
			}
				
			textFile.close();
				
			// "%" is escaped first so the "%" added by the later escapes is not encoded again. For
			// example, "50% #1?" becomes "50%25 %231%3f".
			textToDisplay = textToDisplay.replace("%","%25");
			textToDisplay = textToDisplay.replace("#","%23");
			textToDisplay = textToDisplay.replace("\\","%5C");
			textToDisplay = textToDisplay.replace("?","%3f");
			
			if (sendReply)
			{
				Logger.log("CacheReferEmailNativeText:GetTextFromBundle:creating SubstitutionString" + theFullName,4);
				// Bundle text is always reported with status "304". If GetTheText has not set
				// theListener, this throws and the method returns false.
				theListener.ReferEmailTextReadyEvent("304",textToDisplay);
			}
			
			retval = true;
		}
		catch (Exception e)
		{
			// A missing asset lands here, and the method returns false.
			Logger.log("CacheReferEmailNativeText:GetTextFromBundle:Exception:" + e.toString(),3);
			retval = false;
		}
		
		return retval;
	}
    
	@Override
	public void ErrorEvent(String statusCode, ErrorData errorData) 
	{
		Logger.log("CacheReferEmailNativeText:ErrorEvent:" + errorData.toString(),1);
		
		// Fall back to the bundled text; report the error only if that fails too
		if (!GetTextFromBundle(true))
		{
			sendErrorEvent(statusCode,errorData);
		}
	}

	/**
	 * Routes errors to the listener. A DlgErrorData, or an error whose errorStatus starts with
	 * "DLG", reaches it as dialog data. The latter is wrapped in a new DlgErrorData with a
	 * DlgLabel built from that status. Anything else, including null, is passed unchanged.
	 */
	void sendErrorEvent(String statusCode,ErrorData theErrorData) 
	{
	    if(theErrorData != null) 
	    {
	        if(theErrorData instanceof DlgErrorData) 
	        {
	            theListener.ErrorEvent(statusCode, theErrorData);
	        } 
	        else 
	        {
	            if(theErrorData.errorStatus != null) 
	            {
	                if(theErrorData.errorStatus.startsWith("DLG")) 
	                {
	                    DlgErrorData theDlgData = new DlgErrorData(theContext,theErrorData);
	                    DlgLabel theDlgLabel = new DlgLabel(theErrorData.errorStatus);
	                    theDlgData.setDlgLabel(theDlgLabel);
	                    theListener.ErrorEvent(statusCode, theDlgData);
	                } 
	                else 
	                {
	                    theListener.ErrorEvent(statusCode, theErrorData);
	                }
	            } 
	            else 
	            {
	                theListener.ErrorEvent(statusCode, theErrorData);
	            }
	        }
	    } 
	    else 
	    {
	            theListener.ErrorEvent(statusCode, theErrorData);
	    }
	}

	@Override
	public void LabelReadyEvent(String statusCode, String theLabel, String labelData) 
	{}

	@Override
	public void PlistReadyEvent(String errCodeStatus, String plistData) 
	{
	}

	@Override
	public void JsonReadyEvent(String errCodeStatus, String jsonData) 
	{}
	
	
	
	@Override
	public void TextReadyEvent(String statusCode, String theText) 
	{
		Logger.log("CacheReferEmailNativeText:TextReadyEvent:statusCode:" + statusCode,4);
		Logger.log("CacheReferEmailNativeText:TextReadyEvent:textToDisplay:" + theText,4);

	try
	{
		if (statusCode.equalsIgnoreCase("304"))
		{
			setLastCheckedDate();
			
			// This should get us the text out of the language specific bundle
			if (!GetTextFromBundle(true))
			{
				// We were unable to get even the local bundle text. This is a fatal error.
				ErrorData errorData = new ErrorData(theContext);
				errorData.errorCode = Integer.valueOf(statusCode);
				errorData.errorDescription = "No data found!";
				theListener.ErrorEvent(statusCode,errorData);
			}
		}
		else
		{
			// A non-numeric status throws NumberFormatException here, which the catch below turns
			// into an ErrorEvent.
			int theStatus = Integer.valueOf(statusCode).intValue();
			if (theStatus == 200)
			{
				setLastCheckedDate();
				
				theText = theText.replace("%","%25");
				theText = theText.replace("#","%23");
				theText = theText.replace("\\","%5C");
				theText = theText.replace("?","%3f");

				Logger.log("CacheReferEmailNativeText:calling ReferEmailTextReadyEvent",4);
				theListener.ReferEmailTextReadyEvent(statusCode,theText);
			}
			else
			{
				// The download failed, so fall back to the bundled text
				if (!GetTextFromBundle(true))
				{
					// We were unable to get even the local bundle text. This is a fatal error.
					ErrorData errorData = new ErrorData(theContext);
					errorData.errorCode = Integer.valueOf(statusCode);
					errorData.errorDescription = "No data found!";
					theListener.ErrorEvent(statusCode,errorData);
				}
			}
		}
	}
	catch(Exception e)
	{
		Logger.log("Exception Occurred:CacheReferEmailNativeText:TextReadyEvent:" + e.toString(),1);
		// A null status makes equalsIgnoreCase throw, and it is then reported as 404. A
		// non-numeric status keeps its text, but errorCode is left unchanged.
		if (statusCode != null)
		{
			try
			{
				errorData.errorCode = Integer.valueOf(statusCode);
			}
			catch (NumberFormatException nfe) {}
		}
		else
		{
			statusCode = "404";
			errorData.errorCode = 404;
		}
		
		errorData.errorDescription = e.toString();

		theListener.ErrorEvent(statusCode,errorData);
	}


	}

	
	/**
	 * Stores the current time in epoch milliseconds as a string under checkedDateKey. Failures are
	 * ignored.
	 */
	private void setLastCheckedDate()
	{
		try
		{
			Long theLastCheckedDate = Calendar.getInstance().getTimeInMillis();
			String theCheckedMillies = String.valueOf(theLastCheckedDate);
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey,theCheckedMillies,true);
		}
		catch(Exception e){}
	}
	

	   
	/**
	 * Returns true only when a cache date is stored and finishedFirstLoad is set. Since GetTheText
	 * sets finishedFirstLoad from the same key just before calling this, on that path it is true
	 * exactly when a cache date exists.
	 */
	private boolean needCacheFile()
	{
		boolean theRetVal = false;
		String theGlobalCacheName = cfgs.cacheDateKey; 
		    
		String theGlobalCacheDate = GlobalMobile.getInstance(theContext).getGlobalStringValue(theGlobalCacheName,null);

		if (theGlobalCacheDate == null)
		{
			theRetVal = false;
		}
		else
		{
			theRetVal =  finishedFirstLoad;
		}	
				
		return theRetVal;
	}
}
