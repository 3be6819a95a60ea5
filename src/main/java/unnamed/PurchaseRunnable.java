/*
 * When run, it logs a billing event built from the fixed FALLBACK_RESULT through the service's
 * callback. It then reports that same result to the plugin listener, with no second value.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzgh;

public final class PurchaseRunnable implements Runnable {
    public final io.flutter.plugins.inapppurchase.e listener;
    public final BillingService request;

    public PurchaseRunnable(BillingService request, io.flutter.plugins.inapppurchase.e listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        BillingService request = this.request;
        io.flutter.plugins.inapppurchase.e listener = this.listener;
        // Only the callback is read from the request; the reported result does not depend on any
        // other request state.
        BillingCallback callback = request.callback;
        BillingResult result = BillingConstants.FALLBACK_RESULT;
        zzgh event = BillingResponses.createEvent(24, 13, result);
        ((BillingEventLogger) callback).logEvent(event);
        listener.a(result, null);
    }
}
