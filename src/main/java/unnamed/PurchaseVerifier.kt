package unnamed

import com.android.billingclient.api.Purchase
import io.reactivex.Single

class PurchaseVerifier(
    private val purchase: Purchase,
    private val handler: InAppPurchaseManager
) : (BillingDelegate) -> Single<*> {
    /**
     * Builds a new pipeline on each call, using the given billing client with this purchase and
     * handler.
     */
    override fun invoke(billingClient: BillingDelegate): Single<*> {
        val source = PurchaseSource(purchase, billingClient, handler)
        val single: Single<*> = ol5(source)
        val resultFunction = PurchaseResultFunction(handler)
        return single.m(PurchaseResultAdapter(resultFunction, 0))
    }

}
