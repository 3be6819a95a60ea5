package unnamed

import com.android.billingclient.api.SkuDetails
import com.obnezo.app.payment.iap.api.response.InAppProductsResponse
import com.obnezo.app.payment.iap.model.InAppTier
import com.obnezo.common.currency.CurrencyAmount
import io.reactivex.functions.Function
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Joins the server's in-app product tiers with the store's details of those products: each tier
 * the store knows becomes an InAppTier with the credit it gives (from the server) and the price
 * the store charges (from the store, in the store's currency). Tiers the store does not know are
 * left out, in the server's order otherwise.
 */
class TierDetailsMapper(private val response: InAppProductsResponse) : Function<List<SkuDetails>, InAppProducts> {

    override fun apply(details: List<SkuDetails>): InAppProducts {
        val bySku = details.associateBy { it.sku }
        val tiers = mutableListOf<InAppTier>()
        response.tiers?.forEach { tier ->
            val productId = tier.productId ?: return@forEach
            val sku = bySku[productId] ?: return@forEach
            val value = CurrencyAmount()
            value.setAmount(tier.value ?: 0)
            value.setCurrency(tier.valueCurrency)
            value.setCurrencyDivisor(tier.currencyDivisor ?: 100)
            value.setCurrencySymbol(tier.valueCurrencySymbol)
            value.setDisplayAmount(tier.displayValue)
            val divisor = getCurrencyDivisor(sku.priceCurrencyCode)
            val price = CurrencyAmount()
            price.setAmount(BigDecimal(sku.priceAmountMicros).multiply(BigDecimal(divisor))
                .divide(BigDecimal(1000000), RoundingMode.HALF_UP).toInt())
            price.setCurrency(sku.priceCurrencyCode)
            price.setCurrencyDivisor(divisor)
            price.setDisplayAmount(sku.price)
            tiers.add(InAppTier(productId, value, price))
        }
        return InAppProducts(tiers)
    }
}
