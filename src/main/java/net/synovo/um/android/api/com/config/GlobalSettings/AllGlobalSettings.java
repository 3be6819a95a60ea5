/*
 * Merges key-value settings from three sources into one in-memory view. Bundle settings form the
 * base, then common settings and then control-number settings are laid over them, so later sources
 * overwrite matching keys. The getInstance overloads build and load a process-wide instance under
 * the class lock, and loading ends with a SIM identity check that can clear stored account values.
 * Setters write to the local maps and pass the write on to CommonGlobalSettings along with the
 * persist flag. Getters read the local maps, and only some keys fall back to app settings from
 * CommonGlobalSettings.
 */
package net.synovo.um.android.api.com.config.GlobalSettings;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.PhoneCountry;

public class AllGlobalSettings {
	long createdDateUnixTime;
	/**
	 * Holds string settings merged from every source; int and boolean values are also kept here as
	 * text.
	 */
	HashMap<String, String> GlobalSettingsMap;
	HashMap<String, ArrayList<String>> GlobalSettingsArrayMap;
	/**
	 * Static flag read by every getInstance overload to decide whether to rebuild; each
	 * constructor call resets it to false.
	 */
	static boolean fileLoaded = false;
	int theState;
	Context theContext;
	/**
	 * Guarded by the class lock inside the getInstance overloads.
	 */
	private static AllGlobalSettings sharedInstance = null;
	String uniqueSimInfo;
	String countryLoaded = "";

	/**
	 * The maps start empty, but startUp replaces them with the bundle maps, so an instance is only
	 * usable after startUp has run.
	 */
	public AllGlobalSettings(Context context, int state) {
		theState = state;
		theContext = context;
		createdDateUnixTime = 0;
		GlobalSettingsMap = new HashMap<String, String>();
		GlobalSettingsArrayMap = new HashMap<String, ArrayList<String>>();
		fileLoaded = false;
		uniqueSimInfo = PhoneCountry.getInstance(theContext)
				.getUniqueSimInfo();
		theState = 0; // TODO Hardcoded

	}

	/**
	 * Both createInstance overloads delegate to getInstance, so they replace the shared instance
	 * only under the same conditions.
	 */
	public static AllGlobalSettings createInstance(Context context, int state) {
		return getInstance(context, state);
	}

	public static AllGlobalSettings createInstance(Context context) {
		return AllGlobalSettings.getInstance(context, MobileApi.getState());
	}

	/**
	 * Rebuilds when there is no instance, fileLoaded is false, or st is 3; for example
	 * getInstance(c, 3) builds a new instance and reloads all sources even when one already
	 * exists. The log call runs outside the lock.
	 */
	public static AllGlobalSettings getInstance(Context c, int st) {
		Logger.log("AllGlobalSettings:" + st, 5);
		synchronized (AllGlobalSettings.class) {
			if ((sharedInstance == null) || (!fileLoaded) || (st == 3)) // TODO hardcoded
			{
				sharedInstance = new AllGlobalSettings(c, st);
				sharedInstance.startUp();
			}
		}
		return sharedInstance;
	}

	/**
	 * Same rebuild rule as the state-taking overload minus the state 3 case, with the state taken
	 * from MobileApi.
	 */
	public static AllGlobalSettings getInstance(Context c) {
		synchronized (AllGlobalSettings.class) {
			if ((sharedInstance == null) || (!fileLoaded)) {
				sharedInstance = new AllGlobalSettings(c,
						MobileApi.getState());
				sharedInstance.startUp();
			}
		}
		return sharedInstance;
	}

	/**
	 * Uses the context held by MobileApi and state 0, and has no state 3 rebuild case.
	 */
	public static AllGlobalSettings getInstance() {
		synchronized (AllGlobalSettings.class) {
			if ((sharedInstance == null) || (!fileLoaded)) {
				sharedInstance = new AllGlobalSettings(
						MobileApi.getContext(), 0);
				sharedInstance.startUp();
			}
		}
		return sharedInstance;
	}

