package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

/**
 * @class Threshold
 * @brief Threshold class used to store alert threshold values
 * 
 */
public class Threshold extends MobileData{
	
	/**
	 * Amount set as threshold
	 */
	public String Amount;
	
	/**
	 * If default value
	 */
	public boolean isDefault;
	
	/**
	 * Unformated value
	 */
	public String rawAmount;

	/**
	 * Threshold Constructor 
	 * 
	 * @param threshold contains threshold data
	 */
	public Threshold(JSONObject threshold) {
		
		super(threshold);
		
		// Amount holds the formatted "threshold" value and rawAmount the unformatted
		// "rawThreshold".
		Amount = getString("threshold");
		isDefault = getBoolean("isDefault");
		rawAmount = getString("rawThreshold");
		
	}
	
	/**
	 * Threshold Constructor 
	 */
	public Threshold() {
		
		// Empty values, so a Threshold built without JSON prints no nulls.
		Amount = "";
		isDefault = false;
		rawAmount = "";
	}
	
	/**
	 * String representation of an object
	 */
	@Override
	public String toString() {

		String aRet = "      Threshold:"+ Amount + "\n";
		
		aRet = aRet + "      rawThreshold:"+ rawAmount + "\n";
		aRet = aRet + "      isDefault:"+ isDefault + "\n";
		
		return aRet;
	}
}
