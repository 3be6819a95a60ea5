package unnamed

import com.android.billingclient.api.Purchase
import com.obnezo.app.payment.iap.model.IdtPurchaseDetails
import com.obnezo.app.payment.iap.model.InAppPurchase
import com.squareup.moshi.Moshi

class PurchaseConverter(
    private val billingManager: InAppPurchaseManager
) : (Purchase) -> InAppPurchase {
    override fun invoke(purchase: Purchase): InAppPurchase {
        // A null account id still builds the key d_prefix_null, and null is passed as
        // localRequestId and to removeDeferredPurchase.
        val token = purchase.accountIdentifiers?.obfuscatedAccountId
        // Missing, empty or unparseable details give null, which leaves every detail field of the
        // result null.
        val details = try {
            val detailsKey = "d_prefix_$token"
            val detailsJson = billingManager.paymentSharedPrefs.getString(detailsKey, null)
            if (!detailsJson.isNullOrEmpty()) {
                Moshi.Builder()
                    .build()
                    .adapter(IdtPurchaseDetails::class.java)
                    .fromJson(detailsJson)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        val inAppPurchase = InAppPurchase(
            productId = purchase.products.first(),
            purchaseTime = purchase.purchaseTime,
            purchaseToken = purchase.purchaseToken,
            localRequestId = token,
            price = details?.price,
            value = details?.value,
            promoCode = details?.promoCode,
            adId = details?.adId,
            impressionId = details?.impressionId
        )
        billingManager.removeDeferredPurchase(token)
        synchronized(billingManager) {
            // The key is the purchase token's hash, so the same token overwrites the same entry.
            val key = "p_prefix_${inAppPurchase.purchaseToken.hashCode()}"
            billingManager.paymentSharedPrefs.edit()
                .putString(key, inAppPurchase.toJson())
                .apply()
        }
        return inAppPurchase
    }
}
