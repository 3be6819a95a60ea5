/*
 * Callback that receives a BillingResult and a purchase list, which may be null.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import java.util.List;

public interface PurchaseUpdateListener2 {
    void onPurchasesUpdated(@NonNull BillingResult inAppErrorInfo, @Nullable List<Purchase> list);
}
