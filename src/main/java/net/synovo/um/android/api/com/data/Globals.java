/*
 * Gathers shared constants in one static holder: an integer list, an enum of request kinds, and
 * many String constants grouped under section comments that name the area each block belongs to.
 * Most String values are camelCase identifiers, the CDN block uses snake_case names, and the
 * Intent Data block also holds HTTP status codes written as text. Nothing here computes or changes
 * state, so callers read members through the class name with no setup and no call order.
 */
package net.synovo.um.android.api.com.data;

/**
 * Declares no constructor and is not final, so Java supplies a public no-argument one; since every
 * field is static, an instance would hold nothing of its own.
 */
public class Globals {
	
	/**
	 * Integer values kept in declaration order, which runs from low to high and ends at 90. The
	 * final modifier fixes only the array reference, so an element assigned through this field
	 * changes for every reader; treat the contents as read-only.
	 */
	public static final int[] EXCLUDE_BITS = {2, 19, 22, 23, 29, 30, 32, 34, 35, 36, 38, 43, 47, 54, 67, 70, 72, 72, 75, 76, 78, 79, 80, 84, 86, 88, 89, 90}; 

	/**
	 * Constant names are lower case, so name() and valueOf() use exactly these spellings:
	 * valueOf("weather") returns weather, while valueOf("Weather") throws
	 * IllegalArgumentException. ordinal() follows declaration order, with countrycodes at 0 and
	 * cdnimages at 12, so inserting or reordering an entry shifts the ordinals of every entry
	 * after it.
	 */
	public enum CDNRequestType {
		countrycodes,
		labels,
		ratelocations,
		quicktourplist,
		friendsplist,
		weather,
		quicktourimages,
		friendsimages,
		flagimages,
		weathericons,
		faqs,
		plistimages,
		cdnimages
	}

	//Features
	public static final String FEATURE_LEVEL = "featureLevel";
	/**
	 * Lower-case words; String.equals is case-sensitive, so "All" or "LIMIT" would match neither
	 * constant.
	 */
	public static final String FEATURE_LEVEL_ALL = "all";
	public static final String FEATURE_LEVEL_LIMIT = "limit";

	//Logins
	public static final String LOGIN = "login";
	public static final String APP_TOKEN = "appToken";
	/**
	 * Each value in this block is the constant's name in camelCase, e.g. DEVICE_IP_ADDR holds
	 * "deviceIpAddr"; later blocks do not always follow this, so check the value rather than
	 * derive it from the name.
	 */
	public static final String AUTH_TOKEN = "authToken";
	public static final String CLIENT_ID = "clientId";
	public static final String DEVICE_ID = "deviceId";
	public static final String DEVICE_IP_ADDR = "deviceIpAddr";
	public static final String DEVICE_OS = "deviceOs";
	public static final String DEVICE_TYPE = "deviceType";

	public static final String CONTACT_RULES = "contactRules";
	public static final String CUST_ANALYTICS = "custAnalytics";
	public static final String CUST_RATINGS = "custRatings";
	public static final String DIAL_RULES = "dialRules";
	public static final String DISPLAY_PROMO_AMOUNT = "displayPromoAmount";
	public static final String FF_EARNINGS ="ffEarnings";
	public static final String FF_EARNINGS_RAW = "ffEarningsRaw";
	public static final String HAS_CARDS = "hasCards";
	public static final String HAS_PAYMENTS = "hasPayments";
	public static final String HAS_TANS = "hasTans";
	public static final String IMTU_SECURITY_CODE = "imtuSecurityCode";
	/**
	 * Holds "iPurchase" with a lower-case leading i; the IPurchase class declares its own key
	 * constants and does not read this one.
	 */
	public static final String IPURCHASE = "iPurchase";
	public static final String PC_HINT = "pcHint";
	public static final String PC_RULE = "pcRule";
	public static final String PREV_BALANCE = "prevBalance";
	public static final String RAF_PROMO_MINUTES = "rafPromoMinutes";
	public static final String RAF_RULES = "rafRules";
	public static final String RATE_CHANGE_DATE = "rateChangeDate";
	public static final String RATE_DISCLOSE = "rateDisclose";
	public static final String RAW_PROMO_AMOUNT = "rawPromoAmount";
	public static final String RAW_PREV_BALANCE = "rawPrevBalance";
	public static final String RESTART_LABEL = "restartLabel";
	public static final String VOUCHER_RULE = "voucherRule";



	
	//AccountInfo
    public static final String ACCOUNT_CREATED = "acctCreated";
	public static final String ACCOUNT_ID = "accountId";
	public static final String ACCOUNT_LEVEL = "accountLevel";
	public static final String ACCT = "acct";
	/**
	 * Holds the same text as ACCOUNT_CREATED, "acctCreated"; the two are separate constants, so
	 * their values are equal, but renaming one leaves the other on the old text.
	 */
	public static final String ACCT_CREATED = "acctCreated";
	public static final String ACCT_CTR_URL = "acctCtrUrl";

