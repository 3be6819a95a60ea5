/*
 * Evaluates feature-gating predicate strings such as "(MASTER AND Minutes) OR (CHILD AND SMS)"
 * against the account level, the login and session globals, and the login's excluded-feature set.
 * checkPredicate passes the string to parseConditions. That method lifts out parenthesized groups
 * and hands the leftover text to parseAndOr, and between them every term lands in an AND list or
 * an OR list. checkPredicate then requires at least one OR term (when there are any) and every AND
 * term to pass, calling applyCondition for each term; a parenthesized term recurses back into
 * checkPredicate. One shared, lazily built instance holds the feature-name-to-number table that
 * applyCondition uses to resolve "_ON" and "_OFF" terms.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;

public class PredicateInfo {
	
	/**
	 * Created by whichever getInstance overload runs first, under the class lock; the Context of
	 * that first call is kept, and any Context passed later is ignored.
	 */
	static private PredicateInfo sharedInstance = null;	
	/**
	 * Passed to AccountData, GlobalMobile and LoginData every time a term is evaluated.
	 */
	Context theContext;
	public HashMap<String, ArrayList<String> > ConditionMap;
	/**
	 * Mark group boundaries: parseConditions pairs each "(" with the next ")" after it, and
	 * applyCondition strips all of them before re-evaluating the group's text.
	 */
	public static final String OPEN_PAREN = "(";
	public static final String CLOSE_PAREN =")";
	/**
	 * Bare operator words; they are also the two keys of every map the parsers return, and they
	 * are compared with the word that sits beside a group.
	 */
	public static final String AND_ONLY = "AND";
	public static final String OR_ONLY = "OR";
	/**
	 * Space-padded forms are what parseAndOr searches for between terms, so an operator splits
	 * only when it has a space on each side; "A ANDB" stays one term.
	 */
	public static final String AND = " AND ";
	public static final String OR = " OR ";
	/**
	 * Trailing forms let parseAndOr drop one dangling operator after the first split, e.g. "A AND
	 * B AND" leaves "B AND", which becomes "B".
	 */
	public static final String AND_END = " AND";
	public static final String OR_END = " OR";
	/**
	 * Leading forms are recognised only at position 0 of the trimmed text, or at the front of a
	 * split piece, where the word is cut off.
	 */
	public static final String AND_START = "AND ";
	public static final String OR_START = "OR ";
	/**
	 * States of parseAndOr's scan, naming the list that the next term goes into.
	 */
	public static final int AND_FIRST = 1;
	public static final int OR_FIRST = 2;
	/**
	 * Keywords that applyCondition tests case-insensitively; MASTER and CHILD read the account
	 * level, and the other three read the UnrestrictedLogin and SessionId globals.
	 */
	public static final String CHILD = "CHILD";
	public static final String MASTER = "MASTER";
	public static final String UNRESTRICTED = "UNRESTRICTED";
	public static final String RESTRICTED = "RESTRICTED";
	public static final String NOSESSION = "NOSESSION";	
	
	
	/**
	 * Feature names; each is a key of PredicateInfoMap and is written in a predicate with a
	 * suffix, e.g. "SMS_ON" or "Email_OFF".
	 */
	public static final String TERMS = "Terms";
	public static final String EMAIL = "Email";
	public static final String CUST_SVC_EMAIL = "CustSvcEmail";
	public static final String SMS = "SMS";
	public static final String MINUTES = "Minutes";
	public static final String WIFI = "Wifi";
	public static final String DATA = "Data";
	public static final String VOUCHER = "Voucher";
	public static final String CREDIT_CARD = "CreditCard";
	public static final String CREDIT_CARD_VIA_URL = "CCViaURL";	
	public static final String FACEBOOK = "Facebook";
	public static final String CUST_SVC = "CustSvcApp";
	public static final String CUST_SVC_NATIVE_PHONE = "CustSvcNative";
	public static final String SHOW_MOBILE_MY_INFO = "ShowMobileMyInfo"; 
	public static final String SHOW_ACCT_MY_INFO = "ShowAcctMyInfo";
	public static final String SHOW_PASSCODE_MY_INFO = "ShowPasscodeMyInfo"; 
	
	public static final String SHOW_EMAIL_MY_INFO = "ShowEmailMyInfo"; 
	public static final String SHOW_BALANCE_MY_INFO = "ShowBalMyInfo";
	public static final String DISPLAY_CCNUM_ON_INFO = "ShowCCMyInfo";
	
	public static final String CHANGE_PASSCODE_MY_INFO = "ChgPasscodeMyInfo";
	public static final String CHANGE_EMAIL_MY_INFO = "ChgEmailMyInfo";
	public static final String ALLOW_CC_CHANGE_ON_INFO = "ChgCCMyInfo";
	public static final String RAF_SMS = "RAFSMS";
	public static final String RAF_EMAIL = "RAFEmail";
	public static final String RATE_BANNER = "RateBanner";
	public static final String REVIEW_APP = "ReviewApp";
	public static final String DISCLOSE_RATE = "DiscloseRate";
	public static final String ABOUT_LINK = "AboutLink";
	public static final String CHANGE_LOW_BALANCE = "ChgLowBal";
	public static final String TIME_LEFT = "TimeLeft";
	public static final String SMSSetting = "SMSSetting";
	public static final String EmailSetting = "EmailSetting";
	//show balance	
	public static final String SHOW_BALANCE = "ShowBal";
	
	public static final String REFRESH_BALANCE = "RefreshBal";
	public static final String RefreshAccountData = "RefreshAccountData";
	
	
	public static final String IMTU = "IMTU";
	public static final String IMTU_HISTORY = "IMTUHIstory";
	public static final String IMTU_CONTACT = "IMTUContact";
	
	public static final String PUSH_NOTIFY = "PushNotify";	
	public static final String DELETE_CREDIT_CARD = "DelCreditCard";	
	//Promotion Code
	public static final String PROMO_CODE = "PromoCode";	
	//News Feed
	public static final String NEWS_FEED = "Newsfeed";
	//Banners
	public static final String BANNERS = "Banners";	
	//inapppurchase
	public static final String IN_APP_PURCHASE = "InAppPurchase";
	
	public static final String QT_VIDEO = "QTVideo";	
	public static final String CALLER_ID = "CallerID";
	
	//Funds Feature
	public static final String FUNDS_CUST_SERVICE = "FundsCustSvc";	
	public static final String FUNDS_AUTO_RECHARGE = "FundsAutoRecharge";
	
	public static final String RECIPIENT_INSIGHT = "RecInsight";	
	public static final String WHATS_APP = "WhatsApp";	
	public static final String CALL_INTERCEPT = "CallIntercept";	
	public static final String RECIPIENT_INSIGHT_TOGGLE = "InsightToggle";	
	public static final String OFFER_ONLINE_ACCT_CTR = "OnlineAcctCtr";
	public static final String OFFER_FREE_TRIAL = "FreeTrial";
	public static final String OFFER_CHILD_ANI = "ChildANI";
	public static final String AUTO_SET_PUSH = "AutoSetPush";
	public static final String NO_BAL_EXPIRE = "NoBalExpire";
	public static final String RETAILER_AVAILABLE = "Retailers";
	public static final String DMTU = "DMTU";
	public static final String ACCT_SEC_CODE = "AcctSecCode";
	public static final String IMTUVoucher = "IMTUVoucher";
	public static final String FreeTrialFlow = "FreeTrialFlow";
	public static final String UnlimitedPlans = "UnlimitedPlans";
	public static final String MoneyTransfer = "MoneyTransfer";
	public static final String P2PMsg = "P2PMsg";
	public static final String BossShared = "BossShared";	
	
	public static final String NonSIM = "NonSIM";
	public static final String RAFFacebook = "RAFFacebook";
	public static final String RAFWhatsApp = "RAFWhatsApp";
	
	public static final String FBProfile = "FBProfile";
	public static final String HeartCamera = "HeartCamera";
	public static final String RAFReward = "RAFReward";
	
	public static final String P2PFundCC = "P2PFundCC";
	public static final String P2PFundVoucher = "P2PFundVoucher";
	public static final String P2PFundStore = "P2PFundStore";
	public static final String CashOtherCtry = "CashOtherCtry";
	public static final String Appboy = "Appboy";
	public static final String InclTax = "InclTax";
	
	public static final String VPromoCode = "VPromoCode";
	public static final String GPromoCode = "GPromoCode";
	public static final String APromoCode = "APromoCode";
	public static final String BRHero = "BRHero";
	public static final String BRHeroCS = "BRHeroCS";
	public static final String Combined = "Combined";
	public static final String P2PVoice = "P2PVoice";
	public static final String Scramble = "Scramble";
	public static final String HDExternalData = "HDExternalData";
	public static final String OfferFAQ = "OfferFAQ";	
	public static final String RequireAR = "RequireAR";
	public static final String LivePersonChat = "LivePersonChat";
	public static final String MinutesOverlay = "MinutesOverlay";
	
		
	/**
	 * Matched with endsWith, _OFF first; everything before the suffix is the feature name looked
	 * up in PredicateInfoMap.
	 */
	public static final String OFF = "_OFF"; 
	public static final String ON = "_ON";
	
	/**
	 * Feature name to feature number, filled once per instance by initData; applyCondition
	 * converts the number to a string to query the login's excluded features.
	 */
	public HashMap<String, Integer> PredicateInfoMap;
	/**
	 * Both createInstance overloads only delegate to getInstance, so they return the shared
	 * instance rather than a fresh one.
	 */
	public static PredicateInfo createInstance() 
	{
		return PredicateInfo.getInstance();
	}
	public static PredicateInfo createInstance(Context theContext) 
	{
		return PredicateInfo.getInstance(theContext);
	}
	/**
	 * The lock makes the null check and the creation one step, so two threads cannot both build an
	 * instance; the Context argument matters only on the call that creates it.
	 */
	public static PredicateInfo getInstance(Context theContext) 
	{
		synchronized (PredicateInfo.class) 
		{
			if (sharedInstance == null) {
				sharedInstance = new PredicateInfo(theContext);
			}
		}
		return sharedInstance;
	}
	/**
	 * Same as the Context overload, but takes its Context from MobileApi when it has to create the
	 * instance.
	 */
	public static PredicateInfo getInstance() 
	{
		synchronized (PredicateInfo.class) 
		{
			if (sharedInstance == null) {
				sharedInstance = new PredicateInfo(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}	
	
	/**
	 * The public constructors build separate instances, each with its own table, and getInstance
	 * never returns those.
	 */
	public PredicateInfo()
	{
		this.theContext = MobileApi.getContext();
		initData();
	}
	
	public PredicateInfo(Context theContext)
	{
		this.theContext = theContext;
		initData();
	}
	
	
	/**
	 * Builds a new table each time it is called; numbers run from 1 to 91 in the order written
	 * below, not the order the constants are declared, e.g. CUST_SVC_EMAIL is 48 and IMTU_CONTACT
	 * is 40.
	 */
	void initData()
	{
		PredicateInfoMap = new HashMap<String,Integer>();
		PredicateInfoMap.put(TERMS, new Integer(1));
		PredicateInfoMap.put(EMAIL, new Integer(2));
		PredicateInfoMap.put(SMS, new Integer(3));
		PredicateInfoMap.put(MINUTES, new Integer(4));
		PredicateInfoMap.put(WIFI, new Integer(5));
		PredicateInfoMap.put(DATA, new Integer(6));
		PredicateInfoMap.put(VOUCHER, new Integer(7));
		PredicateInfoMap.put(CREDIT_CARD, new Integer(8));
		PredicateInfoMap.put(CUST_SVC, new Integer(9));
		PredicateInfoMap.put(SHOW_MOBILE_MY_INFO, new Integer(10));
		PredicateInfoMap.put(SHOW_ACCT_MY_INFO, new Integer(11));
		PredicateInfoMap.put(SHOW_PASSCODE_MY_INFO, new Integer(12));		
		PredicateInfoMap.put(SHOW_EMAIL_MY_INFO, new Integer(13));
		PredicateInfoMap.put(SHOW_BALANCE_MY_INFO, new Integer(14));
		PredicateInfoMap.put(CHANGE_PASSCODE_MY_INFO, new Integer(15));
		PredicateInfoMap.put(CHANGE_EMAIL_MY_INFO, new Integer(16));		
		PredicateInfoMap.put(RAF_SMS, new Integer(17));
		PredicateInfoMap.put(RAF_EMAIL, new Integer(18));
		PredicateInfoMap.put(RATE_BANNER, new Integer(19));
		PredicateInfoMap.put(REVIEW_APP, new Integer(20));
		PredicateInfoMap.put(DISCLOSE_RATE, new Integer(21));
		PredicateInfoMap.put(ABOUT_LINK, new Integer(22));
		PredicateInfoMap.put(CHANGE_LOW_BALANCE, new Integer(23));
		PredicateInfoMap.put(TIME_LEFT, new Integer(24));
		PredicateInfoMap.put(FACEBOOK, new Integer(25));
		PredicateInfoMap.put(SHOW_BALANCE, new Integer(26));
		PredicateInfoMap.put(REFRESH_BALANCE, new Integer(27));
		PredicateInfoMap.put(IMTU, new Integer(28));
		PredicateInfoMap.put(IMTU_HISTORY, new Integer(29));
		PredicateInfoMap.put(PUSH_NOTIFY, new Integer(30));
		PredicateInfoMap.put(DELETE_CREDIT_CARD, new Integer(31));
		PredicateInfoMap.put(PROMO_CODE, new Integer(32));
		PredicateInfoMap.put(NEWS_FEED, new Integer(33));
		PredicateInfoMap.put(BANNERS, new Integer(34));
		PredicateInfoMap.put(IN_APP_PURCHASE, new Integer(35));
		PredicateInfoMap.put(QT_VIDEO, new Integer(36));
		PredicateInfoMap.put(CALLER_ID, new Integer(37));
		
		PredicateInfoMap.put(FUNDS_CUST_SERVICE, new Integer(38));
		PredicateInfoMap.put(FUNDS_AUTO_RECHARGE, new Integer(39));
		PredicateInfoMap.put(IMTU_CONTACT, new Integer(40));
		PredicateInfoMap.put(RECIPIENT_INSIGHT, new Integer(41));
		PredicateInfoMap.put(WHATS_APP, new Integer(42));
		PredicateInfoMap.put(CALL_INTERCEPT, new Integer(43));
		PredicateInfoMap.put(RECIPIENT_INSIGHT_TOGGLE, new Integer(44));
		PredicateInfoMap.put(DISPLAY_CCNUM_ON_INFO, new Integer(45));
		PredicateInfoMap.put(ALLOW_CC_CHANGE_ON_INFO, new Integer(46));
		PredicateInfoMap.put(CREDIT_CARD_VIA_URL, new Integer(47));
		PredicateInfoMap.put(CUST_SVC_EMAIL, new Integer(48));
		PredicateInfoMap.put(CUST_SVC_NATIVE_PHONE, new Integer(49));
		PredicateInfoMap.put(RETAILER_AVAILABLE, new Integer(50));
		PredicateInfoMap.put(OFFER_CHILD_ANI, new Integer(51));
		PredicateInfoMap.put(OFFER_FREE_TRIAL, new Integer(52));
		PredicateInfoMap.put(OFFER_ONLINE_ACCT_CTR, new Integer(53));
		PredicateInfoMap.put(AUTO_SET_PUSH, new Integer(54));
		PredicateInfoMap.put(NO_BAL_EXPIRE, new Integer(55));
		
		PredicateInfoMap.put(DMTU, new Integer(56));
		PredicateInfoMap.put(ACCT_SEC_CODE, new Integer(57));
		PredicateInfoMap.put(IMTUVoucher, new Integer(58));
		PredicateInfoMap.put(FreeTrialFlow, new Integer(59));
		PredicateInfoMap.put(EmailSetting, new Integer(60));
		PredicateInfoMap.put(SMSSetting, new Integer(61));
		PredicateInfoMap.put(RefreshAccountData, new Integer(62));
		PredicateInfoMap.put(UnlimitedPlans, new Integer(63));
		PredicateInfoMap.put(MoneyTransfer, new Integer(64));
		PredicateInfoMap.put(P2PMsg, new Integer(65));
		PredicateInfoMap.put(BossShared, new Integer(66));
		PredicateInfoMap.put(NonSIM, new Integer(67));
		
		PredicateInfoMap.put(RAFFacebook, new Integer(68));
		PredicateInfoMap.put(RAFWhatsApp, new Integer(69));
		PredicateInfoMap.put(FBProfile, new Integer(70));
		PredicateInfoMap.put(HeartCamera, new Integer(71));
		PredicateInfoMap.put(RAFReward, new Integer(72));
		
		PredicateInfoMap.put(P2PFundCC, new Integer(73));
		PredicateInfoMap.put(P2PFundVoucher, new Integer(74));
		PredicateInfoMap.put(P2PFundStore, new Integer(75));
		PredicateInfoMap.put(CashOtherCtry, new Integer(76));
		PredicateInfoMap.put(Appboy, new Integer(77));
		PredicateInfoMap.put(InclTax, new Integer(78));
		PredicateInfoMap.put(VPromoCode, new Integer(79));
		PredicateInfoMap.put(GPromoCode, new Integer(80));
		PredicateInfoMap.put(APromoCode, new Integer(81));
		PredicateInfoMap.put(BRHero, new Integer(82));
		PredicateInfoMap.put(BRHeroCS, new Integer(83));
		PredicateInfoMap.put(Combined, new Integer(84));
		PredicateInfoMap.put(P2PVoice, new Integer(85));
		PredicateInfoMap.put(Scramble, new Integer(86));
		PredicateInfoMap.put(HDExternalData, new Integer(87));
		PredicateInfoMap.put(OfferFAQ, new Integer(88));		
		PredicateInfoMap.put(RequireAR, new Integer(89));
		PredicateInfoMap.put(LivePersonChat, new Integer(90));
		PredicateInfoMap.put(MinutesOverlay, new Integer(91));
	}
	/**
	 * Returns whether a single term is met. A term containing "(" is a group: all parentheses are
	 * removed and the text goes back through checkPredicate, so nesting is flattened into one
	 * level. Any other term is compared in turn to the platform words, the account-level and
	 * session keywords, and then the _OFF and _ON suffixes. Null, empty or unrecognised terms keep
	 * the initial true, while an exception returns false.
	 */
	boolean applyCondition( String Condition)
	{
		boolean returnValue = true;
		
		if (Condition != null) { 
			try {
				if (Condition.length() > 0) {
					if (Condition.indexOf(OPEN_PAREN) >= 0){
						// e.g. "(iphone OR android)" becomes "iphone OR android", whose OR list
						// yields false and then true, so the group is met.
						returnValue = checkPredicate(Condition.replace(OPEN_PAREN, "").replace(CLOSE_PAREN, ""));
						return returnValue;
					} else if (Condition.equalsIgnoreCase("iphone")){
						returnValue = false;
						return returnValue;
					} else if (Condition.equalsIgnoreCase("android")) {
						returnValue = true;
						return returnValue;
					} else if (Condition.equalsIgnoreCase(MASTER)) {
						// A null level skips the checks below and keeps true, the same as an empty
						// one; only a non-empty level other than MASTER fails.
						String AccountLevel = AccountData.getInstance(theContext).accountLevel;
												
						if (AccountLevel != null) {
							if (AccountLevel.length() > 0) {
								if (AccountLevel.equalsIgnoreCase(MASTER )) {
									returnValue = true;
								} else {
									returnValue = false;
								}
							} else { //Not defined so it will be true
								returnValue = true;
							}
						} 
						return returnValue;
					} else if (Condition.equalsIgnoreCase(CHILD)) {
						// Mirror of MASTER: a null, empty or non-MASTER level passes, and only
						// MASTER fails.
						String AccountLevel = AccountData.getInstance(theContext).accountLevel;
						if (AccountLevel != null) {
							if (AccountLevel.length() > 0) {
								if (AccountLevel.equalsIgnoreCase(MASTER )) {
									returnValue = false;
								} else {
									returnValue = true;
								}
							} else { //Not defined so it will be true
								returnValue = true;
							}
						} 
						return returnValue;
					} else {
						// Read for every term that reaches this branch, including feature terms,
						// with "False" passed as the fallback value.
						String UnresValue = GlobalMobile.getInstance(theContext).getGlobalStringValue("UnrestrictedLogin", "False");
						if (Condition.equalsIgnoreCase(UNRESTRICTED)) {
							// A null result keeps true and an empty one returns true; otherwise
							// only "TRUE", in any case, passes.
							if (UnresValue != null) {
								if (UnresValue.length() > 0) {
									if (UnresValue.equalsIgnoreCase("TRUE")) {
										returnValue = true;
									} else {
										returnValue = false;
									}
								} else { //Not defined so it will be true
									returnValue = true;
								}
							} 
							return returnValue;
						} else if (Condition.equalsIgnoreCase(RESTRICTED)) {
							if (UnresValue != null) {
								if (UnresValue.length() > 0) {
									if (UnresValue.equalsIgnoreCase("TRUE")) {
										returnValue = false;
										return returnValue;
									}
								} 
							}
							String session = GlobalMobile.getInstance(theContext).getGlobalStringValue("SessionId", null);
							
							if (session != null) {
								if (session.length() > 0) {
									returnValue = true;
								} else { //Not defined so it will be false
									returnValue = false;
								}
							} else {
								returnValue = false;
							}
							return returnValue;
						} else if (Condition.equalsIgnoreCase(NOSESSION)) {
							String session = GlobalMobile.getInstance(theContext).getGlobalStringValue("SessionId", null);
							if (session != null) {
								if (session.length() > 0) {
									returnValue = false;
								} else { //Not defined so it will be true
									returnValue = true;
								}
							} else {
								returnValue = true;
							}
							return returnValue;
						} else if (Condition.endsWith(OFF)) {
							String Predicate = Condition.substring(0, ((Condition.length() - OFF.length()))); 
							// The lookup is exact and case-sensitive, even though the keywords
							// above ignore case, so "email_OFF" finds no number and yields false.
							Integer Number = PredicateInfoMap.get(Predicate);							 
							if (Number != null) {
								returnValue = LoginData.getInstance(theContext).excludedFeatures.getValue(Number.toString());
							} 
							else {
								doLog("PredicateInfo:FeatureNumber is null, returning false", 4);
								returnValue = false;
							}
							doLog("PredicateInfo:Checking if:"+Predicate+ " : is excluded: returned:"+returnValue, 4);
							return returnValue;	
						} else if (Condition.endsWith(ON)) {
							String Predicate = Condition.substring(0, ((Condition.length() - ON.length()))); 
							doLog("PredicateInfo:Checking if:"+Predicate+ ": is excluded" , 4);
							Integer Number = PredicateInfoMap.get(Predicate);
							if (Number != null) {
								boolean value = LoginData.getInstance(theContext).excludedFeatures.getValue(Number.toString());								
								if (value) {
									returnValue = false;
								} else {
									returnValue = true;
								}
							} else {
								
								doLog("PredicateInfo:FeatureNumber is null, returning false", 4);
								returnValue = false;
							}
							
							doLog("PredicateInfo:Checking if:"+Predicate+ " : is included: returned:"+returnValue, 4);
							return returnValue;	
						}
						
					}
				}
			} catch (Exception e) {
				// A failure while reading account, global or login data fails the term rather than
				// passing it.
				doLog("PredicateInfo:applyCondition:Exception:"+e.toString(), 1);
				returnValue = false;
			}
		}
		
		// Reached for null or empty terms and for words that match no keyword and carry neither
		// suffix, all of which count as met; "Minutes" on its own returns true.
		return returnValue;
	}
	
	/**
	 * Splits text without parentheses into AND and OR term lists, and both keys are always
	 * present, even when a list is empty. Each term joins the list of the operator before it,
	 * except the first term, which joins the list of the operator after it. For example, "Terms
	 * AND Email AND SMS OR Minutes" gives AND [Terms, Email, SMS] and OR [Minutes].
	 */
	HashMap<String, ArrayList<String> > parseAndOr(String condition)
	{
		HashMap<String, ArrayList<String> > parseConditionMap = new HashMap<String, ArrayList<String> >();
		ArrayList<String> AndList = new ArrayList<String>();
		ArrayList<String> OrList = new ArrayList<String>();
		parseConditionMap.put(AND_ONLY, AndList);
		parseConditionMap.put(OR_ONLY, OrList);
		//OPTIONS:
		/*
		 * CHILD AND Terms AND Email AND SMS
		 * Terms AND Email AND SMS
		 * Terms AND Email AND SMS OR Minutes
		 * Minutes
		 * (iphone OR android) AND Minutes
		 * (ANDROID AND Minutes) OR (MASTER AND Terms AND Email AND SMS)
		 */
		String remainderPredicate;
		// Zero until a split sets it; every path that reaches the loop below first sets it to
		// AND_FIRST or OR_FIRST.
		int ExpectList = 0;
		if (condition != null) {
			if (condition.length() > 0) {
				remainderPredicate = condition.trim();
				// These unpadded probes only detect a leading operator. All searches are
				// case-sensitive, so "and Minutes" finds no operator and becomes a single AND
				// term.
				int index = remainderPredicate.indexOf(AND_START);
				int OrIndex = remainderPredicate.indexOf(OR_START);
				
				// A leading operator keeps its zero index, and the other operator is re-found in
				// padded form so that only a real separator counts.
				if (index == 0) //Search for OR " OR "
				{
					// the first condition is an AND
					OrIndex = remainderPredicate.indexOf(OR);
					ExpectList = AND_FIRST; //first value is an And
				} else if (OrIndex == 0) { //Search for AND " AND " 
					// the first condition is an OR
					index = remainderPredicate.indexOf(AND);
					ExpectList = OR_FIRST; //first value is an OR
					
				} else {
					index = remainderPredicate.indexOf(AND);
					OrIndex = remainderPredicate.indexOf(OR);
				}
				// A lone operator word carries no term, so both lists come back empty.
				if ((remainderPredicate.equalsIgnoreCase(OR_ONLY)) || (remainderPredicate.equalsIgnoreCase(AND_ONLY))) {
					return parseConditionMap;
				}
				
				// A leading operator sets the state: "OR Minutes" becomes "Minutes" in OR_FIRST,
				// and that term lands in the OR list.
				if (OrIndex == 0) {
					ExpectList = OR_FIRST; //first value is an OR
					//drop the leading OR
					remainderPredicate = remainderPredicate.substring(OrIndex + OR_START.length());
				} else if (index == 0){ 
					ExpectList = AND_FIRST; //first value is an AND
					//drop the leading AND
					remainderPredicate = remainderPredicate.substring(index + AND_START.length());
				} else {
					// No separator at all: the whole text becomes a single AND term, e.g.
					// "Minutes".
					if ((index == -1) && (OrIndex == -1)) {
						//add current condition to the AndList
						AndList.add(remainderPredicate);
						parseConditionMap.put(AND_ONLY, AndList);
						return parseConditionMap;
					}  //else find out which is index is smaller
					// The earlier of the two separators ends the first term; each branch checks
					// for -1, because a missing separator would otherwise always look earliest.
					if (index < OrIndex) {
						if (index == -1) { //Or List comes first
							String a = remainderPredicate.substring(0,OrIndex).trim();
							 if ((a.startsWith(OR_START))) {
								 a = a.substring(OR_START.length());
							 }
							 OrList.add(a);
							 parseConditionMap.put(OR_ONLY, OrList);
							 remainderPredicate = remainderPredicate.substring(OrIndex + OR.length());
							 ExpectList = OR_FIRST;
						} else if (index >=0 ){
							 String a = remainderPredicate.substring(0,index).trim();
							 if ((a.startsWith(AND_START))) {
								 a = a.substring(AND_START.length());
							 }
							 AndList.add(a);
							 parseConditionMap.put(AND_ONLY, AndList);
							 remainderPredicate = remainderPredicate.substring(index + AND.length());
							 ExpectList = AND_FIRST;
							}
					} else if (OrIndex < index) { 
						if (OrIndex == -1) {
							String a = remainderPredicate.substring(0,index).trim();
							//remove the AND that has nothing in front of it
							if ((a.startsWith(AND_START))) {
								a = a.substring(AND_START.length());
							}
							AndList.add(a);
							parseConditionMap.put(AND_ONLY, AndList);
							remainderPredicate = remainderPredicate.substring(index + AND.length());
							ExpectList = AND_FIRST;
						} else if (OrIndex >= 0) {
							 String a = remainderPredicate.substring(0,OrIndex).trim();
							 if ((a.startsWith(OR_START))) {
								 a = a.substring(OR_START.length());
							 }
							 OrList.add(a);
							 parseConditionMap.put(OR_ONLY, OrList);
							 remainderPredicate = remainderPredicate.substring(OrIndex + OR.length());
							 ExpectList = OR_FIRST;
						}
					} else {
						ExpectList = AND_FIRST;
					}
				}
			} else {
				return parseConditionMap;
			}
		} else {
			return parseConditionMap;
		}
		// Text after the first term; if only an operator word is left, nothing follows.
		String RemainderString = remainderPredicate.trim();
		if (RemainderString.equalsIgnoreCase(OR_ONLY) || (RemainderString.equalsIgnoreCase(AND_ONLY))) {
			return parseConditionMap;
		}
		if (RemainderString.endsWith(AND_END)) {
			RemainderString = RemainderString.substring(0, RemainderString.length() - AND_END.length());
		} else if (RemainderString.endsWith(OR_END)) {
			RemainderString = RemainderString.substring(0, RemainderString.length() - OR_END.length());
		} 
		int length =RemainderString.length();
		// Each pass either returns or removes one term and its separator from the front, so the
		// loop ends when the text runs out or the last term has been added.
		while (length > 0) {
			try {
				int index = RemainderString.indexOf(AND);
				int OrIndex = RemainderString.indexOf(OR);
				// The state is the operator that came before the current term; the term goes to
				// that list, and the state becomes the operator that follows it.
				switch (ExpectList) {
				case AND_FIRST :
					// In the AND state, with no AND separator left: if no OR remains either, the
					// rest is the final AND term; otherwise the part before OR is added and the
					// state switches to OR.
					if ((index == -1)) {
						if (OrIndex == -1) {
							//ADD TO AND LIST
							AndList.add(RemainderString);
							parseConditionMap.put(AND_ONLY, AndList);
							return parseConditionMap;
						} else {
							 String a = RemainderString.substring(0,OrIndex).trim();
							 // A piece that still starts with "AND " has that word cut off before
							 // it is stored.
							 if ((a.startsWith(AND_START))) {
								 a = a.substring(AND_START.length());
							 }
							 AndList.add(a);
							 parseConditionMap.put(AND_ONLY, AndList);
							 RemainderString = RemainderString.substring(OrIndex + OR.length());
							 length = RemainderString.length();
							 ExpectList = OR_FIRST;							 
						}
					} else if (index < OrIndex) {
						 String a = RemainderString.substring(0,index).trim();
						 if ((a.startsWith(AND_START))) {
							 a = a.substring(AND_START.length());
						 }
						 AndList.add(a);
						 parseConditionMap.put(AND_ONLY, AndList);
						 RemainderString = RemainderString.substring(index + AND.length());
						 length = RemainderString.length();
						 ExpectList = AND_FIRST;
					} else if (OrIndex < index) {
						if (OrIndex == -1) {
							 String a = RemainderString.substring(0,index).trim();
							 if ((a.startsWith(AND_START))) {
								 a = a.substring(AND_START.length());
							 }
							 AndList.add(a);
							 parseConditionMap.put(AND_ONLY, AndList);
							 RemainderString = RemainderString.substring(index + AND.length());
							 length = RemainderString.length();
							 ExpectList = AND_FIRST;
						} else {
							 String a = RemainderString.substring(0,OrIndex).trim();
							 if ((a.startsWith(AND_START))) {
								 a = a.substring(AND_START.length());
							 }
							 AndList.add(a);
							 parseConditionMap.put(AND_ONLY, AndList);
							 RemainderString = RemainderString.substring(OrIndex + OR.length());
							 length = RemainderString.length();
							 ExpectList = OR_FIRST;
						}
					}  					
					break;
				// In the OR state, terms go to the OR list by the same rules, and the state
				// switches to AND when the next separator is AND.
				case OR_FIRST :
					if ((index == -1)) {
						if (OrIndex == -1) {
							//ADD TO OR LIST
							OrList.add(RemainderString);
							parseConditionMap.put(OR_ONLY, OrList);
							return parseConditionMap;
						} else {
							 String a = RemainderString.substring(0,OrIndex).trim();
							 if ((a.startsWith(OR_START))) {
								 a = a.substring(OR_START.length());
							 }
							 OrList.add(a);
							 parseConditionMap.put(OR_ONLY, OrList);
							 RemainderString = RemainderString.substring(OrIndex + OR.length());
							 length = RemainderString.length();
							 ExpectList = OR_FIRST;							 
						}
					} else if (OrIndex == -1) {
						 String a = RemainderString.substring(0,index).trim();
						 if ((a.startsWith(OR_START))) {
							 a = a.substring(OR_START.length());
						 }
						 OrList.add(a);
						 parseConditionMap.put(OR_ONLY, OrList);
						 RemainderString = RemainderString.substring(index + AND.length());
						 length = RemainderString.length();
						 ExpectList = AND_FIRST;
					} else {
						if (index < OrIndex) {
							 String a = RemainderString.substring(0,index).trim();
							 if ((a.startsWith(OR_START))) {
								 a = a.substring(OR_START.length());
							 }
							 OrList.add(a);
							 parseConditionMap.put(OR_ONLY, OrList);
							 RemainderString = RemainderString.substring(index + AND.length());
							 length = RemainderString.length();
							 ExpectList = AND_FIRST;
						} else if (OrIndex < index){ 
							 String a = RemainderString.substring(0,OrIndex).trim();
							 if ((a.startsWith(OR_START))) {
								 a = a.substring(OR_START.length());
							 }
							 OrList.add(a);
							 parseConditionMap.put(OR_ONLY, OrList);
							 RemainderString = RemainderString.substring(OrIndex + OR.length());
							 length = RemainderString.length();
							 ExpectList = OR_FIRST;
						}
					}  					
					break;
				}
			} catch (Exception e) {
				// A parsing failure keeps whatever has been collected so far.
				doLog("parseAndOr:Exception:"+e.toString(), 1);
				break;
			}
		}
		return parseConditionMap;
	}
	
	
	/**
	 * Removes each parenthesized group, parentheses included, and files it under the operator word
	 * beside it; the leftover text is split by parseAndOr and merged in. Group contents are not
	 * parsed here, because applyCondition evaluates them later. Example: "(ANDROID AND Minutes) OR
	 * (MASTER AND Terms)" puts both groups in OR and leaves "OR", which parseAndOr returns as two
	 * empty lists. The argument must be non-null, which checkPredicate checks before calling.
	 */
	HashMap<String, ArrayList<String> > parseConditions(String predicate)
	{
		HashMap<String, ArrayList<String> > parseConditionMap = new HashMap<String, ArrayList<String> >();
		ArrayList<String> AndList = new ArrayList<String>();
		ArrayList<String> OrList = new ArrayList<String>();
		//OPTIONS:
		/*
		 * CHILD AND Terms AND Email AND SMS
		 * Terms AND Email AND SMS
		 * (iphone OR android) AND Minutes
		 * (ANDROID AND Minutes) OR (MASTER AND Terms AND Email AND SMS)
		 */
		
		String remainderPredicate =predicate.trim();
		
		int length = remainderPredicate.length();
		int begin = 0, end =0;
		// Only a group at index 0 on the very first pass has no operator before it, so its list is
		// chosen from the word after it instead.
		boolean firstPass = true;
		
		while (length > 0) {
			try {
				boolean parenFirst = false;
				begin = remainderPredicate.indexOf(OPEN_PAREN);
				if (begin == -1) {
					break;
				}
				// Pairs each "(" with the first ")" after it, so inner parentheses are not matched
				// as pairs; a missing ")" stops extraction, and the rest goes to parseAndOr as
				// plain text.
				end = remainderPredicate.indexOf(CLOSE_PAREN, begin + 1);
				if (end == -1) {
					break;
				}
				//only a leading ( on the first pass has no AND or OR before it
				if (begin == 0 && firstPass) {
					firstPass = false;
					parenFirst = true;
				}
				if ((end + 1) < length) {
					String a = remainderPredicate.substring(begin, end + 1);
					if (parenFirst) {
						// Reads the three characters starting two past ")", which is the word
						// after ") ": "(iphone OR android) AND Minutes" reads "AND" and files the
						// group under AND. Any other word files it under OR. If fewer than five
						// characters follow ")", the substring throws and extraction stops with
						// the group still in the text.
						String lastTwo = remainderPredicate.substring(end + 2, end + 5).trim();
						if (lastTwo.equalsIgnoreCase(AND_ONLY)) {
							AndList.add(a);
						} else {
							OrList.add(a);
						}
						remainderPredicate = remainderPredicate.substring(end + 1);
					} else {
						// Group in the middle: the four characters before "(" hold the operator
						// word, e.g. in "A OR (B) AND C" they are " OR ", so (B) goes to OR.
						String firstSet = remainderPredicate.substring(Math.max(0, begin - 4), begin - 1).trim();
						if (firstSet.equalsIgnoreCase(AND_ONLY)) {
							AndList.add(a);
						} else {
							OrList.add(a);
						}
						// The operator before the group is cut out along with the group, and the
						// two sides are joined, giving "A AND C" in the example above.
						String rest = "";
						if (begin > 0) {
							rest = remainderPredicate.substring(0, Math.max(0, begin - 4));
						}
						if (length > (end + 1)) {
							rest = rest + remainderPredicate.substring(end + 1);
						}
						remainderPredicate = rest;
					}
				} else {
					String a = remainderPredicate.substring(begin);
					if (parenFirst) {
						// The whole text is one group, e.g. "(A OR B)", so it becomes a single AND
						// term.
						AndList.add(a);
						remainderPredicate = "";
					} else {
						String lastTwo = remainderPredicate.substring(Math.max(0, begin - 4), begin - 1).trim();
						if (lastTwo.equalsIgnoreCase(AND_ONLY)) {
							AndList.add(a);
						} else {
							OrList.add(a);
						}
						// Keeps the text before "(", including the operator word in front of it.
						remainderPredicate = remainderPredicate.substring(0, begin);
					}
				}
				remainderPredicate = remainderPredicate.trim();
				length = remainderPredicate.length();
			}catch (Exception e) {
				doLog("PredicateInfo:parseConditions:Exception:"+e.toString(), 1);
				break;
			}
		}
		
		// Group lists go in first, so within each list the groups come before the plain terms.
		parseConditionMap.put(AND_ONLY, AndList);
		parseConditionMap.put(OR_ONLY, OrList);
		
		try {
			// The leftover text is empty when the groups were all there was, and then parseAndOr
			// returns two empty lists.
			HashMap<String, ArrayList<String> > newMap = parseAndOr( remainderPredicate); //could it be an AND and an OR?
			
			if (newMap != null) {
				if (newMap.containsKey(AND_ONLY)) {
					ArrayList<String> placeholder = newMap.get(AND_ONLY);
					ArrayList<String> ParseList = parseConditionMap.get(AND_ONLY);
					if (ParseList != null) {
						// Appends the plain terms after the groups when there are groups;
						// otherwise the parseAndOr list replaces the empty one.
						if (ParseList.size() > 0) {
							for (int i = 0; i < placeholder.size(); i++) {
						 		ParseList.add(placeholder.get(i));
							}
							parseConditionMap.put(AND_ONLY, ParseList);
						} else {
							parseConditionMap.put(AND_ONLY, placeholder);							
						}
					} else {
						 parseConditionMap.put(AND_ONLY, placeholder);
					}
				}
				if (newMap.containsKey(OR_ONLY)) {
					ArrayList<String> placeholder = newMap.get(OR_ONLY);
					ArrayList<String> ParseList = parseConditionMap.get(OR_ONLY);
					if (ParseList != null) {
						if (ParseList.size() > 0) {
							for (int i = 0; i < placeholder.size(); i++) {
								
						 		ParseList.add(placeholder.get(i));
							}
							parseConditionMap.put(OR_ONLY, ParseList);
						} else {
							parseConditionMap.put(OR_ONLY, placeholder);							
						}
					} else {
						 parseConditionMap.put(OR_ONLY, placeholder);
					}
					
				}
			
				// Walks both lists only to log them, and doLog has an empty body, so nothing is
				// emitted.
				Iterator iterator = parseConditionMap.entrySet().iterator();
				while(iterator.hasNext()) {
				  Map.Entry entry = (Map.Entry)iterator.next();
				
				  ArrayList<String> placeholder = (ArrayList<String>) entry.getValue();
				  length = placeholder.size();
				  if (length > 0) {
					  for (int i = 0; i <  length; i++) {
						  String a = placeholder.get(i);
						  doLog("PredicateInfo:parseCondition:"+ (String)entry.getKey()+":"+ a, 4);
					  }
				  } else {
					  doLog("PredicateInfo:parseCondition:"+ (String)entry.getKey()+" is empty", 4);
				  }
				}
			}
		} catch (Exception e) {
			doLog("PredicateInfo:parseConditions:Exception:"+e.toString(), 1);
		}
		return parseConditionMap;
	}
	
	/*
	 * Current Options are:
	 * 
	 * 1) (MASTER AND Minutes) OR (CHILD AND SMS)
	 * 2) Minutes AND SMS AND Terms
	 */	
	public boolean checkPredicate(String predicate)
	{
		// Starts true, so a predicate that yields no terms, or only OR terms with one passing, is
		// met.
		boolean returnValue = true;
		
		try {
			// A null or empty predicate means no restriction.
			if (predicate == null) //predicate is null
			{
				doLog("PredicateInfo:checkPredicate:predicateValue is null", 4);
				return true;
			}
			
			if (predicate.length() <= 0) {
				doLog("PredicateInfo:checkPredicate:predicateValue has zero length", 4);
				return true;
			}
						
			HashMap<String, ArrayList<String> > conditionsMap = parseConditions(predicate);
			
			ArrayList<String> OrList = conditionsMap.get(OR_ONLY);
			
			if (OrList != null) {
				doLog("PredicateInfo:checkPredicate:orList count:"+OrList.size(), 4);
				
				// At least one OR term must pass. The scan stops at the first true, and if none
				// passes the result is false without the AND terms being checked. An empty OR list
				// imposes nothing.
				if (OrList.size() > 0) {
					boolean orConditionMet = false;
					for (int i = 0; i < OrList.size(); i++) {
						//Condition is a TERM for an OR
						boolean applyCond = applyCondition(OrList.get(i));
						doLog("Predicate info:applyCondition:Condition:"+ OrList.get(i) + " returned:" + applyCond, 4);
						if (applyCond) {
							 orConditionMet = true;
							 doLog("Predicate info:Condition:"+ OrList.get(i) + " was met, or tests have been passes!", 4);
							 break; 
						} 
					}
					if (!orConditionMet) {
						return false;
					}
				} else {
					doLog("Predicate info:Condition:"+"orList is empty!", 4);
				}
			} else {
				doLog("Predicate info:Condition:"+"orList is empty!", 4);
			}
			
			ArrayList<String> AndList = conditionsMap.get(AND_ONLY);
			
			if (AndList != null) {
				doLog("PredicateInfo:checkPredicate:andList count:"+AndList.size(), 4);
				
				// Every AND term must pass, and the first false stops the scan and becomes the
				// result. Example: "Terms AND Email AND SMS OR Minutes" needs Minutes from the OR
				// list and then Terms, Email and SMS from the AND list.
				for ( int i = 0; i < AndList.size(); i++) {
					//Condition is a TERM for an AND
					doLog("Predicate info:Calling applycondition with Condition:"+ AndList.get(i), 4);
					boolean applyCond = applyCondition(AndList.get(i));
					doLog("Predicate info:applyCondition:Condition:"+ AndList.get(i) + " returned:" + applyCond, 4);
					returnValue = applyCond;
					if (!returnValue) { //if any AND condition is not met then we fail
						doLog("Predicate info:Condition:"+ AndList.get(i) + " not met, returning false!", 4);
						break; 
					} else {
						doLog("Predicate info:Condition:"+ AndList.get(i) + " was met!", 4);
					}
				}
				
			} else {
				doLog("Predicate info:Condition:"+"andList is empty!", 4);
			}
		}  
		catch (Exception e) { 
			doLog("PredicateInfo:checkPredicate:Exception:"+e.toString(), 1); 
			// An exception here makes the predicate pass; exceptions inside a single term have
			// already been turned into false by applyCondition.
			returnValue = true; 
		}
		return returnValue;
	}
	
	/**
	 * Empty body: every log call in this class discards its message, and the level argument (1 for
	 * exceptions, 4 for traces) is not used.
	 */
	private void doLog(String s, int i) {}
	
}
