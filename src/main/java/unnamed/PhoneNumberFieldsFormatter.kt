/*
 * Builds a map of formatted phone-number fields for the user's country. The map contains only
 * fields whose request flag is exactly true and whose formatter returned a value. Every other
 * field is derived from the MSISDN, which is reused when already stored.
 */
package unnamed

class PhoneNumberFieldsFormatter(
    private val requestedFields: Map<String, Any>,
    private val number: Any
) : (String) -> Map<String, String> {

    override fun invoke(
        userCountryIso: String
    ): Map<String, String> {
        val formattedFields = mutableMapOf<String, String>()

        // Flags are compared with true, so missing or non-Boolean entries count as not requested;
        // the number is cast to String only when a conversion runs, and a non-String throws there.
        if (requestedFields["msisdn"] == true) {
            PhoneFormatter.toMsisdn(number as String, userCountryIso)?.let { msisdn ->
                formattedFields.put("msisdn", msisdn)
            }
        }
        if (requestedFields["international_formatted"] == true
            || requestedFields["national_formatted"] == true
            || requestedFields["country_iso_code"] == true
            || requestedFields["country_calling_code"] == true
        ) {

            // If the msisdn field failed earlier or was not requested, conversion is attempted
            // again here.
            val msisdn = if (formattedFields.containsKey("msisdn")) {
                formattedFields["msisdn"]
            } else {
                PhoneFormatter.toMsisdn(number as String, userCountryIso)
            }

            if (requestedFields["international_formatted"] == true) {
                PhoneFormatter.toInternationalFormat(msisdn, userCountryIso)?.let {
                    formattedFields.put("international_formatted", it)
                }
            }
            if (requestedFields["national_formatted"] == true) {
                PhoneFormatter.toNationalFormat(msisdn, userCountryIso)?.let {
                    formattedFields.put("national_formatted", it)
                }
            }
            // Unlike the formatted variants, which are still called with a null MSISDN, the
            // country codes are skipped when no MSISDN exists.
            if (requestedFields["country_iso_code"] == true) {
                msisdn?.let {
                    PhoneFormatter.countryIsoCode(it)?.let {
                        formattedFields.put("country_iso_code", it)
                    }
                }
            }
            if (requestedFields["country_calling_code"] == true) {
                msisdn?.let {
                    // The calling code comes from the ISO code that the MSISDN resolves to, not
                    // from the user's country.
                    PhoneFormatter.countryCallingCode(PhoneFormatter.countryIsoCode(it))?.let {
                        formattedFields.put("country_calling_code", it)
                    }
                }
            }
        }

        return formattedFields
    }

}
