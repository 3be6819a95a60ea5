/*
 * Holds three verification flags, all defaulting to true. The JSON constructor lets each flag be
 * overridden only when the keys "sms", "callback" or "stan" are present, and toString prints the
 * flags as indented lines.
 */
package net.synovo.um.android.api.com.data.reg;

import android.content.Context;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class AniVerify extends MobileData {
	Context theContext;
	public boolean sms;
	public boolean callback;
	public boolean sTan;

	public AniVerify(Context context, JSONObject jso) {
		super(jso);
		this.theContext = context;
		this.sms = true;
		this.callback = true;
		this.sTan = true;

		setData(jso);
	}

	/**
	 * A constructor that takes a Context parm
	 * @param context
	 */
	public AniVerify(Context context) {
		this.theContext = context;
		sms = true;
		callback = true;
		sTan = true;
	}

	/**
	 * A missing key leaves the flag at its default of true, so an empty object "{}" yields all
	 * three true and a key set to false is the only way to switch one off.
	 */
	private void setData(JSONObject jso) {
		setJSONObject(jso);
		
		if (jso.has("sms")) {
			sms = getBoolean("sms");
		}
		if (jso.has("callback")) {
			callback = getBoolean("callback");
		}
		if (jso.has("stan")) {
			sTan = getBoolean("stan");
		}
	}
	
	public String toString() {
		String retVal = "";

		retVal += "      Sms:" + sms + "\n";
		retVal += "      Callback:" + callback + "\n";
		retVal += "      Stan:" + sTan + "\n";

		return retVal;
	}
}
