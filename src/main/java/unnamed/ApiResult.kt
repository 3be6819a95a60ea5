package unnamed

import com.obnezo.sdk.data.ServiceError

/**
 * Outcome of an API or storage call. Java callers use the raw form: an empty result is a success,
 * values go into [data] by key, and a failure carries a [ServiceError] in [error]. Kotlin callers use
 * the typed form: ApiResult(value) on success, ApiResult(Failure) on failure, read via
 * isSuccess()/data()/error().
 */
class ApiResult<T> {

    @JvmField
    val data: HashMap<String, Any?> = HashMap()

    @JvmField
    var error: ServiceError? = null

    @JvmField
    var value: T? = null

    private var failure: Failure? = null

    constructor()

    constructor(error: ServiceError?) {
        this.error = error
    }

    constructor(failure: Failure) {
        this.failure = failure
    }

    constructor(value: T) {
        this.value = value
    }

    fun put(key: String, value: Any?): ApiResult<T> {
        data[key] = value
        return this
    }

    fun isSuccess(): Boolean = error == null && failure == null

    fun isError(): Boolean = !isSuccess()

    /** A failure worth trying again later: the connection failed or the server erred. */
    fun isRetryable(): Boolean =
        error?.error == ServiceError.CONN_ERROR || error?.error == ServiceError.SERVER_ERROR

    /** A failure because the access token was refused. */
    fun isAuthError(): Boolean = error?.error == ServiceError.AUTH_ERROR

    @Suppress("UNCHECKED_CAST")
    fun data(): T = value as T

    fun error(): Failure? = failure

    override fun toString(): String =
        if (isSuccess()) "ApiResult(success, data=$data, value=$value)" else "ApiResult(error=${error ?: failure})"

    sealed class Failure(open val code: Int?, open val message: String?)

    /** A failure reported by the server with its response code. */
    data class ResponseCode(
        override val code: Int?,
        override val message: String? = null
    ) : Failure(code, message)

    /** A failure raised while reading or parsing locally. */
    data class ParseError(
        override val message: String?,
        override val code: Int? = -1,
        val throwable: Throwable? = null
    ) : Failure(code, message)
}

/** A thrown exception becomes a ParseError with code -1, carrying the exception. */
fun <T> Result<T>.toApiResult(): ApiResult<T> = fold(
    onSuccess = { ApiResult(it) },
    onFailure = { ApiResult(ApiResult.ParseError(message = it.message?.trim(), code = -1, throwable = it)) }
)
