/*
 * Decides when to fetch the account balance, stores the result and tells balance listeners it
 * changed. `needToCheck` runs a BalanceCheckTask only while `balanceWasChecked` is false and a
 * control number exists, and then only if no time is recorded or at least `minutesCheckIdle`
 * minutes have passed. The fetched values are handed back through `gotBalance`, which validates
 * them, writes them to AccountData and calls `notifyBalance`. `balanceChecked` records the check
 * and starts BalanceService unless periodic checks are excluded by loaded feature flags. As an
 * AccountListener, an account event triggers notification and an error still counts as a completed
 * check.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.BalanceChangedListener;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.api.com.service.BalanceService;
import net.synovo.um.android.api.com.tasks.BalanceCheckTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class BalanceChecker implements AccountListener
{

    private static BalanceChecker sharedInstance = null;
    
	Context theContext; 
	boolean balanceWasChecked;
	Date timeLastChecked;
	
	/**
	 * 4 × 60 = 240 minutes, the idle gap before a repeat fetch is allowed.
	 */
	private static int DEFAULT_MINUTES_CHECK_IDLE = 4 * 60;
	private int minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;
	
	    public BalanceChecker(Context appContext) {
			super();
			theContext = appContext;
			
			balanceWasChecked = false;
			timeLastChecked = null;
		}
	    
    	public static BalanceChecker createInstance() {
    	    return getInstance();
    	}
		
    	/**
    	 * Once created, the instance keeps its first context; later calls, including those passing
    	 * a context, return it unchanged.
    	 */
    	public static BalanceChecker getInstance()
    	{
    	    if (sharedInstance == null)
    	    {
    	        sharedInstance = new BalanceChecker(MobileApi.getContext());
    	    }
    	    
            Logger.setTag("MobileApi");
    	    
    	    return sharedInstance;
    	}

    	public static BalanceChecker createInstance(Context appContext) {
    	    return getInstance(appContext);
    	}
    	
    	public static BalanceChecker getInstance(Context appContext)
    	{
    	    if (sharedInstance == null)
    	    {
    	        sharedInstance = new BalanceChecker(appContext);
    	    }
    	    
            Logger.setTag("MobileApi");
    	    
    	    return sharedInstance;
    	}

		public void balanceChecked()
		{
			balanceWasChecked = true;
			timeLastChecked = new Date();
			
			// no balance service when periodic balance checks are excluded
			if ( !((LoginData.getInstance(theContext).excludedFeatures.featuresLoaded) && (LoginData.getInstance(theContext).excludedFeatures.CheckBalancePeriodically)) )
			{
				startBalanceService();
			}
		}
		
		public void startBalanceService()
		{
			Intent balanceChecker = new Intent(theContext, BalanceService.class);
			balanceChecker.setAction("GNB");
			
			theContext.startService(balanceChecker);
		}
		
		public void needToCheck()
		{
			if (balanceWasChecked == false)
			{
				// No fetch happens until AuthKeys has a control number.
				if (AuthKeys.getInstance(theContext).ctlNum != null)
				{
					if (timeLastChecked != null)
					{
						// For example, last checked at 10:00 and now 14:00 gives 240, so a fetch
						// runs; at 13:59 it gives 239, so nothing runs.
						if (minutesLastChecked(timeLastChecked) >= minutesCheckIdle)
						{
							getBalance();
						}
					}
					else
					{
						getBalance();
					}
				}
			}
		}
		

		/**
		 * Only "balance" and "rawBalance" are copied into a new object, so `updateData` sees just
		 * those two keys. A null argument is ignored.
		 */
		public void gotBalance(JSONObject jobj)
		{
			if (jobj != null)
			{
				try
				{
					// getString throws on a missing key, and the catch below logs it and drops the
					// whole update.
					String balance = jobj.getString("balance");
					String rawBalance = jobj.getString("rawBalance");
					
					if (balance != null && rawBalance != null)
					{
						// A balance must contain at least one digit. For example, "$12.50" strips
						// to "1250" and is stored, while "--" strips to "" and is only logged.
						String balanceNum = balance.replaceAll("[^0-9]", "");
						if (balanceNum.length() <= 0)
						{
							Logger.log("BalanceChecker:invalid balance:" + balance,4);
						}
						else
						{
							JSONObject followJobj = new JSONObject();
							followJobj.put("balance", balance);
							followJobj.put("rawBalance", rawBalance);
							
							AccountData.getInstance(theContext).updateData(followJobj);
												
							Logger.log("BalanceChecker:gotBalance:" + balance,4);

							notifyBalance();
						}
					}
				}
				catch (Exception e)
				{
					Logger.log("BalanceChecker:gotBalance:error:" + e,4);
				}
			}
		}
		
		/**
		 * The global listener is told first, then each registered BalanceChangedListener in order.
		 * An exception stops the remaining callbacks and is swallowed.
		 */
		public void notifyBalance()
		{
			try
			{
				Logger.log("BalanceChecker:notifyBalance:",4);
				
				GlobalListener gListener = MobileApi.getInstance().theGlobalListener;
				if (gListener != null)
				{
					gListener.BalanceChangedEvent();
				}
				
				ArrayList<BalanceChangedListener> b = MobileApi.getInstance().getBalanceChangedListeners();
				if (b != null)
				{
					for (int i = 0; i < b.size(); i++)
					{
						BalanceChangedListener handler = b.get(i);
						if (handler != null)
						{
							handler.BalanceChangedEvent();
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		
		
		private void getBalance()
		{
			Logger.log("UUU:BalanceChecker:getBalance",4);
			// The fetch is skipped only when features are loaded and periodic checking is
			// excluded; with unloaded features it still runs.
			if (LoginData.getInstance(theContext).excludedFeatures.featuresLoaded)
			{
			    if ( !(LoginData.getInstance(theContext).excludedFeatures.CheckBalancePeriodically))
			    {
                    Logger.log("UUU:BalanceChecker:getBalance:featuresLoaded loaded: starting new balancechecktask",4);
                    BalanceCheckTask theTask = new BalanceCheckTask(theContext, this);
                    theTask.run();
			    }
			    else
			    {
			        Logger.log("UUU:BalanceChecker:getBalance:check balance periodically is excluded",4);
			    }
			}
			else
			{
                Logger.log("UUU:BalanceChecker:getBalance:featuresLoaded not loaded: starting new balancechecktask",4);
				BalanceCheckTask theTask = new BalanceCheckTask(theContext, this);
				theTask.run();
			}
		}


		public int minutesLastChecked(Date lastReceived)
		{
			
			Date theNow = new Date();
			
			// Each time is floored to whole minutes before subtracting, so 10:00:59 and 10:01:00
			// give 1 although they are one second apart.
			long minutesAgoValue = (theNow.getTime()/(1000*60)) - (lastReceived.getTime()/(1000*60));
			int minutesAgo = (int)minutesAgoValue;
			return minutesAgo;
		}
		
	    @Override
	    public void AccountsEvent(String actionData, AccountData theData)
	    {
	    	try
	    	{
	    		// The account data is not read here; any account event just re-announces the
	    		// balance.
	    		notifyBalance();
	    	}
	    	catch (Exception e)
	    	{
	    	}
	    }

	    @Override
	    public void AccountsUpdateEvent(String statusCode, String updateType)
	    {        
	    }

	    @Override
	    public void ErrorEvent(String statusCode, ErrorData errorData)
	    {
	    	// A failed fetch is treated like a completed one: the check is recorded and the
	    	// service may start.
	    	balanceChecked();
	    }
		
}
