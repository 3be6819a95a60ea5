package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.obnezo.app.payment.iap.InAppErrorAt;
import com.obnezo.app.payment.iap.InAppException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Asks the store for the details (price, title) of in-app products; a failed query fails with an
 * InAppException at QUERY_SKUS carrying the store's result.
 */
public final class SkuQueryCallable implements Callable<SingleSource<List<SkuDetails>>> {
    public final List<String> productIds;
    public final BillingClient billingClient;
    public final int kind;

    public SkuQueryCallable(List<String> productIds, BillingClient billingClient, int kind) {
        this.productIds = productIds;
        this.billingClient = billingClient;
        this.kind = kind;
    }

    @Override
    public SingleSource<List<SkuDetails>> call() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(new ArrayList<>(productIds))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        return Single.create(emitter -> billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                emitter.onSuccess(details != null ? details : Collections.<SkuDetails>emptyList());
            } else {
                emitter.onError(new InAppException(InAppErrorAt.QUERY_SKUS, result, null, null, false,
                        "querying the product details failed", null, null));
            }
        }));
    }
}
