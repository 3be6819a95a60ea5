/*
 * Builds and hands out one shared MobileApi that, when constructed, loads persistent global
 * settings, the two encryption helpers, cached lookup data and call detail records, installs an
 * HTTP response cache and records the previous and current app version. Every static
 * createInstance forwards to a matching getInstance, which decides under the class lock whether to
 * build a new instance or keep the current one. Each getInstance then stores a fallback
 * "WeatherId" when none is saved. The instance passes setup results to an AppSetupListener and
 * reverify, fatal and limited-state events to a GlobalListener, and keeps lists of balance and
 * language listeners. The static theContext, theState and languageListeners are shared by all
 * instances and reset by every constructor.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.util.ArrayList;

import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AppSetupListener;
import net.synovo.um.android.api.com.listener.BalanceChangedListener;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.tasks.AppSetupTask;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Log;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.json.JSONObject;

/**
 * Acts as an AppSetupListener itself; its AppSetupEvent passes the status on to theListener when
 * one was given to the constructor.
 */
public class MobileApi implements AppSetupListener{
	  /**
	   * Every constructor sets this to null, and each event sender checks it for null before
	   * calling it.
	   */
	  GlobalListener theGlobalListener;
	  
	  public StringEncryption stringEncryptDecrypt;
	  public AltStringEncryption altStringEncryptDecrypt;
	  public AppSettings appSettings;
	  /**
	   * Set only by the two constructors that take no AppSetupListener; cdrs is set by the same
	   * two, so both stay null on the listener paths.
	   */
	  public CacheLabels cacheLabels;
	  public GlobalMobile globalSettings;
	  public CallDetailRecords cdrs;
	  /**
	   * Static, but each constructor replaces it with a new empty list, so listeners added before
	   * a rebuild no longer receive anything through this field.
	   */
	  static ArrayList<LanguageChangedListener> languageListeners;
	  /**
	   * Set only by the constructors that take an AppSetupListener; otherwise null, and
	   * AppSetupEvent then does nothing.
	   */
	  AppSetupListener theListener;
	  /**
	   * Holds the application context of the most recent construction, unless setContext replaces
	   * it. The getInstance overloads compare its class with the class of the Context they are
	   * given.
	   */
	  static Context theContext;
	  ArrayList<BalanceChangedListener> balanceListeners;
	  /**
	   * Written only through setWeatherID; any all-zero value is kept as the ten-zero form.
	   */
	  String theWeatherID;
	  boolean flagIndicator;
	  boolean locationIndicator;
	  /**
	   * True after every construction; setLimitedStateFlag fires UnLimitedStateEvent only when it
	   * changes from false to true.
	   */
	  boolean sendLimitedStateEvent;
	  
		/*
	     *	This static var is to keep track of the current application state 
	     *  FORCE_RESTART = 3;
	    */
	    static int theState;
	    /**
	     * Read and replaced inside synchronized (MobileApi.class) blocks in the getInstance
	     * overloads; the no-argument getInstance reads it without the lock.
	     */
	    private static MobileApi sharedInstance = null;
	    /**
	     * The two country-taking getInstance overloads without a listener always build a new
	     * instance when state equals this value.
	     */
	    public static final int FORCE_RESTART = 3;
	    public static final String PSPDown = "E64";
	    public static final String LimitedSessionCode = "56";
	    public static final String KillAppCode = "E44";
	    public static final String KillAppCountryNotSupported = "E13";
	    public static final String InvalidAuthKeys = "E59";
	    public static final String AppMaintentanceCode = "E54";
	    public static final String SessionCookieTimeout = "E99";
	    public static final String AuthTokenTimeout = "E67";
	    public static final String ConnectionTimeout = "E65";
	    public static final String WEATHER_UNDERGROUND= "";
	    public String theCountry = "";

