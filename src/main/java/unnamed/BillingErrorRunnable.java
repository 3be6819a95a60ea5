/*
 * Reports a billing failure: builds a log payload from codes 24 and 16 with the shared error
 * result, logs it, then hands that same result to the plugin callback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzgh;

public final class BillingErrorRunnable implements Runnable {
    public final BillingService request;
    public final io.flutter.plugins.inapppurchase.c callback;

    @Override
    public final void run() {
        BillingService request = this.request;
        io.flutter.plugins.inapppurchase.c callback = this.callback;
        BillingCallback billingLogger = request.billingLogger;
        BillingResult iAPError = BillingConstants.ERROR_RESULT;
        zzgh payloadComp = BillingLogPayloads.createLogEvent(24, 16, iAPError);
        ((BillingErrorReporter) billingLogger).log(payloadComp);
        // The callback runs only after logging; if billingLogger is not a BillingErrorReporter,
        // the cast above throws and the callback is never reached.
        callback.a(iAPError);
    }

    public BillingErrorRunnable(BillingService request, io.flutter.plugins.inapppurchase.c callback) {
        this.request = request;
        this.callback = callback;
    }
}
