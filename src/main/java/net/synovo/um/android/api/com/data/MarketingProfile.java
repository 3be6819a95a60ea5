/*
 * Wraps a JSON marketing profile and reads its country. A missing value, or the text "NULL",
 * becomes an empty string, and toString prints the result.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class MarketingProfile extends MobileData {

	public String country;
	
	public MarketingProfile(JSONObject aJSON) {
		super(aJSON);
		country = getString("country", true);
	}
	
	public MarketingProfile () {
		super();
		country = "";
	}
	
	public String toString() {
		String theData = "MarketingProfile:\n";
		theData += "   country:" + country + "\n";
		return theData;
	}
}