	// Clears the stored account data when the SIM card has changed.
	void validateSimCard() {
		// The old identifier comes from the merged map with a null default, so a first run with no
		// stored identifier only records the new one. When the two differ ignoring case, the four
		// account keys are removed from both the local map and common settings, the auth keys are
		// cleared, and the common settings file name is reassigned. An exception at any step
		// leaves the later steps undone.
		try {
			CommonGlobalSettings cgs;
			cgs = CommonGlobalSettings.getInstance(theContext);
			String newSimIdentifier = PhoneCountry.getInstance(
					theContext).getUniqueSimInfo();
			String oldSimIdentifier = getGlobalStringValue("SimIdentifier",
					null);
			if (oldSimIdentifier != null) {
				if (!newSimIdentifier
						.equalsIgnoreCase(oldSimIdentifier)) {
					removeGlobalStringValue("theMobilePhone");
					removeGlobalStringValue("theMobilePhoneNumber");
					removeGlobalStringValue("theAccountId");
					removeGlobalStringValue("thePasscode");
					AuthKeys.getInstance(theContext).removeValues();
					cgs.theFileName = "IDTMobileCommonGlobalSettings.xml";

				}

			}
			// Written through CommonGlobalSettings directly rather than this class's setter, so
			// the local map keeps the old identifier until the next load.
			cgs.setGlobalStringValue("SimIdentifier", newSimIdentifier,
					true);

		} catch (Exception e) {

		}

	}

	/**
	 * Order matters: loadBundleSettings replaces the maps, so it must run first, and common then
	 * control-number values overwrite matching keys. validateSimCard runs last so it reads the
	 * merged SimIdentifier and no later load puts removed account keys back.
	 */
	void startUp() {
		loadBundleSettings();
		loadCommonSettings();
		loadCtlNumSettings();
		validateSimCard();
	}

	void loadCtlNumSettings() {
		// The phone number is read from the maps already merged from bundle and common settings;
		// null is passed when it is absent.
		String msdisn = getGlobalStringValue("theMobilePhoneNumber",
				null);
		CtlNumGlobalSettings ctlSet = CtlNumGlobalSettings.getInstance(theContext,
				theState, msdisn);
		AddStringMap(ctlSet.getStringMap());
		AddArrayMap(ctlSet.getArrayMap());
	}

	void loadBundleSettings() {
		BundleGlobalSettings bundle;
		bundle = BundleGlobalSettings.getInstance(theContext,
				theState);
		// Replaces the maps rather than merging into them, so anything they held before is
		// dropped.
		GlobalSettingsMap = bundle.getStringMap();
		GlobalSettingsArrayMap = bundle.getArrayMap();
	}

	void loadCommonSettings() {
		CommonGlobalSettings com;
		com = CommonGlobalSettings.getInstance(theContext, theState);
		AddStringMap(com.getStringMap());
		AddArrayMap(com.getArrayMap());
	}

	/**
	 * A null map adds nothing. putAll overwrites existing keys, so the later source wins; for
	 * example bundle "a"="1" followed by common "a"="2" leaves "2".
	 */
	void AddStringMap(HashMap<String, String> newMap) {
		if (GlobalSettingsMap == null)
			GlobalSettingsMap = new HashMap<String, String>();
		try {
			if (newMap != null)
				GlobalSettingsMap.putAll(newMap);
		} catch (Exception e) {
			Logger.log("AllGlobalSettings:AddStringMap:Exception:"
					+ e.toString(), 1);
		}

	}

	void AddArrayMap(HashMap<String, ArrayList<String>> newMap) {
		if (GlobalSettingsArrayMap == null)
			GlobalSettingsArrayMap = new HashMap<String, ArrayList<String>>();
		try {
			if (newMap != null)
				GlobalSettingsArrayMap.putAll(newMap);
		} catch (Exception e) {
			Logger.log("AllGlobalSettings:AddArrayMap:Exception:"
					+ e.toString(), 1);
		}

	}

