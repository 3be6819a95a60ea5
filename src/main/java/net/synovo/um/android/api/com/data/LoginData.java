package net.synovo.um.android.api.com.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.listener.LabelLoadedListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.SharedPreferencesCommit;
import net.synovo.um.android.api.com.util.VSMSFormats;

import org.json.JSONObject;

/**
 * This class is used to store and access the login data.
 *
 */
public class LoginData extends MobileData implements LabelLoadedListener, LanguageChangedListener, MissingLabelListener {

	/**
	 * Wireless Minutes and Data rates are the same thing; combined.
	 */
	public static final int WMD_ALL_AS_ONE = 2; // Both Minutes and Data the same rate
	/**
	 * Wireless Minutes and Data rates are separate things; uncombined.
	 */
	public static final int WMD_ALL_SEPARATELY = 1; // Minutes, Data rates are not the same rates
	/**
	 * Wireless Minutes and WiFi data rates are the same thing; combined.
	 */
	public static final int WMD_MINUTES_DATA_AS_ONE_AND_WIFI = 4; // Minutes/WiFi rates the same, but different from Data rates
	/**
	 * Wireless Minutes and WiFi data rates are separate things; uncombined.
	 */
	public static final int WMD_MINUTES_WIFI_AS_ONE_AND_DATA = 5; // Minutes/Data rates the same, but different from WiFi rates
	/**
	 * Wireless WiFi and Data rates are the same thing; combined.
	 */
	public static final int WMD_WIFI_DATA_AS_ONE_AND_MINUTES = 3; // WiFi/data rates are the same, but different from Minutes rates
	
	/**
	 * LOGIN_DATA_TOKEN is the key inside the preferences file. LOGIN_DATA_TOKEN_KEY is the base of
	 * the file name, with "_" and ctlNum added when AuthKeys has one; ctlNum "123" gives
	 * "LOGINPREFS_123".
	 */
	static final String LOGIN_DATA_TOKEN = "LOGINDATA";
	static final String LOGIN_DATA_TOKEN_KEY = "LOGINPREFS";

	/**
	 * The account data for the customer; see <code>AccountData</code> for details
	 */
	public AccountData accountData;
	/**
	 * Tells whether the customer has confirmed the terms
	 */
	public String confirmTerms;
	/**
	 * Describes the order to connect to the carrier, for logging in.
	 * Permits you to tell whether to connect to WiFi or Carrier 1st.
	 */
	public ConnectionOrder connectionOrder;
	/**
	 * The ID of this login attempt
	 */
	public String loginAttemptId;
	/**
	 * The number of the mobile phone currently on the account
	 */
	public String mobilePhone;
	/**
	 * The version of the OS of the device attempting to log in.
	 */
	public String deviceOs;
	/**
	 * The device ID of the device attempting to login
	 */
	public String deviceId;
	/**
	 * The IP address of the device attempting to login
	 */
	public String deviceIpAddr;
	/**
	 * Whether the app should request opt-ins for the various features
	 */
	public boolean askOptIns;
	/**
	 * Whether the customer has mobile tans or not
	 */
	public boolean hasTans;
	/**
	 * <code>CustAnalyticApps</code> object describing the various analytics available to the customer
	 */
	public CustAnalyticApps custAnalytics;
	/**
	 * <code>CustRatings</code> object describing the various ratings available to the customer
	 */
	public CustRatings custRatings;
	/**
	 * Whether the VSP mandated disclosure for ratings needs to be displayed to the customer
	 */
	public boolean rateDisclosure;
	/**
	 * Wireless Minutes and Data rates are separate things; uncombined; based on <code>WMD_ALL_SEPARATELY</code>;
	 * <br>Wireless Minutes and Data rates are the same thing; combined; based on <code>WMD_ALL_AS_ONE</code>;
	 * <br>Wireless Minutes and WiFi data rates are the same thing; combined; based on <code>WMD_MINUTES_DATA_AS_ONE_AND_WIFI</code>;
	 * <br>Wireless Minutes and WiFi data rates are separate things; uncombined; based on <code>WMD_MINUTES_WIFI_AS_ONE_AND_DATA</code>;
	 * <br>Wireless WiFi and Data rates are the same thing; combined; based on <code>wmdRates = WMD_WIFI_DATA_AS_ONE_AND_MINUTES</code>;
	 */
	public int wmdRates;
	/**
	 * String from VSP describing how to format the VSMS format
	 */
	public String vsmsFormat;
	String vsmsFormatLabel;
	/**
	 * Formatted version of the VSMS digits
	 */
	public VSMSFormats vsmsFormatter;
	/**
	 * The excluded features for this customer; see <code>ExcludedFeatures</code> for details.
	 */
	public ExcludedFeatures excludedFeatures;
	/**
	 * Label for details of re-registration failure
	 */
	public String restartLabel;
	/**
	 * Parses the <code>restartLabel</code> into specific reason codes
	 */
	public RestartCodes reverifyCodes;
	/**
	 * Registration steps
	 */
	public RegSteps regSteps;
	/**
	 * Call timer interval for created calls
	 */
	public String cdrCTimer;
	/**
	 * Call timer interval for standard calls
	 */
	public String cdrSTimer;
	/**
	 * The location ID for the customer, used for weather information
	 */
	public String weatherId;
	/**
	 * Whether the VSP reported that the account was created
	 */
	public boolean acctCreated;
	String acctCtrUrlLabel;
	/**
	 * VSP string, usually a URL, with account information available to the customer
	 */
	public String acctCtrUrl;
	/**
	 * Whether the labels can be loaded from the label cache
	 */
	boolean loadLabels;
	
