/*
 * Keeps one shared PlistImageFile configured for the quick tour and rebuilds it when the app
 * language changes. Each new instance registers itself with AppSettings as a language listener.
 * LanguageChangedEvent calls getInstance with reset 3, which unregisters the current shared
 * instance and builds a replacement that registers itself. The image-file callbacks are empty
 * except for error logging.
 */
package net.synovo.um.android.api.com.content;

import android.content.Context;

import java.util.HashMap;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.PlistImageFileEventListener;
import net.synovo.um.android.api.com.util.Logger;

public class QuickTourPlist extends PlistImageFile
				implements LanguageChangedListener,PlistImageFileEventListener
{
	/**
	 * Read and replaced only inside the class lock in both getInstance overloads.
	 */
	static QuickTourPlist 	sharedInstance;
	
	Context theContext;
	    
	public QuickTourPlist(Context theContext, String theHomeCountry, String theHomeLanguage,
			String theLanguageSetting, String theLanguageFile, String thePlistType)
	{
		super(theHomeCountry,theHomeLanguage,theLanguageSetting,theLanguageFile,thePlistType);
		
		this.theContext = theContext;
				
		Logger.log("QuickTourPlist:after calling GetThePlist",4);
		  
		// Registering here means every instance, including each rebuilt one, hears language
		// changes.
		AppSettings.getInstance(this.theContext).addListener(this);
	}

	public QuickTourPlist(Context theContext, String theHomeCountry, String theHomeLanguage,
			String theLanguageFile)
	{
		super(theHomeCountry,theHomeLanguage,theLanguageFile);

		this.theContext = theContext;
				
		Logger.log("QuickTourPlist:after calling GetThePlist",4);
		  
		AppSettings.getInstance(this.theContext).addListener(this);
	}

    public static QuickTourPlist createInstance(Context theContext)
    {
        // Returns the existing shared instance when there is one; it does not force a new one.
        return QuickTourPlist.getInstance(theContext);
    }
	    
	public static QuickTourPlist getInstance(Context theContext)
	{
         synchronized(QuickTourPlist.class)
         {
             if (QuickTourPlist.sharedInstance == null)
            	 QuickTourPlist.sharedInstance = new QuickTourPlist(theContext, "", "QuickTour","q");
         }

         return QuickTourPlist.sharedInstance;
	}

	// A reset value of 3 forces the shared instance to be rebuilt
	public static QuickTourPlist getInstance(Context theContext, int reset)
	{
		synchronized(QuickTourPlist.class)
		{
			if (QuickTourPlist.sharedInstance == null || reset == 3) {
				if (reset == 3) {
					// The old instance is unregistered before it is replaced, so it no longer
					// hears language changes.
					AppSettings.getInstance(theContext).removeListener(sharedInstance);
				}
				QuickTourPlist.sharedInstance = new QuickTourPlist(theContext, "", "QuickTour","q");
			}
		}

		return QuickTourPlist.sharedInstance;
	}
	
	@Override
	public void PlistImagesReadyEvent(String statusCode, boolean allImagesReady)
	{

	}

	@Override
	public void LanguageChangedEvent(String language) 
	{
		// The rebuilt instance uses this instance's context, not the one from the first
		// getInstance call.
		QuickTourPlist.getInstance(this.theContext,3);
	}

	@Override
	public void PlistImageFileReadyEvent(String statusCode, String freason, HashMap<String, Object> theResultsMap, boolean isEnglish)
	{
	}

	@Override
	public void PlistImageFileErrorEvent(String statusCode, String listType, ErrorData errorData)
	{
		Logger.log("QuickTourPlist:PlistImageFileErrorEvent:pListType:" + statusCode + " :statusCode:" + listType + " :ErrorData:" + errorData.toString(),1);
	}
}
