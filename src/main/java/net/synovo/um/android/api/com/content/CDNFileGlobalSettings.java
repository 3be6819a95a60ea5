/*
 * Builds per-item storage keys for cached CDN content and reads or writes their string values
 * through GlobalMobile. A constructor takes an item name and a cache-control type, resolves the
 * upper-cased country, language and class id, and turns them into a prefix. It appends the name
 * and one of six suffixes to form six keys, then loads each key's stored value into the matching
 * public field. The setValues overloads rebuild the keys for a given country and language, and the
 * overloads taking a long also write that number to the keys; resetValues overwrites the stored
 * values. The key and value fields are shared state that each later call overwrites.
 */
package net.synovo.um.android.api.com.content;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.util.StringEncryption;

public class CDNFileGlobalSettings {

	// Global Cache Control Keys
	public static final String CLASSID_LABELS_KEY = "CL";
	public static final String PROGRAM_LABELS_KEY = "PL";
	public static final String COUNTRY_LABELS_KEY = "CLL";
	public static final String LANGUAGE_LABELS_KEY = "LL";
	public static final String RATE_LOCATIONS_KEY = "RL";
	public static final String TERMS_CONDITIONS_KEY = "TC";
	public static final String LEGAL_KEY = "L";
	public static final String FRIENDS_FOREVER_KEY = "FF";
	public static final String WEATHER_KEY = "WD";
	public static final String ABOUT_KEY = "A";
	public static final String FAQS_KEY = "F";
	public static final String QUICK_TOUR_KEY = "QT";
	public static final String REFER_A_FRIEND_EMAIL_KEY = "RET";
	public static final String REFER_A_FRIEND_SMS_KEY = "RST";
	public static final String REFER_A_FRIEND_NATIVE_EMAIL_KEY = "RNET";
	public static final String REFER_A_FRIEND_NATIVE_SMS_KEY = "RNST";
	public static final String COUNTRY_DIAL_CODES_KEY = "CDC";
	public static final String STICKERS_KEYS = "STI";

	/**
	 * A stored class id equal to this means none was saved, and the code falls back to the
	 * AuthKeys class id instead of decrypting it.
	 */
	public static final String DEFAULT_CLASS_ID = "0";

	// Cache Control Types
	public static final int USE_NONE = 0;
	/**
	 * Selects how the key prefix is built in the constructors and getPrefix; a value outside 0..5
	 * matches no case and leaves the prefix empty, the same as USE_NONE.
	 */
	public static final int USE_COUNTRY = 1;
	public static final int USE_LANGUAGE = 2;
	public static final int USE_COUNTRY_LANGUAGE = 3;
	public static final int USE_CLASSID_LANGUAGE = 4;
	public static final int USE_CLASSID_COUNTRY_LANGUAGE = 5;

	// Underscore Delimiter	
	public static final String UNDERSCORE = "_";
	
	/**
	 * Item name placed between the prefix and the suffix of every key; when it is null, no key is
	 * built.
	 */
	String m_name;
	public String contentDateKey;
	public String cacheDateKey;
	public String checkedDateKey;
	String lang;
	String country;
	String classId;
	/**
	 * One of the USE_ constants, fixed at construction and read again by getPrefix.
	 */
	int m_countryLanguageSettings;
	
	/**
	 * Unlike the three date keys, these are not reset to empty first, so they stay null when the
	 * name is null, or keep their earlier value across setValues calls.
	 */
	public String contentCacheControlKey;
	public String contentExpiresDateKey;
	public String contentLastModifiedDateKey;
	
	/**
	 * Filled by getValue when keys are built; an absent value, the text "NULL", or a value equal
	 * to its own key all become an empty string.
	 */
	public String contentDateValue;
	public String cacheDateValue;
	public String checkedDateValue;
	
	public String contentCacheControlValue;
	public String contentExpiresDateValue;
	public String contentLastModifiedDateValue;
	
