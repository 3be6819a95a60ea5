/*
 * Timer job that, on each run, asks Accounts for balance data and hands the results to the stored
 * AccountListener.
 */
package net.synovo.um.android.api.com.tasks;

import android.content.Context;

import java.util.TimerTask;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.util.Logger;

  public class BalanceCheckTask extends TimerTask
  {
    AccountListener theListener;
    Context theContext;
      public BalanceCheckTask(Context ctx, AccountListener listener)
      {
          theContext = ctx;
          theListener = listener;
      }
      public void run() {
        Logger.log("UUU:BalanceCheckTask:Calling Accounts:getAccountData", 4);
        // Uses the constructor's context when present; otherwise falls back to MobileApi's context
        // and keeps it for later runs. If both are null, the run does nothing.
        if(theContext!=null)
        Accounts.getInstance(theContext).getBalanceData(theListener);

          else if(MobileApi.getContext()!=null)
          {
              theContext = MobileApi.getContext();
              Accounts.getInstance(theContext).getBalanceData(theListener);
          }

    }
  }