	/**
	 * The no-data variants return the shared instance. The JSON variant always replaces it.
	 */
	public static LoginData createInstance() {
		return getInstance();
	}
	
	public static LoginData createInstance(Context context) {
		return getInstance(context);
	}
	
	public static LoginData createInstance(JSONObject data) {
		return getInstance(MobileApi.getContext(), data);
	}
	
	/**
	 * Every call with data builds a new object and replaces the shared instance, even when one
	 * exists, so callers holding the old reference keep stale data. The constructor also saves the
	 * new data.
	 */
	public static LoginData getInstance(JSONObject data) {	// "Singleton" getInstance
		synchronized (LoginData.class) {
			sharedInstance = new LoginData(MobileApi.getContext(), data);
		}
		return sharedInstance;
	}
	
	public static LoginData getInstance(Context context, JSONObject data) {	// "Singleton" getInstance
		synchronized (LoginData.class) {
			sharedInstance = new LoginData(context, data);
		}
		return sharedInstance;
	}
	
	/**
	 * Builds only when no instance exists, then loads what saveLoginData last stored. Later calls
	 * return the same object without reloading.
	 */
	public static LoginData getInstance(Context context) {	// "Singleton" getInstance
		synchronized (LoginData.class) {
			if(sharedInstance == null) {
				sharedInstance = new LoginData(context);
				sharedInstance.retrieveLoginData();	// Persist
			}
		}
		return sharedInstance;
	}
	
	public static LoginData getInstance() {	// "Singleton" getInstance
		synchronized (LoginData.class) {
			if(sharedInstance == null) {
				sharedInstance = new LoginData(MobileApi.getContext());
				sharedInstance.retrieveLoginData();	// Persist
			}
		}
		return sharedInstance;
	}
	
	/**
	 * Every getInstance reads and writes this under the LoginData.class lock.
	 */
	private static LoginData sharedInstance = null;
	private Context theContext;
	/**
	 * True only after retrieveLoginData has parsed a stored, non-empty string. The constructors
	 * and removeLoginData set it false.
	 */
	public boolean persistedTheData;