	/**
	 * Static twin of setLogging; both write the same Log.loggingOn switch.
	 */
	public static void setTheLoggingLevel(boolean isOn) {
		Log.loggingOn = isOn;
	}
	/**
	 * Each createInstance calls the getInstance overload with the same arguments; overloads
	 * without a state argument pass 0.
	 */
	public static MobileApi createInstance(Context theContext, String license, String version, int state, AppSetupListener theAppSetupListener) {
		return MobileApi.getInstance(theContext, license, version, state, theAppSetupListener);
	}
	/**
	 * Reaches the listener-and-country getInstance, which builds a new instance only when the
	 * Context class differs; otherwise it sends AppSetupEvent(2) to the given listener.
	 */
	public  static MobileApi createInstance(Context theContext, String license, String version,int state, AppSetupListener theAppSetupListener, String theCountry, Object unused) {
		return MobileApi.getInstance(theContext, license, version, state, theAppSetupListener, theCountry, unused);
	}
	public  static MobileApi createInstance(Context theContext, String license, String version,int state, AppSetupListener theAppSetupListener, String theCountry) {
		return MobileApi.getInstance(theContext, license, version, state, theAppSetupListener, theCountry);
	}
	/**
	 * Goes through the five-argument getInstance, which builds with the basic four-argument
	 * constructor, so theCountry is not stored on the instance.
	 */
	public  static MobileApi createInstance(Context theContext, String license, String version, String theCountry) {
		return MobileApi.getInstance(theContext, license, version, 0, theCountry);
	}
	public  static MobileApi createInstance(Context theContext, String license, String version, AppSetupListener theAppSetupListener, String theCountry) {
		return MobileApi.getInstance(theContext, license, version, 0, theAppSetupListener, theCountry);
	}
	/**
	 * The last argument is only stored as the WeatherId when no WeatherId has been saved yet.
	 */
	public  static MobileApi createInstance(Context theContext, String license, String version,int state, AppSetupListener theAppSetupListener, String theCountry, Object unused, String weatherID) {
		return MobileApi.getInstance(theContext, license, version, state, theAppSetupListener, theCountry, unused, weatherID);
	}
    
