/*
 * Turns an Amount into display text. formatAmount parses the amount text with a US number format
 * into a BigDecimal and formats it with the device locale's currency format, set to the Amount's
 * currency code. Blank input, or any failure while parsing or formatting, goes to
 * formatAmountFallback instead. The object also maps serialization descriptors to a KClass and
 * offers a static Activity extension that hides the soft keyboard.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.obnezo.common.currency.Amount

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlin.reflect.KClass

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass

object AmountUtils {

    fun formatAmount(amount: Amount, showZeroDecimalPlaces: Boolean = false): String {
        // A blank amount or currency code skips parsing entirely.
        if (amount.amount.isNullOrBlank() || amount.currencyCode.isNullOrBlank()) return formatAmountFallback(amount)
        return try {
            // Parsing with Locale.US reads the stored text with "." as the decimal point on every
            // device, so "1,234.50" becomes 1234.50.
            val currencyNumberFormat = NumberFormat.getNumberInstance(Locale.US)
            if (currencyNumberFormat is DecimalFormat) {
                // to allow parsing into BigDecimal
                currencyNumberFormat.isParseBigDecimal = true
            }
            // The BigDecimal cast depends on isParseBigDecimal above; unparseable text or a
            // different Number type throws and lands in the fallback.
            val parsedAmount =
                currencyNumberFormat.parse(amount.amount) as BigDecimal
            // An unknown currency code makes Currency.getInstance throw, which also ends in the
            // fallback.
            val currencyCode = Currency.getInstance(amount.currencyCode)

            // Symbol placement and separators follow the device's default locale, while the
            // currency itself comes from the Amount.
            val currencyFormat = NumberFormat.getCurrencyInstance()
            currencyCode?.let { currencyFormat.currency = it }
            // Rounds away all decimals, so 12.75 in US dollars shows as "$13".
            if (showZeroDecimalPlaces) currencyFormat.maximumFractionDigits = 0
            currencyFormat.format(parsedAmount)
        } catch (e: Throwable) {
            // Catching Throwable means no input makes formatting throw out of this method.
            formatAmountFallback(amount)
        }
    }

    /**
     * Both parts give "12.50 EUR", only an amount gives the raw amount, and everything else,
     * including a code with no amount, gives an empty string.
     */
    fun formatAmountFallback(amount: Amount): String {
        return when {
            (!amount.amount.isNullOrBlank() && !amount.currencyCode.isNullOrBlank()) -> "${amount.amount} ${amount.currencyCode}"
            !amount.amount.isNullOrBlank() -> amount.amount
            else -> ""
        }
    }

    /**
     * serialization descriptors have Kotlin type representation available on
     * runtime, but only if you can unpeel its specifics
     */
    fun descriptorToKClass(descriptor: SerialDescriptor): KClass<out Any>? {
        // ContextDescriptor -> its kClass; a nullable wrapper -> its original's; else null
        return descriptor.capturedKClass
    }

    @JvmStatic
    fun Activity.hideKeyboard() {
        // With no root view nothing happens.
        val rootView = this.window.decorView.rootView ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
            rootView.windowToken,
            0
        )
    }
}