	/**
	 * Constructor for LoginData object; requires context
	 * 
	 * @param context Application context; requires context
	 */
	public LoginData(Context context) {
		// Holds the application context rather than the caller's, so a long-lived singleton does
		// not keep an Activity alive.
		super();
		Logger.log("LoginData - super", 4);
		theContext = context.getApplicationContext();
		accountData = AccountData.createInstance(theContext);
		confirmTerms = "";
		connectionOrder = new ConnectionOrder();
		loginAttemptId = "";
		mobilePhone = "";
		deviceOs = "";
		deviceId = "";
		deviceIpAddr = "";
		askOptIns = false;
		hasTans = false;
		custAnalytics = CustAnalyticApps.getInstance(context);
		custRatings = new CustRatings();
		rateDisclosure = false;
		wmdRates = WMD_ALL_SEPARATELY;
		// vsmsFormatLabel keeps the last non-empty format. An empty vsms or vsmsFormat value in
		// setData falls back to it.
		vsmsFormatLabel = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormat = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormatter = new VSMSFormats(vsmsFormat);
		excludedFeatures = new ExcludedFeatures(context);
		restartLabel = "";
		reverifyCodes = null;
		regSteps = new RegSteps(context);
		cdrCTimer = "";
		cdrSTimer = "";
		weatherId = "";
		acctCtrUrlLabel = "ACCTCTRURL";
		// acctCtrUrl starts as the label key itself. loadLabels swaps in the cached label value
		// once one is found.
		acctCtrUrl = "ACCTCTRURL";
		acctCreated = false;
		persistedTheData = false;
		// Whether labels load now depends on this registration's result. Otherwise
		// LabelLoadedEvent loads them later.
		loadLabels = CacheLabels.getInstance(theContext).addLabelLoadedListener(this, true);
	}

	/**
	 * Constructor for LoginData object; requires context and first set of data, in <code>JSONObject</code>, to set
	 * 
	 * @param context Application context; requires context
	 * @param data The first set of data to populate the values
	 */
	public LoginData(Context context, JSONObject data) {
		// Unlike the context-only constructor, this keeps the context as given. setData is called
		// with inPersist false, so this data is saved to preferences.
		super(data);
		Logger.log("LoginData - super - data", 4);
		theContext = context;
		accountData = AccountData.createInstance(context, data);
		confirmTerms = "";
		connectionOrder = new ConnectionOrder();
		loginAttemptId = "";
		mobilePhone = "";
		deviceOs = "";
		deviceId = "";
		deviceIpAddr = "";
		askOptIns = false;
		hasTans = false;
		custAnalytics = new CustAnalyticApps(theContext);
		custRatings = new CustRatings();
		rateDisclosure = false;
		wmdRates = WMD_ALL_SEPARATELY;
		vsmsFormatLabel = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormat = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormatter = new VSMSFormats(vsmsFormat);
		excludedFeatures = new ExcludedFeatures(context);
		restartLabel = "";
		reverifyCodes = null;
		regSteps = new RegSteps(theContext);
		cdrCTimer = "";
		cdrSTimer = "";
		weatherId = "";
		acctCtrUrlLabel = "ACCTCTRURL";
		acctCtrUrl = "ACCTCTRURL";
		acctCreated = false;
		persistedTheData = false;
		// Stays false until setData registers with CacheLabels.
		loadLabels = false;
		setData(data, false);
	}
	