   	public static MobileApi createInstance(Context theContext, String license, String version, int state) {
   		return MobileApi.getInstance(theContext, license, version, state);
   	}
   	public  static MobileApi createInstance(Context theContext, String license, String version,int state, String theCountry) {
   		return MobileApi.getInstance(theContext, license, version, state, theCountry);
   	}
   	public  static MobileApi createInstance(Context theContext, String license, String version) {
   		return MobileApi.getInstance(theContext, license, version,0);
   	}
   	public  static MobileApi createInstance(Context theContext, String license, String version, AppSetupListener theAppSetupListener) {
   		return MobileApi.getInstance(theContext, license, version, 0, theAppSetupListener);
   	}
    /**
     * Order matters here: theContext is set first because setupResponseCache and setRateChangeDate
     * read it, and globalSettings and altStringEncryptDecrypt must exist before cleanUpMobilePhone
     * uses both.
     */
    public MobileApi(Context context, String license, String version, int state) {
		theContext = context.getApplicationContext();
		theState = state;
		theGlobalListener = null;
		MobileApi.languageListeners = new ArrayList<LanguageChangedListener>();
		theCountry = "";
		sendLimitedStateEvent = true;
		Logger.log("MobileApi:Start Global Settings  without thread", 3);
		globalSettings = GlobalMobile.createInstance(context, state);
		Logger.log("MobileApi:Finish Global Settings  without thread", 3);
		Logger.log("MobileApi:Creating AltStringEncryption", 4);
		// Must come before cleanUpMobilePhone, which encrypts a stored phone number with this
		// object.
		altStringEncryptDecrypt= AltStringEncryption.createInstance(context, "YOUR_16CHAR_KEY_");
		this.stringEncryptDecrypt = StringEncryption.createInstance(context);
		cleanUpMobilePhone();
		setupResponseCache();
		Logger.log("MobileApi:appVersion:"+version, 4);
		if(version != null && version.length()>0)
		{	String versionNumber = version.replaceAll("[^0-9.]","");
			// With no stored Version, PrevVersion gets the new number, so on first run both keys
			// hold the same value. A stored literal "null" in any case leaves PrevVersion alone.
			// Otherwise the old Version moves to PrevVersion, e.g. stored "2.3.0" with new "v2.4"
			// gives PrevVersion "2.3.0" and Version "2.4".
			String prevVersion = globalSettings.getGlobalStringValue("Version");
			if (prevVersion == null)
				globalSettings.setAppGlobalStringValue("PrevVersion", versionNumber, false);
			else if(!prevVersion.equalsIgnoreCase("null"))
			   {globalSettings.setAppGlobalStringValue("PrevVersion", prevVersion, false);
			   Logger.log("MobileApi:prevVersion:"+prevVersion, 4);}
			globalSettings.setAppGlobalStringValue("Version", versionNumber, true);
		}
			Logger.log("MobileApi:Start CountryDialCodes", 3);
	   	// The returned cache object is discarded, so this call matters only for what getInstance
	   	// sets up when it runs.
	   	CacheCountryDialCodes.getInstance(context);
	   	Logger.log("MobileApi:Finish CountryDialCodes  without thread", 3);
	   	cdrs= CallDetailRecords.createInstance(context);
	   	Logger.log("MobileApi:Start App Settings", 3);
		appSettings = AppSettings.createInstance(context, theState);
		Logger.log("MobileApi:Finish App Settings  without thread", 3);
	    Logger.log("MobileApi:Start Label Mappings  without thread", 3);
	    cacheLabels = CacheLabels.createInstance(context, theState);
	    Logger.log("MobileApi:Finish Label Mappings  without thread", 3);
	    flagIndicator = false;
   		locationIndicator = false;
	    // Relies on theContext being set at the top of the constructor, since setRateChangeDate
	    // looks up GlobalMobile through it.
	    setRateChangeDate();
	    balanceListeners = new ArrayList<BalanceChangedListener>();	
	    // state 1 needs a balance check
	    if(state==1)
	    {
	    	BalanceChecker checker = BalanceChecker.getInstance(context);
	    	checker.needToCheck();
	    }
   	}
    /**
     * Like the four-argument constructor, but stores the country (null becomes ""), builds
     * AppSettings before the dial codes and call records, and writes PrevVersion only when a
     * Version was already stored.
     */
    public MobileApi(Context context, String license, String version, int state, String theCountry, Object unused) {
		theContext = context.getApplicationContext();
		theState = state;
		theGlobalListener = null;
		MobileApi.languageListeners = new ArrayList<LanguageChangedListener>();
		if(theCountry!=null)
			this.theCountry = theCountry;
		else
			this.theCountry = "";
		sendLimitedStateEvent = true;
		Logger.log("MobileApi:Start Global Settings  without thread  with state:"+theState, 3);
		globalSettings = GlobalMobile.createInstance(context, state);
		Logger.log("MobileApi:Finish Global Settings  without thread with state:"+theState, 3);
					
		altStringEncryptDecrypt= AltStringEncryption.createInstance(context, "YOUR_16CHAR_KEY_");
		this.stringEncryptDecrypt = StringEncryption.createInstance(context);
		cleanUpMobilePhone();
		setupResponseCache();
		Logger.log("MobileApi:appVersion:"+version, 4);
		if(version != null && version.length()>0)
		{	final String versionNumber = version.replaceAll("[^0-9.]","");
			String prevVersion = globalSettings.getGlobalStringValue("Version");
			if (prevVersion != null && !prevVersion.equalsIgnoreCase("null"))
			   {globalSettings.setAppGlobalStringValue("PrevVersion", prevVersion, false);
			   Logger.log("MobileApi:prevVersion:"+prevVersion, 4);}
			globalSettings.setAppGlobalStringValue("Version", versionNumber, true);
		}
		Logger.log("MobileApi:Start App Settings with state:"+theState, 3);
		appSettings = AppSettings.createInstance(context, theState);
		Logger.log("MobileApi:Finish App Settings  without thread with state:"+theState, 3);
		 Logger.log("MobileApi:Start CountryDialCodes", 3);
  	   CacheCountryDialCodes.getInstance(context);
  	   Logger.log("MobileApi:Finish CountryDialCodes  without thread", 3);
  	   cdrs= CallDetailRecords.createInstance(context);
	   cacheLabels = CacheLabels.createInstance(context, theState);
	   Logger.log("MobileApi:Finish Label Mappings  without thread", 3);
	    
	   flagIndicator = false;
	   locationIndicator=false;
	   balanceListeners = new ArrayList<BalanceChangedListener>();	
	   setRateChangeDate();
	   if(state==1)
	    {
	    	BalanceChecker checker = BalanceChecker.getInstance(context);
	    	checker.needToCheck();
	    }
 	}
 	/**
 	 * Skips the dial-code cache, call records and labels, and instead starts an AppSetupTask with
 	 * an empty JSON argument and the caller's listener, so setup results go to that listener.
 	 */
 	public MobileApi(Context context, String license, String version,int state, AppSetupListener theAppSetupListener) {
  		theContext = context.getApplicationContext();
  		this.theListener = theAppSetupListener;
  		theGlobalListener = null;
  		MobileApi.languageListeners = new ArrayList<LanguageChangedListener>();
  		theState = state;
  		theCountry = "";
  		globalSettings = GlobalMobile.createInstance(context, state);
  		sendLimitedStateEvent = true;
  		Logger.log("MobileApi:Finish Global Settings", 3);
		Logger.log("MobileApi:Creating AltStringEncryption", 4);
		altStringEncryptDecrypt= AltStringEncryption.createInstance(context, "YOUR_16CHAR_KEY_");
		this.stringEncryptDecrypt = StringEncryption.createInstance(context);
		cleanUpMobilePhone();
		setupResponseCache();
		Logger.log("MobileApi:appVersion:"+version, 4);
		if(version != null && version.length()>0)
		{	String versionNumber = version.replaceAll("[^0-9.]","");
			String prevVersion = globalSettings.getGlobalStringValue("Version");
			if (prevVersion != null && !prevVersion.equalsIgnoreCase("null"))
			   {globalSettings.setAppGlobalStringValue("PrevVersion", prevVersion, false);
			   Logger.log("MobileApi:prevVersion:"+prevVersion, 4);}
			globalSettings.setAppGlobalStringValue("Version", versionNumber, true);
		}
		Logger.log("MobileApi:Start App Settings", 3);
		appSettings = AppSettings.createInstance(context, theState);
		Logger.log("MobileApi:Finish App Settings", 3);
		Logger.log("MobileApi:Creating AppSetupTask", 3);
		// The task gets theListener, not this object, so this class's AppSetupEvent does not see
		// its result.
		AppSetupTask task = new AppSetupTask(this.theListener, context, 0);
		JSONObject args = new JSONObject();
		task.execute(args);
		flagIndicator = false;
   		locationIndicator = false;
   		balanceListeners = new ArrayList<BalanceChangedListener>();
   		setRateChangeDate();
       
   		if(state==1)
	    {
 	    	BalanceChecker checker = BalanceChecker.getInstance(context);
	    	checker.needToCheck();
	    }

  	}
   	
