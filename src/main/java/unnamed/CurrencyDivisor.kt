package unnamed

import java.util.Currency

/**
 * How many minor units make one unit of the currency: 100 for USD, 1 for JPY, 1000 for KWD. An
 * unknown code counts as 100.
 */
fun getCurrencyDivisor(isoCurrencyCode: String): Int {
    val digits = try {
        Currency.getInstance(isoCurrencyCode).defaultFractionDigits
    } catch (e: IllegalArgumentException) {
        2
    }
    var divisor = 1
    repeat(maxOf(digits, 0)) { divisor *= 10 }
    return divisor
}
