package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

/**
 * @class SysLowBalanceAlert
 *
 * @brief This class stores sysnumber low balance alerts limit
 *        
 */
public class SysLowBalanceAlert extends MobileData {

	/**
	 * Limit to maintain minimum balance amount
	 */
	public String sysLbThreshold;
	
	/**
	 * RawLbThreshold limit
	 */
	public String rawSysLbThreshold;
	
	/**
	 * SysLowBalanceAlert constructor
	 */
	public SysLowBalanceAlert() {
		
		// Empty strings instead of null, so an alert built without JSON prints no null fields.
		sysLbThreshold = "";
		rawSysLbThreshold = "";
		
	}

	/**
	 * SysLowBalanceAlert constructor
	 * @param sysLbThresholds This is a structure containing sysnumber Low Balance alert data 
	 */
	public SysLowBalanceAlert(JSONObject sysLbThresholds) {
		
		super(sysLbThresholds);
		
		// The display threshold comes from the "sysLbThresholds" key and the unformatted one from
		// "rawSysLbThreshold".
		sysLbThreshold = getString("sysLbThresholds", true);
		rawSysLbThreshold = getString("rawSysLbThreshold", true);
		
	}
	
	/**
	 * String representation of an object
	 */
	public String toString() {
		
		String aRet = "SysLowBalanceAlert\n";
		
		aRet = aRet + "   SysLbThreshold:"+sysLbThreshold + "\n";
		aRet = aRet + "   RawSysLbThreshold:"+rawSysLbThreshold + "\n";
		
		return aRet;
	}
	
}
