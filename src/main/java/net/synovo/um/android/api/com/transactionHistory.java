package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.TransactionHistoryListener;
import net.synovo.um.android.api.com.tasks.TransactionHistoryTask;
import net.synovo.um.android.api.com.util.Logger;

/**
 * The account's funding history request (the funding history screen): one TransactionHistoryTask
 * per request, its answer going to the listener (transactionHistoryEvent or ErrorEvent).
 */
public class transactionHistory {

    private final Context theContext;

    public static transactionHistory createInstance(Context context) {
        return context != null ? new transactionHistory(context.getApplicationContext()) : null;
    }

    public transactionHistory(Context context) {
        this.theContext = context;
    }

    public void getTransactionHistory(TransactionHistoryListener listener) {
        try {
            new TransactionHistoryTask(listener, theContext).execute();
        } catch (Exception e) {
            Logger.log("transactionHistory:getTransactionHistory:Error:" + e.toString(), 1);
        }
    }
}
