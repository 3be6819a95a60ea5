/*
 * Starts an in-app purchase for the first SKU: it converts its price, saves the purchase details
 * as JSON in payment preferences, then launches the billing flow and returns its result.
 */
package unnamed

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.obnezo.app.payment.iap.model.IdtPurchaseDetails
import com.obnezo.common.currency.CurrencyAmount

class PurchaseFlowLambda(
    private val purchaseManager: InAppPurchaseManager,
    private val amount: CurrencyAmount,
    private val productName: String,
    private val productDescription: String,
    private val expiryTimestamp: Long?,
    private val prefixKey: String,
    private val activity: Activity
) : (BillingDelegate, List<SkuDetails>) -> BillingFuture {

    override fun invoke(billingClient: BillingDelegate, skuDetailsList: List<SkuDetails>): BillingFuture {
        // first() throws NoSuchElementException on an empty list.
        val skuDetails = skuDetailsList.first()

        val iapPrice = purchaseManager.toCurrencyAmount(skuDetails.a(), skuDetails.priceCurrencyCode)

        val purchaseDataBackup = IdtPurchaseDetails(iapPrice, amount, productName, productDescription, expiryTimestamp)
        // E.g. prefixKey "gold" gives the key "d_prefix_gold".
        val key = "d_prefix_" + prefixKey

        // The backup is written before the flow starts; apply() schedules the write without
        // waiting for it.
        purchaseManager.paymentPrefs.edit().putString(key, purchaseDataBackup.toJson()).apply()

        val builder = BillingParams.Builder()
        // Only the first SKU is passed to the flow, the same one whose price was saved.
        builder.skuDetailsList = arrayListOf(skuDetailsList.first())
        builder.productId = prefixKey
        val billingFlowParams = builder.build()

        return billingClient.launchBillingFlow(activity, billingFlowParams)
    }
}
