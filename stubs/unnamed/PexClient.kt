// Stand-in for the Zoho SalesIQ Mobilisten SDK's PEX client (the SDK is not served): the realtime connection to the
// SDK's chat server (WMS) that PexManager drives. There is no chat server here: connect and reconnect keep the address
// and session they were given and report the connection closed (the listener's release), as an unreachable server
// would; no frame ever arrives.
package unnamed

import java.util.HashMap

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

    /** Opens the connection to [url] with [request] and [headers], resuming the session [sessionId]/[xaToken] if given. */
    fun connect(url: String, request: BoundedTextItem, headers: HashMap<String, String>, sessionId: String?, xaToken: String?) {
        this.url = url
        this.request = request
        store = PexStore()
        listener?.release()
    }

    /** Opens the last connection again for the session [sessionId]/[xaToken]. */
    fun reconnect(sessionId: String?, xaToken: String?) {
        if (url != null) listener?.release()
    }
}

/** The PEX session's store of unsent frames; connected while a held session keeps its place on the server. */
class PexStore {
    @Volatile
    var isConnected: Boolean = false
        private set

    /** Drops the held session. */
    fun clear() {
        isConnected = false
    }

    /** Sends what is pending; with no server, nothing leaves. */
    fun flush() {
    }
}

/** A request that holds the session on the server while the app is in the background (no client here makes one). */
interface PexHoldRequest {
    fun execute()
}
