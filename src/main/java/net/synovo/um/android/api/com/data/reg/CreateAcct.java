/*
 * Records which account-creation fields are switched on (names, email address and passcode), all
 * false by default. The JSON constructor assigns the defaults first and then lets setData
 * overwrite each flag whose key is present; the Context-only constructor keeps the defaults.
 * toString lists the three flags.
 */
package net.synovo.um.android.api.com.data.reg;

import android.content.Context;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class CreateAcct extends MobileData {
	Context theContext;
	public boolean firstLastName;
	public boolean emailAddr;
	public boolean passcode;

	public CreateAcct(Context context, JSONObject jso) {
		super(jso);
		this.theContext = context;
		this.firstLastName = false;
		this.emailAddr = false;
		this.passcode = false;

		setData(jso);
	}

	/**
	 * A constructor that takes a Context parm
	 * @param context
	 */
	public CreateAcct(Context context) {
		this.theContext = context;
		this.firstLastName = false;
		this.emailAddr = false;
		this.passcode = false;
	}

	/**
	 * Only keys present in the object are read, so an absent key keeps false rather than failing;
	 * for example {"passcode":true} gives firstLastName false, emailAddr false, passcode true.
	 */
	private void setData(JSONObject jso) {
		setJSONObject(jso);
		
		if (jso.has("firstLastName")) {
			firstLastName = getBoolean("firstLastName");
		}
		if (jso.has("emailAddr")) {
			emailAddr = getBoolean("emailAddr");
		}
		if (jso.has("passcode")) {
			passcode = getBoolean("passcode");
		}
		
	}
	
	public String toString() {
		String retVal = "";
		retVal += "      FirstLastName:" + firstLastName + "\n";
		retVal += "      EmailAddr:" + emailAddr + "\n";
		retVal += "      Passcode:" + passcode + "\n";
		return retVal;
	}
}
