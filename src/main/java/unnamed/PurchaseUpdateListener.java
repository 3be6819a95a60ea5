package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import java.util.List;

/**
 * Listener that will be notified about purchases updated
 */
public interface PurchaseUpdateListener {

    /**
     * Called to notify about updated purchases.
     *
     * @param purchases   purchases updated
     * @param billingError result info of the update
     */
    void onPurchasesUpdated(@NonNull BillingResult billingError, @NonNull List<Purchase> purchases);
}
