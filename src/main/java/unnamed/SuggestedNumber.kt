/*
 * Holds one phone number, its formatted form and its country, whose ISO code may be null.
 */
package unnamed

internal data class SuggestedNumber(
    val number: String,
    val formattedNumber: String,
    val countryIsoCode: String?,
    val countryName: String
)
