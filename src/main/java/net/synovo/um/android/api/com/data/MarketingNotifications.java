package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * The MarketingNotifications class holds the marketing notification setting in a format that can be easily accessed by the client.
 * <p>The Notifications data simply determines if the customer will receive marketing notices.
 *
 */
public class MarketingNotifications extends MobileData {
	/**
	 * Whether marketing notifications are enabled for this specific customer.
	 */
	public boolean isEnabled;

	private static MarketingNotifications sharedInstance = null;
	private Context theContext;
	public boolean isPopulated;


	/**
	 * Creates an instance of the singleton object, which is returned
	 * @param context Application Context for providing context to the MarketingNotifications static class
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications createInstance(Context context) {
		return getInstance(context);
	}
	
	/**
	 * Creates an instance of the singleton object, which is returned
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications createInstance() {
		return getInstance();
	}
	
	/**
	 * Creates an instance of the singleton object from the data of the JSONObject, which is returned
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications createInstance(JSONObject data) {
		return getInstance(MobileApi.getContext(), data);
	}
	
	/**
	 * Creates an instance of the singleton object from the Context and the data of the JSONObject, which is returned
	 * @param context The application Context for providing context to the Marketing Notifications static class
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications createInstance(Context context, JSONObject data) {
		return getInstance(context, data);
	}
	
	/**
	 * "Singleton" instantiation of the static MarketingNotifications object from JSON data
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications getInstance(JSONObject data) {
		// Unlike LoginData, later calls update the existing instance in place through setData
		// rather than replacing it.
		if(MarketingNotifications.sharedInstance == null) {
			MarketingNotifications.sharedInstance = new MarketingNotifications(MobileApi.getContext(), data);
		} else {
			MarketingNotifications.sharedInstance.setData(data);
		}

		return MarketingNotifications.sharedInstance;
	}
	
	/**
	 * "Singleton" instantiation of the static MarketingNotifications object from Context and JSON data
	 * @param context The application Context for providing context to the Marketing Notifications static class
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications getInstance(Context context, JSONObject data) {
		// An existing instance ignores the context passed here. Only the data is applied.
		if(MarketingNotifications.sharedInstance == null) {
			MarketingNotifications.sharedInstance = new MarketingNotifications(context, data);
		} else {
			MarketingNotifications.sharedInstance.setData(data);
		}

		return MarketingNotifications.sharedInstance;
	}
	
	/**
	 * "Singleton" instantiation of the static MarketingNotifications object from Context
	 * @param context The application Context for providing context to the Marketing Notifications static class
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications getInstance(Context context) {
		// Returns any existing instance unchanged. A new one starts with isPopulated false until
		// data arrives.
		if(MarketingNotifications.sharedInstance == null) {
			MarketingNotifications.sharedInstance = new MarketingNotifications(context);
		}

		return MarketingNotifications.sharedInstance;
	}
	
	/**
	 * "Singleton" instantiation of the static MarketingNotifications object
	 * @return The returning singleton object of MarketingNotifications
	 */
	public static MarketingNotifications getInstance() {
		if(MarketingNotifications.sharedInstance == null) {
			MarketingNotifications.sharedInstance = new MarketingNotifications(MobileApi.getContext());
		}

		return MarketingNotifications.sharedInstance;
	}

	/**
	 * Constructor of the Marketing Notifications object.
	 */
	public MarketingNotifications() {
		// Takes the context from MobileApi, since none is passed.
		super();
		isEnabled = false;
		theContext = MobileApi.getContext();
		isPopulated = false;
	}
	
	/**
	 * Constructor of the Marketing Notifications object with Context; advisable when the Context is available
	 * @param context The application Context for providing context to the Marketing Notifications class
	 */
	public MarketingNotifications(Context context) {
		super();
		theContext = context;
		isEnabled = false;
		isPopulated = false;
	}
	
	/**
	 * Constructor of the Marketing Notifications object with the JSONObject, to set the object values.
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 */
	public MarketingNotifications(JSONObject data) {
		// theContext stays null with this constructor. isPopulated becomes true even when
		// isEnabled is absent from data.
		super(data);
		isEnabled = this.getBoolean("isEnabled");
		isPopulated = true;
	}

	/**
	 * Constructor of the Marketing Notifications object with Context and the JSONObject, to set the object values.
	 * @param context The application Context for providing context to the Marketing Notifications class
	 * @param data The JSONObject instance of parsed JSON data to create and set the values of the Marketing Notifications object
	 */
	public MarketingNotifications(Context context, JSONObject data) {
		super(data);
		isEnabled = this.getBoolean("isEnabled");
		isPopulated = true;
		theContext = context;
	}
	
	/**
	 * Always replaces the held JSON. An isEnabled whose string form is empty leaves isEnabled and
	 * isPopulated as they were.
	 */
	private void setData(JSONObject data) {
		setJSONObject(data);
		if(this.getString("isEnabled").length() > 0) {
			isEnabled = this.getBoolean("isEnabled");
			isPopulated = true;
		}
	}

	/**
	 * Resets the class data of the Marketing Notifications object to defaults 
	 */
	public void reset() {
		// The held JSON and the shared instance are left as they are.
		isEnabled = false;
		isPopulated = false;
	}

	@Override
	/**
	 * Returns a displayable string of the Marketing Notifications object class variables.
	 * <p>
	 * @return String The list and values of accessible Marketing Notifications object class variables.
	 */
	public String toString() {
		String theString = "MarketingNotifications:";
		try {
			// isPopulated is not included.
			theString = "MarketingNotifications:\n   IsEnabled:"+isEnabled+"\n";
		} catch(Exception e) {
			Logger.log("MarketingNotifications:toString:Exception:"+e.toString(), 1);
		}
		return theString;
	}
}
