package unnamed

/**
 * Outcome of a live-chat repository call: [data] on success, [error] on failure. Kotlin callers
 * also use the typed form: ApiResult2(value) on success, ApiResult2(Failure) on failure, read via
 * isSuccess()/data()/error().
 */
class ApiResult2<T> private constructor(
    @JvmField val data: T?,
    @JvmField val error: Throwable?,
    private val failure: Failure?,
) {
    constructor(data: T) : this(data, null, null)

    /** A failure; its throwable (else one made from its message) is the [error]. */
    constructor(failure: Failure) : this(null, failure.throwable ?: Throwable(failure.message), failure)

    @JvmField
    val isSuccess: Boolean = error == null

    fun isSuccess(): Boolean = isSuccess

    fun data(): T? = data

    /** The failure: the one given, else one made from [error]; null on success. */
    fun error(): Failure? = failure ?: error?.let { Failure(it.message, -1, it) }

    /** The same outcome carrying [value] on success; a failure stays as it is. */
    fun <R> withData(value: R): ApiResult2<R> = if (isSuccess) ApiResult2(value) else ApiResult2(null, error, failure)

    /** A failure: its [message], its [code] (-1 when raised locally) and the [throwable] behind it. */
    class Failure(val message: String?, val code: Int?, val throwable: Throwable?)

    companion object {
        @JvmStatic
        fun <T> success(data: T): ApiResult2<T> = ApiResult2(data, null, null)

        @JvmStatic
        fun <T> failure(error: Throwable): ApiResult2<T> = ApiResult2(null, error, null)

        /** Runs [block]; a thrown exception becomes the failure. */
        inline fun <T> of(block: () -> T): ApiResult2<T> =
            try {
                success(block())
            } catch (e: Exception) {
                failure(e)
            }
    }
}
