package unnamed

/**
 * Outcome of a live-chat repository call: [data] on success, [error] on failure.
 */
class ApiResult2<T> private constructor(
    @JvmField val data: T?,
    @JvmField val error: Throwable?,
) {
    val isSuccess: Boolean
        get() = error == null

    companion object {
        @JvmStatic
        fun <T> success(data: T): ApiResult2<T> = ApiResult2(data, null)

        @JvmStatic
        fun <T> failure(error: Throwable): ApiResult2<T> = ApiResult2(null, error)

        /** Runs [block]; a thrown exception becomes the failure. */
        inline fun <T> of(block: () -> T): ApiResult2<T> =
            try {
                success(block())
            } catch (e: Exception) {
                failure(e)
            }
    }
}
