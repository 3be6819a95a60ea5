/*
 * Keeps authentication values (auth token, control number, phone number, class id) in one shared
 * instance and moves them between JSON, request parameters and persisted global settings. The
 * getInstance overloads create the instance lazily under the class lock, and the JSON-taking ones
 * overwrite an existing instance's values. Without JSON, construction reads each stored value
 * through GlobalMobile and decrypts it with StringEncryption. saveValues encrypts and writes them
 * back, and removeValues deletes them and clears account, login and session state. toJSONObject
 * and getUrlString build outgoing forms and add the device's ANDROID_ID as clientId.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;
import android.provider.Settings;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.StringEncryption;

import org.json.JSONObject;

public class AuthKeys extends MobileData {

	// data
	private Context theContext;
	public String authToken=null;
	public String ctlNum=null;
	public String phoneNumber=null;
    /**
     * Set to "0" by the no-JSON constructors and resetValues. When the instance is built from JSON
     * that lacks classId, it stays null until toJSONObject or getUrlString() fills it from
     * AccountData.
     */
    public String classId;

	 /**
	  * Every getInstance overload guards this under the AuthKeys class lock; the public
	  * constructors create separate objects outside it.
	  */
	 private static AuthKeys sharedInstance = null;

    /**
     * Each createInstance overload delegates to getInstance, so it returns the existing shared
     * instance when there is one.
     */
    public static AuthKeys createInstance(Context context) {
            return getInstance(context);
    }

    public static AuthKeys createInstance(Context context, JSONObject data) {
        return getInstance(context, data);
    }

    public static AuthKeys createInstance(JSONObject data) {
        return getInstance(data);
    }

    public static AuthKeys createInstance() {
        return getInstance();
    }


    /**
     * The first caller's context is kept; contexts passed after the instance exists are ignored.
     */
    public static AuthKeys getInstance(Context context) {
	      synchronized (AuthKeys.class) {
	        if (sharedInstance == null) {
                sharedInstance = new AuthKeys(context);
	        }
	      }
	      return sharedInstance;
	    }

    /**
     * Creates the instance from the JSON if it is absent, otherwise replaces its values with the
     * JSON's, so the latest JSON wins.
     */
    public static AuthKeys getInstance(Context context,JSONObject data) {
        synchronized (AuthKeys.class) {
            if (sharedInstance == null) {
                sharedInstance = new AuthKeys(context, data);
            }
            else
            {
                sharedInstance.setData(data);
            }
        }
        return sharedInstance;
    }

    /**
     * Same as the context-taking overload, with the context taken from MobileApi.
     */
    public static AuthKeys getInstance(JSONObject data) {
        synchronized (AuthKeys.class) {
            if (sharedInstance == null) {
                sharedInstance = new AuthKeys(MobileApi.getContext(), data);
            }
            else
            {
                sharedInstance.setData(data);
            }
        }
        return sharedInstance;
    }

    public static AuthKeys getInstance() {
        synchronized (AuthKeys.class) {
            if (sharedInstance == null) {
               sharedInstance = new AuthKeys(MobileApi.getContext());
            }
        }
        return sharedInstance;
    }



    // constructors
	public AuthKeys() {
		
		// The defaults are set first and loadData then overwrites every field, passing "" as the
		// default for each key it reads.
		this.theContext = MobileApi.getContext();
		this.authToken="";
        this.ctlNum ="";
        this.phoneNumber="";
        this.classId="0";
		
		loadData();
	}

    public AuthKeys(Context context) {

        this.theContext = context;
        this.authToken="";
        this.ctlNum ="";
        this.phoneNumber="";
        this.classId="0";

        loadData();
    }

    /**
     * Nothing is read from storage here; only the JSON supplies the values.
     */
    public AuthKeys(Context context,JSONObject newAuthKeys) {
        this.theContext = context;
        setData(newAuthKeys);
    }

    public void setValues(JSONObject data)
    {
        setData(data);
    }

    /**
     * The JSON is stored first because the getString calls read from it. An exception partway
     * through is logged, and fields assigned before it keep their new values.
     */
    private void setData(JSONObject data)
    {

        try{
            this.setJSONObject(data);
            this.authToken = this.getString("authToken");
            this.ctlNum = this.getString("ctlNum");
            this.phoneNumber = this.getString("phoneNumber");
            // An absent or empty classId keeps the current value, for example "0" after a reset.
            String classId = this.getString("classId", "");
            if (classId.length() > 0) {
                this.classId = classId;
            }
        }
        catch(Exception ex)
        {
            Logger.log("AuthKeys:setData:Exception:" + ex.toString(),1);
        }

    }


    /**
     * Clears only the in-memory fields; persisted values remain until removeValues.
     */
    public void resetValues() {
        Logger.log("UUU:AuthKeys:resetValues",4);
        this.authToken = "";
        this.ctlNum="";
        this.phoneNumber="";
        this.classId="0";
    }

	public String toString() {
        String value = "AuthKeys:\n";
		value = value + "    AuthToken:" + this.authToken + "\n";
		value = value + "    CtlNum:" + this.ctlNum + "\n";
        value = value + "    PhoneNumber:" + this.phoneNumber;
        value = value + "    ClassId:" + this.classId;
		return value;
	}

	   /**
	    * null gives "", "123" gives "+123", and a value that already starts with "+" is returned
	    * unchanged.
	    */
	   public String getPhoneNumberWithPlus()
       {

          String phoneNumber = this.phoneNumber;

          if(phoneNumber==null) {
              phoneNumber="";
          }
          else if(!phoneNumber.startsWith("+"))
            {
                phoneNumber = "+" + phoneNumber;
            }
            return phoneNumber;

      }

    /**
     * With addPlus, a null phoneNumber throws before anything is put; the exception is logged and
     * an empty JSON object is returned.
     */
    public JSONObject toJSONObject(boolean addPlus) {
        JSONObject jsonObject = new JSONObject();
        try {
            String phoneNumber = this.phoneNumber;

            if(addPlus)
            {
             if(!phoneNumber.startsWith("+"))
             {
                 phoneNumber = "+" + phoneNumber;
             }
            }

            jsonObject.put("phoneNumber", phoneNumber);
            jsonObject.put("ctlNum", this.ctlNum);
            jsonObject.put("authToken", this.authToken);
            jsonObject.put("clientId", Settings.Secure.getString(MobileApi.getContext().getContentResolver(), "android_id"));
            // A null or empty classId is replaced from AccountData and kept on this object, so
            // later calls reuse it.
            if(this.classId==null || this.classId.length()<=0)
             {
             this.classId = AccountData.getInstance(theContext).classId;
             }
                jsonObject.put("classId",this.classId);
            Logger.log("AuthKeys:toJSONObject:returning object",4);

        } catch (Exception ex) {

            Logger.log("AuthKeys:toJSONObject:Exception:" + ex.toString(), 1);

        }
        return jsonObject;
    }

    /**
     * Matches names case-insensitively against authToken, ctlNum and clientId only; any other
     * name, including phoneNumber and classId, comes back as the name itself.
     */
    public String GetTheString(String name) {
        // unknown names are returned unchanged
        String value = name;

        Logger.log("AccountData:GetTheString:" + name,4);

        if(name==null) {
            value = null;
        }
        else if(name.equalsIgnoreCase("authToken"))
        {
         value = this.authToken;
        }
        else if(name.equalsIgnoreCase("ctlNum"))
        {
            value = this.ctlNum;
        }
        else if(name.equalsIgnoreCase("clientId"))
        {
            value = Settings.Secure.getString(MobileApi.getContext().getContentResolver(), "android_id");
        }
        return value;
    }

    /**
     * Builds a query fragment with values appended as they are and a trailing "&", for example
     * "clientId=X&authToken=T&phoneNumber=P&ctlNum=C&classId=0&".
     */
    public String getUrlString() {
        String urlString = "";
        String clientId = Settings.Secure.getString(MobileApi.getContext().getContentResolver(), "android_id");
        urlString = "clientId" + "=" + clientId + "&";
        urlString = urlString + "authToken" + "=" + this.authToken + "&";
        urlString = urlString + "phoneNumber" + "=" + this.phoneNumber + "&";
        urlString = urlString + "ctlNum" + "=" + this.ctlNum + "&";
        if(this.classId==null || this.classId.length()<=0)
        {
         this.classId = AccountData.getInstance(theContext).classId;
          }
        urlString = urlString + "classId"  + "=" + this.classId + "&";
        return urlString;
    }

    /**
     * Like getUrlString() but puts the phone number under the caller's key and uses classId as it
     * stands, with no AccountData fallback.
     */
    public String getUrlString(String user) {
        String urlString = "";
        String clientId = Settings.Secure.getString(MobileApi.getContext().getContentResolver(), "android_id");
        urlString = "clientId" + "=" + clientId + "&";
        urlString = urlString + "authToken" + "=" + this.authToken + "&";
        urlString = urlString + user + "=" + this.phoneNumber + "&";
        urlString = urlString + "ctlNum" + "=" + this.ctlNum + "&";
        urlString = urlString + "classId"  + "=" + this.classId + "&";
        return urlString;
    }

    /**
     * The order is: delete the stored keys, blank the LoggedIn flag, reset the fields, remove
     * account and login data, then log out. An exception stops the remaining steps and is only
     * logged.
     */
    public void removeValues() {
        try {
            Logger.log("UUU:AuthKeys:removeValues",4);
            GlobalMobile.getInstance(theContext).deleteGlobalStringValue("authToken",true);
            GlobalMobile.getInstance(theContext).deleteGlobalStringValue("ctlNum",true);
            GlobalMobile.getInstance(theContext).deleteGlobalStringValue("phoneNumber", true);
            GlobalMobile.getInstance(theContext).deleteGlobalStringValue("classId", true);
            GlobalMobile.getInstance(theContext).setGlobalStringValue("LoggedIn","",false);
            resetValues();
            AccountData.getInstance(theContext).removeAccountData();
            LoginData.getInstance(theContext).removeLoginData();
            GlobalMobile.getInstance(theContext).logout();
        }
        catch(Exception ex) {
            Logger.log("AuthKeys:Exception:" + ex.toString(),1);
        }

    }

    /**
     * Each value is stored encrypted, so it is decrypted straight after being read.
     */
    private void loadData() {

        Logger.log("AuthKeys:loadData:getting:authToken: from  Global Settings file",4);
        this.authToken = GlobalMobile.getInstance(theContext).getGlobalStringValue("authToken", "");
        this.authToken = StringEncryption.getInstance(theContext).decrypt(this.authToken);
        Logger.log("AuthKeys:loadData:got value for key:" + "authToken" + ": from Global Settings file",4);
        this.ctlNum = GlobalMobile.getInstance(theContext).getGlobalStringValue("ctlNum", "");
        this.ctlNum = StringEncryption.getInstance(theContext).decrypt(this.ctlNum);
        this.phoneNumber = GlobalMobile.getInstance(theContext).getGlobalStringValue("phoneNumber", "");
        this.phoneNumber = StringEncryption.getInstance(theContext).decrypt(this.phoneNumber);
        this.classId = GlobalMobile.getInstance(theContext).getGlobalStringValue("classId", "");
        this.classId = StringEncryption.getInstance(theContext).decrypt(this.classId);

    }

	/**
	 * Each value is encrypted before it is written, matching the decrypt in loadData. ctlNum is
	 * also written through setAppGlobalStringValue.
	 */
	public void saveValues() {
        try {
            Logger.log("UUU:AuthKeys:saveValues:writing:ctlNum: Value:" + this.ctlNum + ": to Global Settings file",4);
            GlobalMobile.getInstance(theContext).setGlobalStringValue("ctlNum", StringEncryption.getInstance(theContext).encrypt(this.ctlNum), true);

            Logger.log("UUU:AuthKeys:saveValues:writing:authToken: to Global Settings file", 4);
            GlobalMobile.getInstance(theContext).setGlobalStringValue("authToken", StringEncryption.getInstance(theContext).encrypt(this.authToken), true);

            Logger.log("UUU:AuthKeys:saveValues:writing:phoneNumber: Value:" + this.phoneNumber + ": to Global Settings file", 4);
            GlobalMobile.getInstance(theContext).setGlobalStringValue("phoneNumber", StringEncryption.getInstance(theContext).encrypt(this.phoneNumber), true);

            Logger.log("UUU:AuthKeys:saveValues:writing:classId: Value:" + this.classId + ": to Global Settings file", 4);
            GlobalMobile.getInstance(theContext).setGlobalStringValue("classId", StringEncryption.getInstance(theContext).encrypt(this.classId), true);

            GlobalMobile.getInstance(theContext).setAppGlobalStringValue("ctlNum",StringEncryption.getInstance(theContext).encrypt(this.ctlNum),true);
            Logger.log("UUU:AuthKeys:saveValues:done",4);
        }
        catch(Exception ex)
        {
            Logger.log("UUU:AuthKeys:saveValues:Exception:" + ex.toString(),4);
        }
	}
	
	
	

}
