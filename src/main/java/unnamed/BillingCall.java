/*
 * Packages one billing request as a Callable. The constructor captures the owning BillingService
 * and the request values, and call() passes them to the owner's service.zzg together with the
 * owner context's package name, so the remote call runs only when something invokes call().
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class BillingCall implements Callable {
    public final BillingService owner;
    public final int version;
    public final String itemType;
    public final Bundle params;
    public final String itemId;

    @Override // java.util.concurrent.Callable
    public final Object call() throws RemoteException {
        int version = this.version;
        String itemId = this.itemId;
        String itemType = this.itemType;
        Bundle params = this.params;
        BillingService billingService = this.owner;
        // The fifth argument is always null, and any RemoteException from the service propagates
        // to whoever runs the Callable.
        return billingService.service.zzg(version, billingService.context.getPackageName(), itemId, itemType, null, params);
    }

    public BillingCall(BillingService billingService, int version, String itemId, String itemType, BillingParams billingParams, Bundle params) {
        this.owner = billingService;
        this.version = version;
        this.itemId = itemId;
        this.itemType = itemType;
        this.params = params;
    }
}