	//AccountStatus
	public static final String ANI_VERIFY = "aniVerify";
	public static final String AUTO_RECHARGE = "autoRecharge";
	public static final String BALANCE = "balance";
	public static final String BALANCE_TIME = "balanceTime";
	public static final String BILLING_PLAN = "billingPlan";
	/**
	 * The value is abbreviated to "balRefresh", so it does not follow from the constant name;
	 * CACHE_REFRESH below, by contrast, holds "cacheRefresh".
	 */
	public static final String BALANCE_REFRESH = "balRefresh";
	public static final String CACHE_REFRESH = "cacheRefresh";
	public static final String DISPLAY_AUTO_RECHARGE = "displayAutoRecharge";
	public static final String DISPLAY_FUNDING = "displayFunding";
	public static final String DISPLAY_RAF_PERCENT = "displayRafPercent";
	public static final String DISPLAY_RAF_PROMO = "displayRafPromo";
	public static final String DISPLAY_RAF_THRESHOLD = "displayRafThreshold";
	public static final String IS_ACTIVE = "isActive";
	public static final String LOW_BALANCE_ALERT = "lowBalanceAlert";
	public static final String SYS_LOW_BALANCE_ALERT = "sysLowBalanceAlert";

	//BalanceInfo
	public static final String RAW_BALANCE = "rawBalance";

	//ConfigDetails
	public static final String ABOUT_URL = "aboutUrl";
	/**
	 * Upper-case values, unlike the camelCase keys around them; with OR_ONLY holding "OR", an
	 * exact equals against "and" or "or" fails.
	 */
	public static final String AND_ONLY = "AND";
	public static final String CONN_TYPES = "connTypes";
	public static final String CALL_HISTORY_LIMIT = "callHistoryLimit";
	public static final String CUST_DISPLAY_SVC_NUM = "custDisplaySvcNum";
	public static final String CUST_SVC_NUM = "custSvcNum";
	public static final String CONNECTION_ORDER = "connectionOrder";
	public static final String CURRENCY_COUNTRY = "currencyCountry";
	public static final String CALL_SUMMARY_TIMEOUT = "callSummaryTimeout";
	/**
	 * Differs from CALL_SUMMARY_TIMEOUT above: the two keys are "callSummaryTimeout" and
	 * "callSummaryMs", and the latter is not the constant name in camelCase.
	 * RECIPIENT_INSIGHT_TIMEOUT_MS follows the same pattern with "recipientMs".
	 */
	public static final String CALL_SUMMARY_TIMEOUT_MS = "callSummaryMs";
	public static final String COUNTRY_AREA_CODE = "countryAreaCode";
	/**
	 * The created and standard timer keys differ by one letter, "cdrCTimer" against "cdrSTimer",
	 * so a one-character slip makes text match the other constant.
	 */
	public static final String CREATED_CDR_TIMER_INTERVAL = "cdrCTimer";
	public static final String DEFAULT_RAW_THRESHOLD = "defaultRawThreshold";
	public static final String DEFAULT_THRESHOLD = "defaultThreshold";
	public static final String DEV_BUILD = "devBuild";
	public static final String EXCLUDED_FEATURES = "excludedFeatures";
	public static final String EXCLUDE_FEATURES_VERSION = "excludeFeaturesVersion";
	public static final String LAST_NAME = "lastName";
	public static final String LANGS = "langs";
	public static final String MARKET_LANG = "marketLang";
	/**
	 * All lower case, "maxage", unlike MAX_EVENTS at the end of the class, which holds
	 * "maxEvents".
	 */
	public static final String MAXAGE = "maxage";
	public static final String OR_ONLY = "OR";
	public static final String POST_LOGIN = "postLogin";
	public static final String P2PSETUP = "p2pSetup";
	public static final String PASSCODE_RULE = "passcodeRule";
	public static final String RECIPIENT_INSIGHT_TIMEOUT = "recipientInsightTimeout";
	public static final String RECIPIENT_INSIGHT_TIMEOUT_MS = "recipientMs";
	/**
	 * SMS and VSMS hold the lower-case words "sms" and "vsms"; VSMS_FORMAT extends the latter as
	 * "vsmsFormat".
	 */
	public static final String SMS = "sms";
	public static final String STAN = "stan";
	public static final String STANDARD_CDR_TIMER_INTERVAL = "cdrSTimer";
	public static final String RAW_AMOUNT = "rawAmount";
	public static final String VSMS = "vsms";
	public static final String VSMS_FORMAT = "vsmsFormat";

