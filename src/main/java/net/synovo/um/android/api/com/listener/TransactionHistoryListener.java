package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.Transactions;

/**
 * Two callbacks each carrying Transactions: one for history results, one while waiting.
 */
public interface TransactionHistoryListener extends MobileApiListener {
    public void transactionHistoryEvent(String type, Transactions oTransactions);

    public void transactionWaitingEvent(String type, Transactions oTransactions);
}
