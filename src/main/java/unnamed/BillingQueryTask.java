/*
 * Runs one availability query against the billing service's api and routes the outcome to the
 * listener given at construction. On success the answer arrives through an
 * AlternativeBillingCallback that wraps the listener and the service's own callback. If the call
 * throws, a log event is written and the listener gets BillingConstants.DEFAULT_ERROR directly.
 * The returned value is always null.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class BillingQueryTask implements Callable {
    public final BillingService client;
    public final io.flutter.plugins.inapppurchase.b listener;

    public BillingQueryTask(BillingService billingService, io.flutter.plugins.inapppurchase.b alternativeBillingOnlyAvailabilityListener) {
        this.client = billingService;
        this.listener = alternativeBillingOnlyAvailabilityListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingService billingService = this.client;
        io.flutter.plugins.inapppurchase.b listener = this.listener;
        Objects.requireNonNull(billingService);
        try {
            billingService.apiService.zzr(21, billingService.context.getPackageName(), zzb.zze(billingService.config), new AlternativeBillingCallback(listener, billingService.callback));
        } catch (Exception e) {
            BillingCallback callback = billingService.callback;
            BillingResult inAppErrorInfo = BillingConstants.DEFAULT_ERROR;
            zzgh logEvent = BillingLogPayloads.createLogEvent(69, 14, inAppErrorInfo);
            ((DefaultBillingCallback) callback).log(logEvent);
            listener.a(inAppErrorInfo);
        }
        return null;
    }
}
