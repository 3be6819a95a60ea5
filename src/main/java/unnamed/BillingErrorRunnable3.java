/*
 * Runnable that reports a purchase-history request as failed. It builds a log event from the
 * shared failed result, reports it through the client's billing logger, and then passes that same
 * result with a null list to the listener.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzgh;

public final class BillingErrorRunnable3 implements Runnable {
    public final BillingService client;
    public final PurchaseHistoryListener callback;


    public BillingErrorRunnable3(BillingService client, PurchaseHistoryListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BillingService client = this.client;
        PurchaseHistoryListener callback = this.callback;
        BillingLogger logger = client.billingCallback;
        BillingResponse result = BillingConstants.failedResult;
        // The event is reported before the listener runs, and the logger is cast to
        // DefaultBillingLogger to report it; any other logger type throws there, and the listener
        // is never called.
        zzgh logEvent = BillingLogEvents.create(24, 11, result);
        ((DefaultBillingLogger) logger).report(logEvent);
        callback.onPurchaseHistoryResponse(result, null);
    }
}