    /**
     * Same flow as the listener constructor but also stores the country, passes the unused
     * argument and mode 1 to AppSetupTask, and installs the response cache after the version
     * bookkeeping.
     */
    public MobileApi(Context context, String license, String version, int state, AppSetupListener theAppSetupListener, String theCountry, Object unused) {
  		theContext = context.getApplicationContext();
  		this.theListener = theAppSetupListener;
  		theGlobalListener = null;
		MobileApi.languageListeners = new ArrayList<LanguageChangedListener>();
  		theState = state;
  		if(theCountry == null)
  			this.theCountry = "";
  		else
  	  		this.theCountry = theCountry;
  		globalSettings = GlobalMobile.createInstance(context, state);
  		altStringEncryptDecrypt= AltStringEncryption.createInstance(context, "YOUR_16CHAR_KEY_");
  		this.stringEncryptDecrypt = StringEncryption.createInstance(context);
  		cleanUpMobilePhone();
 		Logger.log("MobileApi:appVersion:"+version, 4);
 		if(version != null && version.length()>0)
 		{	String versionNumber = version.replaceAll("[^0-9.]","");
 			String prevVersion = globalSettings.getGlobalStringValue("Version");
 			if (prevVersion != null && !prevVersion.equalsIgnoreCase("null"))
 			   {globalSettings.setAppGlobalStringValue("PrevVersion", prevVersion, false);
 			   Logger.log("MobileApi:prevVersion:"+prevVersion, 4);}
 			globalSettings.setAppGlobalStringValue("Version", versionNumber, true);
 		}
 		setupResponseCache();
		Logger.log("MobileApi:Start App Settings", 3);
		appSettings = AppSettings.createInstance(context, theState);
		Logger.log("MobileApi:Finish App Settings", 3);
		AppSetupTask task = new AppSetupTask(this.theListener, context, unused, 1);
		JSONObject args = new JSONObject();
		Logger.log("MobileApi:Executing AppSetupTask", 4);
		task.execute(args);
		flagIndicator = false;
   		locationIndicator = false;
   		sendLimitedStateEvent = true;
   	    balanceListeners = new ArrayList<BalanceChangedListener>();
   	    setRateChangeDate();
   	    if(state==1)
	    {
 	    	BalanceChecker checker = BalanceChecker.getInstance(context);
	    	checker.needToCheck();
	    }

 	}
   	
   	/**
   	 * Stores the given Context as is, not its application context, so later class comparisons in
   	 * getInstance and GlobalMobile lookups made through theContext use this object.
   	 */
   	public static void setContext(Context context)
   	{
   		theContext = context;
   	}
   	public static Context getContext()
   	{
   		return theContext;
   	}
   	
	/**
	 * Writes the current Unix time only when no RateChangeDate is stored (the lookup default is
	 * ""), so the first-run timestamp survives later constructions.
	 */
	public void setRateChangeDate()
	{
		String date = GlobalMobile.getInstance(theContext).getGlobalStringValue("RateChangeDate", "");
		if(date.length()==0)
		{
			date = ConvertTime.getCurrentUnixDateTime();
			GlobalMobile.getInstance(theContext).setAppGlobalStringValue("RateChangeDate", date, true);
		}
	}
	
