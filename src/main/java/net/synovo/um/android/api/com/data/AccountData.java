/*
 * Holds one process-wide account record for the logged-in user. It is filled from server JSON and
 * mirrored into a SharedPreferences file chosen by the control number in AuthKeys. The JSON
 * overloads of getInstance and createInstance push data through setData, while the context-only
 * overloads restore the last saved copy through retrieveAccountData. setData rebuilds the record
 * from a full object, updateData changes only the keys it is given, and both merge their input
 * into the stored copy through updateAccountData. Account id, mobile phone and passcode are
 * encrypted in what gets stored and decrypted on restore, which is why setData takes a fromPrefs
 * flag. Fields that name labels are resolved through CacheLabels once labels are loaded, and the
 * listener callbacks handle labels that arrive later.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TimeZone;

import net.synovo.um.android.api.com.BalanceChecker;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.ShareCorr;
import net.synovo.um.android.api.com.content.CacheChangedController;
import net.synovo.um.android.api.com.listener.CacheRefreshListener;
import net.synovo.um.android.api.com.listener.LabelLoadedListener;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.DialPadRule;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.SharedPreferencesCommit;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers with AppSettings for language changes and with CacheLabels for label loading. Through
 * the three interfaces those services call back into loadLabels, MissingLabelEvent and
 * LanguageChangedEvent after the data was set.
 */
public class AccountData extends MobileData implements LabelLoadedListener, LanguageChangedListener, MissingLabelListener
{
    /**
     * The single shared instance, created only inside the synchronized getInstance overloads and
     * never cleared by this class, so reset and removeAccountData act on this same object.
     */
    private static AccountData sharedInstance = null;

    /**
     * Context used for every preference, label and global lookup. The no-argument constructor and
     * reset take it from MobileApi; the other constructors take it from the caller.
     */
    private Context theContext = null;

	public AutoRechargeSettings autoRechargeSettings;

    public EmailNotifications emailNotifications;

	public HomeAddress homeAddress;

	/**
	 * Kept in plain text in memory. Live data also stores a StringEncryption copy globally under
	 * "theAccountId" and in the saved JSON, and a restore from preferences decrypts it back.
	 */
	public String accountId;

	public String accountLevel;

	/**
	 * Replaced by setData and updateData only when the incoming text contains at least one digit,
	 * so text such as "N/A" leaves the previous balance in place.
	 */
	public String balance;
	
	/**
	 * Uses the same digit check as balance, but no timestamp is taken when it changes.
	 */
	public String rawBalance;

	public String emailAddr;
	
	public String firstName;
	
	public boolean hasPayments= false;
	
	public boolean hasCards = false;
	
	public boolean isNew = false;
	
	public boolean isFullFreeTrial=false;
	
	public String homeCountry;
	public String homeLanguage;
	public String homePhone;
	public String isActive;
	public String lastName;
	public LowBalanceAlert lowBalanceAlert;
	public MarketingProfile marketingProfile;
	/**
	 * Plain text in memory. The copy merged into preferences holds the AltStringEncryption form,
	 * and setData decrypts it when restoring.
	 */
	public String mobilePhone;
	/**
	 * Plain text in memory. Live data puts only the AltStringEncryption form into the JSON that
	 * gets saved, and no global copy is kept.
	 */
	public String passcode;
	public String sessionId;
	
	public PushNotifications pushNotifications;
	
	public MarketingNotifications marketingNotifications;
	
	public DisplayAutoRecharge displayAutoRecharge;
	
	public DisplayFunding displayFunding;
	
	public CallHistoryLimit callHistoryLimit;
	
	public String rawPromoAmount;
	
	public ReferAFriendRules rafRules;
	
	public ContactRules contactRules;
	
	/**
	 * Label name that loadLabels turns into dialPadRule. It starts as "DIALRULE" and setData
	 * replaces it with the server's "dialRules" value.
	 */
	String dRulesLabel;
	
	public CreditCardTypes creditCardTypes;
	
	public String customerServiceNumber;
	
	public SecurityQuestions securityQuestions;
	
	public SecurityQA securityQA;
	
	public SysLowBalanceAlert sysLowBalanceAlert;
	
	public String displayPromoAmount;
	
	public String displayRafPercent;
	
	public String custSvcNum;
	
	public String aboutUrl;
	
	public String accountUrl;
	
	/**
	 * Recorded by setData so loadLabels can rebuild rafRules once labels are ready. updateData
	 * builds the rules from the value at once and records it as well.
	 */
	public String rafRuleLabel;

	public String contactRuleLabel;
	
	/**
	 * Starts as the name from "passcodeRule" or "pcRule". After loadLabels resolves it, this field
	 * holds the resolved text instead of the name. A lookup answer of "getmissing" keeps the name.
	 */
	public String passcodeRuleLabel;
	
	public boolean askOptIns;
	
	public PasscodeRule passcodeRule;
	
	public String voucherRule;
	/**
	 * voucherRule gets the resolved text of this label. When the lookup answers "getmissing" it
	 * gets the label name instead, so MissingLabelEvent can still match it later.
	 */
	public String voucherRuleLabel;
	
	public DialPadRule dialPadRule;
	
	public String pcHint;
	/**
	 * pcHint is resolved from this label in the same way as voucherRule. LanguageChangedEvent is
	 * the exception: it sets pcHint to empty when the label is missing.
	 */
	public String pcHintLabel;
	
	public String balanceRefresh;
	
	public boolean acctCreated;
	
	public String referrerId;
	
	public String displayRafPromo;
	
	public String billingPlanCode;
	
	public String billingPlanString;
	
	public String imtuSecurityCode;
	
	public String rafPromoMinutes;
	
	public boolean isEmailEditable;
	
	public boolean isEmailDeletable;
	
	/**
	 * The server may send this as text or as a number. Text is parsed, so "45" gives 45, "4.5"
	 * fails and gives 0, and empty text falls back to the int getter.
	 */
	public int callSummaryTimeout;
	
	public int callSummaryMs;
	
	/**
	 * Defaults to 3. Unparseable text falls back to 3 in setData but to 0 in updateData, while
	 * recipientMs falls back to 3000 in both.
	 */
	public int recipientInsightTimeout;
	
	public int recipientMs;
	
	public boolean mobAppActivated;
	
	public String displayRafThreshold;
	
	public String langs;
	
	public String bday;
	
	public String bdaySrc;
	
	/**
	 * Holds the last cacheRefresh string. setData compares the old and new text and raises
	 * CacheRefreshChangedEvent only when they differ.
	 */
	public CacheRefreshTimes crt;

	public String emailSrc;
	
	public String ffEarnings;
	public String ffEarningsRaw;
	
	public String marketLang;
	
	public String nameSrc;
	
	/**
	 * Defaults to 20, and unparseable text restores 20. Unlike callSummaryTimeout, setData reads
	 * it only when the key is present.
	 */
	public int maxEvents;
	
	public String appToken;
	
	public String ccAddr;
	
	/**
	 * Seeded from the GlobalMobile "cookie" value, and written back there whenever a non-empty
	 * cookie arrives, so reset reloads it instead of losing it.
	 */
	public String cookie;
	
	public P2pSetup p2pSetup;
	
	public ArrayList<IPurchase> iPurchase;
	
	/**
	 * Stored encrypted in GlobalMobile under "classId". Whenever it changes, it is copied into
	 * authKeys and the AuthKeys singleton, and CacheLabels is told through classIdChanged.
	 */
	public String classId;
	/**
	 * A list of codes separated by ";" that parseUClassID reads. An "R" token supplies a classId
	 * when none is set, and "U" and "S" set the plan flags.
	 */
	public String uClassId;
	
	public AuthKeys authKeys;
	
	public String countryAreaCode;
	
	public String featureLevel;
	
	public String currencyCountry;
	
	/**
	 * Filled from the ":"-separated "langs" value. setData and updateData append to it and pass it
	 * to AppSettings when it is non-empty; only reset clears it.
	 */
	public ArrayList<String> languages;
	/**
	 * Rebuilt by loadRefreshFields with a fixed list of 17 key names.
	 */
	public ArrayList<String> refreshFields;
	
	ArrayList<CacheRefreshListener> cacheRefreshListeners;
	
	public String currencyCode;
	
	public String messagingHandle;
	
	public String messagingAvatarURL;
	
	public String MessagingAvatarMimeType;
	
	public String thunderstruck;
	
	public boolean hasSecAnswer;
	
	public boolean sdPlan;
	public boolean unlimitedPlan;
	
	public String homePage;
	
	public ShareCorr shareCorr;
	
	/**
	 * True only after retrieveAccountData has parsed and applied a stored copy; removeAccountData
	 * sets it back to false.
	 */
	public boolean persistedTheData;
	
	/**
	 * Base name of the preferences file. When ctlNum is non-null, "_" and the ctlNum are appended,
	 * so a ctlNum of "77" gives "ACCTPREFS_77". Data saved under one ctlNum is therefore not found
	 * under another.
	 */
	static final String ACCOUNT_DATA_TOKEN_KEY="ACCTPREFS";
	/**
	 * Key inside that file under which the whole account JSON is stored as one string.
	 */
	static final String ACCOUNT_DATA_TOKEN = "ACCTDATA";

	
	/**
	 * Raw array that setData holds until loadLabels builds creditCardTypes from it; null means
	 * there is nothing to rebuild.
	 */
	JSONArray creditCardTypesValues;
	
	/**
	 * Raw question texts held for loadLabels in the same way. securityQA, by contrast, is built
	 * directly in setData.
	 */
	JSONArray securityQuestionsValues;

	/**
	 * Set from the return value of addLabelLoadedListener in setData, and forced true by
	 * LabelLoadedEvent. When true, setData resolves labels immediately instead of waiting for the
	 * event.
	 */
	boolean loadLabels;
	
	/**
	 * setData first copies balanceDate and balanceTime from the incoming JSON with a valid
	 * balance. For live data, setTimeStamp then overwrites all three with the current time.
	 */
	public String balanceTime,balanceDate,balanceUnixTimestamp;


	/**
	 * Value that counts as unset: a stored classId equal to it is not decrypted, and uClassId may
	 * replace it in setData, updateData and parseUClassID.
	 */
	private static final String DEFAULT_CLASS_ID = "0";
	
	/**
	 * Each createInstance overload forwards to the matching getInstance, so they share its
	 * creation rules.
	 */
	public static AccountData createInstance(Context context)
	{
		return AccountData.getInstance(context);
	}

	public static AccountData createInstance()
	{
		return AccountData.getInstance();
	}

	public static AccountData createInstance(JSONObject obj)
	{
		return AccountData.getInstance(obj);
	}

	public static AccountData createInstance(Context context, JSONObject obj)
	{
		return AccountData.getInstance(context, obj);
	}

	/**
	 * The first call builds the instance from obj. Later calls ignore the context and run
	 * setData(obj), which also merges obj into the saved preferences. Locking on the class keeps
	 * two threads from building two instances.
	 */
	public static AccountData getInstance(Context context, JSONObject obj)
	{
		synchronized (AccountData.class)
		{
			if (AccountData.sharedInstance == null)
			{
				AccountData.sharedInstance = new AccountData(context, obj);
			} else
			{
				AccountData.sharedInstance.setData(obj);
			}
		}

		return AccountData.sharedInstance;
	}

	/**
	 * Same as the two-argument form, but a newly created instance uses the context held by
	 * MobileApi.
	 */
	public static AccountData getInstance(JSONObject obj)
	{
		synchronized (AccountData.class)
		{
			if (AccountData.sharedInstance == null)
			{
				AccountData.sharedInstance = new AccountData(MobileApi.getContext(), obj);
			} else
			{
				AccountData.sharedInstance.setData(obj);
			}
		}

		return AccountData.sharedInstance;
	}

	/**
	 * Only the first call builds an object and restores the saved copy from preferences. Later
	 * calls return it unchanged, whatever context is passed.
	 */
	public static AccountData getInstance(Context context)
	{
		
		synchronized (AccountData.class)
		{
			if (AccountData.sharedInstance == null)
			{
				AccountData.sharedInstance = new AccountData(context);
				AccountData.sharedInstance.retrieveAccountData();
			} 

		}

		return AccountData.sharedInstance;
	}

	public static AccountData getInstance()
	{
		synchronized (AccountData.class)
		{
			if (AccountData.sharedInstance == null)
			{
				AccountData.sharedInstance = new AccountData(MobileApi.getContext());
				AccountData.sharedInstance.retrieveAccountData();
			}
		}

		return AccountData.sharedInstance;
	}

	/**
	 * Maps a case-insensitive name to a nested data object. "autoRecharge" and
	 * "autoRechargeSettings" return the same object, and "connTypes" builds a new ConnectionTypes
	 * from LoginData on every call. A null or unknown name gives null.
	 */
	public MobileData GetTheObject(String object)
	{
		Logger.log("AccountData:GetTheObject:"+object,4);
		MobileData rslt = null;
		
		if(object==null){
			return rslt;
		}
		
		if(object.equalsIgnoreCase("autoRecharge")){
			rslt =this.autoRechargeSettings;
		}else if(object.equalsIgnoreCase("displayAutoRecharge")){
			rslt =this.displayAutoRecharge;
		}else if(object.equalsIgnoreCase("creditCardTypes")){
			rslt = this.creditCardTypes;	
		}else if(object.equalsIgnoreCase("autoRechargeSettings")){
			rslt = this.autoRechargeSettings;	
		}else if(object.equalsIgnoreCase("connTypes")){
			rslt = new ConnectionTypes(LoginData.getInstance(theContext).connectionOrder.connArr);
		}
		
		
		return rslt;
	}
	
