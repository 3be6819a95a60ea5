/*
 * Turns SKU details into the owner's currency amount. It uses the first entry's micro-unit price
 * and currency code and ignores any later entries. An empty list throws instead of returning a
 * value.
 */
package unnamed

import com.android.billingclient.api.SkuDetails

class SkuPriceMapper(val owner: InAppPurchaseManager) :
    (List<SkuDetails>) -> Any {
    override fun invoke(skuDetailsList: List<SkuDetails>): Any {
        if (skuDetailsList.isNotEmpty()) {
            val skuDetails = skuDetailsList.first()

            with(owner) {
                return toCurrencyAmount(
                    amountInMicro = skuDetails.priceAmountMicros,
                    isoCurrencyCode = skuDetails.priceCurrencyCode
                )
            }
        } else {
            throw Exception("Product SKU not found")
        }
    }
}
