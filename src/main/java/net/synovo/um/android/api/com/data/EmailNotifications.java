/*
 * Keeps one shared email-notification setting for the process. The static factories create it on
 * the first call and, when given JSON later, refresh that same instance through setData. The
 * createInstance methods only forward to getInstance, and every caller receives the same object.
 * isPopulated records whether JSON has been applied.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;

import org.json.JSONObject;

public class EmailNotifications extends MobileData {

    private Context theContext;
    public boolean isEnabled;
    public boolean isPopulated;

    /**
     * Null until the first factory call, and never cleared by this class, including by reset.
     */
    private static EmailNotifications sharedInstance = null;

    public static EmailNotifications createInstance(Context theContext){
        return getInstance(theContext);
    }

    public static EmailNotifications createInstance(){
        return getInstance();
    }

    public static EmailNotifications createInstance(JSONObject theJSONObject){
        return getInstance(MobileApi.getContext(), theJSONObject);
    }

    public static EmailNotifications createInstance(Context theContext, JSONObject theJSONObject){
        return getInstance(theContext, theJSONObject);
    }

    /**
     * The context is used only when the instance is first created; on later calls it is ignored.
     */
    public static EmailNotifications getInstance(Context theContext,JSONObject theJSONObject){
        if (sharedInstance == null){
            sharedInstance = new EmailNotifications(theContext, theJSONObject);
        } else {
            sharedInstance.setData(theJSONObject);
        }
        return sharedInstance;
    }

    public static EmailNotifications getInstance(JSONObject theJSONObject){
        if (sharedInstance == null){
            sharedInstance = new EmailNotifications(MobileApi.getContext(),theJSONObject);
        } else {
            sharedInstance.setData(theJSONObject);
        }
        return sharedInstance;
    }

    /**
     * Without JSON, an existing instance is returned as is, whether or not it has been populated.
     */
    public static EmailNotifications getInstance(Context theContext){
        if (sharedInstance == null){
            sharedInstance = new EmailNotifications(theContext);
        }
        return sharedInstance;
    }

    public static EmailNotifications getInstance(){
        if (sharedInstance == null){
            sharedInstance = new EmailNotifications(MobileApi.getContext());
        }
        return sharedInstance;
    }

    public EmailNotifications() {
        theContext = MobileApi.getContext();
        isEnabled = false;
        isPopulated = false;
    }

    public EmailNotifications(Context theContext) {
        super();
        this.theContext = theContext;
        isEnabled = false;
        isPopulated = false;
    }

    public EmailNotifications(Context theContext, JSONObject theJSON) {
        super(theJSON);
        this.theContext = theContext;

        isEnabled = getBoolean("isEnabled");
        isPopulated = true;
    }

    /**
     * A null object changes nothing. isEnabled is updated only when getString yields a non-empty
     * value, so a payload without the key keeps the previous setting but still marks the instance
     * populated.
     */
    private void setData(JSONObject theJSON){
        if (theJSON != null) {
            setJSONObject(theJSON);

            if (getString("isEnabled").length() > 0){
                isEnabled = getBoolean("isEnabled");
            }

            isPopulated = true;
        }
    }

    /**
     * theContext is not set here. With null JSON, both flags keep their default of false.
     */
    public EmailNotifications(JSONObject theJSON) {
        super(theJSON);
        if (theJSON != null) {
            isEnabled = getBoolean("isEnabled");
            isPopulated = true;
        }
    }

    /**
     * Clears only the two flags; the JSON held by MobileData and the shared instance are both
     * kept.
     */
    public void reset() {        
        isEnabled = false;
        isPopulated = false;
    }

    public boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String toString() {
        String toString = "";

        toString += "EmailNotifications:";
        toString += "\n   IsEnabled:"+isEnabled;

        return toString;
    }
}