	public void setGlobalArrayValue(String key, ArrayList<String> value,
			boolean persist) {
		// Keys are rejected when null, equal to "null" in any case, or empty; the null test comes
		// first so the string checks cannot throw. A null value is still stored.
		if (key == null) {
			doLog("AllGlobalSettings:setGlobalArrayValue:Key is null", 5);
			return;
		} else if (key.equalsIgnoreCase("null")) {
			doLog("AllGlobalSettings:setGlobalArrayValue:Key is null", 5);
			return;
		}
		if (key.length() <= 0) {
			doLog("AllGlobalSettings:setGlobalArrayValue:Key is empty", 5);
			return;
		}
		GlobalSettingsArrayMap.put(key, value);
		CommonGlobalSettings.getInstance(theContext).setGlobalArrayValue(
				key, value, persist);
	}

	public void setGlobalStringValue(String key, String value, boolean persist) {
		if (key == null) {
			doLog("AllGlobalSettings:setGlobalStringValue:Key is null", 5);
			return;
		}
		// Values are rejected when null or equal to "null" in any case.
		if (value == null) {
			doLog("AllGlobalSettings:setGlobalStringValue:Value is null for key:"
					+ key, 5);
			return;
		} else if (key.equalsIgnoreCase("null")) {
			doLog("AllGlobalSettings:setGlobalStringValue:Key is null", 5);
			return;
		} else if (value.equalsIgnoreCase("null")) {
			doLog("AllGlobalSettings:setGlobalStringValue:Value is null for key:"
					+ key, 5);
			return;
		}
		if (key.length() <= 0) {
			doLog("AllGlobalSettings:setGlobalStringValue:Key is empty", 5);
			return;
		}
		// Sentinel default so that a missing key never matches the new value
		String oldValue = getGlobalStringValue(key, "ymammrstsy");
		// A value equal to the current one ignoring case skips both the local and the common
		// write, so nothing is persisted; for example stored "Yes" followed by setting "yes" keeps
		// "Yes". Because the lookup falls back to app settings for ContextId and CDNContextId, a
		// matching app setting also blocks the write.
		if (value.equalsIgnoreCase(oldValue))
			return;
		GlobalSettingsMap.put(key, value);
		CommonGlobalSettings.getInstance(theContext).setGlobalStringValue(
				key, value, persist);
	}

	public void removeGlobalStringValue(String key) {
		// Does not validate the key and removes it from both stores.
		GlobalSettingsMap.remove(key);
		CommonGlobalSettings.getInstance(theContext)
				.removeGlobalStringValue(key);
	}

	public String getGlobalStringValue(String key) {
		// Looks up the local map first, then the app setting. When the app setting lookup returns
		// the key itself, the key was not found, and the text "null" is returned instead of a Java
		// null. An exception, such as a null result from the fallback, also gives "null".
		try {
			String returnValue = GlobalSettingsMap.get(key);
			if (returnValue != null)
				return returnValue;
			CommonGlobalSettings cgs = CommonGlobalSettings.getInstance(theContext);
			String v=cgs.getStringValueFromAppSetting(key);
			if(!v.equalsIgnoreCase(key))
				return v;
			return "null";			
		} catch (Exception e) {
			return "null";
		}

	}

	public String getGlobalStringValue(String key, String defaultValue) {
		String returnValue = defaultValue;
		try {
			doLog(
					"AllGlobalSettings:getGlobalStringDefaultValue:Getting global string value for:"
							+ key, 4);

			String stored = GlobalSettingsMap.get(key);
			// Only ContextId and CDNContextId fall back to app settings; any other missing key
			// returns defaultValue. A stored value wins even when it is empty.
			if (stored == null) {
				if (key.equalsIgnoreCase("ContextId")) {
					String v = CommonGlobalSettings.getInstance(theContext)
							.getStringValueFromAppSetting(key);
					if (!v.equalsIgnoreCase(key))
						returnValue = v;
				} else if (key.equalsIgnoreCase("CDNContextId")) {
					doLog("BaseGlobalSettings:getGlobalStringValue: getting value for:CDNContextId",
							4);
					String v = CommonGlobalSettings.getInstance(theContext)
							.getStringValueFromAppSetting(key);
					doLog("AllGlobalSettings:getGlobalStringValue: got value:"
							+ v + ": for:CDNContextId", 4);
					if (!v.equalsIgnoreCase(key))
						returnValue = v;
				}
			} else {
				returnValue = stored;
			}

		} catch (Exception e) {

		}
		return returnValue;
	}

