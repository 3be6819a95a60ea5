/*
 * Reports a billing failure. It logs an event built from the shared error result, then passes that
 * same result to the purchase callback together with the list from zzai.zzk().
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzai;

public final class BillingErrorRunnable2 implements Runnable {
    public final PurchaseCallback callback;
    public final BillingBuilder task;

    public BillingErrorRunnable2(BillingBuilder task, PurchaseCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BillingBuilder builder = this.task;
        PurchaseCallback purchaseCallback = this.callback;
        BillingCallback billingCallback = builder.billingCallback;
        oq billingResult = BillingConstants.ERROR_RESULT;

        // The cast requires the builder's callback to be a BillingErrorReporter. Any other type
        // throws ClassCastException before the purchase callback is reached.
        BillingErrorReporter billingErrorReporter = (BillingErrorReporter) billingCallback;
        billingErrorReporter.report(BillingResponses.createLogEvent(24, 9, billingResult));
        purchaseCallback.onPurchasesUpdated(billingResult, zzai.zzk());
    }
}