	//CountryList & ConfigItem
	public static final String NAME_SRC = "nameSrc";
	public static final String IS_NATIVE = "isNative";
	
	//DefaultSettings
	public static final String AUTH_KEYS = "authKeys";
	public static final String CC_ADDR = "ccAddr";
	public static final String REG_STEPS = "regSteps";
	
	//Profile Details
	public static final String ACCT_PASSCODE_NS = "acctPasscodeNS";
	public static final String ACCT_PASSCODE = "acctPasscode";
	public static final String BDAY = "bday";
	public static final String BDAY_SRC = "bdaySrc";
	public static final String CONFIRM_TERMS = "confirmTerms";
	public static final String EMAIL_NOTIFICATIONS = "emailNotifications";
	public static final String EMAIL_OPT_IN = "emailOptIn";
	public static final String FIRST_LAST_NAME = "firstLastName";
	public static final String HAS_SEC_ANSWER = "hasSecAnswer";
	public static final String HOME_ADDRESS = "homeAddress";
	public static final String IS_EMAIL_DELETABLE = "isEmailDeletable";
	public static final String MARKETING_NOTIFICATIONS = "marketingNotifications";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String MOB_APP_ACTIVATED = "mobAppActivated";
	public static final String NOTIFY_OPT_INS = "notifyOptIns";
	public static final String PUSH_NOTIFICATIONS = "pushNotifications";
	public static final String SECURITY_QUESTIONS = "securityQuestions";
	/**
	 * A colon joins the SECURITY_QUESTIONS value to a second name, so this text is not a plain
	 * key: splitting "securityQuestions:answer" on ':' yields "securityQuestions" and "answer",
	 * and the QUESTION constant below splits the same way into "securityQuestions" and "question".
	 */
	public static final String SECURITY_QUESTIONS_ANSWER = "securityQuestions:answer";
	public static final String SECURITY_QUESTIONS_QUESTION = "securityQuestions:question";
	public static final String SECURITY_QUESTIONS_TEXT = "securityQuestionText";
	public static final String SMS_OPT_IN = "smsOptIn";
    public static final String WMD_RATES = "wmdRates";


    
	//ProductDetails
	public static final String ASK_OPT_INS = "askOptIns";
	public static final String CLASS_ID = "classId";
	public static final String FIRST_NAME = "firstName";
	public static final String IS_EMAIL_EDITABLE = "isEmailEditable";
	public static final String IS_FULL_FREE_TRIAL = "isFullFreeTrial";
	/**
	 * Ends in upper-case "ID" while CLASS_ID holds "classId"; String comparison is case-sensitive,
	 * so the two values never equal each other.
	 */
	public static final String U_CLASS_ID = "uClassID";

	//PurchaseInfo
	public static final String BALANCE_DATE = "balanceDate";
	public static final String IS_NEW = "isNew";
	
	//Registration
	public static final String AFTER_WELCOME = "afterWelcome";
	public static final String CREATE_ACCT = "createAcct";
	public static final String EMAIL_ADDR = "emailAddr";
	public static final String EMAIL_SRC = "emailSrc";
	/**
	 * All lower case, "getmissing", with no camelCase break, so "getMissing" would not equal it.
	 */
	public static final String GET_MISSING = "getmissing";
	public static final String HOME_LANGUAGE = "homeLanguage";
	public static final String HOME_COUNTRY = "homeCountry";
	public static final String HOME_PHONE = "homePhone";
	public static final String LOGIN_RESTORE = "loginRestore";
	public static final String MARKETING_PROFILE = "marketingProfile";
	public static final String PASSCODE = "passcode";
	public static final String REFERRER_ID = "referrerId";

	//RegistrationRestore
	public static final String CTL_NUM = "ctlNum";

	//Subscriber
	public static final String LOGIN_ATTEMPT_ID = "loginAttemptId";
	
	//TollFree
	public static final String COOKIE = "cookie";
	/**
	 * Holds "homepage" as one lower-case word although the constant name splits it as HOME_PAGE.
	 */
	public static final String HOME_PAGE = "homepage";
	public static final String SESSION_ID = "sessionId";
	
