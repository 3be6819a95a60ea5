/*
 * Runs one billing-client request on call(): it hands the client the package name, the service key
 * passed through zzb.zze, and a holder carrying the activity and result receiver. If anything in
 * that request throws, the failure is logged through the service's billing callback and the
 * PRODUCT_NULL result goes to the plugin callback. call() returns null either way.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import android.app.Activity;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class BillingPurchaseTask implements Callable {
    public final io.flutter.plugins.inapppurchase.c callback;
    public final Activity activity;
    public final ResultReceiver receiver;
    public final BillingService service;

    public BillingPurchaseTask(BillingService service, Activity activity, ResultReceiver receiver,
            io.flutter.plugins.inapppurchase.c callback) {
        this.service = service;
        this.activity = activity;
        this.receiver = receiver;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        BillingService service = this.service;
        Activity activity = this.activity;
        ResultReceiver receiver = this.receiver;
        io.flutter.plugins.inapppurchase.c callback = this.callback;
        // This check runs before the try, so a null service escapes as a NullPointerException
        // instead of being reported.
        Objects.requireNonNull(service);
        try {
            String expectedPayload = service.key;
            // A weak reference lets the pending request reach the activity without keeping it from
            // being garbage collected.
            WeakReference activityRef = new WeakReference(activity);
            ActivityReceiverHolder receiverHolder = new ActivityReceiverHolder(activityRef, receiver);
            service.billingClient.zzo(21, service.context.getPackageName(), zzb.zze(expectedPayload), receiverHolder);

        } catch (Exception e) {

            BillingCallback callback1 = service.billingCallback;
            BillingResult ERROR_INFO = BillingResponse.PRODUCT_NULL;
            zzgh logEvent = BillingLogPayloads.createLogEvent(74, 16, ERROR_INFO);

            ((BillingErrorReporter) callback1).report(logEvent);
            callback.a(ERROR_INFO);

        }
        return null;

    }
}
