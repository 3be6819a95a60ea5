/*
 * Pairs an API response with the id of the request it answers.
 */
package unnamed

class RequestIdResponse(
    val requestId: String,
    val response: ApiResponse
)