	/**
	 * Copies each recognised key into its field and into goodData, and goodData is what gets
	 * saved. Keys match without regard to case, and unknown keys are dropped. Each key has its own
	 * try, so a bad value is logged and skipped, leaving the field as it was.
	 */
	private void setData(JSONObject data, boolean inPersist) {	// Default call is NOT from persistence
		JSONObject goodData = new JSONObject();	// Final persistance object
		if(inPersist) {
			// Only the persisted path needs this. On the fresh path the getters below read the
			// object given to super(data).
			setJSONObject(data);	// Only when retrieving from last good
		}
		Iterator<String> keys = data.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			try {
				if(key.equalsIgnoreCase("confirmTerms")) {
					confirmTerms = getString("confirmTerms");
					goodData.put("confirmTerms", confirmTerms);
				} else if(key.equalsIgnoreCase("excludedFeatures")) {
					Logger.log("LoginData:Parsing ExcludedFeatures:"+this.getString("excludedFeatures"), 4);
					excludedFeatures = new ExcludedFeatures(this.getString("excludedFeatures"), theContext);
					goodData.put("excludedFeatures", this.getString("excludedFeatures"));
				} else if(key.equalsIgnoreCase("connectionOrder")) {
					connectionOrder = new ConnectionOrder(this.getJSONObject("connectionOrder"));
					goodData.put("connectionOrder", this.getJSONObject("connectionOrder"));
				} else if(key.equalsIgnoreCase("loginAttemptId")) {
					loginAttemptId = getString("loginAttemptId");
					goodData.put("loginAttemptId", loginAttemptId);
				} else if(key.equalsIgnoreCase("mobilePhone")) {
					mobilePhone = this.getString("mobilePhone");
					// The phone number is saved encrypted and decrypted on load, so the field
					// always holds the plain value.
					if(inPersist) {
						mobilePhone = AltStringEncryption.getInstance(theContext).decrypt(mobilePhone);
					} else {
						goodData.put("mobilePhone", AltStringEncryption.getInstance(theContext).encrypt(mobilePhone));
					}
				} else if(key.equalsIgnoreCase("deviceOs")) {
					deviceOs = this.getString("deviceOs");
					goodData.put("deviceOs", deviceOs);
				} else if(key.equalsIgnoreCase("deviceId")) {
					deviceId = this.getString("deviceId");
					goodData.put("deviceId", deviceId);
				} else if(key.equalsIgnoreCase("deviceIpAddr")) {
					deviceIpAddr = this.getString("deviceIpAddr");
					goodData.put("deviceIpAddr", deviceIpAddr);
				} else if(key.equalsIgnoreCase("askOptIns")) {
					askOptIns = this.getBoolean("askOptIns");
					goodData.put("askOptIns", askOptIns);
				} else if(key.equalsIgnoreCase("hasTans")) {
					hasTans = this.getBoolean("hasTans");
					goodData.put("hasTans", hasTans);
				} else if(key.equalsIgnoreCase("rateDisclose")) {
					rateDisclosure = this.getBoolean("rateDisclose");
					goodData.put("rateDisclose", rateDisclosure);
				} else if(key.equalsIgnoreCase("custAnalytics")) {
					custAnalytics.setData(getJSONArray("custAnalytics"));
					goodData.put("custAnalytics", getJSONArray("custAnalytics"));
				} else if(key.equalsIgnoreCase("custRatings")) {
					custRatings = new CustRatings(getJSONObject("custRatings"));
					goodData.put("custRatings", data.getJSONObject("custRatings"));
				} else if(key.equalsIgnoreCase("wmdRates")) {
					// The raw string is put into goodData before getInt runs. A value of 0 is read
					// as WMD_ALL_SEPARATELY.
					goodData.put("wmdRates", this.getString("wmdRates"));
					this.wmdRates = this.getInt("wmdRates");
					if(this.wmdRates == 0) {
						this.wmdRates = LoginData.WMD_ALL_SEPARATELY;
					}
				} else if(key.equalsIgnoreCase("vsmsFormat")) {
					// vsmsFormat and vsms both set the format. If both keys are present, whichever
					// is iterated last wins.
					vsmsFormat = this.getString("vsmsFormat", true);
					Logger.log("LoginData:setData:vsmsFormat:"+vsmsFormat+":", 4);
					if(vsmsFormat.length() <= 0) {
						vsmsFormat = vsmsFormatLabel;
					} else {
						vsmsFormatLabel = vsmsFormat;
					}
					vsmsFormatter = new VSMSFormats(vsmsFormat);
					Logger.log("LoginData:setData:vsmsFormat:"+vsmsFormat+":", 4);
					goodData.put("vsmsFormat", vsmsFormat);
				} else if(key.equalsIgnoreCase("vsms")) {
					vsmsFormat = this.getString("vsms", true);
					Logger.log("LoginData:setData:vsms:"+vsmsFormat+":", 4);
					if(vsmsFormat.length() <= 0) {
						vsmsFormat = vsmsFormatLabel;	// Fall back to prior
					} else {
						vsmsFormatLabel = vsmsFormat;
					}
					vsmsFormatter = new VSMSFormats(vsmsFormat);
					Logger.log("LoginData:setData:vsms:"+vsmsFormat+":", 4);
					goodData.put("vsms", vsmsFormat);
				} else if(key.equalsIgnoreCase("restartLabel")) {
					restartLabel = this.getString("restartLabel");
					goodData.put("restartLabel", restartLabel);
				} else if(key.equalsIgnoreCase("regSteps")) {
					regSteps = new RegSteps(theContext, getJSONObject("regSteps"));
					goodData.put("regSteps", getJSONObject("regSteps"));
				} else if(key.equalsIgnoreCase("cdrCTimer")) {
					cdrCTimer = this.getString("cdrCTimer");
					goodData.put("cdrCTimer", cdrCTimer);
				} else if(key.equalsIgnoreCase("cdrSTimer")) {
					cdrSTimer = this.getString("cdrSTimer");
					goodData.put("cdrSTimer", cdrSTimer);
				} else if(key.equalsIgnoreCase("weatherId")) {
					// An empty weatherId is neither passed to MobileApi nor saved.
					weatherId = this.getString("weatherId", true);
					if(weatherId.length() > 0) {
						MobileApi.getInstance().setWeatherID(weatherId, true);
						goodData.put("weatherId", weatherId);
					}
				} else if(key.equalsIgnoreCase("acctCreated")) {
					acctCreated = this.getBoolean("acctCreated");
					goodData.put("acctCreated", acctCreated);
				} else if(key.equalsIgnoreCase("acctCtrUrl")) {
					// Both fields take the label key so loadLabels can resolve it. Until then
					// acctCtrUrl holds the key.
					acctCtrUrlLabel = this.getString("acctCtrUrl");
					acctCtrUrl = acctCtrUrlLabel;
					goodData.put("acctCtrUrl", acctCtrUrlLabel);
				}
			} catch(Exception e) {
				Logger.log("LoginData:setData:Exception:"+e.toString(), 4);
			}
		}
    	try {
    		// Data reloaded from preferences is never written back. Only a new set is saved.
    		if(!inPersist) {	// And only save the good data if this is a new set
    			this.saveLoginData(goodData);
    		}
			loadLabels = CacheLabels.getInstance(theContext).addLabelLoadedListener(this);
			Logger.log("LoginData:load labels:"+loadLabels, 4);
			// When registration returns false, labels wait for LabelLoadedEvent.
			if(loadLabels == true) {
				loadLabels();				
			}
    	} catch(Exception e) {
			Logger.log("LoginData:setData:Exception:"+e.toString(), 4);
    	}
	}

	/**
	 * Resolves restartLabel and acctCtrUrlLabel through CacheLabels. When a value is resolved, the
	 * label field is cleared, so later calls skip it. Otherwise the key is kept for a later call
	 * or MissingLabelEvent. Exceptions are swallowed without logging.
	 */
	void loadLabels() {
		try {
			if((restartLabel != null) && (restartLabel.length() > 0)) {
				// Kept so the key can be restored if the lookup does not resolve.
				String holdRestartLabel = restartLabel;
				restartLabel = CacheLabels.getInstance(theContext).getLabelValue(this, restartLabel);
				if(restartLabel.equalsIgnoreCase("getmissing")) {
					restartLabel = holdRestartLabel;
					reverifyCodes = new RestartCodes();
				} else {
					reverifyCodes = new RestartCodes(restartLabel);
					// Cleared so MissingLabelEvent no longer matches this key.
					restartLabel = "";
				}
			}
			if((acctCtrUrlLabel != null) && (acctCtrUrlLabel.length() > 0)) {
				acctCtrUrl = CacheLabels.getInstance(theContext).getLabelValue(this, acctCtrUrlLabel);
				if(acctCtrUrl.equalsIgnoreCase("getmissing")) {
					acctCtrUrl = acctCtrUrlLabel;
				} else {
					acctCtrUrlLabel = "";
				}
			}
		} catch(Exception e) {
		}
	}
	
	@Override
    /**
     * Gets the string value for the given key
     * <p> 
     * @param key the key for which to look up the value
     * @return Returns the String value for the key, else <code>null</code>
     */
	public String GetTheString(String key) {
		// Only connectionOrder and acctCtrUrl are answered here. Any other key, or null, gives
		// null.
		String retValue = null;
		
		Logger.log("LoginData:GetTheString:"+key, 4);
		if(key != null) {
			if(key.equalsIgnoreCase("connectionOrder")) {
				retValue = connectionOrder.theString;
			} else if(key.equalsIgnoreCase("acctCtrUrl")) {
				retValue = CacheLabels.getInstance(theContext).getLabelValue(acctCtrUrl);
				Logger.log("LoginData:GetTheString:returning:"+retValue+": for key:"+acctCtrUrl, 4);
			}
		}
		
		return retValue;
	}
	
	/**
	 * Resets the LoginData object to default values
	 */
	public void reset() {
		// Clears fields in memory only. The saved preferences stay until removeLoginData.
		// custAnalytics, loadLabels and persistedTheData are left as they are.
		Logger.log("LoginData - reset", 4);
		accountData.reset();
		confirmTerms = "";
		connectionOrder = new ConnectionOrder();
		loginAttemptId = "";
		mobilePhone = "";
		deviceOs = "";
		deviceId = "";
		deviceIpAddr = "";
		askOptIns = false;
		hasTans = false;
		custRatings = new CustRatings();
		rateDisclosure = false;
		wmdRates = WMD_ALL_SEPARATELY;
		vsmsFormat = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormatLabel = "*:(BR-VC):0:6;";		// Fall back method
		vsmsFormatter = new VSMSFormats(vsmsFormat);
		excludedFeatures = new ExcludedFeatures(theContext);
		restartLabel = "";
		reverifyCodes = null;
		regSteps = new RegSteps(theContext);
		cdrCTimer = "";
		cdrSTimer = "";
		weatherId = "";
		acctCreated = false;
		acctCtrUrl = "ACCTCTRURL";
		acctCtrUrlLabel = acctCtrUrl;
	}

	@Override
    /**
     * Returns a string representation of the LoginData object.  Uses newlines to separate lines.
     * <p> 
     * @return Returns a string representation of the LoginData object.  Uses newlines to separate lines.
     */
	public String toString() {
		// If any step throws, the text built so far is returned.
		String theSting = "LoginData\n";
		try {
			theSting = "LoginData\n"+accountData.toString()+"\n";
			theSting += connectionOrder.toString()+"\n";
			theSting += "confirmTerms:"+confirmTerms+"\n";
			theSting += "loginAttemptId:"+loginAttemptId+"\n";
			theSting += "mobilePhone:"+mobilePhone+"\n";
			theSting += "deviceOs:"+deviceOs+"\n";
			theSting += "deviceId:"+deviceId+"\n";
			theSting += "deviceIpAddr:"+deviceIpAddr+"\n";
			theSting += "askOptIns:"+askOptIns+"\n";
			theSting += "hasTans:"+hasTans+"\n";
			theSting += "rateDisclose:"+rateDisclosure+"\n";
			theSting += "wmdRates:"+wmdRates+"\n";
			theSting += "vsms:"+this.vsmsFormat+"\n";
			if(vsmsFormatter != null) {
				theSting += "vsmsFormatter:"+vsmsFormatter.toString()+"\n";
			}
			if(excludedFeatures != null) {
				theSting += "excludedFeatures:"+excludedFeatures.toString()+"\n";
			}
			if(regSteps != null) {
				theSting += "regSteps:"+regSteps.toString()+"\n";
			}
			if(this.reverifyCodes != null) {
				theSting += "reverifyCodes:"+reverifyCodes.toString()+"\n";
			}
			if(this.cdrCTimer != null) {
				theSting += "Created Call Timer Interval:"+this.cdrCTimer.toString()+"\n";
			}
			if(this.cdrSTimer != null) {
				theSting += "Standard Call Timer Interval:"+this.cdrSTimer.toString()+"\n";
			}
			theSting += this.custAnalytics.toString()+"\n";
			theSting += this.custRatings.toString()+"\n";
			theSting += "weatherId:"+this.weatherId+"\n";
			theSting += "acctCreated:"+this.acctCreated+"\n";
			theSting += "acctCtrUrl:"+this.acctCtrUrl+"\n";
		} catch(Exception e) {
			Logger.log("LoginData:toString:Exception:"+e.toString(), 1);
		}
		return theSting;
	}

	@Override
	/**
     * Receives the value of a previously missing label; when it is the restart label, the reverify codes are rebuilt from it.
     * <p> 
     * @param scrap the key of the label
     * @param labelData the value found for the key
	 * 
	 * @see net.synovo.um.android.api.com.listener.MissingLabelListener#MissingLabelEvent(java.lang.String, java.lang.String)
	 */
	public void MissingLabelEvent(String scrap, String labelData) {
		// Matches only while restartLabel still holds the unresolved key. Null or empty label data
		// is ignored. scrap must not be null.
		if(scrap.equalsIgnoreCase(restartLabel) && !(labelData == null) && (labelData.length() > 0)) {
			restartLabel = labelData;
			reverifyCodes = new RestartCodes(restartLabel);
		}
	}

	@Override
	/**
     * Error event; ignored.
     * <p> 
     * @param scrap the message of the error event
     * @param errorData the data describing the error event
	 * 
	 * @see net.synovo.um.android.api.com.listener.MissingLabelListener#ErrorEvent(java.lang.String, net.synovo.um.android.api.com.data.ErrorData)
	 */
	public void ErrorEvent(String scrap, ErrorData errorData) {
	}

	@Override
	/**
     * Language changed event; ignored.
     * <p> 
     * @param language the language name
	 * 
	 * @see net.synovo.um.android.api.com.listener.LanguageChangedListener#LanguageChangedEvent(java.lang.String)
	 */
	public void LanguageChangedEvent(String language) {
	}

	@Override
	/**
     * Missing label error event; ignored.
     * <p> 
     * @param labelKey the key that was missing and could not be found
	 * 
	 * @see net.synovo.um.android.api.com.listener.MissingLabelListener#MissingLabelErrorEvent(java.lang.String)
	 */
	public void MissingLabelErrorEvent(String labelKey) {
	}

	/**
     * Convenience method to (re)set the login info into 'persistence' as a JSONObject on the device. Stored as String object (using toString)
     * <p> 
     * @param loginInfo JSONObject representing <i>GoodLoginData</i> in no particular order
     * 
     * @see <code>retrieveLoginData</code>
     */
	public void saveLoginData(JSONObject loginInfo) {
		// One file per ctlNum, and each save replaces the whole stored string. A null loginInfo
		// writes nothing.
		String prefs = LOGIN_DATA_TOKEN_KEY;
		if(AuthKeys.getInstance(theContext).ctlNum != null) {
			prefs = LOGIN_DATA_TOKEN_KEY + "_" + AuthKeys.getInstance(theContext).ctlNum;
		}
		if(loginInfo != null) {
			String saveIt = loginInfo.toString();
			SharedPreferences settings = theContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(LOGIN_DATA_TOKEN, saveIt);
			SharedPreferencesCommit.apply(editor);
		}
	}

	/**
     * Convenience method to reset the login info
     * 
     * @see <code>saveLoginData</code>
     */
	public void removeLoginData() {
		// Must build the file name exactly as save and retrieve do, using ctlNum at call time.
		// clear() empties that whole file.
		String prefs = AuthKeys.getInstance(theContext).ctlNum != null
				? LOGIN_DATA_TOKEN_KEY + "_" + AuthKeys.getInstance(theContext).ctlNum : LOGIN_DATA_TOKEN_KEY;
		SharedPreferences settings = theContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		SharedPreferencesCommit.apply(editor);
		persistedTheData = false;
	}

	/**
     * Convenience method to retrieve into memory what was saved with <code>saveLoginData</code>
     * 
     * @see <code>saveLoginData</code>
     */
	public void retrieveLoginData() {
		// A missing or empty string leaves every field and persistedTheData unchanged. A parse
		// failure is logged, and persistedTheData stays as it was.
		String prefs = AuthKeys.getInstance(theContext).ctlNum != null
				? LOGIN_DATA_TOKEN_KEY + "_" + AuthKeys.getInstance(theContext).ctlNum : LOGIN_DATA_TOKEN_KEY;
		SharedPreferences sp;
		sp = theContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		String loginInfoholder = sp.getString(LOGIN_DATA_TOKEN, "");
		if(loginInfoholder.length() > 0) {
			try {
				Logger.log("LoginData:retrieveLoginData:"+loginInfoholder, 4);
				setData(new JSONObject(loginInfoholder), true);
				persistedTheData = true;
			} catch (Exception e) {
					Logger.log("LoginData:retrieveLoginData:Exception:"+e.toString(), 4);
			}
		}
	}

	@Override
	/**
     * Marks the labels as loadable and loads them
     * <p> 
     */
	public void LabelLoadedEvent() {
		// Also reached when the constructor's registration returned false. Labels load on every
		// event, regardless of the earlier result.
		if(loadLabels == false) {
			loadLabels = true;
		}
		loadLabels();
	}
}
