package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.PurchaseHistoryRecord;
import java.util.List;

/**
 * Listener interface for purchase history response.
 */
public interface PurchaseHistoryListener {
    /**
     * Method is called when a purchase history request is finished.
     *
     * @param inAppErrorInfo the result of the request
     * @param purchaseHistoryRecordList the purchase history records, may be null
     */
    void onPurchaseHistoryResponse(@NonNull BillingResult inAppErrorInfo, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
