/*
 * Fetches the terms-and-conditions HTML for the home country and language through the inherited
 * CacheDownloadText, falls back to a text asset bundled with the app, and delivers either the text
 * or an error to listeners. The getInstance overloads lazily build one shared instance under a
 * class lock. GetTheText starts one load at a time: while activeLoad is set, further callers wait
 * in listeners. TextReadyEvent and ErrorEvent clear activeLoad, notify theListener and then each
 * waiting listener, and empty the queue. Text that arrived with status 200 within the last five
 * minutes is handed back at once, and dates are stored as GlobalMobile values under keys from
 * cfgs.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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
import net.synovo.um.android.api.com.listener.TermsConditionsTextEventListener;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class CacheTermsConditions extends ComplexTextContent implements TextReadyListener 
{
	public static final String About="a";
	public static final String Terms="t";
	public static final String Legal="l";
	
	Document TheDoc;
	InputSource TheInputSource;
	DocumentBuilderFactory TheDocumentBuildFactory;
	DocumentBuilder TheDocumentBuilder;
	String localFileName;
	/**
	 * True when a content date was found under cfgs.contentDateKey during construction.
	 */
	boolean haveTermsDate=true;
	boolean loadingAppFile=true;
	/**
	 * Copied from GetTextFromBundle's argument; when true, the bundled text is pushed to every
	 * listener with status "304".
	 */
	boolean sendReply=false;
	boolean finishedFirstLoad=false;
	/**
	 * Set while a download started by GetTheText is running, and cleared by TextReadyEvent or
	 * ErrorEvent; callers arriving meanwhile are queued rather than starting a second download.
	 */
	boolean activeLoad=false;
	/**
	 * Stays -1 until a 200 response arrives; after that it holds the millisecond time that anchors
	 * the five-minute reuse window in GetTheText.
	 */
	Long lastCheckedTime=new Long(-1);
	String theGlobalLastCheckedName;
	/**
	 * The caller that started the current load; it is notified before the queued listeners and is
	 * not cleared afterwards.
	 */
	TermsConditionsTextEventListener theListener;
	ErrorData errorData;
	String lang; //Language  IE.,(en, fr)
	String country; //Country IE.,(us)
	
	/**
	 * Callers waiting on a load that is already running; emptied after each round of
	 * notifications.
	 */
	ArrayList<TermsConditionsTextEventListener> listeners;
	
	CDNFileGlobalSettings cfgs=new CDNFileGlobalSettings("TermsConditions",3);

	
	/**
	 * Once created, every getInstance overload returns this object, so the first call's arguments
	 * win: after getInstance(context), a later getInstance(context, enc, tag) returns the existing
	 * instance and never uses enc or tag.
	 */
	public static CacheTermsConditions sharedInstance=null;
	
	public static CacheTermsConditions createInstance(Context applicationContext)
	{
		return CacheTermsConditions.getInstance(applicationContext);
	}
	
	public static CacheTermsConditions getInstance(Context applicationContext)
	{
		synchronized (CacheTermsConditions.class) 
		{
			if (sharedInstance==null)
				sharedInstance = new CacheTermsConditions(applicationContext);
		}
		return sharedInstance;
	}
	
	public static CacheTermsConditions createInstance(Context applicationContext, String EncodingType, String netWorkTag)
	{
		return CacheTermsConditions.getInstance(applicationContext, EncodingType, netWorkTag);
	}
	
	public static CacheTermsConditions getInstance(Context applicationContext, String EncodingType, String netWorkTag)
	{
		synchronized (CacheTermsConditions.class) 
		{
			if (sharedInstance==null)
				sharedInstance = new CacheTermsConditions(applicationContext, EncodingType, netWorkTag);
		}
		return sharedInstance;
	}
	
	public static CacheTermsConditions createInstance()
	{
		return CacheTermsConditions.getInstance(MobileApi.getContext());
	}
	
	/**
	 * Builds from MobileApi.getContext() rather than from a caller-supplied context.
	 */
	public static CacheTermsConditions getInstance()
	{
		synchronized (CacheTermsConditions.class) 
		{
			if (sharedInstance==null)
				sharedInstance = new CacheTermsConditions(MobileApi.getContext());
		}
		return sharedInstance;
	}

	/**
	 * Reads the home language and country, copies the stored content date into contentDate or
	 * clears haveTermsDate when none exists, then hands over to the inherited updateData.
	 */
	public CacheTermsConditions(Context paramContext)
	{
		super();
		listeners= new ArrayList<TermsConditionsTextEventListener>();
		errorData=new ErrorData(theContext);
		String theData;
		haveTermsDate=true;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		Logger.log("CacheTermsConditions:ContentDate:" + contentDate,4);
		
		String tName;
		tName=cfgs.contentDateKey;
		
		Logger.log("CacheTermsConditions:Getting date from global settings using key:" + tName,4);
		
		// The null default means a missing key leaves contentDate at the value the superclass gave
		// it.
		theData=GlobalMobile.getInstance(theContext).getGlobalStringValue(tName, null);
		theGlobalLastCheckedName=cfgs.checkedDateKey;
		if(theData!=null ) 
		{
			Logger.log("CacheTermsConditions:ContentDate:setting to TermsContentData:" + theData,4);
			contentDate=theData;
			Logger.log("CacheTermsConditions:haveTermsDate:" + haveTermsDate,4);
		}
		else
		{
			haveTermsDate=false;
			Logger.log("CacheTermsConditions:TermsContentData is null:setting haveTermsDate to false",4);
		}
		Logger.log("CacheTermsConditions:ContentDate:" + contentDate,4);
		
		updateData();
	}

	/**
	 * Same steps as the one-argument constructor, except that the two strings go to the superclass
	 * constructor.
	 */
	public CacheTermsConditions(Context paramContext, String paramString1, String paramString2)
	{
		super(paramString1,paramString2);
		listeners= new ArrayList<TermsConditionsTextEventListener>();
		errorData=new ErrorData(theContext);
		String theData;
		haveTermsDate=true;
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String tName;
		tName=cfgs.contentDateKey;
		Logger.log("CacheTermsConditions:Getting date from global settings using key:" + tName,4);
		theData=GlobalMobile.getInstance(theContext).getGlobalStringValue(tName, null);
		theGlobalLastCheckedName=cfgs.checkedDateKey;
		if(theData!=null ) 
		{
			Logger.log("CacheTermsConditions:ContentDate:setting to TermsContentData:" + theData,4);
			Logger.log("CacheTermsConditions:haveTermsDate:" + haveTermsDate,4);
			contentDate=theData;
		}
		else
		{
			haveTermsDate=false;
			Logger.log("CacheTermsConditions:TermsContentData is null:setting haveTermsDate to false",4);
		}
		Logger.log("CacheTermsConditions:ContentDate:" + paramString2,4);
		
		
		
		updateData();
	}
	
	/**
	 * Three routes: queue the caller behind a running load, answer at once from recent text, or
	 * start a new download whose result arrives in TextReadyEvent or ErrorEvent.
	 */
	public void GetTheText(TermsConditionsTextEventListener paramTermsConditionsTextEventListener)
	{
		try 
		{
			boolean isFirstLoad=false;
			if (activeLoad)
			{
				listeners.add(paramTermsConditionsTextEventListener);
			}
			else
			if (lastCheckedTime>-1&&Calendar.getInstance().getTimeInMillis()-lastCheckedTime <300000 && theTextToDisplay!=null && theTextToDisplay.length()>0)
			{
				paramTermsConditionsTextEventListener.TermsConditionsReadyEvent("200", theTextToDisplay);
			}else
			{
				activeLoad=true;
				theListener=paramTermsConditionsTextEventListener;
				// Language and country are read again on every load, so a change in AppSettings
				// applies to the next download.
				lang = AppSettings.getInstance(theContext).getHomeLanguage();
				country = AppSettings.getInstance(theContext).getHomeCountry();
				localFileName=country + "_" + lang + "_terms.htm";
				Logger.log("CacheTermsConditions:GetTheText:localFileName:" + localFileName,4);
				String strLocalFile=GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey, null);
				// A missing cache date marks this as a first load; isFirstLoad is passed to
				// CacheDownloadText, and needCacheFile then returns false.
				if(strLocalFile==null) //Local File does not exist, force reload
				{
					finishedFirstLoad=false;
					isFirstLoad=true;
				}
				else 
				{
					finishedFirstLoad=true;
				}
				
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("type","t");
				
				String version = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version", "");
				// Keeps only digits and dots, so "v2.3.1-beta" becomes "2.3.1".
				if (version != null) version = version.replaceAll("[^0-9.]", "");
				else version = "";
				String cdnContextId = GlobalMobile.getInstance(theContext).getGlobalStringValue("CDNContextId");
				String urlText1=GlobalMobile.getInstance(theContext).getGlobalStringValue("TextUrl")+cdnContextId;
				// For country us, language en and version 2.3.1 the path ends in
				// "/terms/us/en/t/2.3.1/a/terms.htm", appended to TextUrl plus CDNContextId.
				String urlText=urlText1+"/terms/"+country+"/"+lang+"/t/"+version+"/a/terms.htm";
				theTextToDisplay="";
				
				this.CacheDownloadText(this,1,isFirstLoad,needCacheFile(),urlText,jsonObject);
				Logger.log("CacheTermsConditions:GetTheText:After calling CacheDownloadText",4);
			}
		}
		catch (Exception e)
		{
			Logger.log("CacheTermsConditions:GetTheText:Exception:" + e.toString(), 1);
		}
	}
	
	/**
	 * Removes version markers. "<!-- #VERSION=7 -->" loses its first 5 characters and the trailing
	 * " -->" to give "#VERSION=7", which stores "7" under cfgs.contentDateKey and returns null.
	 * Any other line comes back unchanged.
	 */
	private String processLine(String paramString)
	{
		if (paramString==null)
			paramString=null;
		else if (paramString.length()>0)
		{
			if(paramString.toUpperCase().startsWith("<!-- #VERSION"))
			{
				paramString = paramString.substring(5);
				if(paramString.toUpperCase().endsWith(" -->"))
				{
					paramString = paramString.substring(0, paramString.length()-4);
				}
			}
			if(paramString.toUpperCase().startsWith("<!--#VERSION"))
			{
				// Same as above for the form without spaces: "<!--#VERSION=7-->" loses 4 leading
				// and 3 trailing characters.
				paramString = paramString.substring(4);
				if(paramString.toUpperCase().endsWith("-->"))
				{
					paramString = paramString.substring(0, paramString.length()-3);
				}
			}
			if (paramString.toUpperCase().startsWith("#VERSION="))
			{
				try
				{
					String strVersion=paramString.substring(9);
					
					GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.contentDateKey, strVersion, true);
					Logger.log("CacheTermsConditions:setting " + cfgs.contentDateKey + " to:" + strVersion,4);
				}
				
				catch (Exception e)
				{
					Logger.log("CacheTermsConditions:Exception trying to process line:" + paramString + ": Exception:" + e.toString(),1);
				}
				// Returning null keeps the version line out of the displayed text.
				paramString=null;
			}
		}
		return paramString;
	}

	/**
	 * Reads the asset at country/lang/country_lang_terms.htm, for example "us/en/us_en_terms.htm",
	 * into theTextToDisplay. It returns false if the asset can't be opened or read.
	 */
	public boolean GetTextFromBundle(boolean paramBoolean)
	{
		boolean retVal=true;
		sendReply=paramBoolean;
		Logger.log("CacheTermsConditions:GetTextFromBundle:sendReply:" + sendReply,4);
		lang = AppSettings.getInstance(theContext).getHomeLanguage();
		country = AppSettings.getInstance(theContext).getHomeCountry();
		String strFilename=country + "_" + lang + "_terms.htm";

		theTextToDisplay=null;
		try
		{
			Logger.log("CacheTermsConditions:GetTextFromBundle:" + strFilename, 4);
			String assetPath=country + "/" + lang + "/" + strFilename;
			InputStream localInputStream=theContext.getAssets().open(assetPath);
			BufferedReader localBufferedReader=new BufferedReader(new InputStreamReader(localInputStream, "UTF-8"));
			theTextToDisplay="";
			String strLine = null;
			while ((strLine = localBufferedReader.readLine()) != null)
			{
				strLine=processLine(strLine);
				// Lines of length 0 or 1 are dropped, and line breaks are not kept, so the
				// remaining lines are joined end to end.
				if (strLine!=null && strLine.length()>1)
					theTextToDisplay+=strLine;
			}
			localInputStream.close();
			// '%' has to be escaped first; otherwise the '%' in the later "%23" and similar codes
			// would be escaped again. For example, "50% #1?" becomes "50%25 %231%3f".
			theTextToDisplay=theTextToDisplay.replace("%", "%25");
			theTextToDisplay=theTextToDisplay.replace("#", "%23");
			theTextToDisplay=theTextToDisplay.replace("\\", "%5c");
			theTextToDisplay=theTextToDisplay.replace("?", "%3f");
			// Every listener gets status "304", whichever outcome triggered the fallback.
			if (sendReply)
			{
				Logger.log("CacheTermsConditions:GetTextFromBundle:creating SubstitutionString" + assetPath,4);
				if (theListener!=null)
				{
					theListener.TermsConditionsReadyEvent("304", theTextToDisplay);
				}
				for( int i=0; i<listeners.size();i++)
				{
					listeners.get(i).TermsConditionsReadyEvent("304", theTextToDisplay);
				}
				listeners.clear();
			}
		}
		catch (Exception localException)
		{
			Logger.log("CacheTermsConditions:GetTextFromBundle:Exception:" + localException.toString(), 3);
			retVal=false;
		}
		return retVal;
		
	}
	/**
	 * A download error is covered by the bundled text when possible; the original error is
	 * forwarded only if the bundle can't be read.
	 */
	public void ErrorEvent(String statusCode,ErrorData paramErrorData)
	{
		activeLoad=false;
		Logger.log("CacheTermsConditions:ErrorEvent:"+ paramErrorData.toString(), 1);
		if (!GetTextFromBundle(true))
		{
			sendErrorEvent(statusCode, paramErrorData);
		}
		
	}
	
	/**
	 * A DlgErrorData goes out as it is. An errorStatus starting with "DLG" is wrapped in a new
	 * DlgErrorData for theListener, while queued listeners get the original. Everything else,
	 * including a null error, goes out as it is.
	 */
	void sendErrorEvent(String paramString, ErrorData paramErrorData)
	{
		if(paramErrorData!=null)
		{
			String dlg= "DLG";
			if(paramErrorData instanceof DlgErrorData)
			{
				if (theListener!=null)
				{
					theListener.ErrorEvent(paramString, paramErrorData);
				}
				if ( listeners.size()>0)
				{
					for( int i=0; i<listeners.size();i++)
					{
						listeners.get(i).ErrorEvent(paramString, paramErrorData);
					}
					listeners.clear();
				}
				return;
			}		
			// If building or sending the wrapped error throws, the exception is swallowed and the
			// plain delivery below runs.
			try
			{
				// A case-sensitive check of the first three characters: "DLG_X" matches, while
				// "dlg_x" and statuses shorter than three characters do not.
				if (paramErrorData.errorStatus!=null && dlg.regionMatches(0, paramErrorData.errorStatus, 0, dlg.length()) )
				{
					DlgErrorData dlgErrorData=new  DlgErrorData(theContext,paramErrorData);
					dlgErrorData.setDlgLabel(new DlgLabel(paramErrorData.errorStatus));
					theListener.ErrorEvent(paramString, dlgErrorData);
					if ( listeners.size()>0)
					{
						for( int i=0; i<listeners.size();i++)
						{
							listeners.get(i).ErrorEvent(paramString, paramErrorData);
						}
						listeners.clear();
					}
					return;
				}
			}
			catch(Exception e)
			{
				
			}
		}
		if (theListener!=null)
		{
			theListener.ErrorEvent(paramString, paramErrorData);
			
		}
		if ( listeners.size()>0)
		{
			for( int i=0; i<listeners.size();i++)
			{
				listeners.get(i).ErrorEvent(paramString, paramErrorData);
			}
			listeners.clear();
		}
	}

	public void LabelReadyEvent(String paramString1, String paramString2,
			String paramString3)
	{
		
	}

	public void PlistReadyEvent(String paramString1, String paramString2)
	{
		
	}

	public void JsonReadyEvent(String paramString1, String paramString2)
	{
		
	}

	/**
	 * Result of the download started in GetTheText; activeLoad is cleared first, so new calls can
	 * start another load.
	 */
	public void TextReadyEvent(String paramString1, String textToDisplay)
	{
		Logger.log("CacheTermsConditions:TextReadyEvent:statusCode:" + paramString1,4);
		Logger.log("CacheTermsConditions:TextReadyEvent:textToDisplay:" + textToDisplay,4);
		activeLoad=false;
		try
		{
			// On 304 the text comes from the bundled asset, not from the response. Listeners get
			// an error with code 304 only if that asset can't be read.
			if (paramString1.equalsIgnoreCase("304"))
			{
				setLastCheckedDate();
				
				if (!GetTextFromBundle(true))
				{
					ErrorData localErrorData=new ErrorData(theContext);
					localErrorData.errorCode=Integer.valueOf(Integer.parseInt(paramString1));
					localErrorData.errorDescription="No data found!";
					if (theListener!=null)
					{
						theListener.ErrorEvent(paramString1, localErrorData);
					}	
					if ( listeners.size()>0)
					{
						for( int i=0; i<listeners.size();i++)
						{
							listeners.get(i).ErrorEvent(paramString1, localErrorData);
						}
						listeners.clear();
					}
				}
			}
			else if(Integer.valueOf(paramString1).intValue()==200)
			{
				setLastCheckedDate();
				// Escaped the same way as the bundled text; storing lastCheckedTime opens the
				// five-minute reuse window.
				textToDisplay=textToDisplay.replace("%", "%25");
				textToDisplay=textToDisplay.replace("#", "%23");
				textToDisplay=textToDisplay.replace("\\", "%5c");
				textToDisplay=textToDisplay.replace("?", "%3f");
				Logger.log("CacheTermsConditions:calling TermsConditionsReadyEvent",4);
				theTextToDisplay=textToDisplay;
				lastCheckedTime=Calendar.getInstance().getTimeInMillis();
				if (theListener!=null)
				{
					theListener.TermsConditionsReadyEvent(paramString1, textToDisplay);
				}
				if ( listeners.size()>0)
				{
					for( int i=0; i<listeners.size();i++)
					{
						listeners.get(i).TermsConditionsReadyEvent(paramString1, textToDisplay);
					}
					listeners.clear();
				}
			}
			else
			{
				// Any other numeric status also falls back to the bundle, and its code becomes the
				// error code if the bundle fails.
				if (!GetTextFromBundle(true))
				{
					ErrorData localErrorData=new ErrorData(theContext);
					localErrorData.errorCode=Integer.valueOf(Integer.parseInt(paramString1));
					localErrorData.errorDescription="No data found!";
					if (theListener!=null)
					{
						theListener.ErrorEvent(paramString1, localErrorData);
					}	
					if ( listeners.size()>0)
					{
						for( int i=0; i<listeners.size();i++)
						{
							listeners.get(i).ErrorEvent(paramString1, localErrorData);
						}
						listeners.clear();
					}
				}
			}
		}
		catch (Exception localException)
		{
			Logger.log("Exception Occurred:CacheTermsConditions:TextReadyEvent:" + localException.toString(), 1);
			// A null status fails at equalsIgnoreCase above and is reported as 404, and a
			// non-numeric status as -1. The shared errorData field is reused for every such
			// report.
			if (paramString1!=null) {
				try {
					errorData.errorCode=Integer.valueOf(Integer.parseInt(paramString1));
				} catch (NumberFormatException nfe) {
					// status code is not numeric
					errorData.errorCode=-1;
				}
			}
			else
			{
				paramString1="404";
				errorData.errorCode=Integer.valueOf(404);
			}
			errorData.errorDescription=localException.toString();
			if (theListener!=null)
			{
				theListener.ErrorEvent(paramString1, this.errorData);
			}
			if ( listeners.size()>0)
			{
				for( int i=0; i<listeners.size();i++)
				{
					listeners.get(i).ErrorEvent(paramString1, this.errorData);
				}
				listeners.clear();
			}
		}		
	}
	
	/**
	 * Stores the current time in milliseconds as a string under cfgs.checkedDateKey; any failure
	 * is ignored.
	 */
	private void setLastCheckedDate()
	{
		try
		{
			String strDate=String.valueOf(Calendar.getInstance().getTimeInMillis());
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue(cfgs.checkedDateKey, strDate, true);
		}
		catch (Exception localException)
		{
		}
	}

	/**
	 * GetTheText sets finishedFirstLoad from the same key just before calling this, so there it
	 * returns true exactly when a cache date is stored.
	 */
	private boolean needCacheFile()
	{
		String strLocalDate=GlobalMobile.getInstance(theContext).getGlobalStringValue(cfgs.cacheDateKey,null);
		if (strLocalDate==null) //Local File does not exist, no cache file
		{
			return false;
		}
		return finishedFirstLoad;
	}	
}
