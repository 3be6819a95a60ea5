package unnamed

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import io.reactivex.Single

class PurchaseVerifier(
    private val purchase: Purchase,
    private val handler: InAppPurchaseManager
) : (BillingClient) -> Single<*> {
    /**
     * Builds a new pipeline on each call, using the given billing client with this purchase and
     * handler: the purchase is consumed at the store (PurchaseConsumeCallback), then converted into
     * the app's InAppPurchase record (PurchaseConverter).
     */
    override fun invoke(billingClient: BillingClient): Single<*> {
        val single: Single<Purchase> = Single.create { emitter ->
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.consumeAsync(params, PurchaseConsumeCallback(emitter, purchase, handler))
        }
        val resultFunction = PurchaseConverter(handler)
        return single.map { resultFunction(it) }
    }

}
