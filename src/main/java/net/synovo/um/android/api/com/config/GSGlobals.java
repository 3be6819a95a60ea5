/*
 * Gathers string key names for session, device, account and country settings as shared constants,
 * so code that stores and reads these values uses one spelling. Four of them are bound to
 * ApplicationCountryNew's constants, so both classes use identical key text.
 */
package net.synovo.um.android.api.com.config;

public class GSGlobals
{
	

	public static final String THE_ACCOUNT_ID = "theAccountId";
	public static final String THE_DEVICE_IP_ADDR = "theDeviceIpAddr";

	public static final String SIM_IDENTIFIER = "SimIdentifier";
	/**
	 * "ContextId" differs in case from ApplicationCountryNew.CONTEXT_ID ("contextId"), so the two
	 * are unequal in case-sensitive comparisons, although loadAppCountry's case-insensitive
	 * matching treats them alike.
	 */
	public static final String CONTEXT_ID = "ContextId";
	public static final String DEFAULT_DIGIT_LENGTH = "DefaultDigitLength";
	public static final String SESSION_ID = "SessionId";
	public static final String LABELS_VERSION = "LabelsVersion";
	public static final String RATE_LOCATION_VERSION = "RateLocationVersion";
	public static final String UNRESTRICTED_LOGIN = "UnrestrictedLogin";
	public static final String UNIX_TIME = "UnixTime";
	public static final String ATTEMPT_RETRIES = "AttemptRetries";
	public static final String CDN_CONTEXT_ID = "CDNContextId";	
	public static final String IMAGE_DISPLAY_TYPE = "ImageDisplayType";
	
	/**
	 * These keys start in lower case, unlike the group above; the constant's text is the key
	 * itself, so editing it changes which stored value is found.
	 */
	public static final String MOBILE_COUNTRY = "mobileCountry";
	public static final String MOBILE_COUNTRY_CODE = "mobileCountryCode";
	public static final String MOBILE_NETWORK_CODE = "mobileNetworkCode";
	public static final String HOME_COUNTRY = "homeCountry";
	public static final String THE_MOBILE_PHONE = "theMobilePhone";
	public static final String THE_MOBILE_PHONE_NUM = "theMobilePhoneNumber";
	public static final String THE_PASSCODE = "thePasscode";
	public static final String APP_TOKEN = "AppToken";
	public static final String THE_API_VERSION = "ApiVersion";
	public static final String CALL_SETUP_ATTEMPT_ID = "CallSetupAttemptId";	
	public static final String USE_LOCAL_RAF = "rafLocal";	
	
	//Just copying them in
	public static final String DEFAULT_LANGUAGE = ApplicationCountryNew.DEFAULT_LANGUAGE;

	/**
	 * Taken from ApplicationCountryNew, so these keys stay equal to the ones loadAppCountry
	 * matches.
	 */
	public static final String MOBILE_URL = ApplicationCountryNew.MOBILE_URL;
	public static final String TEXT_URL = ApplicationCountryNew.TEXT_URL;
	public static final String IMAGE_URL = ApplicationCountryNew.IMAGE_URL;		
		
}