	//Voucher
	public static final String AMOUNT = "amount";

	//Intent Data
	public static final String CALLBACK = "callback";
	/**
	 * Status codes are kept as Strings, not ints, so a numeric code must be turned into text
	 * before comparing: String.valueOf(404).equals(HTTP_NOT_FOUND) is true, while an int 404 can
	 * never equal this constant.
	 */
	public static final String HTTP_BAD_REQUEST = "400";
	public static final String HTTP_UNPROCESSABLE_ENTITY = "422";
	public static final String HTTP_NOT_FOUND = "404";
	public static final String HTTP_SERVICE_UNAVAILABLE = "503";
	public static final String HTTP_FORBIDDEN = "403";
	public static final String HTTP_GATEWAY_TIMEOUT = "504";
	public static final String HTTP_OK_NO_CONTENT = "204";
	public static final String HTTP_OK_CREATED = "201";
	/**
	 * The success codes are 200, 201 and 204; every other HTTP_ constant here lies between 400 and
	 * 599.
	 */
	public static final String HTTP_OK = "200";
	public static final String HTTP_INTERNAL_SERVER_ERROR = "500";
	public static final String PHONE_NUMBER = "phoneNumber";
	/**
	 * An angle-bracketed, upper-case marker rather than a key name; a comparison must keep the
	 * brackets and case exactly as written.
	 */
	public static final String REMOVE_EMAIL_ADDRESS = "<REMOVE>";

	public static final String STATUS = "status";

