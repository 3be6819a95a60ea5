package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.obnezo.app.payment.iap.InAppErrorAt
import com.obnezo.app.payment.iap.InAppException
import io.reactivex.Observable

object CreateBillingObservable : (BillingClient) -> Observable<Purchase> {

    /**
     * The store's in-app purchases of the user that are not finished yet: each one is emitted, then
     * the stream completes. A failed query ends the stream with an InAppException at
     * QUERY_PURCHASES.
     */
    override fun invoke(billingClient: BillingClient): Observable<Purchase> =
        Observable.create { emitter ->
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (purchase in purchases) {
                        emitter.onNext(purchase)
                    }
                    emitter.onComplete()
                } else {
                    emitter.onError(InAppException(InAppErrorAt.QUERY_PURCHASES, billingResult,
                        exceptionMessage = "failed to load incomplete purchases"))
                }
            }
        }
}
