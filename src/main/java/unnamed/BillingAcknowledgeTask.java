/*
 * Runnable that always answers the listener with the shared error response. It first logs one
 * event built from that response through the service's logger, then calls onResponse with the
 * response and a null result.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzgh;

public final class BillingAcknowledgeTask implements Runnable {
    public final BillingService billingService;
    public final SkuDetailsListener listener;

    public BillingAcknowledgeTask(BillingService billingService, SkuDetailsListener skuDetailsListener) {
        this.billingService = billingService;
        this.listener = skuDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingService billingService = this.billingService;
        SkuDetailsListener listener = this.listener;
        BillingLogger logger = billingService.logger;
        BillingResponse response = BillingResponses.ERROR_RESPONSE;
        zzgh event = BillingLogEvents.createEvent(24, 8, response);
        ((BillingLoggerImpl) logger).log(event);
        // The second argument is always null, so listeners must cope with a missing payload on
        // this path.
        listener.onResponse(response, null);
    }
}