	// CDN
	public static final String DISPLAY_WEATHER_STATION_ID = "station_id";
	/**
	 * Values in this block use snake_case, unlike most of the class, and a constant name does not
	 * always mirror its value: DISPLAY_WEATHER_DESC holds "weather", DISPLAY_WEATHER_ZIP_CODE
	 * holds "zip" and DISPLAY_WEATHER_SOLAR_RADIATION holds "solarradiation" with no underscore.
	 */
	public static final String DISPLAY_WEATHER_LOCATION = "display_location";
	public static final String DISPLAY_WEATHER_LATITUDE = "latitude";
	public static final String DISPLAY_WEATHER_LONGITUDE = "longitude";
	public static final String DISPLAY_WEATHER_ELEVATION = "elevation";
	public static final String DISPLAY_WEATHER_OB_URL = "ob_url";
	public static final String DISPLAY_WEATHER_TEMP_F = "temp_f";
	public static final String DISPLAY_WEATHER_TEMP_C = "temp_c";
	public static final String DISPLAY_WEATHER_TEMP_STRING = "temperature_string";
	public static final String DISPLAY_WEATHER_CITY = "city";
	public static final String DISPLAY_WEATHER_STATE = "state";
	public static final String DISPLAY_WEATHER_STATE_NAME = "state_name";
	public static final String DISPLAY_WEATHER_COUNTRY = "country";
	public static final String DISPLAY_WEATHER_COUNTRY_ISO = "country_iso3166";
	public static final String DISPLAY_WEATHER_DNIS = "dnis";
	public static final String DISPLAY_WEATHER_DESC = "weather";
	public static final String DISPLAY_WEATHER_WINDCHILL_F = "windchill_f";
	public static final String DISPLAY_WEATHER_WINDCHILL_C = "windchill_c";
	public static final String DISPLAY_WEATHER_WINDCHILL_STRING = "windchill_string";
	public static final String DISPLAY_WEATHER_FEELS_LIKE_F = "feelslike_f";
	public static final String DISPLAY_WEATHER_FEELS_LIKE_C = "feelslike_c";
	public static final String DISPLAY_WEATHER_FEELS_LIKE_STRING = "feelslike_string";
	public static final String DISPLAY_WEATHER_HEAT_INDEX_F = "heat_index_f";
	public static final String DISPLAY_WEATHER_HEAT_INDEX_C = "heat_index_c";
	public static final String DISPLAY_WEATHER_HEAT_INDEX_STRING = "heat_index_string";
	public static final String DISPLAY_WEATHER_DEWPOINT_F = "dewpoint_f";
	public static final String DISPLAY_WEATHER_DEWPOINT_C = "dewpoint_c";
	public static final String DISPLAY_WEATHER_DEWPOINT_STRING = "dewpoint_string";
	public static final String DISPLAY_WEATHER_ICON = "icon";
	public static final String DISPLAY_WEATHER_ICON_URL = "icon_url";
	public static final String DISPLAY_WEATHER_WIND_DEGREES = "wind_degrees";
	public static final String DISPLAY_WEATHER_WIND_MPH = "wind_mph";
	public static final String DISPLAY_WEATHER_WIND_DIR = "wind_dir";
	public static final String DISPLAY_WEATHER_WIND_KPH = "wind_kph";
	public static final String DISPLAY_WEATHER_WIND_GUST_MPH = "wind_gust_mph";
	public static final String DISPLAY_WEATHER_WIND_GUST_KPH = "wind_gust_kph";
	public static final String DISPLAY_WEATHER_WIND_STRING = "wind_string";
	public static final String DISPLAY_WEATHER_PRESSURE_MB = "pressure_mb";
	public static final String DISPLAY_WEATHER_PRESSURE_IN = "pressure_in";
	public static final String DISPLAY_WEATHER_PRESSURE_TREND = "pressure_trend";
	public static final String DISPLAY_WEATHER_FORECAST_URL = "forecast_url";
	public static final String DISPLAY_WEATHER_HISTORY_URL = "history_url";
	public static final String DISPLAY_WEATHER_PRECIP_TODAY_STRING = "precip_today_string";
	public static final String DISPLAY_WEATHER_PRECIP_TODAY_IN = "precip_today_in";
	public static final String DISPLAY_WEATHER_PRECIP_TODAY_METRIC = "precip_today_metric";
	/**
	 * The value spells "1hr" where the constant says HR, giving the key "precip_1hr_string"; the
	 * IN and METRIC variants below use the same "precip_1hr_" prefix.
	 */
	public static final String DISPLAY_WEATHER_PRECIP_HR_STRING = "precip_1hr_string";
	public static final String DISPLAY_WEATHER_PRECIP_HR_IN = "precip_1hr_in";
	public static final String DISPLAY_WEATHER_PRECIP_HR_METRIC = "precip_1hr_metric";
	public static final String DISPLAY_WEATHER_RELATIVE_HUMIDITY = "relative_humidity";
	public static final String DISPLAY_WEATHER_UV = "uv";
	public static final String DISPLAY_WEATHER_OBSERVATION_TIME = "observation_time";
	public static final String DISPLAY_WEATHER_OBSERVATION_TIME_RFC822 = "observation_time_rfc822";
	public static final String DISPLAY_WEATHER_OBSERVATION_EPOCH = "observation_epoch";
	public static final String DISPLAY_WEATHER_LOCAL_TIME_RFC822 = "local_time_rfc822";
	public static final String DISPLAY_WEATHER_LOCAL_EPOCH = "local_epoch";
	public static final String DISPLAY_WEATHER_LOCAL_TZ_SHORT = "local_tz_short";
	public static final String DISPLAY_WEATHER_LOCAL_TZ_LONG = "local_tz_long";
	public static final String DISPLAY_WEATHER_LOCAL_TZ_OFFSET = "local_tz_offset";
	/**
	 * Breaks the block's snake_case pattern with camelCase "weatherId" and has no DISPLAY_WEATHER_
	 * prefix.
	 */
	public static final String WEATHER_ID = "weatherId";
	public static final String DISPLAY_WEATHER_SOLAR_RADIATION = "solarradiation";
	public static final String DISPLAY_WEATHER_VISIBILITY_MI = "visibility_mi";
	public static final String DISPLAY_WEATHER_VISIBILITY_KM = "visibility_km";
	public static final String DISPLAY_WEATHER_ZIP_CODE = "zip";
	public static final String DISPLAY_WEATHER_WMO = "wmo";
	/**
	 * Holds "full", the same text as RATES_FULL in the rates block; the constants are separate, so
	 * their values are equal but renaming one leaves the other as it is.
	 */
	public static final String DISPLAY_WEATHER_FULL = "full";
	/**
	 * Snake_case "current_observation" without the DISPLAY_WEATHER_ prefix used by most of this
	 * block.
	 */
	public static final String WEATHER_CURRENT_OBSERVATION = "current_observation";
	
	//ATUM
	public static final String CREDIT_CARD_TYPES = "creditCardTypes";
	
	/**Rates Versioning*/
	public static final String RATES_FINAL = "final";
	/**
	 * With RATES_FINAL and RATES_PARTIAL these are lower-case words, so "Full" or "FINAL" equals
	 * none of them.
	 */
	public static final String RATES_FULL = "full";
	public static final String RATES_PARTIAL = "partial";

	/**
	 * Sits after the rates block under no section heading.
	 */
	public static final String MAX_EVENTS = "maxEvents";

}
