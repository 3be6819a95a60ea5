/*
 * Groups five registration steps, aniVerify, createAcct, login, postLogin and notifyOptIns, each
 * built for the given Context. Both constructors first create every step with defaults, so none is
 * null. The JSON constructor then lets setData replace each step whose key is present.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.data.reg.AniVerify;
import net.synovo.um.android.api.com.data.reg.CreateAcct;
import net.synovo.um.android.api.com.data.reg.Login;
import net.synovo.um.android.api.com.data.reg.NotifyOptIns;
import net.synovo.um.android.api.com.data.reg.PostLogin;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class RegSteps extends MobileData {

	Context					theContext;
	
	public	AniVerify		aniVerify;
	public	CreateAcct		createAcct;
	public	Login			login;
	public	PostLogin		postLogin;
	public	NotifyOptIns	notifyOptIns;
	
	
	public RegSteps(Context aContext, JSONObject aData) {
		super(aData);
		theContext = aContext;
		aniVerify = new AniVerify(theContext);
		createAcct = new CreateAcct(theContext);
		login = new Login(theContext);
		postLogin = new PostLogin(theContext);
		notifyOptIns = new NotifyOptIns(theContext);
		// Must run after the defaults above, so that keys missing from aData still leave usable
		// step objects.
		setData(aData);

	}
	
	public RegSteps(Context aContext) {
		super();
		theContext = aContext;
		aniVerify = new AniVerify(theContext);
		createAcct = new CreateAcct(theContext);
		login = new Login(theContext);
		postLogin = new PostLogin(theContext);
		notifyOptIns = new NotifyOptIns(theContext);

	}

	private void setData(JSONObject aData) {
		try {
			JSONObject theData;
			// A null aData fails on has() right after this line, which leaves every default step
			// in place and only logs the error.
			setJSONObject(aData);
			if (aData.has("aniVerify")) {
				// getJSONObject falls back to an empty object when the value isn't a JSON object,
				// so the step is still rebuilt, from empty data.
				theData = getJSONObject("aniVerify");
				aniVerify = new AniVerify(theContext, theData);
			}
			if (aData.has("createAcct")) {
				theData = getJSONObject("createAcct");
				createAcct = new CreateAcct(theContext, theData);
			}
			if (aData.has("login")) {
				theData = getJSONObject("login");
				login = new Login(theContext, theData);
			}
			if (aData.has("postLogin")) {
				theData = getJSONObject("postLogin");
				postLogin = new PostLogin(theContext, theData);
			}
			if (aData.has("notifyOptIns")) {
				theData = getJSONObject("notifyOptIns");
				notifyOptIns = new NotifyOptIns(theContext, theData);
			}
		}catch (Exception ex) {
			Logger.log("RegSteps:Exception:setData:" + ex.toString(), 1);
		}
		
	}
	/**
	 * Each step prints on its own line; an exception stops the listing but still returns what was
	 * built so far.
	 */
	public String toString() {
		String theData = "RegSteps\n";
		try {
			if (aniVerify != null)
				theData += aniVerify.toString() + "\n";
			if (createAcct != null)
				theData += createAcct.toString() + "\n";
			if (login != null)
				theData += login.toString() + "\n";
			if (postLogin != null)
				theData += postLogin.toString() + "\n";
			if (notifyOptIns != null)
				theData += notifyOptIns.toString() + "\n";
		} catch (Exception ex) {}
		return theData;
	}
	
}