	/**
	 * Uses the given language instead of the home language; useLang must be non-null because it is
	 * upper-cased.
	 */
	public CDNFileGlobalSettings(String name, int countryLanguageSettings, String useLang){
		m_countryLanguageSettings = countryLanguageSettings;
		m_name = name;
		cacheDateKey = "";
		contentDateKey = "";
		checkedDateKey = "";
		lang = useLang.toUpperCase();
		country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry().toUpperCase();
		// A stored class id other than "0" is decrypted here, and the default makes the AuthKeys
		// class id the value; unlike setValues, this path never consults AccountData.
		classId = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
		
		if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = StringEncryption.getInstance(MobileApi.getContext()).decrypt(classId);
		else
			classId = AuthKeys.getInstance(MobileApi.getContext()).classId;
		
		String prefix ="";
		
		// Example: with USE_COUNTRY_LANGUAGE, country "us" and language "en", the prefix is
		// "US_EN_", so the name "FAQ" gives the content key "US_EN_FAQCD"; USE_CLASSID_LANGUAGE
		// puts the class id between a leading "CL_" and the language.
		switch(m_countryLanguageSettings){
		case USE_NONE: { prefix = ""; }break;
		case USE_COUNTRY: { prefix = country + UNDERSCORE; }break;
		case USE_LANGUAGE: { prefix = lang + UNDERSCORE; }break;
		case USE_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + lang + UNDERSCORE; }break;
		case USE_CLASSID_LANGUAGE: { prefix = "CL" + UNDERSCORE + classId + UNDERSCORE + lang + UNDERSCORE; }break;
		case USE_CLASSID_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + lang + UNDERSCORE; }break;
		}
		
		// With a null name the three date keys stay empty strings, and the other three keys stay
		// null.
		if(name != null){
			cacheDateKey = prefix + name + "CCD";
			contentDateKey = prefix + name + "CD";
			checkedDateKey = prefix + name + "LCD";
			
			contentCacheControlKey = prefix + name + "CCC";
			contentExpiresDateKey = prefix + name + "CED";
			contentLastModifiedDateKey = prefix + name + "CLMD";
		}
		
		
		// Values are loaded at once, so the fields reflect storage as of construction only.
		contentDateValue = getValue(contentDateKey);
		cacheDateValue = getValue(cacheDateKey);
		checkedDateValue = getValue(checkedDateKey);
		
		contentCacheControlValue = getValue(contentCacheControlKey);
		contentExpiresDateValue = getValue(contentExpiresDateKey);
		contentLastModifiedDateValue = getValue(contentLastModifiedDateKey);
		
	}
	
	/**
	 * Same steps as the other constructor, but the language comes from the app's home language.
	 */
	public CDNFileGlobalSettings(String name, int countryLanguageSettings){
		m_countryLanguageSettings = countryLanguageSettings;
		m_name = name;
		cacheDateKey = "";
		contentDateKey = "";
		checkedDateKey = "";
		lang = AppSettings.getInstance(MobileApi.getContext()).getHomeLanguage().toUpperCase();
		country = AppSettings.getInstance(MobileApi.getContext()).getHomeCountry().toUpperCase();
		classId = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
		
		if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = StringEncryption.getInstance(MobileApi.getContext()).decrypt(classId);
		else
			classId = AuthKeys.getInstance(MobileApi.getContext()).classId;
		
		
		String prefix ="";
		
		switch(m_countryLanguageSettings){
		case USE_NONE: { prefix = ""; }break;
		case USE_COUNTRY: { prefix = country + UNDERSCORE; }break;
		case USE_LANGUAGE: { prefix = lang + UNDERSCORE; }break;
		case USE_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + lang + UNDERSCORE; }break;
		case USE_CLASSID_LANGUAGE: { prefix = "CL" + UNDERSCORE + classId + UNDERSCORE + lang + UNDERSCORE; }break;
		case USE_CLASSID_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + lang + UNDERSCORE; }break;
		}
		
		if(name != null){
			cacheDateKey = prefix + name + "CCD";
			contentDateKey = prefix + name + "CD";
			checkedDateKey = prefix + name + "LCD";
			
			contentCacheControlKey = prefix + name + "CCC";
			contentExpiresDateKey = prefix + name + "CED";
			contentLastModifiedDateKey = prefix + name + "CLMD";
		}
		
		contentDateValue = getValue(contentDateKey);
		cacheDateValue = getValue(cacheDateKey);
		checkedDateValue = getValue(checkedDateKey);
		
		contentCacheControlValue = getValue(contentCacheControlKey);
		contentExpiresDateValue = getValue(contentExpiresDateKey);
		contentLastModifiedDateValue = getValue(contentLastModifiedDateKey);
	}
	
	
	/**
	 * Rebuilds the keys for the given country and language and reloads the six values; nothing is
	 * written to storage.
	 */
	public void setValues(String country, String lang){
		this.cacheDateKey = "";
		this.contentDateKey = "";
		this.checkedDateKey = "";
		
		classId = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
		
		if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = StringEncryption.getInstance(MobileApi.getContext()).decrypt(classId);
		else
		{
			// AccountData overrides the AuthKeys class id only when no class id was stored
			// globally and its own id is non-empty.
			classId = AuthKeys.getInstance(MobileApi.getContext()).classId;
			if((AccountData.getInstance(MobileApi.getContext()).classId != null)&&(AccountData.getInstance(MobileApi.getContext()).classId.length() > 0))
			{
				classId = AccountData.getInstance(MobileApi.getContext()).classId;
			}
		}
		
		this.lang = lang.toUpperCase();
		this.country = country.toUpperCase();
		
		// getPrefix reads the language from this.lang, so that field has to be assigned before
		// this call.
		String prefix = getPrefix(this.country, this.lang, this.classId);
		
		if(this.m_name != null){
			cacheDateKey = prefix + m_name + "CCD";
			contentDateKey = prefix + m_name + "CD";
			checkedDateKey = prefix + m_name + "LCD";
			
			contentCacheControlKey = prefix + m_name + "CCC";
			contentExpiresDateKey = prefix + m_name + "CED";
			contentLastModifiedDateKey = prefix + m_name + "CLMD";
		}
		
		contentDateValue = getValue(contentDateKey);
		cacheDateValue = getValue(cacheDateKey);
		checkedDateValue = getValue(checkedDateKey);
		
		contentCacheControlValue = getValue(contentCacheControlKey);
		contentExpiresDateValue = getValue(contentExpiresDateKey);
		contentLastModifiedDateValue = getValue(contentLastModifiedDateKey);
	}
	
	/**
	 * Writes the number to six keys built from the name alone, with no prefix, and leaves the key
	 * fields pointing at these keys; for any setting other than USE_NONE, they differ from the
	 * keys a constructor built.
	 */
	public void setValues(long value){
		this.cacheDateKey = "";
		this.contentDateKey = "";
		this.checkedDateKey = "";
		
		if(this.m_name != null){
			cacheDateKey = m_name + "CCD";
			contentDateKey = m_name + "CD";
			checkedDateKey = m_name + "LCD";
			
			contentCacheControlKey = m_name + "CCC";
			contentExpiresDateKey = m_name + "CED";
			contentLastModifiedDateKey = m_name + "CLMD";
		}
		
		// setValue skips empty keys, so with a null name the date keys are not written; the value
		// fields are not refreshed.
		String v = String.valueOf(value);
		setValue(contentDateKey, v);
		setValue(cacheDateKey, v);
		setValue(checkedDateKey, v);
		
		setValue(contentCacheControlKey, v);
		setValue(contentExpiresDateKey, v);
		setValue(contentLastModifiedDateKey, v);
	}
	
	/**
	 * Rebuilds the keys the same way as setValues(country, lang), then writes the number to all
	 * six keys instead of reading them; the value fields keep their old contents.
	 */
	public void setValues(String country, String lang, long value){
		this.cacheDateKey = "";
		this.contentDateKey = "";
		this.checkedDateKey = "";
		
		classId = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue("classId",DEFAULT_CLASS_ID);
		if(!classId.equalsIgnoreCase(DEFAULT_CLASS_ID))
			classId = StringEncryption.getInstance(MobileApi.getContext()).decrypt(classId);
		else
			classId = AuthKeys.getInstance(MobileApi.getContext()).classId;
		
		// Here AccountData overrides the class id whenever its own id is non-empty, even after a
		// stored id has been decrypted.
		if((AccountData.getInstance(MobileApi.getContext()).classId != null)&&(AccountData.getInstance(MobileApi.getContext()).classId.length() > 0))
		{
			classId = AccountData.getInstance(MobileApi.getContext()).classId;
		}
		
		this.lang = lang.toUpperCase();
		this.country = country.toUpperCase();
		
		String prefix = getPrefix(this.country, this.lang, this.classId);
		
		if(this.m_name != null){
			cacheDateKey = prefix + m_name + "CCD";
			contentDateKey = prefix + m_name + "CD";
			checkedDateKey = prefix + m_name + "LCD";
			
			contentCacheControlKey = prefix + m_name + "CCC";
			contentExpiresDateKey = prefix + m_name + "CED";
			contentLastModifiedDateKey = prefix + m_name + "CLMD";
		}
		
		String v = String.valueOf(value);
		setValue(contentDateKey, v);
		setValue(cacheDateKey, v);
		setValue(checkedDateKey, v);
		
		setValue(contentCacheControlKey, v);
		setValue(contentExpiresDateKey, v);
		setValue(contentLastModifiedDateKey, v);
		
	}
	
	/**
	 * Country and class id come from the arguments, but the language part is read from this.lang.
	 */
	String getPrefix(String country, String lang, String classId){
		String prefix ="";
		
		switch(m_countryLanguageSettings){
		case USE_NONE: { prefix = ""; }break;
		case USE_COUNTRY: { prefix = country + UNDERSCORE; }break;
		case USE_LANGUAGE: { prefix = this.lang + UNDERSCORE; }break;
		case USE_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + this.lang + UNDERSCORE; }break;
		case USE_CLASSID_LANGUAGE: { prefix = "CL" + UNDERSCORE + classId + UNDERSCORE + this.lang + UNDERSCORE; }break;
		case USE_CLASSID_COUNTRY_LANGUAGE: { prefix = country + UNDERSCORE + this.lang + UNDERSCORE; }break;
		}
		
		return prefix;
	}
	
	/**
	 * Writes straight to GlobalMobile, so empty strings get stored, which setValue would skip; the
	 * content date becomes "0" and the cache date becomes the given number. The keys are the ones
	 * the last constructor or setValues call built, the value fields are not updated, and an
	 * exception silently stops the remaining writes.
	 */
	public void resetValues(long value){
		
		try{
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(checkedDateKey, "", true);
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(contentDateKey, "0", true);
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(cacheDateKey,String.valueOf(value), true);
		
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(contentCacheControlKey, "", true);
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(contentExpiresDateKey, "", true);
				GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(contentLastModifiedDateKey, "", true);
		}
		catch(Exception ex){

		}

	}
	
	/**
	 * Returns an empty string when the stored value is null, the text "NULL" in any case, equal to
	 * the key itself, or when the lookup throws; otherwise it returns the stored text unchanged.
	 */
	public String getValue(String key){
		String value = "";
		try{
			value = GlobalMobile.getInstance(MobileApi.getContext()).getGlobalStringValue(key, "");
			if(value == null)
				value = "";
			else if(value.equalsIgnoreCase("NULL"))
				value = "";
			else if(value.equalsIgnoreCase(key))
				value = "";
		}
		catch(Exception ex){
			value = "";
		}
		return value;
	}
	
	/**
	 * Mirrors getValue's rules: a null or empty key or value, the text "null", or a value equal to
	 * the key is silently not written, and exceptions are swallowed.
	 */
	public void setValue(String key, String value){
		try{
			if(key == null) return;
			if(key.length() <= 0) return;
			if(value == null) return;
			if(value.length() <= 0) return;
			if(value.equalsIgnoreCase("null")) return;
			if(value.equalsIgnoreCase(key)) return;
			
			GlobalMobile.getInstance(MobileApi.getContext()).setAppGlobalStringValue(key, value, true);
		}
		catch(Exception ex){
		}
	}
	
	

}
