/*
 * Turns the Bundle that Play Billing returns for an alternative-billing-only availability check
 * into a BillingResult and passes it to the Flutter plugin listener. When the outcome is not
 * success, it also logs an event through the BillingCallback.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzm;

public final class AlternativeBillingCallback extends zzm {
    public final BillingCallback responseHandler;
    public final io.flutter.plugins.inapppurchase.b listener;

    public AlternativeBillingCallback(io.flutter.plugins.inapppurchase.b listener, BillingCallback responseHandler) {
        this.listener = listener;
        this.responseHandler = responseHandler;
    }

    @Override
    public final void zza(Bundle bundle) throws RemoteException {
        // A null bundle yields the fixed NULL_BUNDLE result, which is logged with its own event
        // codes before the listener is told.
        if (bundle == null) {
            BillingCallback handler = this.responseHandler;
            BillingResult result = BillingConstants.NULL_BUNDLE;
            zzgh event = BillingResponses.createEvent(67, 14, result);
            ((BillingEventLogger) handler).logEvent(event);
            this.listener.a(result);
            return;
        }
        // The response code and the debug message are both read from the bundle under the
        // BillingClient tag.
        int responseCode = zzb.zzb(bundle, "BillingClient");
        BillingResult result = BillingConstants.resultOf(responseCode, zzb.zzh(bundle, "BillingClient"));
        // Only a nonzero code is logged; code 0 reaches the listener with no event.
        if (responseCode != 0) {
            zzb.zzl("BillingClient", "isAlternativeBillingOnlyAvailableAsync() failed. Response code: " + responseCode);
            BillingCallback handler = this.responseHandler;
            zzgh event = BillingResponses.createEvent(23, 14, result);
            ((BillingEventLogger) handler).logEvent(event);
        }
        // Each path through zza ends with exactly one listener call.
        this.listener.a(result);
    }
}
