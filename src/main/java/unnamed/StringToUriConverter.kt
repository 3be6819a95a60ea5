package unnamed

import android.net.Uri

/**
 * Behaviour object to convert string url into Uri object.
 *
 */
class StringToUriConverter : Converter<String, Uri> {

    /**
     * Every string is accepted. Uri.parse does not validate, so malformed text still yields a Uri.
     */
    override fun test(from: String): Boolean = true

    override fun convert(from: String): Uri = Uri.parse(from)
}
