/*
 * Carries login options: three boolean flags plus an optional set of restore choices. After the
 * defaults (acct true, the other two false, no restore data), setData overwrites each flag whose
 * key exists. When "loginRestore" is present, setData keeps its raw text in loginRestoreStr and
 * hands it to LoginRestore, which parses it into per-method flags. toString prints the flags and
 * the parsed restore object.
 */
package net.synovo.um.android.api.com.data.reg;

import android.content.Context;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class Login extends MobileData {
	Context theContext;
	public boolean acctPasscode;
	public boolean acctPasscodeNS;
	public boolean acct;
	public LoginRestore loginRestore;
	/**
	 * Stays "none" unless the JSON has a "loginRestore" key; it then holds that raw
	 * comma-separated value.
	 */
	public String loginRestoreStr;

	public Login(Context context, JSONObject jso) {
		super(jso);

		this.theContext = context;
		this.acctPasscode = false;
		this.acctPasscodeNS = false;
		this.acct = true;
		this.loginRestore = null;
		this.loginRestoreStr = "none";

		setData(jso);
	}

	/**
	 * A constructor that takes a Context parm
	 * @param context
	 */
	public Login(Context context) {
		this.theContext = context;
		this.acctPasscode = false;
		this.acctPasscodeNS = false;
		this.acct = true;
		this.loginRestore = null;
		this.loginRestoreStr = "none";
	}

	private void setData(JSONObject jso) {
		setJSONObject(jso);
		
		if (jso.has("acctPasscode")) {
			acctPasscode = getBoolean("acctPasscode");
		}
		if (jso.has("acctPasscodeNS")) {
			acctPasscodeNS = getBoolean("acctPasscodeNS");
		}
		if (jso.has("acct")) {
			acct = getBoolean("acct");
		}

		if (jso.has("loginRestore")) {
			loginRestoreStr = getString("loginRestore");
			// A null result skips parsing, leaving loginRestore null.
			if (loginRestoreStr != null) {
				loginRestore = new LoginRestore(loginRestoreStr);
			}
		}
	}
	
	public String toString() {
		String retVal = "";

		retVal += "      AcctPasscode:" + acctPasscode + "\n";
		retVal += "      AcctPasscodeNS:" + acctPasscodeNS + "\n";
		retVal += "      Acct:" + acct + "\n";
		// When no restore data was parsed, string concatenation prints "null" on this line.
		retVal += "      LoginRestore:" + loginRestore + "\n";

		return retVal;
	}
}
