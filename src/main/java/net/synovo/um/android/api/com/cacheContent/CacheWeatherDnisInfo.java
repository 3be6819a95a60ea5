/*
 * Requests the DNIS weather configuration text from a CDN path through the inherited
 * CacheDownloadText and forwards the outcome to one WeatherDnisTextEventListener. The constructor
 * takes the path from CDNFileInfo and restores a stored content date from GlobalMobile.
 * getWeatherInfo records the check time, remembers the listener and starts the download.
 * TextReadyEvent and ErrorEvent report to the listener set by the latest getWeatherInfo call, so
 * one must have been made before any callback arrives.
 */
package net.synovo.um.android.api.com.cacheContent;

import android.content.Context;

import java.util.Calendar;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.content.CDNFileGlobalSettings;
import net.synovo.um.android.api.com.content.CDNFileInfo;
import net.synovo.um.android.api.com.content.ComplexTextContent;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.Globals;
import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.listener.WeatherDnisTextEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class CacheWeatherDnisInfo extends ComplexTextContent implements TextReadyListener
{
  String country;
  String WeatherDnisFilename;
  String WeatherDnisUrl;
  /**
   * Declaring theContext here hides the inherited field of the same name; this class's methods
   * read this one, which the constructor sets.
   */
  Context theContext;
  /**
   * Replaced on each getWeatherInfo call; callbacks dereference it directly.
   */
  WeatherDnisTextEventListener listener;
  CDNFileGlobalSettings cfgs;
  
  
  public CacheWeatherDnisInfo(Context paramContext)
  {
    this.theContext=paramContext;
    cfgs=new CDNFileGlobalSettings("WD",0);
    // Upper-cased, so "us" becomes "US".
    this.country = AppSettings.getInstance(this.theContext).getHomeCountry().toUpperCase();
    this.WeatherDnisUrl= CDNFileInfo.filePath(paramContext, Globals.CDNRequestType.weather);
    String theData=null;
	String tName=cfgs.contentDateKey;
	Logger.log("CacheWeatherDnisInfo:Getting date from global settings using key:" + tName,4);
	theData=GlobalMobile.getInstance(this.theContext).getGlobalStringValue(tName, null);
	
	// With no stored date, contentDate keeps the superclass value.
	if(theData!=null ) 
	{
		Logger.log("CacheWeatherDnisInfo:ContentDate:setting to WeatherContentData:" + theData,4);
		this.contentDate=theData;
		Logger.log("CacheWeatherDnisInfo:WeatherContentData:" + contentDate,4);
	}
	else
	{
		Logger.log("CacheWeatherDnisInfo:WeatherContentData is null:",4);
	}
  }

  public void getWeatherInfo(WeatherDnisTextEventListener paramWeatherDnisTextEventListener)
  {
    getWeatherInfo(paramWeatherDnisTextEventListener, false,false);
  }

  /**
   * paramBoolean1 is logged as "reload" and passed to CacheDownloadText as its third argument.
   */
  public void getWeatherInfo(WeatherDnisTextEventListener paramWeatherDnisTextEventListener, boolean paramBoolean1, boolean paramBoolean2)
  {
	this.listener = paramWeatherDnisTextEventListener;
    this.WeatherDnisFilename = "dnistoweatherconfig.data";
    GlobalMobile.getInstance(this.theContext).getGlobalStringValue("Version");
    try
    {
      Logger.log("CacheWeatherDnisInfo:getWeatherInfo:" + this.WeatherDnisUrl+ ": reload:" + paramBoolean1,4);
      // Recorded before the download starts, so the check time is saved even when the download
      // fails.
      setLastCheckedDate();
      CacheDownloadText(this, 8, paramBoolean1, this.WeatherDnisUrl);
    }
    catch (Exception localException)
    {
      Logger.log("CacheWeatherDnisInfo:getWeatherInfo:Exception:" + localException.toString(), 1);
    }
  }

  public void ErrorEvent(String paramString, ErrorData paramErrorData)
  {
    this.listener.ErrorEvent(paramString,paramErrorData);
  }

  public void LabelReadyEvent(String paramString1, String paramString2, String paramString3)
  {
  }

  public void PlistReadyEvent(String paramString1, String paramString2)
  {
  }

  public void JsonReadyEvent(String paramString1, String paramString2)
  {
  }

  /**
   * Both 304 and 200 pass the received text on; only 200 also updates cfgs. Other statuses become
   * an error whose errorReason is the response text.
   */
  public void TextReadyEvent(String paramString1, String textToDisplay)
  {
    try
    {
    Logger.log("CacheWeatherDnisInfo:textDownloadEvent:statusCode:" + paramString1,4);
      if (paramString1.equalsIgnoreCase("304"))
      {
        setLastCheckedDate();
        this.listener.WeatherDnisReadyEvent(paramString1, textToDisplay);
      }
      else if (paramString1.equalsIgnoreCase("200"))
      {
    	    setLastCheckedDate();
    	    setCfgsValues();
	        this.listener.WeatherDnisReadyEvent(paramString1, textToDisplay);
      }
      else
      {
        // A non-numeric status throws at parseInt and reaches the catch block, where it becomes
        // code -1. A null status fails earlier at equalsIgnoreCase and also ends as -1.
        ErrorData localErrorData = new ErrorData();
        localErrorData.errorCode = Integer.valueOf(Integer.parseInt(paramString1));
        localErrorData.errorReason = textToDisplay;
        this.listener.ErrorEvent(paramString1, localErrorData);
      }
    }
    catch (Exception localException)
    {
      Logger.log("Exception Occurred:CacheWeatherDnisInfo:TextReadyEvent:" + localException.toString(), 1);
      ErrorData localErrorData = new ErrorData();
      try {
        localErrorData.errorCode = Integer.valueOf(Integer.parseInt(paramString1));
      } catch (NumberFormatException nfe) {
        // status code is empty or not numeric
        localErrorData.errorCode = -1;
      }
      localErrorData.errorDescription = localException.toString();
      this.listener.ErrorEvent(paramString1, localErrorData);
    }
  }
  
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
	 * Passes the current time in milliseconds to cfgs.setValues; this is called only after a 200
	 * response.
	 */
	private void setCfgsValues()
	{
		cfgs.setValues(Calendar.getInstance().getTimeInMillis());
	}

}
