// Stand-in for the Zoho SalesIQ Mobilisten SDK's SalesIQResponse (the SDK is not served): the answer of one chat-server call, its data or its error.
package com.zoho.livechat.android.modules.common.data.remote.responses

class SalesIQResponse<T> @JvmOverloads constructor(
    val data: T? = null,
    val error: Error? = null,
) {
    fun isSuccess(): Boolean = error == null

    /** The same answer carrying [data] instead. */
    fun <R : Any> copy(data: R?): SalesIQResponse<R> = SalesIQResponse(data, error)

    /** A call's error: the server's [errorResponse] and the throwable behind it ([c]). */
    class Error @JvmOverloads constructor(
        val errorResponse: ErrorResponse? = null,
        val c: Throwable? = null,
    ) {
        /** The error's code, null when the server gave none. */
        val d: Int?
            get() = errorResponse?.error?.code

        class ErrorResponse(val error: Error?) {
            class Error(val code: Int?, val message: String?)
        }
    }
}
