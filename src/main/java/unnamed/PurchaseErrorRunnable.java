/*
 * Runnable that reports a fixed billing error. It logs an event built from the shared error result
 * through the service's billing callback, which must be a BillingCallbackImpl. It then passes that
 * same result and an empty purchase list to the plugin callback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import java.util.ArrayList;

public final class PurchaseErrorRunnable implements Runnable {

    public final BillingService request;
    public final io.flutter.plugins.inapppurchase.f callback;

    public final void run() {
        BillingService request = this.request;
        io.flutter.plugins.inapppurchase.f callback = this.callback;
        BillingCallback billingCallback = request.billingCallback;
        BillingResult errorInfo = BillingConstants.ERROR_INFO;
        ((BillingCallbackImpl) billingCallback).reportError(BillingLogPayloads.createLogEvent(24, 7, errorInfo));
        callback.a(errorInfo, new ArrayList());
    }
    public PurchaseErrorRunnable(BillingService request, io.flutter.plugins.inapppurchase.f callback) {
        this.request = request;
        this.callback = callback;
    }
}