	/**
	 * Looks up a string value by case-insensitive name. Most names map to a field of the same
	 * name. "authToken" and "ctlNum" come from authKeys, "clientId" reads the Android ID on each
	 * call, and "deviceType" is the constant "Android".
	 */
	public String GetTheString(String _field)
	{
		Logger.log("AccountData:GetTheString:"+_field,4);
		String rslt = null;

		if (_field == null)
		{
			return rslt;
		}

		if (_field.equalsIgnoreCase("displayPromoAmount"))
		{
			rslt = displayPromoAmount;
		} else if (_field.equalsIgnoreCase("firstName"))
		{
			rslt = firstName;
		} else if (_field.equalsIgnoreCase("lastName"))
		{
			rslt = lastName;
		} else if (_field.equalsIgnoreCase("displayRafPromo"))
		{
			rslt = displayRafPromo;
		} else if (_field.equalsIgnoreCase("referrerId"))
		{
			rslt = referrerId;
		} else if (_field.equalsIgnoreCase("displayRafPercent"))
		{
			rslt = displayRafPercent;
		} else if (_field.equalsIgnoreCase("imtuSecurityCode"))
		{
			rslt = imtuSecurityCode;
		} else if (_field.equalsIgnoreCase("accountId"))
		{
			rslt = accountId;
		} else if (_field.equalsIgnoreCase("rafPromoMinutes"))
		{
			rslt = rafPromoMinutes;
		} else if (_field.equalsIgnoreCase("displayRafThreshold"))
		{
			rslt = displayRafThreshold;
		} else if (_field.equalsIgnoreCase("custSvcNum"))
		{
			// Returns customerServiceNumber, which is filled from the "custSvcNum" key. The
			// custSvcNum field holds "custDisplaySvcNum" and is not reachable here.
			rslt = customerServiceNumber;
		} else if (_field.equalsIgnoreCase("rawPromoAmount"))
		{
			rslt = rawPromoAmount;
		} else if (_field.equalsIgnoreCase("homeCountry"))
		{
			rslt = homeCountry;
		} else if (_field.equalsIgnoreCase("classId"))
		{
			// Reads the copy held by authKeys, not this.classId. The two are kept in step wherever
			// classId is changed in this class.
			rslt = authKeys.classId;
		} else if (_field.equalsIgnoreCase("mobilePhone"))
		{
			rslt = mobilePhone;
		} else if (_field.equalsIgnoreCase("deviceType")){
			rslt = "Android";
		} else if (_field.equalsIgnoreCase("homeLanguage"))
		{
			rslt = homeLanguage;
		} else if (_field.equalsIgnoreCase("passcode"))
		{
			rslt = passcode;
		} else if (_field.equalsIgnoreCase("marketLang"))
		{
			rslt = marketLang;
		}else if (_field.equalsIgnoreCase("authToken"))
		{
			rslt = authKeys.authToken;
		}else if (_field.equalsIgnoreCase("ctlNum"))
		{
			rslt = authKeys.ctlNum;
		} else if (_field.equalsIgnoreCase("clientId"))
		{
			rslt = Settings.Secure.getString(MobileApi.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} else if (_field.equalsIgnoreCase("balanceDate"))
		{
			rslt = this.balanceDate;
		} else if (_field.equalsIgnoreCase("balanceTime"))
		{
			rslt = this.balanceTime;
		} else if (_field.equalsIgnoreCase("version")){
			// Keeps only digits and dots from the global "Version" value, so "v2.3.1" becomes
			// "2.3.1". A null lookup yields an empty string.
			String gblsrsn = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version","");
			if(gblsrsn!=null){
				gblsrsn = gblsrsn.replaceAll("[^0-9.]","");
			}else{
				gblsrsn = "";
			}
			rslt = gblsrsn;
		} else
		{
			// unknown fields are returned as given
			rslt = _field;
		}

		return rslt;
	}
	
	/**
	 * Resets every field to its default for the JSON constructor before setData runs. Notification
	 * objects come from their createInstance factories. Home country, language, cookie and classId
	 * are seeded from AppSettings and GlobalMobile. parseUClassID must stay last, because it reads
	 * classId and authKeys and may set sdPlan and unlimitedPlan, which earlier lines set to false.
	 */
	private void initFields(){
		Logger.log("AccountData - initFields",4);
		loadLabels = false;
		autoRechargeSettings = new AutoRechargeSettings();
		
		emailNotifications = EmailNotifications.createInstance(this.theContext);

		homeAddress = new HomeAddress();

		accountId = "";
		accountLevel = "";
		balance = "";
		rawBalance = "";
		emailAddr = "";
		firstName = "";
		hasPayments= false;
		hasCards = false;
		isNew = false;
		isFullFreeTrial=false;
		homeCountry = AppSettings.getInstance(this.theContext).getHomeCountry();
		homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
		homePhone="";
		isActive="";
		lastName="";
		rawPromoAmount="";
		
		lowBalanceAlert = new LowBalanceAlert();
		marketingProfile = new MarketingProfile();
		mobilePhone = "";
		passcode="";
		sessionId="";
		pushNotifications = PushNotifications.createInstance(this.theContext);
		marketingNotifications = MarketingNotifications.createInstance(this.theContext);
		
		displayAutoRecharge = new DisplayAutoRecharge();
		displayFunding = new DisplayFunding();
		callHistoryLimit = new CallHistoryLimit();
		rafRules = new ReferAFriendRules();
		contactRules = new ContactRules();
		creditCardTypes = new CreditCardTypes();
		
		customerServiceNumber ="";
        securityQuestions = new SecurityQuestions();		
        securityQA = new SecurityQA();
        
        sysLowBalanceAlert = new SysLowBalanceAlert();
        
        displayPromoAmount="";
        
        displayRafPercent="";
        
        custSvcNum ="";
        
        aboutUrl = "";
        
        accountUrl = "";
        
        rafRuleLabel="";
        
    	contactRuleLabel="";
    	
    	askOptIns=false;
    	
    	passcodeRule = new PasscodeRule();

    	voucherRule = "";
    	voucherRuleLabel="";
    	
    	dialPadRule = null;
    	
    	pcHint = "";
    	pcHintLabel="";
    	
    	balanceRefresh="";
    	
    	referrerId = "";
    	
    	displayRafPromo = "";
        this.acctCreated =false;
        
        billingPlanCode = "";
        
        billingPlanString="";
        
        imtuSecurityCode ="";
        
        rafPromoMinutes="";
        
        this.isEmailEditable = false;

        isEmailDeletable = false;
        
        callSummaryTimeout = 0;
        
        callSummaryMs = 0;
        recipientInsightTimeout = 3;
        recipientMs = 3000;
        this.mobAppActivated=false;
        displayRafThreshold="";
        langs = "";
        bday = "";
        bdaySrc = "";
        crt = new CacheRefreshTimes();
        emailSrc = "";
        ffEarnings="";
        ffEarningsRaw="";
        marketLang="";
        nameSrc="";
        maxEvents = 20;
        appToken="";
        ccAddr="";
        cookie = GlobalMobile.createInstance(this.theContext).getGlobalStringValue("cookie","");
        p2pSetup = new P2pSetup();
        iPurchase = new ArrayList<IPurchase>();
        languages = new ArrayList<String>();
        // When nothing is stored, the default comes back as plain text, so only a value that was
        // actually stored goes through decrypt.
        classId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
        if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID)){
        	classId = StringEncryption.getInstance(this.theContext).decrypt(classId);
        }
        uClassId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("uClassID",DEFAULT_CLASS_ID);
        // Must be assigned before parseUClassID runs, since that method writes authKeys.classId.
        authKeys = AuthKeys.getInstance(this.theContext);
        featureLevel="all";
        currencyCountry="";
        countryAreaCode = "";
        currencyCode = "";
        shareCorr = ShareCorr.getInstance(this.theContext);
        messagingHandle="";
        messagingAvatarURL="";
        MessagingAvatarMimeType="";
        thunderstruck = "";
        hasSecAnswer=false;
        sdPlan = false;
        unlimitedPlan = false;
        creditCardTypesValues = null;
        securityQuestionsValues = null;
        dRulesLabel = "DIALRULE";
        
        balanceTime="";
        balanceDate="";
        balanceUnixTimestamp="";
        
        homePage = "k";
        
