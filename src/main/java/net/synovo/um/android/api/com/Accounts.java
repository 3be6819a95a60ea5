/*
 * Sends account requests to a server-side task and routes handlers for the replies. Each request
 * method builds a JSON body and hands it to a new AccountsTask with an operation code: 0 create, 1
 * update, 2 get, 3 get fields, 4 passcode, 5 auth token. Before running the task it files the
 * handler in `theListeners` under a request-type key, where other code can read the list with
 * `getListeners` and empty it with `clearListener`. The auth-token request may also answer at once
 * from persisted login and account data. A separate keyed table of observers receives
 * `AccountEvent` calls from `notifyAccountsEvent`.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.MobileApiListener;
import net.synovo.um.android.api.com.tasks.AccountsTask;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.Utils;

import org.json.JSONObject;

public class Accounts 
{

	/**
	 * Request-type keys under which `addListener` groups handlers in `theListeners`, and under
	 * which `sendLoginEvent` looks them up.
	 */
	public static final String CREATE_ACCOUNT			= "createAccount";
	public static final String UPDATE_ACCOUNT 			= "updateAccount";
	public static final String GET_ACCOUNT 			= "getAccount";
	public static final String GET_ACCOUNT_DATA 		= "getAccountData";
	public static final String UPDATE_PASSCODE			= "updatePasscode";
	public static final String GET_ACCOUNT_WITH_AUTH_TOKEN 		= "getAccountWithAuthToken";

    private static Accounts sharedInstance = null;
    
	/**
	 * Static, so every instance shares one context; each constructor call overwrites it, and
	 * `getInstance` compares its class with the incoming one.
	 */
	static Context theContext; 
    /**
     * Holds only the most recent task; every request method replaces it with a new AccountsTask.
     */
    AccountsTask are;
    MobileApi theMobileApi = MobileApi.getInstance();
    
    /**
     * Maps a request-type key to its handlers in the order they were added; the same handler added
     * twice appears twice.
     */
    HashMap<String, ArrayList<MobileApiListener>> theListeners;

    	public static Accounts createInstance(Context appContext) {
    	    return getInstance(appContext);
    	}
    	
    	/**
    	 * The first call builds the instance. Later calls build a new one only when both contexts
    	 * are non-null and of different classes, for example an Activity context followed by an
    	 * Application context. A new instance starts with an empty `theListeners`, so handlers
    	 * filed on the old one are no longer reachable. A null `appContext` returns the existing
    	 * instance unchanged.
    	 */
    	public static Accounts getInstance(Context appContext)
    	{
    	    if (sharedInstance == null)
    	    {
    	        sharedInstance = new Accounts(appContext);
    	    }
    	    else
    	    {
    	        if (theContext != null && appContext != null)
    	        {
    	            // Compares classes, not objects, so a second context of the same class reuses
    	            // the old instance and keeps the old context.
    	            if ( !(appContext.getClass().equals(theContext.getClass())))
    	            {
    	                sharedInstance = new Accounts(appContext);
    	            }
    	        }
    	    }
    	    
            Logger.setTag("MobileApi");
    	    
    	    return sharedInstance;
    	}

    public Accounts(Context appContext) {
		super();
		
		theContext = appContext;
		if (theContext == null)
		{
			// A null argument is replaced by the context held by MobileApi, so later requests
			// still have a context to pass to their tasks.
			Logger.log("Accounts:Constructor:context is null:setting to context from MobileApi",4);
			theContext = MobileApi.getContext();
		}
		
		theListeners = new HashMap<String,ArrayList<MobileApiListener>>();
		
	}
    
    public void clearListener ( String theType )
    {
    	theListeners.remove(theType);
		Logger.log("UUU:Accounts:clearListener:requestType:" + theType,4);    	
    }

    public ArrayList<MobileApiListener> getListeners ( String theType )
    {
    	return theListeners.get( theType );
    }

    /**
     * A list is created on a type's first handler; `put` then stores it, and for an existing list
     * it stores the same reference again. Any exception is logged and swallowed, so the caller's
     * request still runs.
     */
    void addListener ( String theType, MobileApiListener handler )
    {
    	ArrayList<MobileApiListener> theListenerList = null;
    	try
    	{
    		theListenerList = theListeners.get(theType);
    		if (theListenerList == null)
    		{
    			theListenerList = new ArrayList<MobileApiListener>();
    		}
    		theListenerList.add(handler);
    		
    		theListeners.put(theType, theListenerList);
    		Logger.log("UUU:Accounts:addListener:requestType:" + theType,4);
    	}
    	catch (Exception e)
    	{
			Logger.log("Accounts:addListener:Exception:" + e.toString(),1);
    	}    			
    }
    
    /**
     * Defaults `saveLoginInfo` to true; the next overload defaults the final flag to false.
     */
    public void getAccountWithAuthToken ( LoginEventListener handler, String authToken, String deviceIpAddr, String deviceFingerPrint )
    {
    	getAccountWithAuthToken(handler,authToken,deviceIpAddr,deviceFingerPrint,true);
    }
    public void getAccountWithAuthToken ( LoginEventListener handler, String authToken, String deviceIpAddr, String deviceFingerPrint, boolean saveLoginInfo )
    {
    	getAccountWithAuthToken(handler,authToken,deviceIpAddr,deviceFingerPrint,saveLoginInfo,false);
    }
	public void getAccountWithAuthToken ( LoginEventListener handler, String authToken, String deviceIpAddr, String deviceFingerPrint, boolean saveLoginInfo,boolean authBothFlag )
	{
		// The static context may have been nulled by a constructor call with a null argument
		// elsewhere, so it is refetched from MobileApi before the task is built.
		if (theContext == null)
		{
			Logger.log("Accounts:getAccountWithAuthToken:context is null:setting to context from MobileApi",4);
			theContext = MobileApi.getContext();
		}

		are = new AccountsTask(handler,5,theContext);	
		JSONObject jobj = new JSONObject();
		try
		{
			jobj.put("devFingerprint","");
			
			jobj.put("appToken",authToken);
			
			try
			{
				if (deviceIpAddr == null)
				{
					deviceIpAddr = Utils.getIPAddress(true);
				}
				else
				{
					if (deviceIpAddr.length() <= 0)
					{
						deviceIpAddr = Utils.getIPAddress(true);
					}
					else if (deviceIpAddr.equalsIgnoreCase("null"))
					{
						deviceIpAddr = Utils.getIPAddress(true);
					}
				}
			}
			catch (Exception e)
			{
				// the address lookup failed, try it once more
				deviceIpAddr = Utils.getIPAddress(true);
			}
			jobj.put("deviceIpAddr",deviceIpAddr);
			
			// Sent as the strings "true" or "false", not as a JSON boolean.
			if (saveLoginInfo)
			{
				jobj.put("saveLogin","true");
			}
			else
			{
				jobj.put("saveLogin","false");				
			}
		}
		catch (Exception e)
		{
			Logger.log("Accounts:getAccountWithAuthToken:Exception:" + e.toString(),4);
		}
		try
		{
			Logger.log("Accounts:getAccountWithAuthToken:deviceIpAddr:" + jobj.optString("deviceIpAddr") + ":saveLogin:" + jobj.optString("saveLogin"),4);
			// The handler is registered before the task runs and before the persisted-data check,
			// so `sendLoginEvent` can find it.
			addListener(GET_ACCOUNT_WITH_AUTH_TOKEN,handler);
			LoginData loginData = LoginData.getInstance(theContext);
			AccountData accountData = AccountData.getInstance(theContext);
			are.execute(jobj);
			// When both singletons report persisted data, every handler under this key gets
			// `LoginSuccessful` with status "201" straight away from the cached LoginData. The key
			// is then cleared, independently of the task just started.
			if (loginData.persistedTheData && accountData.persistedTheData)
			{
				Logger.log("Accounts:getAccountWithAuthToken:have persisted data,sending login successful event",4);
				sendLoginEvent("201",loginData);
			}
		}
		catch (Exception e)
		{
			Logger.log("Accounts:getAccountWithAuthToken:Exception:" + e.toString(),4);
		}
		
	}    
	

	
	public void getAccount ( AccountListener handler )
	{
		
		try
		{
			// Operation code 2, sent with an empty JSON body.
			are = new AccountsTask(handler,2,theContext);	
			JSONObject jobj = new JSONObject();
			addListener(GET_ACCOUNT,handler);
			
			are.execute(jobj);	
			
		}
		catch (Exception e)
		{
			Logger.log("Accounts:getAccounts:Error:" + e.toString(),1);
		}
		
		
	}
	
	public void getAccountDataRefresh( AccountListener handler )
    {
        ArrayList<String> theFields = new ArrayList<String>();
        theFields.add("refresh");

        // With refresh excluded, null is passed so `getAccountData` falls back to AccountData's
        // default `refreshFields`; otherwise only "refresh" is requested.
        if (LoginData.getInstance(theContext).excludedFeatures.RefreshAccountData)
        {
            getAccountData( handler, null );
        }
        else
        {
            getAccountData( handler, theFields );
        }
    }
	
	public void getOptIns( AccountListener handler )
    {
        ArrayList<String> theFields = new ArrayList<String>();
        theFields.add("emailNotifications");
        theFields.add("pushNotifications");

        getAccountData( handler, theFields );
    }

    public void getBalanceData( AccountListener handler )
    {
        ArrayList<String> theFields = new ArrayList<String>();
        theFields.add("balance");
        theFields.add("rawBalance");
        
        Logger.log("UUU:Accounts:getBalanceData:calling getAccountData",4);

        // Without an auth token no request is made. The event goes to LogEntries and the handler
        // is never called.
        if (AuthKeys.getInstance(theContext).authToken != null)
        {
            Logger.log("UUU:Accounts:getBalanceData:calling getAccountData:authToken is not null",4);
            getAccountData( handler, theFields );
        }
        else
        {
            LogEntries.getInstance(theContext).log(null, "Accounts:getBalanceData:authToken is null");
            Logger.log("UUU:Accounts:getBalanceData:NOT calling getAccountData:authToken is null",4);
        }
    }

    /**
     * Null or empty `refreshFields` are replaced by AccountData's defaults, then joined with ";"
     * into the "fields" value. For example, ["balance","rawBalance"] becomes "balance;rawBalance".
     * An empty default list sends "". Any exception is logged and swallowed, so the caller gets no
     * error callback from this method.
     */
    public void getAccountData( AccountListener handler, ArrayList<String> refreshFields )
	{
		
		Logger.log("UUU:Accounts:getAccountData",4);

		try
		{

			if (refreshFields == null)
			{
				refreshFields = AccountData.getInstance(theContext).refreshFields;
			}
			else
			{
				if (refreshFields.size() == 0)
				{
					refreshFields = AccountData.getInstance(theContext).refreshFields;
				}
			}
			
			are = new AccountsTask(handler,3,theContext);	
			
			JSONObject jobj = new JSONObject();
			String theValue = "";
			
			// The first element is taken as is and each later one is prefixed with ";", so no
			// separator leads or trails.
			for (int i = 0; i < refreshFields.size(); i++)
			{
				if (i == 0)
				{
					theValue = refreshFields.get(i).toString();
				}
				else
				{
					theValue += ";" + refreshFields.get(i).toString();
				}
			}
			
			jobj.put("fields",theValue);
			
			Logger.log("UUU:Accounts:getAccountData:calling addListener",4);
			addListener(GET_ACCOUNT_DATA,handler);
			
			Logger.log("UUU:Accounts:getAccountData:fields:" + theValue,4);
			are.execute(jobj);	
			
		}
		catch (Exception e)
		{
			Logger.log("Accounts:getAccountData:Error:" + e.toString(),1);
		}
		
	}

	public void createAccount ( AccountListener handler, JSONObject json )
	{
		
		
		try
		{
			// Operation code 0; the caller's JSON is sent as given.
			are = new AccountsTask(handler,0,theContext);	
			addListener(CREATE_ACCOUNT,handler);
			
			are.execute(json);	
			
		}
		catch (Exception e)
		{
			Logger.log("Accounts:createAccount:Error:" + e.toString(),1);
		}
		
		
	}

	public void updatePasscode ( AccountListener handler, String oldPasscode, String newPasscode )
	{
		
		try
		{
			// Operation code 4, with the current and new passcodes under "passcode" and
			// "newPasscode".
			are = new AccountsTask(handler,4,theContext);	
			JSONObject jobj = new JSONObject();
			
			jobj.put("passcode",oldPasscode);
			jobj.put("newPasscode",newPasscode);

			addListener(UPDATE_PASSCODE,handler);
			
			are.execute(jobj);	
			
		}
		catch (Exception e)
		{
			Logger.log("Accounts:updatePasscode:Error:" + e.toString(),1);
		}
		
		
	}
	
	public void updateAccount ( AccountListener handler, JSONObject json )
	{
		
		
		try
		{
			// Operation code 1; the caller's JSON is sent as given.
			are = new AccountsTask(handler,1,theContext);	
			addListener(UPDATE_ACCOUNT,handler);

			are.execute(json);	
			
		}
		catch (Exception e)
		{
			Logger.log("Accounts:updateAccount:Error:" + e.toString(),1);
		}
		
		
	}
	
	
	/**
	 * Casts every handler under the auth-token key to LoginEventListener. A handler of another
	 * type throws ClassCastException, which the caller's catch logs. Clearing afterwards means
	 * each registration is notified from here at most once.
	 */
	private void sendLoginEvent(String statusCode, LoginData loginData) {
		ArrayList<MobileApiListener> theHandlers = getListeners(GET_ACCOUNT_WITH_AUTH_TOKEN);
		
		if (theHandlers != null) {
			for (int i = 0; i < theHandlers.size(); i++) {

				LoginEventListener handler = (LoginEventListener) theHandlers.get(i);
				if (handler != null) {
					handler.LoginSuccessful(statusCode,loginData);
				}
			}
		}
		clearListener(GET_ACCOUNT_WITH_AUTH_TOKEN);
	}
	
	
	/**
	 * Only observers implementing this interface receive `AccountEvent` from
	 * `notifyAccountsEvent`; other MobileApiListener types are stored but skipped.
	 */
	public interface AccountUpdateListener extends MobileApiListener
    {
        public void AccountEvent();
    }
	
	/**
     * HashTable used to store listeners to be notified of an Account Event
     */
    private Hashtable<String, MobileApiListener> listenerTable = new Hashtable<String, MobileApiListener>();

    /**
     * Adds observers waiting on changes to the Account
     * @param listenerKey - observer key
     * @param accountListener - listener for observing changes in the Account
     */
    public void addObserverListener(String listenerKey, MobileApiListener accountListener)
    {
        // An empty key or null listener is ignored; an existing key has its listener replaced.
        if (listenerTable != null && !TextUtils.isEmpty(listenerKey) && accountListener != null)
        {
            listenerTable.put(listenerKey, accountListener);
        }
    }

    /**
     * Removes the observer based on the listenerKey
     * @param listenerKey - observer key
     */
    public void removedObserverListener(String listenerKey)
    {
        if (listenerTable != null && !TextUtils.isEmpty(listenerKey) && listenerTable.containsKey(listenerKey))
        {
            listenerTable.remove(listenerKey);
        }
    }

    /**
     * Notify listeners via the listenerTable that an Account event occurred
     */
    public void notifyAccountsEvent()
    {
    	Logger.log("Accounts - notifyAccountsEvent", 4);
        if (listenerTable != null && !listenerTable.isEmpty())
        {
            // Iterates over a copy of the entries, so an observer may add or remove observers
            // during its callback without disturbing the loop.
            Iterator<Map.Entry<String, MobileApiListener>> iterator = new ArrayList<Map.Entry<String, MobileApiListener>>(listenerTable.entrySet()).iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, MobileApiListener> entry = iterator.next();
                if (entry != null)
                {
                    String listenerKey = entry.getKey();
                    MobileApiListener theListener = entry.getValue();
                    AccountUpdateListener accountsListener = null;
                    if(theListener != null && theListener instanceof AccountUpdateListener){
                    	accountsListener = (AccountUpdateListener)theListener;
                    }
                    if (!TextUtils.isEmpty(listenerKey) && accountsListener != null)
                    {
                    	accountsListener.AccountEvent();
                    }
                }
            }
        }
    }
	
}