	/**
	 * Builds a new instance when none exists, when theContext is null, or when the given Context's
	 * class differs from the stored one; a same-class call reuses the instance and ignores the new
	 * license, version and state. The stored value is the application context, so the comparison
	 * is against that object's class, not the class first passed in.
	 */
	static public MobileApi getInstance(Context context, String license, String version, int state)
    {
    	synchronized (MobileApi.class) {
            if (sharedInstance == null) {
           	   sharedInstance = new MobileApi(context, license, version, state);
             } else if(theContext!=null) {
           		 if(!context.getClass().equals(theContext.getClass()))
           	    	 sharedInstance = new MobileApi(context, license, version, state);
             } else {
            	 sharedInstance = new MobileApi(context, license, version, state);
             }
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	// Runs outside the lock on every call, even when the instance is reused. A missing or
    	// literal "null" WeatherId is replaced by ten zeros, which setWeatherID treats as all-zero
    	// and which excludes DisplayRecipientInsight.
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null || weatherID.equalsIgnoreCase("null"))
	    {	// if the weatherID is null, then use the zeros to signal that this information will not be shown
	    	sharedInstance.setWeatherID("0000000000", true);
	    }
         return sharedInstance;
    }
	/**
	 * On reuse, the new listener gets AppSetupEvent(2) at once and no setup task runs; the
	 * existing instance keeps its old theListener.
	 */
	static public MobileApi getInstance(Context context, String license, String version, int state, AppSetupListener theAppSetupListener)
    {
    	synchronized (MobileApi.class) {
            if (sharedInstance == null) {
            	
         	   sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener);
         	   
             } else if(!context.getClass().equals(theContext.getClass())) {
           	    	 sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener);
             } else {
           	    	 theAppSetupListener.AppSetupEvent(2);
             }
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null || weatherID.equalsIgnoreCase("null"))
	    {	// if the weatherID is null, then use the zeros to signal that this information will not be shown
	    	sharedInstance.setWeatherID("0000000000", true);
	    }
         return sharedInstance;
    }
	/**
	 * FORCE_RESTART always rebuilds; otherwise a non-empty country that differs, ignoring case,
	 * from the current one rebuilds. Failing both, when theContext is non-null both branches of
	 * the class test build a new instance, so only a null theContext keeps the current one.
	 */
	static public MobileApi getInstance(Context context, String license, String version, int state, String theCountry, Object unused)
    {	
		synchronized (MobileApi.class) {
			if(theCountry == null)
				theCountry = "";
			if(state == FORCE_RESTART)
			{
				Logger.log("MobileApi:ForceRestart called", 6);
				sharedInstance = new MobileApi(context, license, version, state, theCountry, null);

			}
			else if(!theCountry.equalsIgnoreCase(sharedInstance.theCountry) && theCountry.length()>0)
			{	// we need to create a new object
				sharedInstance = new MobileApi(context, license, version, state, theCountry, null);
				
			}
			else if(theContext!=null)
	   		 if(!context.getClass().equals(theContext.getClass()))
	   	    	 sharedInstance = new MobileApi(context, license, version, state, theCountry, null);
	    	 else
	    		 sharedInstance = new MobileApi(context, license, version, state, theCountry, null);

       }
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null || weatherID.equalsIgnoreCase("null"))
	    {	// if the weatherID is null, then use the zeros to signal that this information will not be shown
	    	sharedInstance.setWeatherID("0000000000", true);
	    }
		return sharedInstance;
    }
	// the next version of the constructors have the countryID and option object arguements
	static public MobileApi getInstance(Context context, String license, String version, int state, AppSetupListener theAppSetupListener, String countryID, Object unused)
    {
    	synchronized (MobileApi.class) {

	         if(!context.getClass().equals(theContext.getClass()))
	        	 sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener, countryID, null);
   	    	 else
   	    		theAppSetupListener.AppSetupEvent(2);
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null || weatherID.equalsIgnoreCase("null"))
	    {	// if the weatherID is null, then use the zeros to signal that this information will not be shown
	    	sharedInstance.setWeatherID("0000000000", true);
	    }
 		return sharedInstance;
     }
	/**
	 * Builds with the plain listener constructor, so theCountry is not stored on the instance; it
	 * serves only as the WeatherId saved when none is stored.
	 */
	static public MobileApi getInstance(Context context, String license, String version, int state, AppSetupListener theAppSetupListener, String theCountry)
    {
    	synchronized (MobileApi.class) {
            if (sharedInstance == null) {
         	   sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener);
             } else {
           	 if(!context.getClass().equals(theContext.getClass()))
           	    	 sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener);
           	    else
           	    	 theAppSetupListener.AppSetupEvent(2);
            }
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	// The fallback here is the caller's theCountry, not ten zeros; an all-zero theCountry
    	// still excludes DisplayRecipientInsight through setWeatherID, and a null one is stored as
    	// null.
    	if(weatherID == null )
	    {
	    	sharedInstance.setWeatherID(theCountry, true);
	    }
	    else if(weatherID.equalsIgnoreCase("null"))
	    {
	    	sharedInstance.setWeatherID(theCountry, true);
	    }
         return sharedInstance;
    }

	/**
	 * Like the four-argument overload but with no separate null-theContext branch: an existing
	 * instance is replaced only when the Context class differs.
	 */
	static public MobileApi getInstance(Context context, String license, String version, int state, String theCountry)
    {
		synchronized (MobileApi.class) {
            if (sharedInstance == null) {
           	   sharedInstance = new MobileApi(context, license, version, state);
         	   
             } else {
           		 if(!context.getClass().equals(theContext.getClass()))
           	    	 sharedInstance = new MobileApi(context, license, version, state);
                
                
            }
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null || weatherID.equalsIgnoreCase("null"))
	    {	// if the weatherID is null, then use the zeros to signal that this information will not be shown
	    	sharedInstance.setWeatherID("0000000000", true);
	    }
         return sharedInstance;
    }

    /**
     * Checks in order FORCE_RESTART, a different Context class, then a changed non-empty country;
     * unlike the six-argument country overload, a same-class call with the same or empty country
     * keeps the current instance.
     */
    static public MobileApi getInstance(Context context, String license, String version, int state, String theCountry, Object unused, String weatherUnderground)
    {
    	synchronized (MobileApi.class) {
    		if(theCountry == null)
    			theCountry = "";
    		if(state == FORCE_RESTART)
			{
				Logger.log("MobileApi:ForceRestart called", 6);
				sharedInstance = new MobileApi(context, license, version, state, theCountry, null);

			}
            else if(!context.getClass().equals(theContext.getClass()))
           	    	 sharedInstance = new MobileApi(context, license, version, state, theCountry, null);
            else if(!theCountry.equalsIgnoreCase(sharedInstance.theCountry) && theCountry.length()>0)
			{	// we need to create a new object
				sharedInstance = new MobileApi(context, license, version, state, theCountry, null);

			}
    	}
           	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String weatherID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(weatherID == null )
	    {
	    	sharedInstance.setWeatherID(weatherUnderground, true);
	    }
	    else if(weatherID.equalsIgnoreCase("null"))
	    {
	    	sharedInstance.setWeatherID(weatherUnderground, true);
	    }
         return sharedInstance;
    }
    /**
     * Rebuilds only when the Context class differs, forwarding the unused argument; the weatherID
     * argument is saved only when no WeatherId is stored or it reads "null".
     */
    static public MobileApi getInstance(Context context, String license, String version,int state, AppSetupListener theAppSetupListener, String theCountry, Object unused, String weatherID)
    {
    	synchronized (MobileApi.class) {
            if (!context.getClass().equals(theContext.getClass()))
           	 sharedInstance = new MobileApi(context, license, version, state, theAppSetupListener, theCountry, unused);
    	    else
    	    	theAppSetupListener.AppSetupEvent(2);
    	}
    	// get weatherID if it is set
    	GlobalMobile aGlobalSettings = GlobalMobile.getInstance(context);
    	String theWID = aGlobalSettings.getGlobalStringValue("WeatherId");
    	if(theWID == null )
	    {
	    	sharedInstance.setWeatherID(weatherID, true);
	    }
	    else if(theWID.equalsIgnoreCase("null"))
	    {
	    	sharedInstance.setWeatherID(weatherID, true);
	    }
      return sharedInstance;
    }

    /**
     * Returns whatever was last built without locking; it is null until some createInstance or
     * getInstance has built an instance.
     */
    static public MobileApi getInstance()
    {
    	return sharedInstance;
    }
    /**
     * Adds to the list of the most recent construction; the next construction replaces that list
     * with an empty one.
     */
    public static void AddLanguageChangedListener(LanguageChangedListener aLanguageListener)
    {
    	languageListeners.add(aLanguageListener);
    }

    
    /**
     * Returns the live static list, so changes by the caller affect later notifications.
     */
    public ArrayList<LanguageChangedListener> getLanguageListeners() 
    {
		return languageListeners;
	}
    /**
     * Returns true only for a non-null string whose every character is '0'; e.g. "0000000000"
     * gives true, while "0000100000" stops at index 4 and gives false, and null gives false.
     */
    private boolean checkForZeroString(String weatherID) {
		boolean result = false;
    	if(weatherID != null)
		{
			try
			{
				// true when every character is '0'
				boolean isZero = true;
				for(int i=0; i < weatherID.length(); i++)
				{
					if(weatherID.charAt(i) != '0')
					{	isZero = false;
						break;
					}
				}
				result = isZero;
				
			}
			catch(Exception ex)
			{	Logger.log("MobileApi:checkForZeroString:Exception:"+ex.toString(), 4);
				
			}	
		}
		
		return result;
	}
	/**
	 * Callers cannot tell an unset ID from the all-zero disabled marker, since both come back as
	 * null.
	 */
	public String getWeatherID() {
		// an all zero weatherID is reported as null
		if(theWeatherID != null && checkForZeroString(theWeatherID))
			return null;
		return theWeatherID;
	}
	/**
	 * An all-zero input such as "0" is stored as the ten-zero form and sets
	 * DisplayRecipientInsight as excluded in the shared LoginData; other values, including null,
	 * are stored as given. Setting a non-zero ID later does not clear that exclusion here.
	 */
	public void setWeatherID(String theWeatherID, boolean flag) {
		// checkes to see if the weatherID is all zeros and if it is sets the variable to the all zero string
		// also sets the displayRecipientInsight variable in loginData object so that it is not visible
		if(checkForZeroString(theWeatherID))
		{
			this.theWeatherID = "0000000000";
			Logger.log("MobileApi:setWeatherID:"+theWeatherID+": setting DisplayRecipientInsight to be excluded", 4);
			LoginData loginData  = LoginData.getInstance(theContext);
			loginData.excludedFeatures.DisplayRecipientInsight = true;
		}
		else
			this.theWeatherID = theWeatherID;
		// Persists the value under WeatherId, passing the caller's flag as the third argument to
		// setAppGlobalStringValue.
		GlobalMobile aGlobalSettings = GlobalMobile.getInstance(theContext, theState);
    	aGlobalSettings.setAppGlobalStringValue("WeatherId", this.theWeatherID, flag);
	}

	/**
	 * Reports the state of the most recent construction, since every constructor overwrites the
	 * static field.
	 */
	public static int getState()
    {
		return theState;
    }
    public void setLogging(boolean isOn)
    {
    	Log.loggingOn = isOn;
    	
    }
    public boolean getFlagIndicator() {
		return flagIndicator;
	}

	public void setFlagIndicator(boolean flagIndicator) {
		this.flagIndicator = flagIndicator;
	}

	public boolean getLocationIndicator() {
		return locationIndicator;
	}

	public void setLocationIndicator(boolean locationIndicator) {
		this.locationIndicator = locationIndicator;
	}
	public boolean getLimitedStateFlag() {
		return sendLimitedStateEvent;
	}
	/**
	 * The event goes out only on a false-to-true change with a listener set, e.g. false then true
	 * sends UnLimitedStateEvent("200"), while true then true sends nothing; the new value is
	 * stored either way.
	 */
	public void setLimitedStateFlag(boolean sendLimitedStateEvent) {
		// if we are transitioning from not showing the state to showing this state, send the unlimited state event
		if(!this.sendLimitedStateEvent && sendLimitedStateEvent && theGlobalListener != null)
		{
			theGlobalListener.UnLimitedStateEvent("200");
		}
		this.sendLimitedStateEvent = sendLimitedStateEvent;
	}
	/**
	 * Runs in every constructor. A plaintext number under theMobilePhone is encrypted into
	 * theMobilePhoneNumber when an account ID is stored; the plaintext key is deleted in both
	 * cases, and nothing happens when no number is stored.
	 */
	private void cleanUpMobilePhone() {
		String theMobilePhoneNumber = globalSettings.getGlobalStringValue("theMobilePhone", "");
		if(theMobilePhoneNumber.length()>0) 
		{
		   String theAccountNumber = globalSettings.getGlobalStringValue("theAccountId", "");
		   if(theAccountNumber.length()>0)
		   {
			   // The number is encrypted from the value read above before the old key is deleted.
			   String encodedTheMobilePhone = altStringEncryptDecrypt.encrypt(theMobilePhoneNumber);
			   globalSettings.deleteAppGlobalStringValue("theMobilePhone", true);
			   globalSettings.setAppGlobalStringValue("theMobilePhoneNumber", encodedTheMobilePhone, true);
		   }
		   else // if no account ID is present, erase the phone number anyway.
			   globalSettings.deleteAppGlobalStringValue("theMobilePhone", true);
		}
	}

	public void triggerReverifyEvent() {
		// sends a reverify event to the global listener
		if(theGlobalListener != null)
		{	try
			{
			    // Any exception from building ErrorData or from the listener is swallowed without
			    // logging.
			    ErrorData errorData = new ErrorData(theContext);
				theGlobalListener.ReverifyEvent("410", errorData);
				
			}
			catch(Exception ex)
			{
				
			}
		}
		
	}
	
	public void triggerFatalEvent() {
		// this is a test function to see if the fatal error process works
		if(theGlobalListener != null)
		{	try
			{
			    // Sends status "400" with errorCode 43 and fixed text; exceptions are swallowed
			    // silently.
			    ErrorData errorData = new ErrorData();
			    errorData.errorStatus = "Fatal Event Test";
			    errorData.errorDescription = "Fatal Event Test";
			    errorData.errorCode = 43;
				theGlobalListener.FatalErrorEvent("400", errorData);
				
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	

	/**
	 * Null listeners are ignored; the same listener can be added more than once because the list
	 * does not check for duplicates.
	 */
	public void addBalanceChangedListener(BalanceChangedListener balanceListener) {
		if(balanceListener != null)
			balanceListeners.add(balanceListener);
		
	}
	public ArrayList<BalanceChangedListener> getBalanceChangedListeners() {
		
		// Returns the live list, not a copy.
		return balanceListeners;
	}
	public void removeBalanceChangedListener(BalanceChangedListener balanceListener)
	{
		// Removes only the first entry equal to the argument.
		if(balanceListener != null && balanceListeners != null)
			balanceListeners.remove(balanceListener);
	}
	public void setGlobalListener(GlobalListener theGlobalListener) {
		// this listener will informed anytime an event occurs that has to be dealt with by the application
		this.theGlobalListener = theGlobalListener;
	}
	
	public void sendReverifyEvent(String theStatus, ErrorData thedata)
	{
		try
		{	if(this.theGlobalListener != null)
			{
				// A null thedata throws while building this log line; the catch logs it and the
				// listener is not called.
				Logger.log("MobileApi:sendReverifyEvent:statusCode:"+theStatus+": description:"+thedata.errorDescription,4);
				theGlobalListener.ReverifyEvent(theStatus, thedata);
			}
			else 
			{
				Logger.log("MobileApi:sendReverifyEvent:global listener is null", 4);
				
			}
		}
	    catch(Exception ex)
	    {
	    	Logger.log("MobileApi:sendReverifyEvent:Exception:"+ex.toString(),4);
	    }
		
	}

	public GlobalListener getGlobalListener() 
	{
		return theGlobalListener;
	}

	@Override
	public void AppSetupEvent(int theStatus) {
		Logger.log("MobileApi:AppSetupEvent",4);
	     try
	   	 {
	        // Exceptions thrown by the forwarded listener are swallowed.
	        if(theListener!=null)
	           theListener.AppSetupEvent(theStatus);
	   	 }
	   	 catch(Exception e){}
	}
	
	public void pauseTimers()
	  {
	  }
	  public void resumeTimers()
	  {
	  }
	  
	  // error processing
	  @Override
	  public void ErrorEvent(String statusCode, ErrorData thedata) 
	  {
		  // Only logs; statusCode and thedata are not passed to theGlobalListener.
		  Logger.log("MobileApi:ErrorEvent",4);
		  
	  }
	  /**
	   * Depends on theContext already being set, which every constructor does first.
	   */
	  void setupResponseCache() {
		  // installs a 30 MiB HTTP response cache in the "http" cache directory when available
		  try {
		    File httpCacheDir = new File(theContext.getCacheDir(), "http");
		    long httpCacheSize = 30 * 1024 * 1024; // 30 MiB
		    // Looked up by reflection so that a platform without this class throws here and lands
		    // in the catch; any failure leaves the app running with no response cache. The size is
		    // 30 * 1024 * 1024 = 31,457,280 bytes.
		    Class.forName("android.net.http.HttpResponseCache")
		        .getMethod("install", File.class, long.class)
		        .invoke(null, httpCacheDir, httpCacheSize);
		  } catch (Exception httpResponseCacheNotAvailable) {
		  }
		}
	  @Override
	  protected void finalize() {
		  try {

				// The reflective call throws first when the class is missing, so the direct
				// HttpResponseCache reference below is never reached in that case.
				Class.forName("android.net.http.HttpResponseCache")
				.getMethod("getInstalled")
				.invoke(null);
				HttpResponseCache cache = HttpResponseCache.getInstalled();
				// Flushes the installed cache so buffered entries are written when this object is
				// finalized; a null result means no cache was installed.
				if (cache != null) {
					cache.flush();
				}
			} catch (Exception httpResponseCacheNotAvailable) {
			  }
	}
}
