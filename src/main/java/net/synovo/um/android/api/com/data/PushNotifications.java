/*
 * Holds the app's single push-notification setting: isEnabled, plus isPopulated, which records
 * whether the setting was filled from server JSON. Calls that pass JSON create the shared instance
 * on first use, or refresh it through setData afterwards. Calls without JSON only create it, with
 * both flags false. reset clears both flags but keeps the stored JSON.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;

import org.json.JSONObject;

public class PushNotifications extends MobileData {

	public boolean isEnabled;
	public boolean isPopulated;
	private Context theContext;
	private static PushNotifications sharedInstance = null;
	
    public static PushNotifications createInstance(Context theContext) {
    	return PushNotifications.getInstance(theContext);
    }
    
    public static PushNotifications createInstance() {
    	return PushNotifications.getInstance();
    }
  
    public static PushNotifications createInstance(JSONObject theData) {
    	return PushNotifications.getInstance(MobileApi.getContext(), theData);
    }
    
    public static PushNotifications createInstance(Context theContext, JSONObject theData) {
    	return PushNotifications.getInstance(theContext, theData);
    }
    
    /**
     * The first call builds the instance from theData; later calls ignore theContext and apply
     * theData through setData.
     */
    public static PushNotifications getInstance(Context theContext, JSONObject theData) {
        if (sharedInstance == null) {
        	sharedInstance = new PushNotifications(theContext, theData);
        } else {
        	sharedInstance.setData(theData);
        }
        return sharedInstance;
    }
    
    public static PushNotifications getInstance(JSONObject theData) {
        if (sharedInstance == null) {
        	sharedInstance = new PushNotifications(MobileApi.getContext(), theData);
        } else {
        	sharedInstance.setData(theData);
        }
        return sharedInstance;
    }
   
    public static PushNotifications getInstance(Context theContext) {
        if (sharedInstance == null) {
        	sharedInstance = new PushNotifications(theContext);
        }
        return sharedInstance;
    }
    
    public static PushNotifications getInstance() {
        if (sharedInstance == null) {
        	sharedInstance = new PushNotifications(MobileApi.getContext());
        }
        return sharedInstance;
    }
    
	public PushNotifications() {
		super();
		isEnabled = false;
		theContext = MobileApi.getContext();
		isPopulated = false;
	}
	
	public PushNotifications(Context aContext) {
		super();
		theContext = aContext;
		isEnabled = false;
		isPopulated = false;
	}

	/**
	 * isPopulated is set true even when aJSON is null; getBoolean then catches the failure, and
	 * isEnabled stays false.
	 */
	public PushNotifications(Context aContext, JSONObject aJSON) {
		super(aJSON);
		isEnabled = getBoolean("isEnabled");
		isPopulated = true;
		theContext = aContext;
	}

	/**
	 * Leaves theContext null, and both flags stay false when aJSON is null.
	 */
	public PushNotifications(JSONObject aJSON) {
		super(aJSON);
		if (aJSON != null) {
			isEnabled = getBoolean("isEnabled");
			isPopulated = true;
		}
	}
	
	/**
	 * The stored JSON is replaced whenever aData is non-null, but the flags change only when
	 * isEnabled reads as a non-empty string. For example, {"other":1} swaps the JSON and keeps the
	 * old isEnabled.
	 */
	private void setData(JSONObject aData) {
		if (aData != null) {
			setJSONObject(aData);
			if (getString("isEnabled").length() > 0) {
				isEnabled = getBoolean("isEnabled");
				isPopulated = true;
			}
		}
	}
	public void reset() {
		isEnabled = false;
		isPopulated = false;
	}
	
	public String toString() {
		String theData = "PushNotifications:\n";
		theData += "   IsEnabled:" + isEnabled + "\n";
		return theData;
	}
}
