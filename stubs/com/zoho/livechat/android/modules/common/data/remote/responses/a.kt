// Stand-in for the Zoho SalesIQ Mobilisten SDK's response mapper (responses.a; the SDK is not served): a chat-server answer as the repositories' result.
package com.zoho.livechat.android.modules.common.data.remote.responses

import unnamed.ApiResult2

object a {
    /** [response]'s data on success; else a failure with the server's message and code. */
    @JvmStatic
    fun <T> c(response: SalesIQResponse<T>): ApiResult2<T> {
        val error = response.error
        @Suppress("UNCHECKED_CAST")
        return if (error == null) {
            ApiResult2(response.data as T)
        } else {
            val message = error.errorResponse?.error?.message ?: error.c?.message
            ApiResult2(ApiResult2.Failure(message?.trim(), error.d, error.c ?: Throwable(message)))
        }
    }
}
