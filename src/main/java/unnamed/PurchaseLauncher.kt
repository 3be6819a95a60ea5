package unnamed

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.obnezo.app.payment.iap.model.IdtPurchaseDetails
import com.obnezo.common.currency.CurrencyAmount
import io.reactivex.functions.BiFunction

/**
 * Launches the store's purchase flow for the first SKU found for the tier being bought. The
 * purchase details (store price, top-up value, promo code, ad ids) are saved under
 * "d_prefix_" + requestId, and the request id goes to the store as the obfuscated account id, so
 * PurchaseConverter finds both again when the purchase comes back.
 */
class PurchaseLauncher(
    private val manager: InAppPurchaseManager,
    private val amount: CurrencyAmount,
    private val promoCode: String?,
    private val adId: String?,
    private val impressionId: Long?,
    private val requestId: String,
    private val activity: Activity
) : BiFunction<BillingClient, List<SkuDetails>, BillingResult> {

    override fun apply(billingClient: BillingClient, skuDetailsList: List<SkuDetails>): BillingResult {
        // An empty list throws NoSuchElementException, which ends the flow as an error.
        val skuDetails = skuDetailsList.first()
        val price = manager.toCurrencyAmount(skuDetails.priceAmountMicros, skuDetails.priceCurrencyCode)
        val details = IdtPurchaseDetails(price, amount, promoCode, adId, impressionId)
        manager.paymentSharedPrefs.edit().putString("d_prefix_$requestId", details.toJson()).apply()

        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(requestId)
            .build()
        return billingClient.launchBillingFlow(activity, params)
    }
}
