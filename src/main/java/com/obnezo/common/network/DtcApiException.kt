package com.obnezo.common.network

import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import unnamed.Logger

class DtcApiException(val httpException: HttpException): Exception() {

    val errorCode: Int
    val payload: JSONObject?
    private lateinit var errorJson: JSONObject

    /**
     * Computed on first use; Int.MIN_VALUE when there is no response.
     */
    private val lazyStatusCode by lazy { httpException.response()?.code() ?: Int.MIN_VALUE }

    /**
     * string() consumes the body, so it can be read only once. errorJson stays uninitialized when
     * the body is absent, empty or not JSON, and every reader checks that first.
     */
    init {
        httpException.response()?.errorBody()?.let { errorBody ->
            errorBody.string()?.let {
                if (it.isNotEmpty()) {
                    try {
                        errorJson = JSONObject(it)
                    } catch (e: JSONException) {
                        Logger.error(e, "cannot parse error body's json")
                    }
                }
            }
        }
        // Int.MIN_VALUE means no body was parsed; a parsed body without error_code gives 0.
        errorCode = if (::errorJson.isInitialized) errorJson.optInt("error_code") else Int.MIN_VALUE
        val name = if (::errorJson.isInitialized) errorJson.optString("name") else null
        payload = if (::errorJson.isInitialized) errorJson.optJSONObject("payload") else null
    }

    fun getStatusCode(): Int = lazyStatusCode

    /**
     * Attempts to get the named property from the API error payload.
     * @param key name of property
     * @param defaultValue value to use if property with given name not found
     * @return value for property, {@param defaultValue} if not found
     */
    fun getPayloadString(key: String, defaultValue: String?): String? {
        try {
            // A missing key throws and yields defaultValue, but a null payload yields null, not
            // defaultValue.
            return payload?.getString(key)
        } catch (e: JSONException) {
            return defaultValue
        }
    }

    override val message: String?
        get() {
            // Null only when no body was parsed; optString returns an empty string for a missing
            // key.
            val serverMessage = if (::errorJson.isInitialized) errorJson.optString("message") else null
            return if (serverMessage != null) {
                "server message: $serverMessage"
            } else {
                super.message
            }
        }
}
