/*
 * Reads a dial code and a region name from JSON, with missing keys becoming empty strings. The
 * no-argument form starts both empty.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class Region extends MobileData {
	public String dialCode;
	public String region;
	
	public Region(JSONObject aJSON) {
		super(aJSON);
		dialCode = getString("dialCode");
		region = getString("region");
	}
	
	public Region () {
		super();
		dialCode = "";
		region = "";
	}

	public String toString() {
		String theData = "Region:\n";
		theData += "dialCode:" + dialCode + "\n";
		theData += "region:" + region + "\n";
		return theData;
	}
	
}
