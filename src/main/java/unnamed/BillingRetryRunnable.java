/*
 * Runnable that clears the owning connection's retry count and pending entry, logs an event for
 * the fixed BillingConstants.RESULT through the state's callback, then hands that same result to
 * handleResult.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzgh;

public final class BillingRetryRunnable implements Runnable {

    public final BillingConnection owner;

    public BillingRetryRunnable(BillingConnection billingConnection) {
        this.owner = billingConnection;
    }

    @Override
    public final void run() {
        owner.state.retryCount = 0;
        owner.state.pending = null;

        BillingCallback handler = owner.state.callback;
        BillingResult result = BillingConstants.RESULT;

        zzgh log = BillingLogPayloads.createLogEvent(
                24,
                6,
                result);
        ((DefaultBillingCallback) handler).logEvent(log);

        owner.handleResult(result);
    }
}
