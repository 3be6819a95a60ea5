/*
 * Holds a product id with two currency amounts, value and price, and answers the Tier queries from
 * them: currency, divisor and send value come from value, while display strings come from each
 * amount's displayAmountThreshold.
 */
package com.obnezo.app.payment.iap.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.obnezo.app.payment.common.response.Tier
import com.obnezo.common.currency.CurrencyAmount
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
class InAppTier(
    val productId: String,
    val value: CurrencyAmount,
    val price: CurrencyAmount
) : Tier {

    override fun productId(): String = productId

    override fun currency(): String = value.currency

    override fun currencyDivisor(): Int = value.currencyDivisor

    override fun sendValue(): Int = value.amount.toInt()

    override fun displayValue(): String = value.displayAmountThreshold

    override fun displayPrice(): String = price.displayAmountThreshold

    /**
     * The threshold display is the same string as displayValue, which already uses the threshold
     * form of value.
     */
    override fun thresholdDisplayValue(): String = displayValue()

    companion object

}
