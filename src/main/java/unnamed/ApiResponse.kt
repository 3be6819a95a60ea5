package unnamed

/**
 * The answer to one poppers request, delivered to the requesting instance: a status code (200 for
 * success; 6xx for the app's own failures, e.g. 600 bad request, 603 messaging error, 604
 * placeholder failure, or the HTTP status), an error text for failures, and a JSON body for
 * successes.
 */
class ApiResponse @JvmOverloads constructor(
    @JvmField val code: Int,
    message: String? = null
) {
    @JvmField
    val error: String? = message

    @JvmField
    var body: String? = null
}
