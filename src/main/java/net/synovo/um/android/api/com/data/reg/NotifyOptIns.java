/*
 * Holds notification opt-in flags for SMS, email and an after-welcome setting. Each flag is false
 * unless the JSON given to the two-argument constructor carries the matching key. Defaults are
 * assigned before setData so that absent keys keep false; the Context-only constructor only sets
 * the defaults. toString renders one indented line per flag.
 */
package net.synovo.um.android.api.com.data.reg;

import android.content.Context;

import net.synovo.um.android.api.com.data.MobileData;

import org.json.JSONObject;

public class NotifyOptIns extends MobileData {
	Context theContext;
	public boolean smsOptIn;
	public boolean emailOptIn;
	public boolean afterWelcome;

	public NotifyOptIns(Context context, JSONObject jso) {
		super(jso);
		this.theContext = context;
		this.smsOptIn = false;
		this.emailOptIn = false;
		this.afterWelcome = false;

		setData(jso);
	}

	/**
	 * A constructor that takes a Context parm
	 * @param context
	 */
	public NotifyOptIns(Context context) {
		this.theContext = context;
		this.smsOptIn = false;
		this.emailOptIn = false;
		this.afterWelcome = false;
	}

	/**
	 * For example {"emailOptIn":true,"afterWelcome":false} yields smsOptIn false, emailOptIn true
	 * and afterWelcome false.
	 */
	private void setData(JSONObject jso) {
		setJSONObject(jso);
		
		if (jso.has("smsOptIn")) {
			smsOptIn = getBoolean("smsOptIn");
		}
		if (jso.has("emailOptIn")) {
			emailOptIn = getBoolean("emailOptIn");
		}
		if (jso.has("afterWelcome")) {
			afterWelcome = getBoolean("afterWelcome");
		}
	}
	
	public String toString() {
		String retVal = "";
		retVal += "      SmsOptIn:" + smsOptIn + "\n";
		retVal += "      EmailOptIn:" + emailOptIn + "\n";
		retVal += "      AfterWelcome:" + afterWelcome + "\n";
		return retVal;
	}
}
