package unnamed

import java.util.Locale
import java.util.concurrent.Callable

/**
 * Resolves an ISO country code ("us") for Flutter's "resolveCountry": the upper-case code, the
 * country's display name and its calling code. An unknown region fails the lookup.
 */
class CountryLookup(private val isoCountryCode: String) : Callable<Map<String, String>> {
    override fun call(): Map<String, String> {
        val iso = isoCountryCode.trim().uppercase(Locale.ROOT)
        val callingCode = PhoneFormatter.countryCallingCode(iso)
            ?: throw IllegalArgumentException("unknown country iso code: $iso")
        return mapOf(
            "isoCountryCode" to iso,
            "countryName" to Locale("", iso).displayCountry,
            "countryCode" to callingCode
        )
    }
}
