/*
 * Android service that runs a one-shot timer which, after a delay read from account data, runs a
 * balance-check task. onStartCommand starts the timer on its first call and, on each later call,
 * cancels and rebuilds it. onDestroy cancels it. setTimerValues turns the account's refresh
 * setting, given in seconds, into the delay in milliseconds, and falls back to thirty minutes when
 * the setting is null, empty or not a number. Timer.schedule with a single delay runs the task
 * once, so each start command schedules exactly one check.
 */
package net.synovo.um.android.api.com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Date;
import java.util.Timer;

import net.synovo.um.android.api.com.BalanceChecker;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.tasks.BalanceCheckTask;
import net.synovo.um.android.api.com.util.Logger;

public class BalanceService extends Service {

	Timer checkBalanceTimer;

	Date timeLastChecked;
	boolean balanceWasChecked;
		
	/**
	 * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
	 */
	private static int DEFAULT_BALANCE_CHECK_IDLE = 1000 * 60 * 30;
	private static int DEFAULT_MINUTES_CHECK_IDLE = 30;
	/**
	 * Delay handed to Timer.schedule; setTimerValues rewrites it before each scheduling.
	 */
	private int balanceCheckIdle = DEFAULT_BALANCE_CHECK_IDLE;

	/**
	 * Minute form of the same refresh setting, truncated toward zero by integer division.
	 */
	private int minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;

	/**
	 * Set to true on the first start and never set back to false, so every later start command
	 * takes the cancel-and-restart branch.
	 */
	private boolean isServiceRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through start
		// commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		doLog("BalanceService - onCreate", 5);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (checkBalanceTimer != null) {
			// Cancelling here stops a pending check from firing after the service is gone.
			checkBalanceTimer.cancel();
		}

		doLog("BalanceService - Destroyed", 5);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// Both branches need the application context, because AccountData and the task are built
		// from it.
		if (!isServiceRunning && getApplicationContext() != null) {
			isServiceRunning = true;
			
			try {
				setTimerValues();
				Logger.log("BalanceService - onStartCommand - starting timer", 4);
				startGetBalanceTimer();
			} catch (Exception e) {
				Logger.log(
						"BalanceService - onStartCommand - Exception",
						1);

				doLog("BalanceService:onStartCommand:Exception:" + e.toString(),
						1);
			}

		} else if (getApplicationContext() != null) {

			 Logger.log("BalanceService - onStartCommand - stopping timer", 4);
			 setTimerValues();

			  try{
					// The old timer is cancelled before the new one is made, so after a restart
					// only the fresh check is pending.
					if (checkBalanceTimer != null) {
						checkBalanceTimer.cancel();
					}				  
				checkBalanceTimer = null;
			  }catch(Exception e){
				  
			  }

			 Logger.log("BalanceService - onStartCommand - restarting timer", 4);
			 startGetBalanceTimer();
		}

		// If we get killed, after returning from here, restart
		return START_STICKY;
	}

	public void setTimerValues() {
		String balanceRefresh;
		int refreshValue;

		// Get the account data
		AccountData accountData = AccountData.getInstance(getApplicationContext());

		// A null setting and an empty setting both fall back to the thirty-minute default.
		if (accountData.balanceRefresh != null) {
			balanceRefresh = accountData.balanceRefresh;

			if (balanceRefresh.length() <= 0) {
				// If we couldn't get a value, set the default
				balanceCheckIdle = DEFAULT_BALANCE_CHECK_IDLE;
				minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;

			} else {

				try {

					// Example: "90" gives 90,000 ms and 1 minute, because 90/60 truncates. Text
					// such as "abc" throws NumberFormatException and falls to the defaults.
					refreshValue = Integer.valueOf(balanceRefresh).intValue();
					balanceCheckIdle = refreshValue * 1000;// We convert the value from seconds
												// to milliseconds
					minutesCheckIdle = refreshValue / 60; // Number of minutes

				} catch (Exception e) {
					balanceCheckIdle = DEFAULT_BALANCE_CHECK_IDLE;
					minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;

				}

			}

		} else {
			// If we couldn't get a value, set the default
			balanceCheckIdle = DEFAULT_BALANCE_CHECK_IDLE;
			minutesCheckIdle = DEFAULT_MINUTES_CHECK_IDLE;

		}

	}

	public void startGetBalanceTimer() {
		checkBalanceTimer = null;
		checkBalanceTimer = new Timer();
		// Settings are read again here, so a changed refresh value takes effect on the next start.
		setTimerValues();
		Logger.log("BalanceService:startGetBalanceTimer:balanceCheckIdle:"+balanceCheckIdle, 4);
		
		// One-shot schedule: the task runs once after balanceCheckIdle milliseconds, and nothing
		// in this class repeats it.
		checkBalanceTimer.schedule(
				new BalanceCheckTask(getApplicationContext(), BalanceChecker.getInstance(getApplicationContext())), balanceCheckIdle);
	}

	/**
	 * Both timestamps are truncated to whole minutes before subtracting, so 10:00:59 and 10:01:00
	 * count as 1 minute apart. A future date gives a negative result.
	 */
	public int minutesLastChecked(Date when) {

		int minutesDiff;

		Date whenNow = new Date();

		long difInMillis = whenNow.getTime() / 60000 - when.getTime() / 60000;

		minutesDiff = (int) difInMillis;

		return minutesDiff;
	}

	/**
	 * Thin wrapper that passes the message and level straight to Logger.
	 */
	private void doLog(String message, int event_type) {
		Logger.log(message, event_type);
	}

}
