/*
 * Holds two after-login flags, for names and email address, both false by default. The JSON
 * constructor assigns the defaults and then setData replaces each flag whose key is present; the
 * Context-only constructor keeps the defaults. toString prints both flags.
 */
package net.synovo.um.android.api.com.data.reg;

import android.content.Context;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class PostLogin extends MobileData {
	Context theContext;
	public boolean firstLastName;
	public boolean emailAddr;

	public PostLogin(Context context, JSONObject jso) {
		super(jso);
		this.theContext = context;
		this.firstLastName = false;
		this.emailAddr = false;

		setData(jso);
	}

	/**
	 * A constructor that takes a Context parm
	 * @param context
	 */
	public PostLogin(Context context) {
		this.theContext = context;
		this.firstLastName = false;
		this.emailAddr = false;
	}

	/**
	 * An object with neither key leaves both flags false.
	 */
	private void setData(JSONObject jso) {
		setJSONObject(jso);
		
		if (jso.has("firstLastName")) {
			firstLastName = getBoolean("firstLastName");
		}
		if (jso.has("emailAddr")) {
			emailAddr = getBoolean("emailAddr");
		}
	}
	
	public String toString() {
		String retVal = "";
		retVal += "      FirstLastName:" + firstLastName + "\n";
		retVal += "      EmailAddr:" + emailAddr + "\n";
		return retVal;
	}
}
