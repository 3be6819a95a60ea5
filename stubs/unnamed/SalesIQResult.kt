// Stand-in for the Zoho SalesIQ Mobilisten SDK's result of its repository calls (the SDK is not served): the data on
// success, an Error (code and message) on failure. The SDK's renamed members (d, b, c; Error.b) stand beside the plain
// ones under the names the code calls.
package unnamed

class SalesIQResult<T> private constructor(private val value: T?, private val failure: Error?) {
    @get:JvmName("getIsSuccess")
    val isSuccess: Boolean
        get() = failure == null

    fun isSuccess(): Boolean = failure == null

    fun d(): Boolean = isSuccess()

    @Suppress("UNCHECKED_CAST")
    @get:JvmName("dataValue")
    val data: T
        get() = value as T

    fun data(): T = data

    fun getData(): T = data

    fun b(): T = data

    /** The failure; only to be read when the call failed. */
    val error: Error
        get() = failure ?: throw IllegalStateException("The call succeeded")

    fun error(): Error? = failure

    fun c(): Error? = failure

    /** A failed call: the SDK's error code and its message. */
    class Error(val code: Int, val message: String?) {
        val b: Int
            get() = code

        val errorData: String?
            get() = message
    }

    companion object {
        fun <T> success(value: T): SalesIQResult<T> = SalesIQResult(value, null)

        fun <T> failure(code: Int, message: String?): SalesIQResult<T> = SalesIQResult(null, Error(code, message))
    }
}

/** An error's message as the SDK's listeners are told it: empty when the error has none. */
fun String?.toMessage(): String = this ?: ""
