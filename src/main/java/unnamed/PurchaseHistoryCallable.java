/*
 * Makes one request on the billing service, passing a HistoryResponseCallback that wraps the
 * listener. If the call throws, it logs the failure and reports a service-unavailable result
 * straight to the listener.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class PurchaseHistoryCallable implements Callable {

  public final BillingService billing;
  public final io.flutter.plugins.inapppurchase.d listener;

  public PurchaseHistoryCallable(BillingService billing, io.flutter.plugins.inapppurchase.d listener) {
    this.billing = billing;
    this.listener = listener;
  }

  @Override
  public Object call() {
    BillingService billing = this.billing;
    io.flutter.plugins.inapppurchase.d listener = this.listener;
    Objects.requireNonNull(billing);
    try {
      // On success, the listener is reached only through HistoryResponseCallback.
      billing.service.zzm(21, billing.context.getPackageName(), zzb.zze(billing.version), new HistoryResponseCallback(listener, billing.logger));
    } catch (Exception e) {
      // On failure, it logs an event built from codes 70 and 15 and the unavailable result, then
      // calls the listener with that result and null.
      BillingLogger logger = billing.logger;
      BillingResponse result = BillingResponses.serviceUnavailable;
      zzgh event = BillingLogEvents.create(70, 15, result);
      ((DefaultBillingLogger) logger).log(event);
      listener.a(result, null);
    }
    // The outcome goes to the listener, so the Callable itself always returns null.
    return null;
  }
}
