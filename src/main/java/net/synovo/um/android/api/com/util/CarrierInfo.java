/*
 * Reports the mobile country code, network code and carrier name for the device, using the
 * telephony service of the given context. Both methods split an operator string into a country
 * code, taken from its first three characters, and a network code, taken from the rest. They
 * prefer the network operator and switch to the SIM operator when the network operator is empty or
 * its network code is shorter than three characters. toJsonCarrierInfo returns the values as a
 * JSONObject. getCarrierInfo returns a map that also holds the SIM country, which it caches in
 * GlobalMobile after the first lookup.
 */
package net.synovo.um.android.api.com.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import net.synovo.um.android.api.com.config.GlobalMobile;

import org.json.JSONObject;

public class CarrierInfo {

	// Creates a JSONObject of mobileCountryCode, mobileNetworkCode and 
	// mobileCarrierName using the provided context.
	public static JSONObject toJsonCarrierInfo(Context theContext) {
		JSONObject jsonCarrier = new JSONObject();
		try {
			TelephonyManager telManager = 
					(TelephonyManager) theContext.getSystemService(Context.TELEPHONY_SERVICE);
			String mobileCountryCode = "";
			String mobileNetworkCode = "";
			String mobileCarrierName = "";
			String networkOperator = telManager.getNetworkOperator();
			String simOperator = telManager.getSimOperator();
			try {
				if(networkOperator != null && networkOperator.length() > 0) {
					// For "310260" this gives country code "310" and network code "260"; "26201"
					// gives "262" and "01", which then triggers the SIM fallback.
					mobileCountryCode = networkOperator.substring(0, 3);
					mobileNetworkCode = networkOperator.substring(3);
					mobileCarrierName = telManager.getNetworkOperatorName();
					// fall back to the SIM operator when the network code is incomplete
					if(mobileNetworkCode.length() < 3) {
						// A SIM operator that is non-null but shorter than three characters makes
						// substring throw, and the catch below then clears all three values
						// instead of keeping the network ones.
						if(simOperator != null) {
							mobileCountryCode = simOperator.substring(0, 3);
							mobileNetworkCode = simOperator.substring(3);
							mobileCarrierName = telManager.getSimOperatorName();
						}						
					}
				} else if(simOperator != null) {
					mobileCountryCode = simOperator.substring(0, 3);
					mobileNetworkCode = simOperator.substring(3);
					mobileCarrierName = telManager.getSimOperatorName();
				}
			} catch(Exception e) {
				mobileCountryCode = "";
				mobileNetworkCode = "";
				mobileCarrierName = "";
			}
			jsonCarrier.put("mobileCountryCode", mobileCountryCode);
			jsonCarrier.put("mobileNetworkCode", mobileNetworkCode);
			jsonCarrier.put("mobileCarrierName", mobileCarrierName);
			
		} catch(Exception e) {
			
		}
		return jsonCarrier;
	}
	
	/**
	 * Unlike toJsonCarrierInfo, this method does not guard the service and operator lookups, so a
	 * null context or a missing service throws to the caller.
	 */
	public static HashMap<String, String> getCarrierInfo(Context theContext) {
		TelephonyManager telManager = 
				(TelephonyManager) theContext.getSystemService(Context.TELEPHONY_SERVICE);
		String mobileCountryCode = "";
		String mobileNetworkCode = "";
		String mobileCarrierName = "";
		String mobileCountry = "";
		HashMap<String, String> carrierInfo = new HashMap<String, String>();
		mobileCountry = GlobalMobile.getInstance(theContext).getGlobalStringValue("mobileCountry", "");
		try {
			// The SIM country is read only while the cached value is empty, and is then saved so
			// later calls reuse it; an empty SIM country is saved as empty and looked up again on
			// the next call.
			if(mobileCountry.length() <= 0) {
				mobileCountry = telManager.getSimCountryIso();
				GlobalMobile.getInstance(theContext).setGlobalStringValue("mobileCountry", mobileCountry, true);
			}
		} catch(Exception e) {
			mobileCountry = "";
			Logger.log("CarrierInfo:Getting mobile country info:Exception:" + e.toString(), 4);
		}
		String networkOperator = telManager.getNetworkOperator();
		String simOperator = telManager.getSimOperator();
		
		try {
			// Makes the same choice between network and SIM operator as toJsonCarrierInfo,
			// including the fallback when the network code is shorter than three characters.
			if(networkOperator != null && networkOperator.length() > 0) {
				mobileCountryCode = networkOperator.substring(0, 3);
				mobileNetworkCode = networkOperator.substring(3);
				mobileCarrierName = telManager.getNetworkOperatorName();
				// fall back to the SIM operator when the network code is incomplete
				if(mobileNetworkCode.length() < 3) {
					if(simOperator != null) {
						mobileCountryCode = simOperator.substring(0, 3);
						mobileNetworkCode = simOperator.substring(3);
						mobileCarrierName = telManager.getSimOperatorName();
					}						
				}
			} else if(simOperator != null) {
				mobileCountryCode = simOperator.substring(0, 3);
				mobileNetworkCode = simOperator.substring(3);
				mobileCarrierName = telManager.getSimOperatorName();
			}
		} catch(Exception e) {
			mobileCountryCode = "";
			mobileNetworkCode = "";
			mobileCarrierName = "";
		}
		carrierInfo.put("mobileCountryCode", mobileCountryCode);
		carrierInfo.put("mobileNetworkCode", mobileNetworkCode);
		carrierInfo.put("mobileCarrierName", mobileCarrierName);
		carrierInfo.put("mobileCountry", mobileCountry);
		return carrierInfo;
	}
	
	
}
