package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener2 {
    /**
     * The purchase list may be null; the error info is declared non-null.
     */
    void onPurchasesUpdated(@NonNull InAppErrorInfo inAppErrorInfo, @Nullable List<Purchase> list);
}
