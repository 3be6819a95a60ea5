/*
 * Holds a billing address as public string fields plus a home-address flag, read from a JSON
 * object through the MobileData base class. The no-argument constructor starts every text field as
 * an empty string and the flag as false. The JSON constructor reads every key from the object
 * passed to super. updateValues installs a new object and overwrites only the fields whose keys it
 * contains, so other fields keep their earlier values. toString renders all fields as an indented
 * block.
 */
package net.synovo.um.android.api.com.data;

import org.json.JSONObject;

public class BillingAddress extends MobileData {
	public String city;
	public String postalCode;
	public String country;
	public String state;
	public String streetAddress1;
	public String streetAddress2;
	public String streetAddress3;
	public String firstName;
	public String lastName;
	public String countryName;
	public boolean isHomeAddress;

	public BillingAddress() {
		city = "";
		postalCode = "";
		country = "";
		state = "";
		streetAddress1 = "";
		streetAddress2 = "";
		streetAddress3 = "";
		firstName = "";
		lastName = "";
		countryName = "";
		isHomeAddress = false;
	}

	/**
	 * Every field is read from the object given to super, so the base class must hold it before
	 * the getString and getBoolean calls below.
	 */
	public BillingAddress(JSONObject json) {
		super(json);

		city = getString("city", true);
		postalCode = getString("postalCode", true);
		country = getString("country", true);
		state = getString("state", true);
		streetAddress2 = getString("streetAddress2", true);
		streetAddress1 = getString("streetAddress1", true);
		streetAddress3 = getString("streetAddress3", true);
		firstName = getString("firstName", true);
		lastName = getString("lastName", true);
		countryName = getString("countryName", true);
		isHomeAddress = getBoolean("isHomeAddress");
	}

	/**
	 * setJSONObject has to run first because the containsString checks and getters below read the
	 * object it installs. A key missing from json leaves its field as it was, which lets a partial
	 * response be merged into an existing address.
	 */
	public void updateValues(JSONObject json) {
		setJSONObject(json);

		if (containsString("city")) {
			city = getString("city", true);
		}

		if (containsString("postalCode")) {
			postalCode = getString("postalCode", true);
		}

		if (containsString("country")) {
			country = getString("country", true);
		}

		if (containsString("state")) {
			state = getString("state", true);
		}

		if (containsString("streetAddress2")) {
			streetAddress2 = getString("streetAddress2", true);
		}

		if (containsString("streetAddress1")) {
			streetAddress1 = getString("streetAddress1", true);
		}

		if (containsString("streetAddress3")) {
			streetAddress3 = getString("streetAddress3", true);
		}

		if (containsString("firstName")) {
			firstName = getString("firstName", true);
		}

		if (containsString("lastName")) {
			lastName = getString("lastName", true);
		}

		if (containsString("countryName")) {
			countryName = getString("countryName", true);
		}

		if (containsString("isHomeAddress")) {
			isHomeAddress = getBoolean("isHomeAddress");
		}
	}

	/**
	 * Builds one indented line per field under a header line. Fields are concatenated as they are,
	 * so a null field prints as the text null.
	 */
	@Override
	public String toString() {
		String s = "";

		s += "      BillingAddress:\n";
		s += "         city:" + city + "\n";
		s += "         postalCode:" + postalCode + "\n";
		s += "         country:" + country + "\n";
		s += "         state:" + state + "\n";
		s += "         streetAddress1:" + streetAddress1 + "\n";
		s += "         streetAddress2:" + streetAddress2 + "\n";
		s += "         streetAddress3:" + streetAddress3 + "\n";
		s += "         firstName:" + firstName + "\n";
		s += "         lastName:" + lastName + "\n";
		s += "         countryName:" + countryName + "\n";
		s += "         isHomeAddress:" + isHomeAddress + "\n";

		return s;
	}
}
