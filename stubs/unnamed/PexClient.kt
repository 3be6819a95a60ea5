// Stand-in for the Zoho SalesIQ Mobilisten SDK's PEX client (the SDK is not served): the realtime connection to the
// SDK's chat server (WMS) that PexManager drives. The chat server here is the replacement server's live-chat part
// (stubs/stubserver), reached at the address PexManager gives ("wss://" + the wms_server_url setting) over plain HTTP:
// one request whose answer stays open and carries the server's frames, a JSON object a line, each handed to the
// listener's setOptions. When the answer ends or can't be had, the listener's release is called, as for a closed socket.
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap
import java.util.Hashtable
import kotlin.concurrent.thread

class PexClient {
    /** Told of the connection's events (PexManager.PexListener). */
    @JvmField
    var listener: StateCallback? = null

    /** How long a request may take, in milliseconds. */
    @JvmField
    var timeout: Long = 0L

    /** The held session's store; none while no session was ever opened. */
    @JvmField
    var store: PexStore? = null

    /** The request the connection was opened with. */
    @JvmField
    var request: Any? = null

    var url: String? = null
        private set

    private var headers: Map<String, String> = emptyMap()

    /** Opens the connection to [url] with [request] and [headers], resuming the session [sessionId]/[xaToken] if given. */
    fun connect(url: String, request: BoundedTextItem, headers: HashMap<String, String>, sessionId: String?, xaToken: String?) {
        this.url = url
        this.request = request
        this.headers = HashMap(headers)
        open(sessionId, xaToken)
    }

    /** Opens the last connection again for the session [sessionId]/[xaToken]. */
    fun reconnect(sessionId: String?, xaToken: String?) {
        if (url != null) open(sessionId, xaToken)
    }

    private fun open(sessionId: String?, xaToken: String?) {
        val session = PexStore().also { store = it }
        val visitor = (request as? BoundedTextItem)?.anonymousId
        val query = listOf("annonid" to visitor, "sid" to sessionId).filter { it.second != null }
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
        val address = URL(url!!.replaceFirst("wss://", "http://") + "?" + query)
        thread(isDaemon = true, name = "pex-client") {
            try {
                val connection = address.openConnection() as HttpURLConnection
                session.connection = connection
                if (session.cleared) return@thread
                connection.connectTimeout = timeout.toInt()
                headers.forEach(connection::setRequestProperty)
                connection.inputStream.bufferedReader().use { frames ->
                    listener?.onConnect()
                    while (true) {
                        val frame = frames.readLine() ?: break
                        listener?.setOptions(JsonConverter2.parseJson(frame) as Hashtable<*, *>)
                    }
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
            // A connection this client dropped itself (the store cleared) is not reported.
            if (!session.cleared) listener?.release()
        }
    }
}

/** The PEX session's store of unsent frames; connected while a held session keeps its place on the server. */
class PexStore {
    @Volatile
    var isConnected: Boolean = false
        private set

    @Volatile
    internal var connection: HttpURLConnection? = null

    @Volatile
    internal var cleared = false

    /** Drops the held session and its connection. */
    fun clear() {
        isConnected = false
        cleared = true
        connection?.disconnect()
    }

    /** Sends what is pending; the client sends nothing to the server, so nothing is pending. */
    fun flush() {
    }
}

/** A request that holds the session on the server while the app is in the background (no client here makes one). */
interface PexHoldRequest {
    fun execute()
}
