package net.synovo.um.android.api.com.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The phone's SIM(s), line numbers and network state, as one shared instance per process.
 * mobileCountry is the ISO country of the SIM (else of the network), lower case.
 */
public class PhoneCountry {

	private static PhoneCountry instance;

	final Context theContext;
	public String mobileCountry = "";
	public boolean AirplaneModeOn;
	/** Carrier of the line captured by captureCarrierInfo: "mcc", "mnc", name. */
	public String carrierMcc = "", carrierMnc = "", carrierName = "";

	PhoneCountry(Context context) {
		theContext = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : null;
		refresh();
	}

	public static synchronized PhoneCountry getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneCountry(context);
		} else {
			instance.refresh();
		}
		return instance;
	}

	/** The instance made by getInstance(Context); null before it. */
	public static synchronized PhoneCountry createInstance() {
		return instance;
	}

	void refresh() {
		if (theContext == null) {
			return;
		}
		AirplaneModeOn = isAirplaneModeOn(theContext);
		TelephonyManager tm = telephony();
		String iso = null;
		if (tm != null) {
			iso = tm.getSimCountryIso();
			if (iso == null || iso.isEmpty()) {
				iso = tm.getNetworkCountryIso();
			}
		}
		mobileCountry = iso != null ? iso.toLowerCase() : "";
	}

	TelephonyManager telephony() {
		return theContext == null ? null : (TelephonyManager) theContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isAirplaneModeOn(Context context) {
		return context != null && Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/** True when a network connection is up (or connecting). */
	public static boolean CheckConnectivity(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/** True when a SIM is present and ready. */
	public boolean getSimState() {
		TelephonyManager tm = telephony();
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public boolean hasSim() {
		TelephonyManager tm = telephony();
		if (tm == null) {
			return false;
		}
		int state = tm.getSimState();
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	@SuppressLint("MissingPermission")
	List<SubscriptionInfo> subscriptions() {
		try {
			SubscriptionManager sm = (SubscriptionManager) theContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			return sm != null ? sm.getActiveSubscriptionInfoList() : null;
		} catch (Exception e) {
			// no READ_PHONE_STATE permission
			return null;
		}
	}

	SubscriptionInfo subscription(int slot) {
		List<SubscriptionInfo> subs = subscriptions();
		if (subs == null || subs.isEmpty()) {
			return null;
		}
		for (SubscriptionInfo info : subs) {
			if (info.getSimSlotIndex() == slot) {
				return info;
			}
		}
		return slot < 0 ? subs.get(0) : null;
	}

	/** An id of the SIM in use (the first active one): its ICC id, else its operator and country. */
	public String getUniqueSimInfo() {
		return getUniqueSimInfo(-1);
	}

	/** An id of the SIM in slot (any slot when slot < 0), "" when there is none. */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getUniqueSimInfo(int slot) {
		SubscriptionInfo info = subscription(slot);
		if (info != null) {
			String icc = null;
			try {
				icc = info.getIccId();
			} catch (Exception e) {
				// restricted on newer systems
			}
			if (icc != null && !icc.isEmpty()) {
				return icc;
			}
			return info.getSubscriptionId() + ":" + info.getMccString() + info.getMncString() + ":" + info.getCountryIso();
		}
		TelephonyManager tm = telephony();
		if (tm == null || !hasSim()) {
			return "";
		}
		return tm.getSimOperator() + ":" + tm.getSimCountryIso();
	}

	/** Remembers the carrier of the line in slot (the default line when slot < 0). */
	public void captureCarrierInfo(int slot) {
		SubscriptionInfo info = subscription(slot);
		if (info != null) {
			carrierMcc = String.valueOf(info.getMccString());
			carrierMnc = String.valueOf(info.getMncString());
			carrierName = String.valueOf(info.getCarrierName());
			return;
		}
		TelephonyManager tm = telephony();
		String op = tm != null ? tm.getSimOperator() : null;
		if (op != null && op.length() > 3) {
			carrierMcc = op.substring(0, 3);
			carrierMnc = op.substring(3);
			carrierName = tm.getSimOperatorName();
		}
	}

	/** The phone number of the SIM in use, null when unknown. */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getLine1PhoneNumber() {
		try {
			TelephonyManager tm = telephony();
			String number = tm != null ? tm.getLine1Number() : null;
			return number == null || number.isEmpty() ? null : number;
		} catch (Exception e) {
			return null;
		}
	}

	public String getLocalNumber() {
		String number = getLine1PhoneNumber();
		return number != null ? number : getLinePhoneNumber(-1);
	}

	/** The phone number of the SIM in slot, null when unknown. */
	public String getLinePhoneNumber(int slot) {
		SubscriptionInfo info = subscription(slot);
		if (info == null) {
			return slot < 0 ? getLine1PhoneNumber() : null;
		}
		String number = info.getNumber();
		return number == null || number.isEmpty() ? null : number;
	}

	/** The slot of the SIM whose number ends with lineNumber; -1 when none does. */
	public int simSlot(String lineNumber) {
		if (lineNumber == null || lineNumber.isEmpty()) {
			return -1;
		}
		String wanted = lineNumber.replaceAll("[^0-9]", "");
		List<SubscriptionInfo> subs = subscriptions();
		if (subs == null) {
			return -1;
		}
		for (SubscriptionInfo info : subs) {
			String number = info.getNumber();
			if (number == null) {
				continue;
			}
			String digits = number.replaceAll("[^0-9]", "");
			if (!digits.isEmpty() && !wanted.isEmpty() && (digits.endsWith(wanted) || wanted.endsWith(digits))) {
				return info.getSimSlotIndex();
			}
		}
		return -1;
	}
}
