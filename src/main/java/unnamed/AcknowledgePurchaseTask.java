/*
 * Sends an acknowledgement for one purchase token to the bound billing service and reports the
 * outcome to a ResultListener. The call passes the app's package name, the token and a Bundle
 * holding the library version to client.service.zzd, then turns the returned Bundle into a
 * BillingResult with BillingConstants.fromResponse. Both the success path and the exception path
 * end in one listener.onResult call. call() returns null either way, so callers get the result
 * only through the listener.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AcknowledgePurchaseTask implements Callable {
    public final BillingService client;
    public final AcknowledgeRequest purchase;
    public final ResultListener listener;


    @Override
    public final Object call() {
        BillingService client = this.client;
        AcknowledgeRequest purchase = this.purchase;
        ResultListener listener = this.listener;

        Objects.requireNonNull(client);
        Bundle resultBundle;
        try {
            String packageName = client.context.getPackageName();
            Bundle params = new Bundle();
            params.putString("playBillingLibraryVersion", client.libraryVersion);
            resultBundle = client.service.zzd(9, packageName, purchase.purchaseToken, params);
        } catch (Exception e) {
            // Any exception from the service call is logged, recorded through the client's logger
            // and reported as SERVICE_ERROR, and reading the response is skipped.
            com.google.android.gms.internal.play_billing.zzb.zzm("BillingClient", "Error acknowledge purchase!", e);
            ((DefaultBillingLogger) client.logger).log(BillingLogPayloads.createLogEvent(28, 3, BillingConstants.SERVICE_ERROR));
            listener.onResult(BillingConstants.SERVICE_ERROR);
            return null;
        }

        int responseCode = com.google.android.gms.internal.play_billing.zzb.zzb(resultBundle, "BillingClient");
        String debugMessage = zzb.zzh(resultBundle, "BillingClient");
        BillingResult info = BillingConstants.fromResponse(responseCode, debugMessage);
        listener.onResult(info);
        return null;
    }

    public AcknowledgePurchaseTask(BillingService client, AcknowledgeRequest purchase, ResultListener listener) {
        this.client = client;
        this.purchase = purchase;
        this.listener = listener;
    }
}
