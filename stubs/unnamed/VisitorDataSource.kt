// Stand-in for the Zoho SalesIQ Mobilisten SDK's visitor data source (the SDK is not served; the tree names it without its package): the visitor's details and settings as kept in the SDK's preferences on the device.
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class VisitorDataSource(private val application: Application) {

    /** The SDK's preferences ("siq_session", as LiveChatUtil and the messaging session write them). */
    fun preferences(): SharedPreferences? = application.getSharedPreferences("siq_session", Context.MODE_PRIVATE)

    private fun value(key: String): String? = preferences()?.getString(key, null)

    fun screenName(): String? = value("screenname")

    /** The visitor's id on the messaging server, as the session stored it. */
    fun visitorWmsId(): String? = value("wmsid")

    fun sessionId(): String? = value("sid")

    fun visitorName(): String? = value("visitor_name")

    fun visitorEmail(): String? = value("visitor_email")

    fun visitorPhone(): String? = value("visitor_phone")

    fun visitorToken(): String? = value("visitor_token")

    /** The stored embed settings (JSON), null when there are none or they do not parse. */
    fun waitingPayload(): JsonObject? =
        value("embed_payload")?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }

    /** The boolean setting [key], [defaultValue] when it is not set. */
    fun getSetting(key: String, defaultValue: Boolean): ApiResult2<Boolean> =
        ApiResult2.of { preferences()?.getBoolean(key, defaultValue) ?: defaultValue }
}
