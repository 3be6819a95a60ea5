/*
 * Holds a postal address as seven String fields, each starting empty, and fills them from a JSON
 * object through MobileData's getString when built from one; toString renders each field on its
 * own indented line.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class HomeAddress extends MobileData {

	public String city = "";
	public String postalCode = "";
	public String country = "";
	public String state = "";
	public String streetAddress1 = "";
	public String streetAdress2 = "";
	public String streetAdress3 = "";

	public HomeAddress() {
		super();
	}

	/**
	 * Field initializers run after super(dataObject) returns, so each "" default is then replaced
	 * by the getString result.
	 */
	public HomeAddress(JSONObject dataObject) {
		super(dataObject);
		city = getString("city", true);
		postalCode = getString("postalCode", true);
		country = getString("country", true);
		state = getString("state", true);
		streetAdress2 = getString("streetAddress2", true);
		streetAddress1 = getString("streetAddress1", true);
		streetAdress3 = getString("streetAdress3", true);
	}

	@Override
	public String toString(){
		String outText = "HomeAddress:\n   city:" + city + "\n";
		outText = outText + "   postalCode:" + postalCode + "\n";
		outText = outText + "   country:" + country + "\n";
		outText = outText + "   state:" + state + "\n";
		outText = outText + "   streetAddress1:" + streetAddress1 + "\n";
		outText = outText + "   streetAddress2:" + streetAdress2 + "\n";
		outText = outText + "   streetAddress3:" + streetAdress3 + "\n";
		return outText;
	}
}
