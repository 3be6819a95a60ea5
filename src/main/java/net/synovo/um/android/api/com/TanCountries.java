/*
 * Lazily builds one shared object whose only request starts a TanCountriesTask with an empty JSON
 * body, so results reach the caller only through the TanCountriesListener it passes in. Both
 * getInstance forms and their createInstance aliases return that same object and reset the Logger
 * tag on every call.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.TanCountriesListener;
import net.synovo.um.android.api.com.tasks.TanCountriesTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class TanCountries {

	Context theContext;
	TanCountriesTask tcre;
	MobileApi theMobileApi;
	private static TanCountries sharedInstance = null;

	public static TanCountries createInstance() {

		return TanCountries.getInstance();
	}

	public static TanCountries getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new TanCountries(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static TanCountries createInstance(Context context) {
		return TanCountries.getInstance(context);
	}

	public static TanCountries getInstance(Context context) {
		// Only the first call's context is kept; a later call with another context still returns
		// the instance built earlier.
		if (sharedInstance == null) {
			sharedInstance = new TanCountries(context);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public TanCountries(Context c) {
		theContext = c;
		theMobileApi = MobileApi.getInstance();

	}
	

	/**
	 * This method can be used to request TAN countries.
	 * @param aRafl a TanCountriesListener object that can be used to receive
	 * data returned from this service.
	 */
	public void getTanCountries(TanCountriesListener aRafl) {
		try {
			tcre = new TanCountriesTask(aRafl, this.theContext);
			// The request takes no parameters, but an empty object is still passed to execute.
			JSONObject jsonObject = new JSONObject();

			tcre.execute(jsonObject);
		} catch (Exception ex) {
			Logger.log("TanCountries:getTanCountries:Error:" + ex.toString(), 1);
		}

	}

}