        this.parseUClassID(this.uClassId);
		
	}

	/**
	 * Builds the defaults with the context held by MobileApi and registers with AppSettings. It
	 * also creates refreshFields and an empty cacheRefreshListeners list.
	 */
	public AccountData()
	{
		super();
		
		this.theContext = MobileApi.getContext();
		autoRechargeSettings = new AutoRechargeSettings();
		
		emailNotifications = EmailNotifications.createInstance(this.theContext);

		homeAddress = new HomeAddress();

		accountId = "";
		accountLevel = "";
		balance = "";
		rawBalance = "";
		emailAddr = "";
		firstName = "";
		hasPayments= false;
		hasCards = false;
		isNew = false;
		isFullFreeTrial=false;
		homeCountry = AppSettings.getInstance(this.theContext).getHomeCountry();
		homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
		homePhone="";
		isActive="";
		lastName="";
		dRulesLabel = "DIALRULE";
		lowBalanceAlert = new LowBalanceAlert();
		marketingProfile = new MarketingProfile();
		mobilePhone = "";
		passcode="";
		sessionId="";
		rawPromoAmount="";
		pushNotifications = PushNotifications.createInstance(this.theContext);
		marketingNotifications = MarketingNotifications.createInstance(this.theContext);
		
		displayAutoRecharge = new DisplayAutoRecharge();
		displayFunding = new DisplayFunding();
		callHistoryLimit = new CallHistoryLimit();
		rafRules = new ReferAFriendRules();
		contactRules = new ContactRules();
		creditCardTypes = new CreditCardTypes();
		customerServiceNumber ="";
        securityQuestions = new SecurityQuestions();		
        securityQA = new SecurityQA();
        
        sysLowBalanceAlert = new SysLowBalanceAlert();
        
        displayPromoAmount="";
        
        displayRafPercent="";
        
        custSvcNum ="";
        
        aboutUrl = "";
        
        accountUrl = "";
        
        rafRuleLabel="";
        
    	contactRuleLabel="";
    	
    	askOptIns=false;
    	
    	passcodeRule = new PasscodeRule();

    	voucherRule = "";
    	voucherRuleLabel="";
    	
    	loadRefreshFields();
    	
    	dialPadRule = null;
    	
    	pcHint = "";
    	pcHintLabel="";
    	
    	balanceRefresh="";
    	
    	referrerId = "";
    	
    	displayRafPromo = "";
        this.acctCreated =false;
        
        billingPlanCode = "";
        
        billingPlanString="";
        
        imtuSecurityCode ="";
        
        rafPromoMinutes="";
        
        isEmailEditable = false;

        isEmailDeletable = false;
        
        callSummaryTimeout = 0;
        
        callSummaryMs = 0;
        recipientInsightTimeout = 3;
        recipientMs = 3000;
        this.mobAppActivated=false;
        displayRafThreshold="";
        langs = "";
        bday = "";
        bdaySrc = "";
        crt = new CacheRefreshTimes();
        emailSrc = "";
        ffEarnings="";
        ffEarningsRaw="";
        marketLang="";
        nameSrc="";
        maxEvents = 20;
        appToken="";
        ccAddr="";
        cookie = GlobalMobile.createInstance(this.theContext).getGlobalStringValue("cookie","");
        p2pSetup = new P2pSetup();
        iPurchase = new ArrayList<IPurchase>();
        classId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
        if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID)){
        	classId = StringEncryption.getInstance(this.theContext).decrypt(classId);
        }
        uClassId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("uClassID",DEFAULT_CLASS_ID);
        authKeys = AuthKeys.getInstance(this.theContext);
        countryAreaCode = "";
        featureLevel="all";
        currencyCountry="";
        languages = new ArrayList<String>();
        
        // This registration lets LanguageChangedEvent update homeLanguage and pcHint; finalize
        // removes it.
        AppSettings.getInstance(this.theContext).addListener(this);
        
        this.cacheRefreshListeners = new ArrayList<CacheRefreshListener>();
        
        currencyCode = "";
        messagingHandle="";
        messagingAvatarURL="";
        MessagingAvatarMimeType="";
        thunderstruck = "";
        hasSecAnswer=false;
        sdPlan = false;
        unlimitedPlan = false;
        this.persistedTheData=false;
        creditCardTypesValues = null;
        securityQuestionsValues = null;
        
        balanceTime="";
        balanceDate="";
        balanceUnixTimestamp="";
        
        homePage = "k";
        
        // Runs after classId, authKeys and the plan flags are set, so an "R" token can fill a
        // default classId and the flags it sets are not overwritten.
        this.parseUClassID(this.uClassId);
		
		loadLabels = false;
	}

	/**
	 * Same defaults as the no-argument constructor but with the caller's context.
	 * getInstance(Context) follows it with retrieveAccountData to restore the saved copy.
	 */
	public AccountData(Context context)
	{
		super();

		loadLabels = false;
		this.theContext = context;
		autoRechargeSettings = new AutoRechargeSettings();
		
		emailNotifications = EmailNotifications.createInstance(this.theContext);

		homeAddress = new HomeAddress();

		accountId = "";
		accountLevel = "";
		balance = "";	
		rawBalance = "";
		emailAddr = "";
		firstName = "";
		hasPayments= false;
		hasCards = false;
		isNew = false;
		isFullFreeTrial=false;
		homeCountry = AppSettings.getInstance(this.theContext).getHomeCountry();
		homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();
		homePhone="";
		isActive="";
		lastName="";
		rawPromoAmount="";		
		lowBalanceAlert = new LowBalanceAlert();
		marketingProfile = new MarketingProfile();
		mobilePhone = "";
		passcode="";
		sessionId="";
		pushNotifications=PushNotifications.createInstance(this.theContext);
		
		marketingNotifications = MarketingNotifications.createInstance(this.theContext);
		
		displayAutoRecharge = new DisplayAutoRecharge();
		displayFunding = new DisplayFunding();
		callHistoryLimit = new CallHistoryLimit();
		rafRules = new ReferAFriendRules();
		contactRules = new ContactRules();
		creditCardTypes = new CreditCardTypes();
		customerServiceNumber ="";
        securityQuestions = new SecurityQuestions();		
        securityQA = new SecurityQA();
        
        sysLowBalanceAlert = new SysLowBalanceAlert();
        
        displayPromoAmount="";
        
        displayRafPercent="";
        
        custSvcNum ="";
        
        aboutUrl = "";
        
        accountUrl = "";
        
        rafRuleLabel="";
        
    	contactRuleLabel="";
    	
    	askOptIns=false;
    	
    	passcodeRule = new PasscodeRule();
    	
    	voucherRule = "";
    	voucherRuleLabel="";
    	
    	dialPadRule = null;
    	
    	pcHint = "";
    	pcHintLabel="";
    	
    	balanceRefresh="";
    	
    	referrerId = "";
    	
    	displayRafPromo = "";
    	this.acctCreated =false;
    	
        billingPlanCode = "";
        
        billingPlanString="";
        
        imtuSecurityCode="";
        
        rafPromoMinutes = "";
        
        isEmailEditable = false;

        isEmailDeletable = false;
        
        callSummaryTimeout = 0;
        
        callSummaryMs = 0;
        
        recipientInsightTimeout = 3;
        recipientMs = 3000;

        this.mobAppActivated=false;
        
        displayRafThreshold="";
        langs = "";
        
        bday = "";
        bdaySrc = "";
        crt = new CacheRefreshTimes();
        emailSrc = "";
        ffEarnings="";
        ffEarningsRaw="";
        marketLang="";
        nameSrc="";
        maxEvents = 20;
        appToken="";
        ccAddr="";
        cookie = GlobalMobile.createInstance(this.theContext).getGlobalStringValue("cookie","");
        
        p2pSetup = new P2pSetup();
        iPurchase = new ArrayList<IPurchase>();
        languages = new ArrayList<String>();
        classId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
        if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID)){
        	classId = StringEncryption.getInstance(this.theContext).decrypt(classId);
        }
        uClassId =  GlobalMobile.createInstance(this.theContext).getGlobalStringValue("uClassID",DEFAULT_CLASS_ID);
        authKeys = AuthKeys.getInstance(this.theContext);
        featureLevel="all";
        currencyCountry = "";
        countryAreaCode = "";
		loadRefreshFields();
		
		AppSettings.getInstance(context).addListener(this);
		
		this.cacheRefreshListeners = new ArrayList<CacheRefreshListener>();
		
		currencyCode = "";
		
		this.shareCorr = ShareCorr.getInstance(this.theContext);
		messagingHandle="";
		messagingAvatarURL="";
		MessagingAvatarMimeType="";
		thunderstruck = "";
		hasSecAnswer=false;
		sdPlan = false;
		unlimitedPlan = false;
		// Comes after sdPlan and unlimitedPlan are set to false, so the flags it derives from
		// uClassId are kept.
		this.parseUClassID(this.uClassId);

		this.persistedTheData=false;
		
		creditCardTypesValues = null;
		securityQuestionsValues = null;
		
		dRulesLabel = "DIALRULE";
		
		balanceTime="";
        balanceDate="";
        balanceUnixTimestamp="";
        
        homePage = "k";
	}

	/**
	 * Hands obj to the base class, then resets the fields with initFields. It then applies
	 * setData, which encrypts secrets and persists obj because fromPrefs is false. Last, it builds
	 * refreshFields and registers for language events.
	 */
	public AccountData(Context context, JSONObject _obj)
	{
		super(_obj);
		
		this.theContext = context;

		loadLabels = false;

		initFields();

		setData(_obj);

		loadRefreshFields();
		
		AppSettings.getInstance(context).addListener(this);
	}

	/**
	 * Treats the object as live server data: secrets are encrypted into obj and obj is merged into
	 * the saved preferences.
	 */
	public void setData(JSONObject _obj)
	{
		this.setData(_obj, false);
	}
	
	/**
	 * Applies a full account object field by field. With fromPrefs true, obj came from
	 * retrieveAccountData: stored values are decrypted, authKeys and the balance time are not
	 * rewritten, and nothing is saved. With fromPrefs false, secrets are encrypted into obj and
	 * obj is merged into the saved copy at the end. Most missing keys keep the current value. A
	 * few, such as imtuSecurityCode and rafPromoMinutes, are read without a has() check.
	 */
	public void setData(JSONObject _obj, boolean _fromPrefs)
	{
		Logger.log("AccountData - setData - fromPrefs="+_fromPrefs,4);
		// A null object returns before any field, listener or preference is touched.
		if(_obj!=null){
			this.setJSONObject(_obj);
		}else{
			return;
		}
				
		// Called only so the controller singleton exists; the returned object is not kept.
		CacheChangedController.getInstance(MobileApi.getContext());
		
		// Nested sections follow one pattern: rebuilt from obj when present, otherwise kept, with
		// a default only when the field is null.
		if(_obj.has("autoRecharge")){
			autoRechargeSettings = new AutoRechargeSettings(this.getJSONObject("autoRecharge"));
		}else{
			if(autoRechargeSettings==null){
				autoRechargeSettings = new AutoRechargeSettings();
			}
		}
		
		if(_obj.has("emailNotifications")){
			emailNotifications = EmailNotifications.createInstance(this.theContext,this.getJSONObject("emailNotifications"));
		}else{
			if(emailNotifications==null){
				emailNotifications = EmailNotifications.createInstance(this.theContext);
			}
		}
		
		if(_obj.has("homepage")){
			homePage = this.getString("homepage",true);
		}
		Logger.log("AccountData:homePage:"+this.homePage,4);

		// Rebuilt on every call, with no has() check, so the result depends on what getJSONObject
		// returns for an absent key.
		homeAddress = new HomeAddress(this.getJSONObject("homeAddress"));

		// authKeys are saved only for live data with a non-empty authToken. Any failure here is
		// logged and the rest of setData still runs.
		try{
			if (_obj.has("authKeys")){
				authKeys.setValues(this.getJSONObject("authKeys"));
			}
			
			if(authKeys.authToken.length()>0){

				if(!_fromPrefs){
					Logger.log("setting authKeys:"+authKeys.toString(),4);
					authKeys.saveValues();
				}
			}
			
		}catch(Exception e){
			Logger.log("AccountData:setData:AuthKeys:Exception:"+e.toString(),4);
		}
		
		// For live data, the plain id stays in the field while obj gets the encrypted form, so the
		// copy merged into preferences at the end is encrypted. For restored data, the stored
		// encrypted value is decrypted here. Encryption errors are ignored, and the field keeps
		// whatever was read.
		if (_obj.has("accountId"))
		{
			accountId = this.getString("accountId",true);
			
			if(accountId.length()>0){
				try{
					if(!_fromPrefs){
						String encrypted = StringEncryption.getInstance(this.theContext).encrypt(accountId);
						// store it in the global account details
						GlobalMobile.getInstance(this.theContext).setGlobalStringValue("theAccountId", encrypted,true);
						// put it back into the data encrypted
						_obj.put("accountId",encrypted);
					}else{
						accountId = StringEncryption.getInstance(this.theContext).decrypt(accountId);
					}
				}catch(Exception e){
					;
				}
			}
		}
		
		// Passing the current value as the fallback keeps accountLevel when the key is absent;
		// many plain fields below use the same form.
		accountLevel = this.getString("accountLevel", accountLevel);
		Logger.log("AccountData:setData:setting account level to:"+accountLevel+":",4);

		String tmpStr = this.getString("balance",true);
		
		// Strips non-digits to test for a number: "$12.50" leaves "1250" and is accepted, while
		// "N/A" leaves "" and is ignored, so the old balance and its date and time stay.
		if( tmpStr.replaceAll("[^0-9]","").length() <=0 ){
			Logger.log("AccountData:invalid balance:"+tmpStr,4);
		}else{
			balance = tmpStr;
			this.balanceDate = this.getString("balanceDate", true);
			this.balanceTime = this.getString("balanceTime", true);
		}

		// Tests the balance field, which may still hold the previous value if the new one was
		// rejected. Live data stamps it with the current time; restored data keeps the stored date
		// and time.
		if(balance.length()>0){
			if(!_fromPrefs){
				this.setTimeStamp();
				Logger.log("AccountData:BalanceTime:Balance as of "+this.balanceTime+" on "+this.balanceDate,4);
			}else{
				Logger.log("AccountData:FromPrefs:BalanceTime:Balance as of "+this.balanceTime+" on "+this.balanceDate,4);
			}
			
		}
		
		rawPromoAmount  = this.getString("rawPromoAmount",rawPromoAmount);
		
		tmpStr = this.getString("rawBalance",true);
	
		if( tmpStr.replaceAll("[^0-9]","").length() <=0 ){
			Logger.log("AccountData:invalid raw balance:"+tmpStr,4);
		}else{
			rawBalance = tmpStr;
		}

		// The "<REMOVE>" marker from the server clears the address instead of being stored as
		// text.
		if(_obj.has("emailAddr")){
			emailAddr = this.getString("emailAddr",true);
			if(emailAddr!=null){
				if(emailAddr.equalsIgnoreCase("<REMOVE>")){
					emailAddr = "";
				}
			}
		}
		
		firstName = this.getString("firstName", firstName);
		hasPayments = this.getBoolean("hasPayments", hasPayments);
		hasCards = this.getBoolean("hasCards",hasCards);
		
		isNew = this.getBoolean("isNew", isNew);
		
		isEmailEditable = this.getBoolean("isEmailEditable", isEmailEditable);
		
		isEmailDeletable = this.getBoolean("isEmailDeletable", isEmailDeletable);
		
		tmpStr = this.getString("callSummaryTimeout",true);
		
		if(tmpStr.length()>0){
			try{
				callSummaryTimeout = Integer.valueOf(tmpStr);
			}catch(Exception e){
				callSummaryTimeout = 0;
			}
		}else{
			callSummaryTimeout = this.getInt("callSummaryTimeout");
		}
		
		// Unlike callSummaryTimeout and recipientInsightTimeout, which are read on every call,
		// this value and maxEvents and recipientMs change only when their key is present.
		if(_obj.has("callSummaryMs")){
			tmpStr = this.getString("callSummaryMs",true);
			if(tmpStr.length()>0){
				try{
					callSummaryMs= Integer.valueOf(tmpStr);
				}catch(Exception e){
					callSummaryMs = 0;
				}
			}else{
				callSummaryMs = this.getInt("callSummaryMs");
			}
		}

		if(_obj.has("maxEvents")){
			tmpStr = this.getString("maxEvents",true);
			
			if(tmpStr.length()>0){
				try{
					maxEvents= Integer.valueOf(tmpStr);
				}catch(Exception e){
					maxEvents = 20;	
				}
			}else{
				maxEvents = this.getInt("maxEvents");
			}
			
		}
		
		tmpStr = this.getString("recipientInsightTimeout",true);

		if(tmpStr.length()>0){
			try{
				recipientInsightTimeout = Integer.valueOf(tmpStr);
			}catch(Exception e){
				recipientInsightTimeout = 3;
			}
		}else{
			recipientInsightTimeout = this.getInt("recipientInsightTimeout");
		}
		if(_obj.has("recipientMs")){
			tmpStr = this.getString("recipientMs",true);
			if(tmpStr.length()>0){
				try{
					recipientMs = Integer.valueOf(tmpStr);
				}catch(Exception e){
					recipientMs = 3000;
				}
				
			}else{
				recipientMs = this.getInt("recipientMs");
			}
		}

		
		isFullFreeTrial = this.getBoolean("isFullFreeTrial", isFullFreeTrial);
		
		// grab the current homeCountry preference
		// we'll use this for processing independent of the actual accountData
		homeCountry = AppSettings.getInstance(this.theContext).getHomeCountry();
		homeLanguage = AppSettings.getInstance(this.theContext).getHomeLanguage();

		// A non-empty country from the server replaces the AppSettings value and is also stored
		// globally as "AppCountry"; the language is not stored globally.
		tmpStr = this.getString("homeCountry", true);
		
		if(tmpStr!=null){
			if(tmpStr.length()>0){
				homeCountry =  tmpStr;
				GlobalMobile.getInstance(this.theContext).setGlobalStringValue("AppCountry",homeCountry,true);
			}
		}
		
		tmpStr = this.getString("homeLanguage", true);
		if(tmpStr!=null){
			if(tmpStr.length()>0){
				homeLanguage =  tmpStr;
			}
		}

		homePhone = this.getString("homePhone", homePhone);
		
		isActive = this.getString("isActive", isActive);
		
		lastName = this.getString("lastName", lastName);

		if (_obj.has("lowBalanceAlert"))
		{
			lowBalanceAlert = new LowBalanceAlert(this.getJSONObject("lowBalanceAlert"));
		}

		if (_obj.has("marketingProfile"))
		{
			marketingProfile = new MarketingProfile(this.getJSONObject("marketingProfile"));
		}
		else
		{
			if(marketingProfile==null){
				marketingProfile = new MarketingProfile();
			}
			
		}
		
		// Same encrypt-or-decrypt rule as accountId, using AltStringEncryption. Live data also
		// stores the encrypted number globally under "theMobilePhoneNumber".
		if (_obj.has("mobilePhone"))
		{
			mobilePhone = this.getString("mobilePhone",true);
			if(mobilePhone!=null){
				if(mobilePhone.length()>0){
					if(!_fromPrefs){
						String encrypted = AltStringEncryption.getInstance(theContext).encrypt(mobilePhone);
						GlobalMobile.getInstance(this.theContext).setGlobalStringValue("theMobilePhoneNumber", encrypted,true);
						try{
							_obj.put("mobilePhone", encrypted);	
						}catch(Exception e){
							;
						}
					}else{
						mobilePhone = AltStringEncryption.getInstance(theContext).decrypt(mobilePhone);
					}
				}
			}
		}

		// Only the copy in obj is encrypted, so the stored JSON never holds the plain passcode
		// written here.
		if (_obj.has("passcode"))
		{
			passcode = this.getString("passcode",true);
			if(passcode.length()>0){
				if(!_fromPrefs){
					String encrypted = AltStringEncryption.getInstance(theContext).encrypt(passcode);
					try{
						_obj.put("passcode", encrypted);	
					}catch(Exception e){
						;
					}
				}else{
					passcode = AltStringEncryption.getInstance(theContext).decrypt(passcode);
				}
			}
		}

		sessionId = this.getString("sessionId", sessionId);

		if (_obj.has("pushNotifications"))
		{
			pushNotifications = PushNotifications.createInstance(this.theContext, this.getJSONObject("pushNotifications"));
		}else{
			if(pushNotifications==null){
				pushNotifications = PushNotifications.createInstance(this.theContext);
			}
		}
		
		if (_obj.has("marketingNotifications"))
		{
			marketingNotifications = MarketingNotifications.createInstance(this.theContext, this.getJSONObject("marketingNotifications"));
		}else{
			if(marketingNotifications==null){
				marketingNotifications = MarketingNotifications.createInstance(this.theContext);
			}
		}
		
		if(_obj.has("displayAutoRecharge")){
			displayAutoRecharge = new DisplayAutoRecharge(this.getJSONObject("displayAutoRecharge"));
		}else{
			if(displayAutoRecharge==null){
				displayAutoRecharge = new DisplayAutoRecharge();
			}
		}
		
		if(_obj.has("displayFunding")){
			displayFunding = new DisplayFunding(this.getJSONObject("displayFunding"));
		}else{
			if(displayFunding==null){
				displayFunding = new DisplayFunding();
			}
		}
		
		if(_obj.has("callHistoryLimit")){
			callHistoryLimit = new CallHistoryLimit(this.getString("callHistoryLimit",true));
		}
		
		// Only the label names are recorded here; loadLabels builds rafRules and contactRules from
		// them.
		rafRuleLabel = this.getString("rafRules",rafRuleLabel); 
		
		contactRuleLabel = this.getString("contactRules",contactRuleLabel);
		
		// Kept as a raw array until loadLabels builds creditCardTypes, so the card types stay at
		// their previous state until labels are ready.
		if(_obj.has("creditCardTypes")){
			creditCardTypesValues = this.getJSONArray("creditCardTypes");
		}
		
		customerServiceNumber = this.getString("custSvcNum", customerServiceNumber);
		
		if(_obj.has("securityQuestionText")){
			securityQuestionsValues = this.getJSONArray("securityQuestionText");
		}else if(securityQuestions==null){
			securityQuestions = new SecurityQuestions();		
		}
		
		// Unlike the question text, the answers are built into securityQA immediately.
		if(_obj.has("securityQuestions")){
			securityQA = new SecurityQA(this.getJSONArray("securityQuestions"));
		}else if(securityQA==null){
			securityQA = new SecurityQA();
		}
		
		// An empty currencyCountry is first seeded from the home country in lower case, so "US"
		// becomes "us"; an explicit value in obj then overrides it.
		if(currencyCountry.length()<=0){
			currencyCountry = AppSettings.getInstance(theContext).getHomeCountry().toLowerCase();
		}
	
		if(_obj.has("currencyCountry")){
			currencyCountry = this.getString("currencyCountry",true);
		}
		
		if(_obj.has("askOptIns")){
			askOptIns = this.getBoolean("askOptIns");
		}
		
		if(_obj.has("acctCreated")){
			acctCreated= this.getBoolean("acctCreated");
		}

		if(_obj.has("pcHint")){
			pcHintLabel= this.getString("pcHint");
		}

		if(_obj.has("dialRules")){
			this.dRulesLabel = this.getString("dialRules","DIALRULE");
		}
		
		imtuSecurityCode = this.getString("imtuSecurityCode",true);
		
		// Null or empty area codes fall back to the AppSettings home code. A server value is taken
		// only if it is non-empty and not the text "NULL".
		if(countryAreaCode==null){
			countryAreaCode = AppSettings.getInstance(this.theContext).getHomeCountryCode();
		}else{
			if(countryAreaCode.length()<=0){
				countryAreaCode = AppSettings.getInstance(this.theContext).getHomeCountryCode();
			}
		}
		if(_obj.has("countryAreaCode")){
			tmpStr = this.getString("countryAreaCode");
			
			if(tmpStr!=null){
				if(tmpStr.length()>0){
					if(!tmpStr.equalsIgnoreCase("NULL")){
						countryAreaCode = tmpStr;
					}
				}
			}
		}
		Logger.log("AccountData:countryAreaCode:"+countryAreaCode,4);
		
		if(_obj.has("voucherRule")){
			voucherRuleLabel = this.getString("voucherRule");
		}

		if(_obj.has("sysLowBalanceAlert")){
			sysLowBalanceAlert = new SysLowBalanceAlert(this.getJSONObject("sysLowBalanceAlert"));
		}else if(sysLowBalanceAlert==null){
			sysLowBalanceAlert = new SysLowBalanceAlert();
		}

		displayPromoAmount = this.getString("displayPromoAmount",displayPromoAmount);
		
		displayRafPercent = this.getString("displayRafPercent", displayRafPercent);
		
		custSvcNum = this.getString("custDisplaySvcNum", custSvcNum);
		
		if(_obj.has("aboutUrl")){
			aboutUrl = this.getString("aboutUrl",true);
		}
		
		if(_obj.has("acctCtrUrl")){
			accountUrl = this.getString("acctCtrUrl", true);
		}
		
		// Compares the numeric change time with the stored "RateChangeDate". A newer value, such
		// as 200 against a stored 150, clears cached destination rates and stores 200. Nothing is
		// stored when no earlier value exists.
		if(_obj.has("rateChangeDate")){
			tmpStr = this.getString("rateChangeDate", true);
			if(tmpStr.length()>0){
				Long rcd = Long.valueOf(tmpStr);
				String cur_rcd = GlobalMobile.getInstance(theContext).getGlobalStringValue("RateChangeDate", "");
				if(cur_rcd.length()>0){
					Long cuRcd = Long.valueOf(cur_rcd);
					if (rcd > cuRcd) {
						// clear out the saved destination rates
						DestinationRatesData.getInstance().clearRates();
						GlobalMobile.getInstance(theContext).setGlobalStringValue("RateChangeDate", tmpStr, true);
					}
				}
			}
		}

		// "passcodeRule" takes priority; "pcRule" is read only when "passcodeRule" is absent.
		if (_obj.has("passcodeRule"))
		{
			this.passcodeRuleLabel = this.getString("passcodeRule",true);
		}else if(_obj.has("pcRule")){
			this.passcodeRuleLabel = this.getString("pcRule",true);
		}

		if(_obj.has("balRefresh")){
			balanceRefresh = this.getString("balRefresh", true);
		}
		
		if(_obj.has("referrerId")){
			referrerId = this.getString("referrerId",true);
		}
		
		if(_obj.has("displayRafPromo")){
			displayRafPromo = this.getString("displayRafPromo", true);
		}
		
		if(_obj.has("billingPlan")){
			billingPlanCode = this.getString("billingPlan",true);
			billingPlanString = BillingPlan.getBillingPlanString(billingPlanCode);
		}
		rafPromoMinutes = this.getString("rafPromoMinutes", true);
		
		// Non-empty text counts as true only when it equals "true" in any case. Empty text falls
		// back to the boolean getter.
		if(_obj.has("mobAppActivated")){
			tmpStr = this.getString("mobAppActivated",true);
			if(tmpStr.length()>0){
				mobAppActivated = tmpStr.equalsIgnoreCase("true");
			}else{
				mobAppActivated = this.getBoolean("mobAppActivated");
			}
		}
		
		if(_obj.has("displayRafThreshold")){
			displayRafThreshold = this.getString("displayRafThreshold",true);
		}
		
		// Splits on ":" and skips empty tokens and "NULL", so "en:es:NULL" appends "en" and "es".
		// A tokenizing error is logged, and whatever was added before it is still passed to
		// AppSettings.
		if(_obj.has("langs")){
			langs = this.getString("langs",true);
			if(langs!=null){
				try{
					Logger.log("AccountData:creating StringTokenizer for langs field",4);
					StringTokenizer tok = new StringTokenizer(langs,":");
					Logger.log("AccountData:successfully created StringTokenizer for langs field",4);
					while(tok.hasMoreTokens()){
						String token = tok.nextToken();
						Logger.log("AccountData:langs:token:"+token,4);
						if(token!=null){
							if(token.length()>0){
								if(!token.equalsIgnoreCase("NULL"))
								this.languages.add(token);
							}
						}
					}
				}catch(Exception e){
					Logger.log("AccountData:Exception: tokenizing LANGS error:"+e.toString(),1);
				}
				if(languages.size()>0){
					AppSettings.getInstance(theContext).setLanguages(languages);
				}
			}
		}
		if(_obj.has("bday")){
			bday = this.getString("bday",true);
		}
		if(_obj.has("bdaySrc")){
			bdaySrc = this.getString("bdaySrc",true);
		}
		
		// processValue runs before the comparison. The change event fires only when the new text
		// is non-empty and differs from the old text in more than letter case.
		if(_obj.has("cacheRefresh")){
			try{
			String before = crt.cacheRefresh;
			String after = this.getString("cacheRefresh",true);
			
			if(after.length()>0){
				crt.processValue(after);
			
				if(!before.equalsIgnoreCase(after)){
					CacheChangedController.getInstance(theContext).CacheRefreshChangedEvent(crt);
				}
			}
			
			}catch(Exception e){
				Logger.log("AccountData:setData:Exception:"+e.toString()+":",4);
			}
		}
		
		Logger.log("AccountData:Set Data:6",4);
		
		if(_obj.has("emailSrc")){
			emailSrc= this.getString("emailSrc",true);
		}
		if(_obj.has("ffEarnings")){
			ffEarnings = this.getString("ffEarnings",true);
		}
		if(_obj.has("ffEarningsRaw")){
			ffEarningsRaw = this.getString("ffEarningsRaw",true);
		}
		if(_obj.has("marketLang")){
			marketLang = this.getString("marketLang",true);
		}
		if(_obj.has("appToken")){
			appToken= this.getString("appToken",true);
		}
		if(_obj.has("ccAddr")){
			ccAddr= this.getString("ccAddr",true);
		}
		
		if(_obj.has("cookie")){
			tmpStr = this.getString("cookie",true);
			if(tmpStr.length()>0){
				cookie = tmpStr;
				GlobalMobile.createInstance(theContext).setGlobalStringValue("cookie",cookie,true);
			}
		}
		
		// The global listener is notified before featureLevel is assigned, so during the callback
		// the field still holds the old level.
		if(_obj.has("featureLevel")){
			tmpStr = this.getString("featureLevel");
			if(!featureLevel.equalsIgnoreCase(tmpStr)){
				if(MobileApi.getInstance().getGlobalListener()!=null){
					MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent(tmpStr);
				}
			}
			featureLevel=tmpStr;
			
		}
		
		if(_obj.has("uClassID")){
			tmpStr = this.getString("uClassID");
			if(tmpStr!=null){
				if(tmpStr.length()>0){
					uClassId = tmpStr;
					parseUClassID(uClassId);
				}
			}
		}
				
		// A different non-empty classId updates this field, both AuthKeys copies and the encrypted
		// global value, and tells CacheLabels the class changed.
		if(_obj.has("classId")){
			tmpStr = this.getString("classId");
			if(tmpStr!=null){
				if(tmpStr.length()>0){
					if(!tmpStr.equalsIgnoreCase(classId)){
					this.classId=tmpStr;
					AuthKeys.getInstance(theContext).classId = this.classId;
					authKeys.classId=tmpStr;
					GlobalMobile.getInstance(this.theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(classId),true);

					CacheLabels.getInstance(theContext).classIdChanged();
					}
				}
			}
		}

		// Runs after the explicit classId and the "R" token have had their chance, so it acts only
		// when both left classId empty or at the default. The whole uClassId text is then adopted
		// as classId.
		if( (classId.length()<=0) || (classId.equalsIgnoreCase(DEFAULT_CLASS_ID)) ){
			if(uClassId!=null){
				if(uClassId.length()>0){
					Logger.log("AccountData:found uClassId:"+uClassId+": checking current classId:"+classId, 4);
					if(!uClassId.equalsIgnoreCase(classId)){
						classId = uClassId;
						authKeys.classId = classId;
						AuthKeys.getInstance(theContext).classId = this.classId;
						Logger.log("AccountData:Setting current classId:"+classId,4);

						CacheLabels.getInstance(theContext).classIdChanged();
						GlobalMobile.getInstance(this.theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(classId),true);
					}
				}
			}
		}
		
		// Only the text "TRUE" in any case sets the flag; any other text, including an empty one,
		// clears it.
		if(_obj.has("hasSecAnswer")){
			tmpStr = this.getString("hasSecAnswer","");
			if(tmpStr.equalsIgnoreCase("TRUE")){
				hasSecAnswer=true;
			}else{
				hasSecAnswer=false;
			}
		}
				
		if(_obj.has("p2pSetup")){
			p2pSetup = new P2pSetup(this.getJSONObject("p2pSetup"));
		}
		// The list is cleared before parsing. A malformed entry stops the loop with a log, and the
		// entries before it are kept.
		if(_obj.has("iPurchase")){
			try{
				iPurchase.clear();
				JSONArray arry = this.getJSONArray("iPurchase");
				if(arry!=null){
					if(arry.length()>0){
						for(int i=0;i<arry.length();i++){
							IPurchase idw;
							idw = new IPurchase(arry.getJSONObject(i));
							iPurchase.add(idw);	
						}
					}
				}
			}catch(Exception e){
				Logger.log("AccountData:Error parsing IPURCHASE:Exception:"+e.toString(),1);
			}
		}
		
		Logger.log("AccountData:registering for load labels listener",4);
		// If labels are already available the call returns true and they are resolved now;
		// otherwise LabelLoadedEvent does it later.
		this.loadLabels = CacheLabels.getInstance(theContext).addLabelLoadedListener(this,true);
		Logger.log("AccountData:load labels:"+this.loadLabels,4);
		
		if(loadLabels){
			this.loadLabels();
		}

		
		// By this point obj holds the encrypted secrets, so they are merged into preferences in
		// encrypted form only.
		if(!_fromPrefs){
			updateAccountData(_obj);
		}
		
		Logger.log("AccountData:after setData:account level:"+accountLevel+":",4);
	}
	
	/**
	 * Resolves label-backed fields through CacheLabels. A lookup answer of "getmissing" keeps the
	 * label name in the field, which lets MissingLabelEvent recognise the label when its value
	 * arrives. Any exception ends the method silently, so fields after the failing step keep their
	 * old values.
	 */
	void loadLabels(){
		Logger.log("AccountData - loadLabels",4);
		try{
			// replace the rules arrays
			if(rafRuleLabel.length()>0){
				this.rafRules = new ReferAFriendRules(rafRuleLabel);	
			}
			if(this.contactRuleLabel.length()>0){
				this.contactRules = new ContactRules(contactRuleLabel);	
			}
			
			if(creditCardTypesValues!=null){
				this.creditCardTypes = new CreditCardTypes(creditCardTypesValues);
			}
			
			if(this.securityQuestionsValues!=null){
				this.securityQuestions = new SecurityQuestions(securityQuestionsValues);
			}

			if(pcHintLabel!=null){
				if(pcHintLabel.length()>0){
					this.pcHint = CacheLabels.getInstance(theContext).getLabelValue(this,pcHintLabel);
					if(pcHint.equalsIgnoreCase("getmissing")){
						pcHint = pcHintLabel;
					}
				}
			}
			
			if(dRulesLabel!=null){
				if(this.dRulesLabel.length()>0){
					this.dialPadRule = new DialPadRule(dRulesLabel);
				}	
			}
			
			if(voucherRuleLabel!=null){
				if(voucherRuleLabel.length()>0){
					this.voucherRule = CacheLabels.getInstance(theContext).getLabelValue(this, voucherRuleLabel);
					if(voucherRule.equalsIgnoreCase("getmissing")){
						voucherRule = voucherRuleLabel;
					}
				}
			}
			
			if(this.aboutUrl.length()>0){
				String tmp = aboutUrl;
				this.aboutUrl = CacheLabels.getInstance(theContext).getLabelValue(this,aboutUrl);
				if(aboutUrl.equalsIgnoreCase("getmissing")){
					aboutUrl = tmp;
				}
			}
			
			if(accountUrl.length()>0){
				String tmp = accountUrl;
				this.accountUrl = CacheLabels.getInstance(theContext).getLabelValue(this,accountUrl);
				if(accountUrl.equalsIgnoreCase("getmissing")){
					accountUrl = tmp;
				}
			}
			
			// The label field is overwritten with the resolved text, and PasscodeRule is built
			// only from resolved text, never from the bare label name.
			if(this.passcodeRuleLabel.length()>0){
				String tmp = this.passcodeRuleLabel;
				this.passcodeRuleLabel = CacheLabels.getInstance(theContext).getLabelValue(this, passcodeRuleLabel);
				if(passcodeRuleLabel.equalsIgnoreCase("getmissing")){
					passcodeRuleLabel = tmp;
				}else{
					passcodeRule = new PasscodeRule(passcodeRuleLabel);
				}
			}
			
			// A missing label leaves the literal "CURRENCYCODE" here; MissingLabelEvent replaces
			// it when the value loads.
			currencyCode = CacheLabels.getInstance(theContext).getLabelValue(this,"CURRENCYCODE");
			if(currencyCode.equalsIgnoreCase("getmissing")){
				currencyCode = "CURRENCYCODE";
			}
			
			// The lookup result is discarded and ShareCorr loads its own data; a later "SHARECORR"
			// label event reloads it again.
			CacheLabels.getInstance(theContext).getLabelValue(this,"SHARECORR");
			shareCorr = ShareCorr.getInstance(theContext);
			shareCorr.load();
		}catch(Exception e){
			;
		}
	}

	/**
	 * Applies a partial update: only keys present in obj are visited, in iterator order, and each
	 * replaces just its own field. There is no fromPrefs mode here, secrets are always encrypted
	 * into obj, and label-backed fields are resolved at once. After the loop, currencyCode and
	 * shareCorr are refreshed, a changed balance is announced, and obj is merged into the saved
	 * copy. An exception on any key logs that key and skips the rest, including the save.
	 */
	public void updateData(JSONObject _obj)
	{
		Logger.log("AccountData - updateData",4);
		// Collected across the loop so BalanceChecker.notifyBalance fires at most once per update,
		// after all fields are in place.
		boolean balChange = false; 
		String key="";
		try
		{
			this.setJSONObject(_obj);
			
			Iterator<?> it = _obj.keys();

			while (it.hasNext())
			{
				key = (String) it.next();

				if (key.equalsIgnoreCase("autoRecharge")){
					this.autoRechargeSettings = new AutoRechargeSettings(this.getJSONObject("autoRecharge"));
				}else if(key.equalsIgnoreCase("emailNotifications")){
					emailNotifications = EmailNotifications.createInstance(this.theContext,this.getJSONObject("emailNotifications"));
				}else if (key.equalsIgnoreCase("homeAddress"))
				{
					homeAddress = new HomeAddress(this.getJSONObject("homeAddress"));

				} else if (key.equalsIgnoreCase("accountId"))
				{
					accountId = this.getString("accountId",true);
					if(accountId.length()>0){
					
						try{
							String encrypted = StringEncryption.getInstance(this.theContext).encrypt(accountId);
							GlobalMobile.getInstance(this.theContext).setGlobalStringValue("theAccountId", encrypted,true);

							_obj.put("accountId",encrypted);
							}catch(Exception e){
								;
							}
		
					}
				}else if (key.equalsIgnoreCase("isEmailEditable")){
					this.isEmailEditable = this.getBoolean("isEmailEditable");
				}else if (key.equalsIgnoreCase("isEmailDeletable")){
					isEmailDeletable = this.getBoolean("isEmailDeletable");
				}else if (key.equalsIgnoreCase("callSummaryTimeout")){
					String tmpStr = this.getString("callSummaryTimeout",true);
					if(tmpStr.length()>0){
						try{
							callSummaryTimeout = Integer.valueOf(tmpStr);
						}catch(Exception e){
							callSummaryTimeout = 0;
						}
					}else{
						callSummaryTimeout = this.getInt("callSummaryTimeout");
					}
				}else if (key.equalsIgnoreCase("callSummaryMs")){
					String tmpStr = this.getString("callSummaryMs",true);
					if(tmpStr.length()>0){
						try{
							callSummaryMs = Integer.valueOf(tmpStr);
						}catch(Exception e){
							callSummaryMs = 0;
						}
					}else{
						callSummaryMs = this.getInt("callSummaryMs");
					}
				}else if (key.equalsIgnoreCase("homepage")){
					homePage = this.getString("homepage",true);
				}else if (key.equalsIgnoreCase("maxEvents")){
					String tmpStr = this.getString("maxEvents",true);
					
					if(tmpStr.length()>0){
						try{
							maxEvents= Integer.valueOf(tmpStr);
						}catch(Exception e){
							maxEvents = 20;	
						}
					}else{
						maxEvents = this.getInt("maxEvents");
					}
				}else if (key.equalsIgnoreCase("recipientInsightTimeout")){
					String tmpStr = this.getString("recipientInsightTimeout",true);

					if(tmpStr.length()>0){
						try{
							recipientInsightTimeout = Integer.valueOf(tmpStr);
						}catch(Exception e){
							recipientInsightTimeout = 0;
						}
					}else{
						recipientInsightTimeout = this.getInt("recipientInsightTimeout");
					}
				}else if (key.equalsIgnoreCase("recipientMs")){
					String tmpStr = this.getString("recipientMs",true);
					if(tmpStr.length()>0){
						try{
							recipientMs = Integer.valueOf(tmpStr);
						}catch(Exception e){
							recipientMs = 3000;
						}
					}else{
						recipientMs = this.getInt("recipientMs");
					}
				}else if (key.equalsIgnoreCase("accountLevel")){
					
					this.accountLevel = this.getString("accountLevel", true);
					Logger.log("AccountData:setting account level to:"+accountLevel+":",4);

				}else if (key.equalsIgnoreCase("currencyCountry")){
					
					this.currencyCountry = this.getString("currencyCountry", true);
				}else if (key.equalsIgnoreCase("balance"))
				{
					String tmpStr;
					tmpStr = this.getString("balance",true);
					
					if( tmpStr.replaceAll("[^0-9]","").length() <=0 ){
						Logger.log("AccountData:invalid balance:"+tmpStr,4);
					}else{
						// The change test ignores letter case. Every valid balance still refreshes
						// the timestamp and tells BalanceChecker it was checked, even if the value
						// is unchanged.
						if(!this.balance.equalsIgnoreCase(tmpStr)){
							balChange = true;
						}
						this.balance = tmpStr;
						this.setTimeStamp();
						BalanceChecker.getInstance(theContext).balanceChecked();
					}

				} else if (key.equalsIgnoreCase("rawBalance"))
				{
					String tmpStr;
					tmpStr = this.getString("rawBalance",true);
					if( tmpStr.replaceAll("[^0-9]","").length() <=0 ){
						Logger.log("AccountData:invalid raw balance:"+tmpStr,4);
					}else{
						this.rawBalance = tmpStr;
					}
				} else if (key.equalsIgnoreCase("emailAddr"))
				{
					this.emailAddr = this.getString("emailAddr",true);
					if(emailAddr!=null){
						if(emailAddr.equalsIgnoreCase("<REMOVE>")){
							emailAddr = "";
						}
					}
				}else if (key.equalsIgnoreCase("rawPromoAmount"))
				{
					this.rawPromoAmount = this.getString("rawPromoAmount",true);
				} else if (key.equalsIgnoreCase("firstName"))
				{
					this.firstName = this.getString("firstName", true);

				} else if (key.equalsIgnoreCase("hasPayments"))
				{
					this.hasPayments = this.getBoolean("hasPayments");
				} else if (key.equalsIgnoreCase("hasCards"))
				{
					this.hasCards = this.getBoolean("hasCards");
				}else if (key.equalsIgnoreCase("isNew"))
				{
					this.isNew= this.getBoolean("isNew");
				}else if (key.equalsIgnoreCase("isFullFreeTrial"))
				{
					this.isFullFreeTrial= this.getBoolean("isFullFreeTrial");
				}else if (key.equalsIgnoreCase("homePhone"))
				{
					this.homePhone = this.getString("homePhone", true);
				}else if (key.equalsIgnoreCase("isActive"))
				{
					this.isActive=this.getString("isActive", true);
				} else if (key.equalsIgnoreCase("lastName"))
				{
					this.lastName= this.getString("lastName", true);
				} else if (key.equalsIgnoreCase("lowBalanceAlert"))
				{
					this.lowBalanceAlert = new LowBalanceAlert(this.getJSONObject("lowBalanceAlert"));
				} else if (key.equalsIgnoreCase("marketingProfile"))
				{
					this.marketingProfile = new MarketingProfile(this.getJSONObject("marketingProfile"));
				}else if (key.equalsIgnoreCase("mobilePhone"))
				{
					// A non-empty number is also stored globally under "MobilePhone" as given,
					// while obj receives the AltStringEncryption form for saving.
					this.mobilePhone = this.getString("mobilePhone", true);
					if(mobilePhone!=null){
						if(mobilePhone.length()>0){
							GlobalMobile.getInstance(this.theContext).setGlobalStringValue("MobilePhone", mobilePhone,true);
						}
						_obj.put("mobilePhone",AltStringEncryption.getInstance(theContext).encrypt(mobilePhone));
					}
				}else if (key.equalsIgnoreCase("passcode"))
				{
					this.passcode = this.getString("passcode", true);
					_obj.put("passcode", AltStringEncryption.getInstance(theContext).encrypt(passcode));
				}else if (key.equalsIgnoreCase("sessionId"))
				{
					this.sessionId = this.getString("sessionId", true);
				}else if (key.equalsIgnoreCase("pushNotifications")){

					this.pushNotifications = PushNotifications.createInstance(theContext,this.getJSONObject("pushNotifications"));
					
				}else if (key.equalsIgnoreCase("marketingNotifications")){
					this.marketingNotifications = MarketingNotifications.createInstance(theContext,this.getJSONObject("marketingNotifications"));
					
				}else if (key.equalsIgnoreCase("displayAutoRecharge")){
					this.displayAutoRecharge = new DisplayAutoRecharge(this.getJSONObject("displayAutoRecharge"));
					
				}else if (key.equalsIgnoreCase("displayFunding")){
					this.displayFunding = new DisplayFunding(this.getJSONObject("displayFunding"));
					
				}else if (key.equalsIgnoreCase("callHistoryLimit")){
					this.callHistoryLimit = new CallHistoryLimit(this.getString("callHistoryLimit",true));
					
				}else if (key.equalsIgnoreCase("rafRules")){
					this.rafRules = new ReferAFriendRules(this.getString("rafRules",true));
					this.rafRuleLabel = this.getString("rafRules",true);
				}else if (key.equalsIgnoreCase("dialRules")){
					String tmp = this.getString("dialRules");
					if(tmp!=null){
						if(tmp.length()>0){
							dialPadRule = new DialPadRule(tmp);
						}
					}
				}else if (key.equalsIgnoreCase("countryAreaCode")){
					String tmp = this.getString("countryAreaCode");
					if(tmp!=null){
						if(tmp.length()>0){
							if(!tmp.equalsIgnoreCase("NULL")){
								countryAreaCode = tmp;					
							}
						}
					}
				}else if (key.equalsIgnoreCase("contactRules")){
					this.contactRules = new ContactRules(this.getString("contactRules",true));
					this.contactRuleLabel = this.getString("contactRules",true);
				}else if (key.equalsIgnoreCase("creditCardTypes")){
					this.creditCardTypes = new CreditCardTypes(this.getJSONArray("creditCardTypes"));
				}else if (key.equalsIgnoreCase("custSvcNum")){
					this.customerServiceNumber = this.getString("custSvcNum",true);
				}else if (key.equalsIgnoreCase("securityQuestionText")){
					this.securityQuestions = new SecurityQuestions(this.getJSONArray("securityQuestionText"));
				}else if (key.equalsIgnoreCase("securityQuestions")){
					this.securityQA = new SecurityQA(this.getJSONArray("securityQuestions"));
				}else if (key.equalsIgnoreCase("sysLowBalanceAlert")){
					this.sysLowBalanceAlert = new SysLowBalanceAlert(this.getJSONObject("sysLowBalanceAlert"));
				}else if (key.equalsIgnoreCase("displayPromoAmount")){
					this.displayPromoAmount = this.getString("displayPromoAmount",true);
				}else if (key.equalsIgnoreCase("displayRafPercent")){
					this.displayRafPercent = this.getString("displayRafPercent",true);
				}else if (key.equalsIgnoreCase("custDisplaySvcNum")){
					custSvcNum = this.getString("custDisplaySvcNum",true);
				}else if (key.equalsIgnoreCase("askOptIns")){
					this.askOptIns = this.getBoolean("askOptIns");
				}else if (key.equalsIgnoreCase("acctCreated")){
					this.acctCreated= this.getBoolean("acctCreated");
				}else if (key.equalsIgnoreCase("aboutUrl")){
					this.aboutUrl = this.getString("aboutUrl",true);
					String tmp = aboutUrl;
					// If the label is not loaded yet, the label name is kept so MissingLabelEvent
					// can match it later.
					this.aboutUrl = CacheLabels.getInstance(theContext).getLabelValue(this,aboutUrl);
					if(aboutUrl.equalsIgnoreCase("getmissing")){
						aboutUrl = tmp;
					}
				}else if (key.equalsIgnoreCase("acctCtrUrl")){
					this.accountUrl = this.getString("acctCtrUrl",true);
					String tmp = accountUrl;
					this.accountUrl = CacheLabels.getInstance(theContext).getLabelValue(this,accountUrl);
					if(accountUrl.equalsIgnoreCase("getmissing")){
						accountUrl = tmp;
					}
				}else if (key.equalsIgnoreCase("rateChangeDate")){
					// Wrapped in its own try, so a non-numeric date is logged here instead of
					// aborting the remaining keys.
					try {
						String tmpStr = this.getString("rateChangeDate", true);
						if (tmpStr.length() > 0) {
							Long rcd = Long.valueOf(tmpStr);
							String cur_rcd = GlobalMobile.getInstance(theContext).getGlobalStringValue(
									"RateChangeDate", "");
							if (cur_rcd.length() > 0) {
								Long cuRcd = Long.valueOf(cur_rcd);
								if (rcd > cuRcd) {
									// clear out the saved destination rates
									DestinationRatesData.getInstance().clearRates();
									GlobalMobile
											.getInstance(theContext)
											.setGlobalStringValue("RateChangeDate", tmpStr, true);
								}
							}
						}				
					}catch(Exception e){
						Logger.log("AccountData:RATE_CHANGE_DATE:Exception:"+e.toString(),1);
					}
				}else if (key.equalsIgnoreCase("passcodeRule")){
					this.passcodeRuleLabel = this.getString("passcodeRule",true);
					if( (passcodeRuleLabel.length() > 0)){
						String tmp = CacheLabels.getInstance(theContext).getLabelValue(this, passcodeRuleLabel);
						if(tmp.equalsIgnoreCase("getmissing")){
							passcodeRuleLabel = this.getString("passcodeRule",true);
						}else{
							passcodeRule = new PasscodeRule(tmp);
						}
					}
				}else if (key.equalsIgnoreCase("pcRule")){
					this.passcodeRuleLabel = this.getString("pcRule",true);
					if( (passcodeRuleLabel.length() > 0)){
						String tmp = CacheLabels.getInstance(theContext).getLabelValue(this, passcodeRuleLabel);
						if(tmp.equalsIgnoreCase("getmissing")){
							passcodeRuleLabel = this.getString("pcRule",true);
						}else{
							passcodeRule = new PasscodeRule(tmp);
							if( (passcodeRule.passcodeWarning.length() > 0) ){
								CacheLabels.getInstance(theContext).getLabelValue(this, passcodeRule.passcodeWarning);
							}
						}
					}
				}else if (key.equalsIgnoreCase("pcHint")){
					this.pcHintLabel = this.getString("pcHint");
					this.pcHint = CacheLabels.getInstance(theContext).getLabelValue(this,pcHintLabel);
					if(pcHint.equalsIgnoreCase("getmissing")){
						pcHint = pcHintLabel;
					}
				}else if (key.equalsIgnoreCase("voucherRule")){
					this.voucherRuleLabel = this.getString("voucherRule");
					this.voucherRule = CacheLabels.getInstance(theContext).getLabelValue(this,voucherRuleLabel);
					if(voucherRule.equalsIgnoreCase("getmissing")){
						voucherRule = voucherRuleLabel;
					}
				}else if (key.equalsIgnoreCase("balRefresh")){
					this.balanceRefresh = this.getString("balRefresh",true);
				}else if (key.equalsIgnoreCase("referrerId")){
					this.referrerId = this.getString("referrerId",true);
				}else if (key.equalsIgnoreCase("displayRafPromo")){
					this.displayRafPromo = this.getString("displayRafPromo",true);
				}else if (key.equalsIgnoreCase("billingPlan")){
					this.billingPlanCode = this.getString("billingPlan",true);
					billingPlanString = BillingPlan.getBillingPlanString(billingPlanCode);
				}else if (key.equalsIgnoreCase("imtuSecurityCode")){
					this.imtuSecurityCode = this.getString("imtuSecurityCode",true);
				}else if (key.equalsIgnoreCase("rafPromoMinutes")){
					rafPromoMinutes = this.getString("rafPromoMinutes",true);
				}else if (key.equalsIgnoreCase("mobAppActivated")){
					String tmpStr = this.getString("mobAppActivated",true);
					if(tmpStr.length()>0){
						mobAppActivated = tmpStr.equalsIgnoreCase("true");
					}else{
						mobAppActivated = this.getBoolean("mobAppActivated");
					}
				}else if (key.equalsIgnoreCase("displayRafThreshold")){
					this.displayRafThreshold = this.getString("displayRafThreshold",true);
				}else if(key.equalsIgnoreCase("bday")){
					this.bday = this.getString("bday",true);
				}else if(key.equalsIgnoreCase("bdaySrc")){
					this.bdaySrc = this.getString("bdaySrc",true);
				}else if(key.equalsIgnoreCase("cacheRefresh")){
					// Unlike setData, no CacheRefreshChangedEvent is raised here when the value
					// changes.
					String tmpSt = this.getString("cacheRefresh",true);
					this.crt.processValue(tmpSt);
				}else if(key.equalsIgnoreCase("emailSrc")){
					this.emailSrc = this.getString("emailSrc",true);
				}else if(key.equalsIgnoreCase("ffEarnings")){
					ffEarnings = this.getString("ffEarnings",true);
				}else if(key.equalsIgnoreCase("ffEarningsRaw")){
					ffEarningsRaw = this.getString("ffEarningsRaw",true);
				}else if(key.equalsIgnoreCase("marketLang")){
					marketLang = this.getString("marketLang",true);
				}else if(key.equalsIgnoreCase("appToken")){
					appToken = this.getString("appToken",true);
				}else if(key.equalsIgnoreCase("ccAddr")){
					ccAddr = this.getString("ccAddr",true);
				
				}else if(key.equalsIgnoreCase("cookie")){
					String tmpStr = this.getString("cookie",true);
					if(tmpStr.length()>0){
						cookie = tmpStr;
						GlobalMobile.createInstance(theContext).setGlobalStringValue("cookie",cookie,true);
					}
				}else if(key.equalsIgnoreCase("hasSecAnswer")){
					String tmpStr = this.getString("hasSecAnswer","");
					if(tmpStr.equalsIgnoreCase("TRUE")){
						hasSecAnswer=true;
					}else{
						hasSecAnswer=false;
					}
				}else if (key.equalsIgnoreCase("authKeys")){
					// The classId from authKeys is adopted unless it is empty, already current or
					// the default. It is not re-encrypted into GlobalMobile and not announced to
					// CacheLabels.
					authKeys.setValues(this.getJSONObject("authKeys"));
					if(authKeys.classId.length()>0){
						if(!authKeys.classId.equalsIgnoreCase(classId)){
							if(!authKeys.classId.equalsIgnoreCase(DEFAULT_CLASS_ID)){
								classId = authKeys.classId;
							}
						}
					}
				}else if (key.equalsIgnoreCase("classId")){
					String tmpClass = this.getString("classId","");
					if( (tmpClass.length()>0)){
						if(!tmpClass.equalsIgnoreCase(classId)){
							classId = tmpClass;
							AuthKeys.getInstance(theContext).classId = classId;
							authKeys.classId=classId;
							GlobalMobile.getInstance(this.theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(classId),true);

							CacheLabels.getInstance(theContext).classIdChanged();
						}
					}
				}else if (key.equalsIgnoreCase("uClassID")){
					// parseUClassID may fill classId from an "R" token first. The check after it
					// adopts the whole text only if classId is still empty or the default.
					uClassId = this.getString("uClassID");
					parseUClassID(uClassId);
					Logger.log("AccountData:found uClassId:"+uClassId+": checking current classId:"+classId, 4);
					if( (classId.length()<=0) || (classId.equalsIgnoreCase(DEFAULT_CLASS_ID)) ){
						if(uClassId.length() > 0){
							classId = uClassId;
							AuthKeys.getInstance(theContext).classId = this.classId;
							authKeys.classId= classId;
							Logger.log("AccountData:Setting classId:"+classId,4);
							GlobalMobile.getInstance(this.theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(classId),true);

							CacheLabels.getInstance(theContext).classIdChanged();
						}
					}
				}else if (key.equalsIgnoreCase("featureLevel")){
					String tmpStr = this.getString("featureLevel");
					if(!featureLevel.equalsIgnoreCase(tmpStr)){
						if(MobileApi.getInstance().getGlobalListener()!=null){
							MobileApi.getInstance().getGlobalListener().FeatureLevelChangedEvent(tmpStr);
						}
					}
					featureLevel=tmpStr;
				}else if (key.equalsIgnoreCase("p2pSetup")){
					p2pSetup = new P2pSetup(this.getJSONObject("p2pSetup"));
				}else if(key.equalsIgnoreCase("iPurchase")){
					try{
						// clear out the previous ones
						iPurchase.clear();
						
						JSONArray arry = this.getJSONArray("iPurchase");
						if(arry!=null){
							if(arry.length()>0){
								for(int i=0;i<arry.length();i++){
									IPurchase idw;
									idw = new IPurchase(arry.getJSONObject(i));
									iPurchase.add(idw);
								}
							}
						}
					}catch(Exception e){
						Logger.log("AccountData:Error parsing IPURCHASE:Exception:"+e.toString(),1);
					}
				}else if (key.equalsIgnoreCase("langs")){
					langs = this.getString("langs",true);
					if(langs!=null){
						try{
							Logger.log("AccountData:creating StringTokenizer for langs field",4);
							StringTokenizer tok = new StringTokenizer(langs,":");
							Logger.log("AccountData:successfully created StringTokenizer for langs field",4);

							while(tok.hasMoreTokens()){
								String token = tok.nextToken();
								Logger.log("AccountData:langs field token:"+token,4);
								if(token!=null){
									if(token.length()>0){
										if(!token.equalsIgnoreCase("NULL"))
										languages.add(token);
									}
								}
							}
						}catch(Exception e){
							Logger.log("AccountData:Exception: tokenizing langs:"+e.toString(),1);
						}
						if(languages.size()>0){
							AppSettings.getInstance(theContext).setLanguages(languages);
						}
					}else{
						Logger.log("AccountData:langs field is null",4);
					}
				}
			}

			Logger.log("AccountData:updateData:setting CURRENCYCODE",4);
			// Re-resolved after every update. Here the raw lookup answer is stored as is, with no
			// "getmissing" fallback.
			currencyCode = CacheLabels.getInstance(theContext).getLabelValue(this,"CURRENCYCODE");
			
			shareCorr = ShareCorr.getInstance(theContext);
			shareCorr.load();
			
			if(balChange){
				BalanceChecker.getInstance(theContext).notifyBalance();
			}
			this.updateAccountData(_obj);
		}catch (Exception e){
			Logger.log("AccountData:Key:"+key+":Exception:"+e.toString(),1);
		}
	}
	
	/**
	 * Splits on ";" and reads each token by its first letter. "R" followed by text gives a classId
	 * candidate, and the last one wins. "U" sets unlimitedPlan and "S" sets sdPlan, so "R42;U"
	 * gives the candidate "42" and unlimitedPlan true. The candidate is adopted only when classId
	 * is empty or the default. It is then mirrored into both AuthKeys copies, announced to
	 * CacheLabels and stored encrypted. The flags are only ever set to true here.
	 */
	private void parseUClassID(String uClassID){
		String cID = "";
		if(uClassID!=null){
			if(uClassID.length()>0){
				StringTokenizer tok = new StringTokenizer(uClassID,";");
				
				while(tok.hasMoreTokens()){
					String token = tok.nextToken();
					if(token.startsWith("R")){
						if(token.length()>1){
							cID = token.substring(1);
						}
					}
					
					if(token.startsWith("U")){
						this.unlimitedPlan = true;
					}
					
					if(token.startsWith("S")){
						this.sdPlan = true;
					}
				}
				
				
				Logger.log("AccountData:parseUClassID:Current classId:"+classId+": from uClassId:"+cID, 4);
				if(cID.length()>0){
					if( (classId.length()==0) || (classId.equalsIgnoreCase(DEFAULT_CLASS_ID)) ){
						if(!cID.equalsIgnoreCase(classId)){
							classId = cID;
							authKeys.classId = classId;
							AuthKeys.getInstance(theContext).classId = this.classId;
							Logger.log("AccountData:parseUClassID:Setting current classId:"+classId,4);
							CacheLabels.getInstance(theContext).classIdChanged();
							GlobalMobile.getInstance(this.theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(classId),true);
						}
					}
				}
			}
		} 
		
	}

	/**
	 * Returns fields to logged-out defaults but leaves saved preferences alone; removeAccountData
	 * clears those. Notification objects are reset in place rather than replaced, and authKeys are
	 * reset. classId and uClassId become empty so later data can supply them again. Currency
	 * country and area code are reloaded from AppSettings, while homeCountry and homeLanguage are
	 * left empty.
	 */
	public void reset()
	{
		Logger.log("AccountData - reset",4);
		this.theContext = MobileApi.getContext();
		autoRechargeSettings = new AutoRechargeSettings();
		
		emailNotifications.reset();

		homeAddress = new HomeAddress();

		accountId = "";
		accountLevel = "";
		balance = "";
		rawBalance = "";
		emailAddr = "";
		firstName = "";
		hasPayments= false;
		hasCards = false;
		isNew = false;
		isFullFreeTrial=false;
		homeCountry = "";
		homeLanguage = "";
		homePhone="";
		isActive="";
		lastName="";
		rawPromoAmount="";
		lowBalanceAlert = new LowBalanceAlert();
		marketingProfile = new MarketingProfile();
		mobilePhone = "";
		passcode="";
		sessionId="";

		pushNotifications.reset();
		
		marketingNotifications.reset();
		
		displayAutoRecharge = new DisplayAutoRecharge();
		displayFunding = new DisplayFunding();
		callHistoryLimit = new CallHistoryLimit();
		rafRules = new ReferAFriendRules();
		contactRules = new ContactRules();
		creditCardTypes = new CreditCardTypes();
		customerServiceNumber ="";
        securityQuestions = new SecurityQuestions();		
        securityQA = new SecurityQA();
        
        sysLowBalanceAlert = new SysLowBalanceAlert();
        
        displayPromoAmount="";
        
        displayRafPercent="";
        
        custSvcNum ="";
        
        aboutUrl = "";
        accountUrl = "";
        
        rafRuleLabel="";
        
    	contactRuleLabel="";
    	
    	askOptIns=false;
    	
    	passcodeRule = new PasscodeRule();
  	
    	voucherRule = "";
    	voucherRuleLabel="";

    	this.loadRefreshFields();
    	
    	dialPadRule = null;
    	
    	pcHint = "";
        pcHintLabel = "";
        
        balanceRefresh = "";

        referrerId = "";
        
        displayRafPromo = "";
        
        billingPlanCode = "";
        
        billingPlanString = "";
        
        acctCreated = false;
        imtuSecurityCode= "";
        rafPromoMinutes = "";
        this.isEmailEditable = false;
        isEmailDeletable = false;
        callSummaryTimeout = 0;
        callSummaryMs = 0;
        recipientInsightTimeout = 3;
        recipientMs = 3000;
        this.mobAppActivated=false;
        displayRafThreshold="";
        langs = "";
        bday = "";
        bdaySrc = "";
        crt = new CacheRefreshTimes();
        emailSrc = "";
        ffEarnings="";
        ffEarningsRaw="";
        marketLang="";
        nameSrc="";
        maxEvents = 20;
        appToken="";
        ccAddr="";
        cookie = GlobalMobile.createInstance(this.theContext).getGlobalStringValue("cookie","");
        p2pSetup = new P2pSetup();
        iPurchase = new ArrayList<IPurchase>();
        // Empty rather than the default, but setData, updateData and parseUClassID treat both as
        // unset.
        classId = "";
        uClassId = "";
        featureLevel="all";
        currencyCountry = AppSettings.getInstance(theContext).getHomeCountry().toLowerCase();
        countryAreaCode = AppSettings.getInstance(theContext).getHomeCountryCode();
        authKeys.resetValues();
        currencyCode = CacheLabels.getInstance(theContext).getLabelValue(this,"CURRENCYCODE");
        shareCorr = ShareCorr.getInstance(theContext);
		shareCorr.load();
		messagingHandle="";
		messagingAvatarURL="";
		MessagingAvatarMimeType="";
		thunderstruck = "";
		hasSecAnswer=false;
		sdPlan = false;
		unlimitedPlan = false;
		creditCardTypesValues = null;
		securityQuestionsValues = null;
		dRulesLabel = "DIALRULE";
		
		this.homePage="k";
		this.languages.clear();
	}

	/**
	 * Builds a multi-line dump of nested objects and fields. cur records the last step finished,
	 * so the log after an exception shows where it stopped. The text built up to that point is
	 * still returned.
	 */
	public String toString()
	{
		int cur=0;
		String rslt = "AccountData:\n";
		try{
			rslt += autoRechargeSettings.toString() + "\n";	cur=1;
			rslt += emailNotifications.toString()+ "\n"; cur=2;
			rslt += homeAddress.toString() + "\n";cur=3;
			rslt += lowBalanceAlert.toString() + "\n";cur=4;
			rslt += marketingProfile.toString() + "\n";cur=5;
			rslt += pushNotifications.toString() + "\n";cur=6;
			if(marketingNotifications!=null){
				rslt += marketingNotifications.toString() + "\n";
			}else{
				Logger.log("AccountData:toString:marketingNotifications is null",1);
			}
			cur=7;
			rslt += displayAutoRecharge.toString() + "\n";cur=8;
			rslt += displayFunding.toString() + "\n";cur=9;
			rslt += callHistoryLimit.toString() + "\n";cur=10;
			
			rslt += "accountId:" + accountId + "\n";cur=11;
			rslt += "accountLevel:" + accountLevel + "\n";cur=12;
			rslt += "balance:" + balance + "\n";cur=13;
			rslt += "rawBalance:" + rawBalance + "\n";cur=14;
			rslt += "emailAddr:" + emailAddr + "\n";cur=15;
	
			rslt += "hasPayments:" + hasPayments + "\n";cur=16;
			rslt += "hasCards:" + hasCards + "\n";cur=17;
			rslt += "askOptIns:" + askOptIns + "\n";cur=18;
			rslt += "isNew:" + isNew + "\n";cur=19;
			rslt += "isFullFreeTrial:" + isFullFreeTrial + "\n";cur=20;
			rslt += "firstName:" + firstName + "\n";cur=21;
			rslt += "homeCountry:" + homeCountry + "\n";cur=22;
			rslt += "homeLanguage:" + homeLanguage + "\n";cur=23;
			rslt += "homePhone:" + homePhone + "\n";cur=24;
			rslt += "isActive:" + isActive + "\n";cur=25;
			rslt += "lastName:" + lastName + "\n";cur=26;
			
			rslt += "mobilePhone:" + mobilePhone + "\n";cur=27;
			rslt += "passcode:" + passcode + "\n";cur=28;
			rslt += "sessionId:" + sessionId + "\n";cur=29;
	
			rslt += "creditCardTypes:"+this.creditCardTypes.toString()+"\n";cur=30;
			rslt += "CustomerServiceNumber:"+this.customerServiceNumber+"\n";cur=31;
	
			rslt += "SecurityQuestions:"+this.securityQuestions.toString()+"\n";cur=32;
			rslt += "SecurityQA:"+this.securityQA.toString()+"\n";cur=33;
			
			rslt += "SysLowBalanceAlert:"+this.sysLowBalanceAlert.toString()+"\n";cur=34;
			rslt += "displayPromoAmount:"+this.displayPromoAmount.toString()+"\n";cur=35;
			
			rslt += "displayRafPercent:"+this.displayRafPercent.toString()+"\n";cur=36;
			rslt += "custSvcNum:"+this.custSvcNum+"\n";cur=37;
			rslt += "aboutUrl:"+this.aboutUrl+"\n";cur=38;
			rslt += "accountUrl:"+this.accountUrl+"\n";cur=39;
			rslt += "rafRuleLabel:"+this.rafRuleLabel+"\n";cur=40;
			rslt += "contactRulelabel:"+this.contactRuleLabel+"\n";cur=41;
			rslt += "passcodeRule:"+this.passcodeRule+"\n";cur=42;
			rslt += "voucherRule:"+this.voucherRule+"\n";cur=43;
			rslt += "pcHint:"+this.pcHint+"\n";cur=44;
			rslt += "balRefresh:"+this.balanceRefresh+"\n";cur=45;
			rslt += "referrerId:"+this.referrerId+"\n";cur=46;
			rslt += "displayRafPromo:"+this.displayRafPromo+"\n";cur=47;
			rslt += "acctCreated:"+this.acctCreated+"\n";cur=48;
			rslt += "billingPlan:"+this.billingPlanCode+"\n";cur=49;
			rslt += "billingPlan String:"+this.billingPlanString+"\n";cur=50;
			rslt += "imtuSecurityCode String:"+this.imtuSecurityCode+"\n";
			rslt += "rafPromoMinutes:"+rafPromoMinutes+"\n";
			rslt += "isEmailEditable:"+this.isEmailEditable+"\n";
			rslt += "isEmailDeletable:"+this.isEmailDeletable+"\n";
			rslt += "callSummaryTimeout:"+this.callSummaryTimeout+"\n";
			rslt += "recipientInsightTimeout:"+this.recipientInsightTimeout+"\n";
			rslt += "callSummaryMs:"+this.callSummaryMs+"\n";
			rslt += "recipientMs:"+this.recipientMs+"\n";
			rslt += "mobAppActivated:"+this.mobAppActivated+"\n";
			rslt += "displayRafThreshold:"+this.displayRafThreshold+"\n";
			rslt += "bday:"+this.bday+"\n";
			rslt += "bdaySrc:"+this.bdaySrc+"\n";
			rslt += "cacheRefresh:"+this.crt.cacheRefresh+"\n";
			rslt += "emailSrc:"+this.emailSrc+"\n";
			rslt += "ffEarnings:"+this.ffEarnings+"\n";
			rslt += "ffEarningsRaw:"+this.ffEarningsRaw+"\n";
			rslt += "nameSrc:"+this.nameSrc+"\n";
			rslt += "maxEvents:"+this.maxEvents+"\n";
			rslt += "appToken:"+this.appToken+"\n";
			rslt += "ccAddr:"+this.ccAddr+"\n";
			rslt += "cookie:"+this.cookie+"\n";
			rslt += "p2pSetup:"+this.p2pSetup.toString()+"\n";
			rslt += "authKeys:"+this.authKeys.toString()+"\n";
			if(this.iPurchase.size()>0){
				for(int i=0;i<iPurchase.size();i++){
					rslt += "iPurchase:"+iPurchase.get(i).toString()+"\n";
				}
			}
			rslt += "homepage:" + this.homePage + "\n";
			rslt += "classId:" + this.classId + "\n";
			rslt += "uClassID:" + this.uClassId + "\n";
			rslt += "rawPromoAmount:" + this.rawPromoAmount + "\n";
			rslt += "featureLevel:" + this.featureLevel+"\n";
			rslt += "currencyCountry:" + this.currencyCountry+"\n";
			rslt += "countryAreaCode:" + this.countryAreaCode+"\n";
			
			rslt += "langs:" + this.langs+"\n";

		}catch(Exception e){
			Logger.log("AccountData:"+cur+":toString:Exception:"+e.toString(),1);
		}

		return rslt;
	}
	
	@Override
	public void ErrorEvent(String label, ErrorData errorData) {
	}

	/**
	 * Receives a label and its newly loaded value; the first matching field wins, in the order
	 * shown. Matching works because unresolved fields still hold the label name. For the passcode
	 * rule, the value builds the rule and its warning label is requested in turn. For "SHARECORR"
	 * the value is ignored and ShareCorr reloads.
	 */
	@Override
	public void MissingLabelEvent(String label, String newlabel) {
		Logger.log("AccountData - MissingLabelEvent",4);
		if(label.equalsIgnoreCase(aboutUrl)){
			aboutUrl = newlabel;
		}else if(label.equalsIgnoreCase(accountUrl)){
			accountUrl = newlabel;
		}else if(label.equalsIgnoreCase(this.passcodeRuleLabel)){
			passcodeRule = new PasscodeRule(newlabel);
			if( (passcodeRule.passcodeWarning.length()>0) ){
				
				CacheLabels.getInstance(theContext).getLabelValue(this,
						                                               passcodeRule.passcodeWarning);
			}
		}else if(label.equalsIgnoreCase(voucherRuleLabel)){
			voucherRule = newlabel;
		}else if(label.equalsIgnoreCase(pcHintLabel)){
			pcHint = newlabel;
		}else if(label.equalsIgnoreCase("CURRENCYCODE")){
			this.currencyCode = newlabel;
		}else if(label.equalsIgnoreCase("SHARECORR")){
			shareCorr.load();
		}
	}
	
	/**
	 * Replaces the list on every call, so calling it again does not create duplicates.
	 */
	void loadRefreshFields(){
		Logger.log("AccountData - loadRefreshFields",4);
		this.refreshFields = new ArrayList<String>();
		refreshFields.add("balance");
		refreshFields.add("emailAddr");
		refreshFields.add("hasCards");
		refreshFields.add("hasPayments");
		refreshFields.add("isActive");
		refreshFields.add("passcode");
		refreshFields.add("pushNotifications");
		refreshFields.add("rawBalance");
		refreshFields.add("hasSecAnswer");
		refreshFields.add("isEmailEditable");
		refreshFields.add("isEmailDeletable");
		refreshFields.add("featureLevel");
		refreshFields.add("firstName");
		refreshFields.add("lastName");
		refreshFields.add("cacheRefresh");
		refreshFields.add("imtuSecurityCode");
		refreshFields.add("maxEvents");
	}
	
	/**
	 * Re-requests the passcode warning label and re-resolves pcHint in the new language. A missing
	 * hint is cleared to empty instead of keeping the label name. A null language leaves
	 * homeLanguage unchanged.
	 */
	@Override
	public void LanguageChangedEvent(String newlang) {
		Logger.log("AccountData - LanguageChangedEvent",4);
		if(passcodeRule!=null){
			if( (passcodeRule.passcodeWarning.length()>0) ){
				CacheLabels.getInstance(theContext).getLabelValue(this,
						passcodeRule.passcodeWarning);
			}
		}

		if(pcHintLabel.length()>0){
			this.pcHint = CacheLabels.getInstance(theContext).getLabelValue(this,pcHintLabel);
			if(pcHint.equalsIgnoreCase("getmissing")){
				pcHint = "";
			}
		}
		
		if(newlang!=null){
			this.homeLanguage=newlang;
		}
	}

	@Override
	public void MissingLabelErrorEvent(String errString) {
	}
	
	/**
	 * Overwrites the whole stored JSON with obj, in the file chosen from the current ctlNum; a
	 * null obj writes nothing.
	 */
	public void saveAccountData(JSONObject obj){
		Logger.log("AccountData - saveAccountData",4);
        String acctPrefs = ACCOUNT_DATA_TOKEN_KEY;
        
        if(AuthKeys.getInstance(theContext).ctlNum!=null){
        	acctPrefs += "_"+AuthKeys.getInstance(theContext).ctlNum;
        }


		if(obj!=null){
			String theData = obj.toString();
			
	        SharedPreferences.Editor editor = theContext.getSharedPreferences(acctPrefs, Context.MODE_PRIVATE).edit();
	        editor.putString(AccountData.ACCOUNT_DATA_TOKEN, theData);
	        
	        SharedPreferencesCommit.apply(editor);
	    }
	}
	
	/**
	 * Merges obj into the stored JSON one top-level key at a time: stored {"a":1,"b":2} with obj
	 * {"b":3,"c":4} becomes {"a":1,"b":3,"c":4}. Keys missing from obj are kept. When nothing is
	 * stored, or the read fails, obj is saved whole instead. A stored string that fails to parse
	 * is only logged.
	 */
	public void updateAccountData(JSONObject obj){
		Logger.log("AccountData - updateAccountData",4);
		String acctPrefs = ACCOUNT_DATA_TOKEN_KEY;
        
        if(AuthKeys.getInstance(theContext).ctlNum!=null){
        	acctPrefs += "_"+AuthKeys.getInstance(theContext).ctlNum;
        }
        
        SharedPreferences prefs = theContext.getSharedPreferences(acctPrefs, Context.MODE_PRIVATE);
        String ret = "";
        // SharedPreferences.getString throws when the key holds a non-string value; in that case
        // the entry is replaced by obj.
        try{
        	ret = prefs.getString(AccountData.ACCOUNT_DATA_TOKEN, "");
        }catch(Exception e){
        	try{
        		this.saveAccountData(obj);
        		return;
        	}catch(Exception e1){
        		return;
        	}
        }

        if(ret.length()>0){
        	try{
        		JSONObject oEx = new JSONObject(ret);
        		
        		String key;
        		Iterator<?> it = obj.keys();
        		
        		// merge the new values over the stored ones
        		while(it.hasNext()) {
        		    key = (String)it.next();
        	        	oEx.put(key, obj.get(key));
        	    }
        		
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(AccountData.ACCOUNT_DATA_TOKEN, oEx.toString());

                SharedPreferencesCommit.apply(editor);
        	}catch(Exception e){
        		Logger.log("AccountData:updateAccountData:Exception:"+e.toString(),4);
        	}
        }else{
        	try{
        		this.saveAccountData(obj);
        		return;
        	}catch(Exception e1){
        		return;
        	}
        }
	}
	
	/**
	 * Clears every entry in the account file for the current ctlNum, not just the account key. The
	 * in-memory fields are left as they are.
	 */
	public void removeAccountData(){
		Logger.log("AccountData - removeAccountData",4);
		String acctPrefs = ACCOUNT_DATA_TOKEN_KEY;
        
        if(AuthKeys.getInstance(theContext).ctlNum!=null){
        	acctPrefs += "_"+AuthKeys.getInstance(theContext).ctlNum;
        }
        
        SharedPreferences prefs = theContext.getSharedPreferences(acctPrefs, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        this.persistedTheData=false;
        SharedPreferencesCommit.apply(editor);
	}
	
	/**
	 * Restores the saved copy, if any, through setData with fromPrefs true, so stored secrets are
	 * decrypted and nothing is written back. persistedTheData becomes true only when parsing and
	 * applying succeed; an empty entry changes nothing.
	 */
	public void retrieveAccountData(){
		Logger.log("AccountData - retrieveAccountData",4);
		String acctPrefs = ACCOUNT_DATA_TOKEN_KEY;
        
        if(AuthKeys.getInstance(theContext).ctlNum!=null){
        	acctPrefs += "_"+AuthKeys.getInstance(theContext).ctlNum;
        }
        
		SharedPreferences prefs = theContext.getSharedPreferences(acctPrefs, Context.MODE_PRIVATE);
        String ret = prefs.getString(AccountData.ACCOUNT_DATA_TOKEN, "");
        
        if(ret.length()>0){
        	try{
        		Logger.log("AccountData:retrieveAccountData:length:"+ret.length(),4);
        		JSONObject jo = new JSONObject(ret);
        		this.setData(jo,true);
        		this.persistedTheData=true;
        	}catch(Exception e){
        		Logger.log("AccountData:retrieveAccountData:Exception:"+e.toString(),4);
        	}
        }
	}
	
	/**
	 * Records the current moment in three forms: whole seconds since the epoch, a long date in the
	 * default time zone, and a time such as "3:07 PM". The seconds come from integer division, so
	 * 12,345,678 ms becomes "12345". On any error all three are set to empty.
	 */
	void setTimeStamp(){
		try{
			Date today;
			DateFormat dateFormatter = new SimpleDateFormat("EEEE, MMMM d,yyyy"); 
			dateFormatter.setTimeZone(TimeZone.getDefault());
			
			today = new Date();
			Long unixTime = today.getTime();
			unixTime = unixTime / 1000;
			this.balanceUnixTimestamp= String.valueOf(unixTime);

			this.balanceDate = dateFormatter.format(today);
			dateFormatter = new SimpleDateFormat("h:mm a"); 
			
			this.balanceTime = dateFormatter.format(today);
		}catch(Exception e){
			Logger.log("AccountData:setTimeStamp:Exception:"+e.toString(),4);
			this.balanceUnixTimestamp="";
			this.balanceDate="";
			this.balanceTime="";
		}
	}
	
	/**
	 * Marks labels as available so later setData calls resolve them at once, then resolves them
	 * now.
	 */
	@Override
	public void LabelLoadedEvent() {
		if(!loadLabels){
			Logger.log("AccountData:LabelLoadedEvent:loading labels",4);
			this.loadLabels = true;
		}
		
		this.loadLabels();
		
	}
	
	/**
	 * Unregisters from AppSettings when the object is collected, balancing the addListener calls
	 * in the constructors.
	 */
	@Override
	protected void finalize(){
		AppSettings.getInstance(this.theContext).removeListener(this);
	}
}