	public int getGlobalIntValue(String key, int defaultValue) {
		// Reads only the local map; text that does not parse gives the default, for example "12"
		// gives 12 and "abc" gives defaultValue.
		int returnValue = defaultValue;
		try {
			String v = GlobalSettingsMap.get(key);
			if (v != null)
				returnValue = Integer.valueOf(v).intValue();
		} catch (Exception e) {

		}
		return returnValue;
	}

	public void setGlobalIntValue(String key, int value, boolean persist) {
		try {
			if (key == null) {
				doLog("AllGlobalSettings:setGlobalBooleanValue:Key is null", 5);
				return;
			} else if (key.equalsIgnoreCase("null")) {
				doLog("AllGlobalSettings:setGlobalBooleanValue:Key is null", 5);
				return;
			}
			if (key.length() <= 0) {
				doLog("AllGlobalSettings:setGlobalBooleanValue:Key is empty", 5);
				return;
			}
			// Stored as decimal text so getGlobalIntValue can parse it back.
			String v = String.valueOf(value);
			GlobalSettingsMap.put(key, v);
			CommonGlobalSettings.getInstance(theContext).setGlobalIntValue(key,
					value, persist);
		} catch (Exception e) {
			Logger.log(
					"AllGlobalSettings:setGlobalIntValue:Exception saving:"
							+ value + " for key:" + key + ":Exception:"
							+ e.toString(), 1);
		}
	}

	public void setGlobalBooleanValue(String key, boolean value, boolean persist) {
		try {
			if (key == null) {
				doLog("AllGlobalSettings:setGlobalBooleanValue:Key is null", 5);
				return;
			} else if (key.equalsIgnoreCase("null")) {
				doLog("AllGlobalSettings:setGlobalBooleanValue:Key is null", 5);
				return;
			}
			if (key.length() <= 0) {
				doLog("BaseGlobalSettings:setGlobalBooleanValue:Key is empty", 5);
				return;
			}
			// Stored as "true" or "false" so getGlobalBooleanValue reads it back with
			// Boolean.valueOf.
			String v = "false";
			if (value)
				v = "true";
			GlobalSettingsMap.put(key, v);
			CommonGlobalSettings.getInstance(theContext).setGlobalBooleanValue(
					key, value, persist);
		} catch (Exception e) {
			Logger.log(
					"AllGlobalSettings:setGlobalBooleanValue:Exception saving:"
							+ value + " for key:" + key + ":Exception:"
							+ e.toString(), 1);
		}
	}

	public boolean getGlobalBooleanValue(String key, boolean defaultValue) {
		boolean returnValue = defaultValue;
		try {
			String v = GlobalSettingsMap.get(key);
			// Boolean.valueOf is true only for "true" ignoring case, so any other stored text
			// gives false rather than defaultValue.
			if (v != null)
				returnValue = Boolean.valueOf(v).booleanValue();
		} catch (Exception e) {

		}
		return returnValue;
	}

	public ArrayList<String> getGlobalArrayValue(String key) {
		// Null when the key is absent; the returned list is the one held in the map.
		ArrayList<String> returnValue = null;
		try {
			returnValue = GlobalSettingsArrayMap.get(key);
		} catch (Exception e) {
			Logger.log("AllGlobalSettings:Error getting array for key:"
					+ key, 1);
		}
		return returnValue;
	}

	private void doLog(String message, int level) {

	}

}
