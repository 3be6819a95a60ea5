// Stand-in for small value helpers of the Zoho SalesIQ Mobilisten SDK (the SDK is not served; the tree calls them without their package): null checks, defaults and JSON reads the SDK's repositories use.
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

fun Any?.isPresent(): Boolean = this != null

fun Long?.asLong(): Long = this ?: 0L

fun Long?.orZero(): Long = this ?: 0L

fun Int.isGreaterThan(other: Int): Boolean = this > other

/** The element as a JSON object; null when it is none. */
fun JsonElement.asObject(): JsonObject? = takeIf { it.isJsonObject }?.asJsonObject

/** The element's text; null when it is no JSON value. */
fun JsonElement.asString(): String? = takeIf { it.isJsonPrimitive }?.asString

/** The list the flow holds now; empty when there is no flow. */
suspend fun <T> Flow<List<T>>?.collectValue(): List<T> = this?.first() ?: emptyList()

/** A thrown exception becomes the failure, with code -1 (the ApiResult2 form of toApiResult). */
fun <T> Result<T>.toApiResult2(): ApiResult2<T> = fold(
    onSuccess = { ApiResult2(it) },
    onFailure = { ApiResult2(ApiResult2.Failure(it.message?.trim(), -1, it)) }
)
