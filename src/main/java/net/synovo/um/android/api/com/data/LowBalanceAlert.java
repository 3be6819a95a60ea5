package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a representation of the Low Balance Alert settings.
 *
 */
public class LowBalanceAlert extends MobileData {

	/**
	 * The array of thresholds set for this LowBalanceAlert object
	 */
	public ArrayList<Threshold> Thresholds;
	/**
	 * The email address where low balance warnings will be sent
	 */
	public String emailAddr;
	/**
	 * The phone number that low balance warnings will be sent (via text)
	 */
	public String mobilePhone;
	/**
	 * Whether low balance alerts are enabled
	 */
	public boolean isEnabled;
	/**
	 * What kind of display it is
	 */
	public String displayType;
	
	/**
	 * Constructor of Low Balance Alerts object.
	 */
	public LowBalanceAlert() {
		// Thresholds stays null, not empty, until data supplies lbThresholds. toString checks for
		// this.
		Thresholds = null;
		emailAddr = "";
		mobilePhone = "";
		displayType = "";
		isEnabled = false;
	}
	
	/**
	 * Constructor of Low Balance Alerts object with JSONObject.
	 * <br>valid keys => "lbThresholds", "emailAddr", "mobilePhone", "isEnabled", "displayType"
	 * @param data The JSONObject to set values of the Low Balance Alerts object.
	 */
	public LowBalanceAlert(JSONObject data) {
		super(data);
		try {
			//Low Balance Thresholds
			JSONArray thresholdArray = this.getJSONArray("lbThresholds");
			if(thresholdArray != null) {
				Thresholds = new ArrayList<Threshold>();
				for (int i = 0; i < thresholdArray.length(); i++) {
					// One bad element ends the loop. Entries added before it are kept.
					Thresholds.add(new Threshold(thresholdArray.getJSONObject(i)));
				}
			}	
		} catch(Exception e) {
			Logger.log("LowBalanceAlert:Error saving thresholds:"+e.toString(), 1);
		}
		// Read outside the try, so these are set even when the thresholds fail.
		emailAddr = this.getString("emailAddr", true);
		mobilePhone = this.getString("mobilePhone", true);
		isEnabled = this.getBoolean("isEnabled");
		displayType = this.getString("displayType", true);

	}	


	@Override
	/**
	 * Returns a displayable string of the Low Balance Alert object class variables.
	 * <p>
	 * @return String The list and values of accessible Low Balance Alert object class variables.
	 */
	public String toString() {
		// emailAddr and mobilePhone are left out of this text.
		String toString = "LowBalanceAlert\n" + "   Thresholds:\n";
		if (Thresholds != null) {
			for (int i = 0; i < Thresholds.size(); i++) {
				toString += Thresholds.get(i).toString() + "\n";
			}
		}
		toString += "   IsEnabled:" + isEnabled + "\n";
		toString += "   displayType:" + displayType + "\n";
		return toString;
	}
}
