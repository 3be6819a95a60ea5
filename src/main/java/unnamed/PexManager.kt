/*
 * Keeps one process-wide socket connection to a wss server and turns the frames it receives into
 * chat updates, content-provider writes and local "receivelivechat" broadcasts. connect() builds
 * headers and a request from stored preferences and hands them to a PexClient. That client's
 * PexListener then drives everything: onConnect and the -3 and -4 frames mark the link as
 * connected, setOptions dispatches each frame by its mtype and module, and release either
 * schedules a backed-off reconnect or stays down. The object's mutable fields hold the shared
 * state, chiefly connectionState, forcedDisconnect, reconnecting, reconnectAttempts and the
 * sessionId and xaToken pair. Anything that wants the link to stay down must set forcedDisconnect,
 * through disconnect, hold, stopReconnecting or a -5 frame, before release runs.
 */
package unnamed

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashMap
import java.util.Hashtable
import java.util.Timer
import java.util.TimerTask

object PexManager {
    /**
     * Created on the first connect() with a PexListener attached and then kept for the life of the
     * process. disconnect and hold use it but never set it back to null.
     */
    @JvmField
    var pexClient: PexClient? = null
    /**
     * Shared with the listener: onConnect sets its connected flag, and release and the -5 frame
     * reset it. After an mtype 0 frame, setOptions passes its connected value to the session
     * manager.
     */
    @JvmField
    var eventState = PexEventState()
    /**
     * Moves through four states. connect() sets CONNECTING, and onConnect or a -3 or -4 frame sets
     * CONNECTED. release sets DISCONNECTED and then RECONNECT unless forcedDisconnect is set.
     * disconnect() sets DISCONNECTED.
     */
    @JvmField
    var connectionState = ConnectionState.DISCONNECTED
    /**
     * When true, release leaves connectionState at DISCONNECTED and schedules no reconnect. Only
     * connect() sets it back to false, both when the state is CONNECTING and when a new connection
     * starts.
     */
    @JvmField
    var forcedDisconnect = false
    /**
     * Each scheduleReconnect replaces this with a new Timer. A Timer that has been cancelled
     * cannot take new tasks, so cancelling it here ends the current reconnect chain.
     */
    @JvmField
    var reconnectTimer: Timer? = null
    /**
     * Index into reconnectDelays. It stays between 0 and 4 because scheduleReconnect only
     * increments it while it is below 4, and every path that stops reconnecting resets it to 0.
     */
    @JvmField
    var reconnectAttempts = 0
    /**
     * sessionId and xaToken come from the "sid" and "xa" entries of an mtype 0 frame. Both are
     * passed to connect() and reconnect() and are set to null by clearSession().
     */
    @JvmField
    var sessionId: String? = null
    @JvmField
    var xaToken: String? = null
    /**
     * True while a reconnect chain is running. It stops a second release from starting a parallel
     * chain. connect, onConnect and the -3 and -4 frames clear it.
     */
    @JvmField
    var reconnecting = false
    /**
     * 2 * 1024 * 1024 = 2097152, sent as the string "2097152" in the x-pex-bw header.
     */
    @JvmField
    val bandwidthLimit: Long = 2 * 1024 * 1024L

    /**
     * The delay is picked by reconnectAttempts, which goes up after each try. Successive
     * reconnects therefore wait 5 s, 15 s, 30 s and 60 s, and every later one waits 15 minutes.
     */
    @JvmField
    val reconnectDelays = listOf(5_000L, 15_000L, 30_000L, 60_000L, 15 * 60_000L)

    enum class ConnectionState {
        CONNECTING, DISCONNECTED, RECONNECT, CONNECTED
    }

    /**
     * Safe to call again. Only a DISCONNECTED state with a stored "annonid" preference starts a
     * new connection, and every other case just adjusts the flags and returns.
     */
    fun connect() {
        if (pexClient == null) {
            pexClient = PexClient().apply { listener = PexListener() }
        }
        if (reconnectTimer == null) {
            reconnectTimer = Timer()
        }
        // While the client's store reports that it is connected, no new connection is opened.
        if (isOnHold()) {
            return
        }
        // A second call during CONNECTING only clears forcedDisconnect. The state is not
        // DISCONNECTED, so no duplicate connection is started below.
        if (connectionState == ConnectionState.CONNECTING) {
            forcedDisconnect = false
        }
        // Ends any pending reconnect chain and drops to DISCONNECTED, so that the block below
        // opens a fresh connection instead of waiting for the timer.
        if (connectionState == ConnectionState.RECONNECT) {
            reconnecting = false
            reconnectTimer?.apply {
                cancel()
                purge()
            }
            reconnectAttempts = 0
            connectionState = ConnectionState.DISCONNECTED
        }
        val prefs: SharedPreferences? = AppTheme.getPreferences()
        System.setProperty("enablelog", "false")
        // All three conditions are required: without preferences, outside DISCONNECTED, or with no
        // "annonid" stored, the call does nothing more.
        if (prefs != null && connectionState == ConnectionState.DISCONNECTED && prefs.contains("annonid")) {
            // CONNECTING is set before the network call, so a call made meanwhile takes the early
            // CONNECTING path above.
            connectionState = ConnectionState.CONNECTING
            reconnecting = false
            forcedDisconnect = false
            val anonymousId = prefs.getString("annonid", null)
            System.setProperty("pex.prd", "LD")
            System.setProperty("pex.config", "15")
            val headers = HashMap<String, String>().apply {
                put("X-Pex-Agent", AppTheme.getPexAgent())
                put("x-pex-bw", bandwidthLimit.toString())
                put("x-appkey", LiveChatUtil.getAppkey())
                // insid and pnskey go into system properties, not into the headers map, even
                // though they are set inside its apply block. clearSession removes them.
                if (prefs.contains("insid")) {
                    System.setProperty("insid", prefs.getString("insid", null))
                }
                if (prefs.contains("pnskey")) {
                    System.setProperty("pnskey", prefs.getString("pnskey", null))
                }
            }
            // Carries the access key, with bundleid and useragent as params. The user agent is
            // stored both in params and in the userAgent field.
            val pexRequest = BoundedTextItem(LiveChatUtil.getAccesskey()).apply {
                params.put("bundleid", MobilistenInitProvider.a()!!.packageName)
                val agent = AppTheme.getUserAgent()
                params.put("useragent", agent)
                userAgent = agent
                this.anonymousId = anonymousId
                visitorName = LiveChatUtil.getVisitorName()
            }
            // The timeout is set to 1 * 60 * 1000 = 60000 before each connect.
            pexClient?.timeout = (1 * 60 * 1000).toLong()

            try {
                val serverUrl = getServerUrl()
                if (serverUrl == null || serverUrl.equals("wss://", ignoreCase = true)) {
                    connectionState = ConnectionState.DISCONNECTED
                } else {
                    pexClient?.connect(
                        "$serverUrl/pconnect",
                        pexRequest,
                        headers,
                        sessionId,
                        xaToken
                    )
                    LiveChatUtil.log("PEX | PCONNECT INIT")
                }
            } catch (e: Exception) {
                // A failing connect is logged, and connectionState returns to DISCONNECTED so a
                // later connect can try again.
                connectionState = ConnectionState.DISCONNECTED
                LiveChatUtil.log(e)
            }
        }
    }

    /**
     * stopReconnecting runs first, so forcedDisconnect is already true when the listener's release
     * follows and no reconnect is scheduled.
     */
    fun disconnect() {
        LiveChatUtil.log("PEX | disconnect")
        stopReconnecting()
        try {
            if (pexClient != null) {
                // The state only changes when a client exists. Clearing the store also makes
                // isOnHold return false, which stops it from blocking the next connect.
                connectionState = ConnectionState.DISCONNECTED
                pexClient?.store?.clear()
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    fun getConnectionState(): ConnectionState {
        return connectionState
    }

    fun getServerUrl(): String? {
        var url: String? = null
        val prefs: SharedPreferences? = AppTheme.getPreferences()
        prefs?.let {
            url = "wss://" + it.getString("wms_server_url", "")
        }

        return url
    }

    fun hold() {
        LiveChatUtil.log("PEX | HOLD CALLED")
        // Sets forcedDisconnect, so the connection drop that follows a hold does not start
        // reconnecting.
        stopReconnecting()

        // Only an established connection is put on hold. In any other state this call just stops
        // reconnecting.
        if (connectionState == ConnectionState.CONNECTED) {
            try {
                val client = pexClient!!
                // The store is flushed before the hold request runs, and only a request of type
                // PexHoldRequest is executed. Any exception is caught here without logging.
                client.store?.flush()
                client.request?.let {
                    if (it is PexHoldRequest) {
                        it.execute()
                    }
                }
                LiveChatUtil.log("PEX | HOLD")
            } catch (e: Exception) {
            }
        }

    }

    /**
     * connect() uses this to skip connecting and release uses it to skip reconnecting. The result
     * is false when the client or its store is null, or when reading the store throws.
     */
    fun isOnHold(): Boolean {
        try {
            return pexClient?.store?.isConnected ?: false
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }

        return false
    }

    /**
     * Sets forcedDisconnect so release stays down, and cancels any pending reconnect. It leaves
     * connectionState and reconnecting as they are. Resetting reconnectAttempts makes the next
     * chain start again at the 5 s delay.
     */
    fun stopReconnecting() {
        forcedDisconnect = true
        reconnectTimer?.apply {
            cancel()
            purge()
        }
        reconnectAttempts = 0
    }


    /**
     * After this, the next connect or reconnect sends null for both sessionId and xaToken.
     */
    fun clearSession() {
        sessionId = null
        xaToken = null
        System.clearProperty("sid")
        System.clearProperty("xa")
        System.clearProperty("insid")
        System.clearProperty("pnskey")
    }

    /**
     * The callback the PexClient reports to. Every method writes the enclosing object's shared
     * fields rather than state of its own.
     */
    class PexListener : StateCallback {

        /**
         * Besides setting the state to CONNECTED, this ends any reconnect chain.
         * scheduleReconnect's task checks the state and does not reschedule once it is CONNECTED.
         */
        override fun onConnect() {
            eventState.connected = true
            connectionState = ConnectionState.CONNECTED
            reconnecting = false
            reconnectTimer?.apply {
                cancel()
                purge()
            }
            reconnectAttempts = 0

            LiveChatUtil.log("PEX | CONNECT")
        }


        /**
         * Dispatches one frame by its numeric mtype and, for some types, by the "module" value
         * inside its msg table. Most branches hand work to CoroutineLauncher tasks, the session
         * manager, the content provider or local broadcasts, and mtype values not matched below
         * are ignored.
         */
        @Suppress("UNCHECKED_CAST")
        override fun setOptions(content: Hashtable<*, *>) {

            LiveChatUtil.log("PEX | Data: mtype=${content["mtype"]}")

            // mtype must be present and numeric. A missing value becomes the string "null", and
            // toInt() throws on it.
            when (content["mtype"].toString().toInt()) {

                // mtype 0 carries the session data. It is stored in sessionId and xaToken, written
                // to preferences, and then any queued trigger events are replayed.
                0 -> {
                    val data = content["msg"] as Hashtable<String, Any?>
                    xaToken = data["xa"] as String?
                    sessionId = data["sid"] as String?
                    val prefs: SharedPreferences = AppTheme.getPreferences()!!
                    prefs.apply {
                        val prefEditor = edit()
                        // The removal and the new "sid" put go into the same editor, so the new
                        // value is the one applied.
                        if (contains("sid")) {
                            prefEditor.remove("sid")
                        }
                        // "t" counts only when present and not blank. It must parse as a Long,
                        // because toLong() throws on anything else.
                        val t = if (data.containsKey("t")) data.get("t") as String? else null
                        if (t != null && t.isNotBlank()) {
                            // Stores the difference between the local clock and the frame's time.
                            // For example, local 1000500 and t 1000000 give "500".
                            prefEditor.putString("stime", (System.currentTimeMillis() - t.toLong()).toString())
                        }
                        prefEditor.putString("sid", sessionId)
                        // If zuid is missing, toString() on the null value stores the text "null".
                        prefEditor.putString("wmsid", data["zuid"].toString())
                        prefEditor.apply()
                        val accesskey = data["accesskey"] as String?
                        val screenName = data["screenname"] as String?
                        prefs.edit().apply {
                            putString("screenname", screenName)
                            putString("embeduname", accesskey)
                        }.apply()

                        // Work on a serialized copy of the pending trigger events
                        val events: List<Hashtable<String, Any>>? = runCatching {
                            // Writing the queue out and reading it back gives objects separate
                            // from ChatJobManager.eventQueue, so the loop walks a snapshot that
                            // later changes to the queue do not affect. Any failure in the round
                            // trip gives null, and then no trigger is handled.
                            val byteOut = ByteArrayOutputStream()
                            val objectOut = ObjectOutputStream(byteOut)
                            objectOut.writeObject(ChatJobManager.eventQueue)
                            objectOut.close()
                            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
                            val objectIn = ObjectInputStream(byteIn)
                            val copy = objectIn.readObject()
                            objectIn.close()
                            copy
                        }.getOrElse {
                            null
                        } as List<Hashtable<String, Any>>?
                        if (events != null) {
                            for (m in events) {
                                UTSUtil.handleTrigger(m)
                            }
                        }

                        // Passes the current connected flag, whatever onConnect or a reset last
                        // left in it.
                        eventState.connected.let {
                            AppContainer.sessionManager.onConnectionChanged(it)
                        }
                    }
                }

                -3 -> {
                    // Same steps as onConnect, except that eventState.connected is not touched.
                    // The session manager is told that the connection is up.
                    connectionState = ConnectionState.CONNECTED
                    reconnecting = false
                    reconnectTimer?.apply {
                        cancel()
                        purge()
                    }
                    reconnectAttempts = 0

                    AppContainer.sessionManager.onConnectionChanged(true)
                }

                -4 -> {
                    // Handled exactly like -3.
                    connectionState = ConnectionState.CONNECTED
                    reconnecting = false
                    reconnectTimer?.apply {
                        cancel()
                        purge()
                    }
                    reconnectAttempts = 0

                    AppContainer.sessionManager.onConnectionChanged(true)
                }

                -5 -> {
                    LiveChatUtil.log("PEX | forceDisconnect")
                    // Marks the drop as forced, so the release that follows sets no RECONNECT
                    // state and schedules nothing. connectionState itself is not changed here.
                    forcedDisconnect = true
                    reconnectTimer?.apply {
                        cancel()
                        purge()
                    }
                    reconnectAttempts = 0

                    eventState.reset()
                }

                // mtype 2 is dispatched by the "module" entry of msg. A frame without "module", or
                // with an unmatched module, does nothing.
                2 -> {
                    val msgPayload = content.get("msg") as Hashtable<String, Any?>
                    if (msgPayload.containsKey("module")) {
                        if (msgPayload["module"].equals("pickupsupport")) {
                            // The pending pickup is cleared for every pickupsupport frame, but the
                            // task is launched only when a chid is present.
                            ChatJobManager.pendingPickupSupport = null
                            if (msgPayload.containsKey("chid")) {
                                CoroutineLauncher.launch(
                                    AppCoroutines.scope,
                                    null,
                                    0,
                                    PickupSupportTask(msgPayload, null),
                                    3,
                                    null
                                )
                            }
                        } else if (msgPayload["module"].equals("sendcusmsg")) {
                            val messageHandler = PexEventState.messageHandler
                            CoroutineLauncher.launch(
                                AppCoroutines.scope,
                                null,
                                0,
                                CustomMessageTask(msgPayload, messageHandler, null),
                                3,
                                null
                            )
                        } else if (msgPayload["module"].equals("actendsession")) {
                            // Ends or starts the chat timer. With cleartimer false and a known
                            // chat, a timer value other than "-1" is stored as the end time, with
                            // the current time as the start. For example, "120" stores end "120"
                            // and start now, while "-1" keeps both at "0".
                            val context = MobilistenInitProvider.a()!!.contentResolver
                            val values = ContentValues()

                            val broadCastIntent = Intent("receivelivechat")


                            val clearTimer = LiveChatUtil.getBoolean(msgPayload["cleartimer"])
                            var starttime: String? = "0"
                            var endtime: String? = "0"

                            val chatid =
                                LiveChatUtil.getChatid(LiveChatUtil.getString(msgPayload["chid"]))
                            val chat = LiveChatUtil.getChat(chatid)

                            if (!clearTimer && chat != null) {
                                if (!LiveChatUtil.getString(msgPayload["timer"]).equals("-1", ignoreCase = true)) {
                                    endtime =
                                        msgPayload["timer"] as String?
                                    starttime = LiveChatUtil.getString(TimeUtil.currentTime())
                                }

                                broadCastIntent.putExtra("message", "chattimerstart")
                            } else {
                                broadCastIntent.putExtra("chat_id", chatid)
                                chat?.let {
                                    broadCastIntent.putExtra(
                                        "acknowledgement_key",
                                        it.convID
                                    )
                                }
                                broadCastIntent.putExtra("message", "endchattimer")
                            }

                            values.put("TIMER_START_TIME", starttime)
                            values.put("TIMER_END_TIME", endtime)

                            // The timer columns are written for the row whose CHATID matches, on
                            // both paths, before the broadcast goes out with the same values.
                            context.update(
                                com.zoho.livechat.android.provider.b.a.a,
                                values,
                                "CHATID=?",
                                arrayOf(chatid)
                            )
                            broadCastIntent.putExtra("endtimerstart", starttime)
                            broadCastIntent.putExtra("endtimertime", endtime)
                            broadCastIntent.putExtra("chid", chatid)
                            LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                                .sendBroadcast(broadCastIntent)

                        } else if (msgPayload["module"].equals("missed")) {
                            // A missed frame without a chid is dropped.
                            if (msgPayload.containsKey("chid")) {
                                AppContainer.sessionManager.handleMessage(msgPayload)
                            }
                        } else if (msgPayload["module"].equals("addvisitor")
                            || msgPayload["module"].equals("chat_queue")
                        ) {
                            val messageHandler = PexEventState.messageHandler
                            CoroutineLauncher.launch(
                                AppCoroutines.scope,
                                null,
                                0,
                                ChatSyncTask(msgPayload, messageHandler, null),
                                3,
                                null
                            )
                        } else if (msgPayload["module"].equals("botbusy")
                            || msgPayload["module"].equals("bottransfermissed")
                        ) {
                            // For botbusy with a known chat, the chat is marked as bot-attended
                            // and a BotTransferTask starts. bottransfermissed skips that step.
                            val chatid =
                                LiveChatUtil.getChatid(LiveChatUtil.getString(msgPayload["chid"]))
                            val chat = LiveChatUtil.getChat(chatid)
                            if (chat != null) {
                                if (msgPayload["module"].equals("bottransfermissed").not()) {
                                    chat.setIsBotAttender(true)
                                    BotTransferTask(
                                        chat.visitorid,
                                        false
                                    ).start()
                                }
                            }
                            // For both modules, the resolved chat id replaces the payload's chid
                            // before it goes to the session manager. An empty or null id skips
                            // that call.
                            if (chatid != null && chatid.isNotEmpty()) {
                                msgPayload.put("chid", chatid)
                                AppContainer.sessionManager.handleMessage(msgPayload)
                            }
                        } else if (msgPayload["module"].equals("dequeue_chat")) {
                            // Takes a known chat out of the queue. Unknown chat ids are ignored.
                            val chatid =
                                LiveChatUtil.getChatid(LiveChatUtil.getString(msgPayload["chid"]))
                            val chat = LiveChatUtil.getChat(chatid)
                            if (chat != null) {
                                // The queue fields are set to zero before syncConversation runs.
                                chat.showQueue(false)
                                chat.setQueueStartTime(0L)
                                chat.setQueueEndTime(0L)
                                chat.setQueuePosition(0)
                                // A frame time of 0 or less keeps the chat's current last-message
                                // time.
                                val time = LiveChatUtil.getLong(msgPayload["time"])
                                if (time > 0L) {
                                    chat.lastmsgtime = time
                                }
                                // The waiting timer is started after the start time is set to now.
                                chat.setWaitingTimerStartTime(TimeUtil.currentTime())
                                val visitorid = chat.visitorid
                                if (ZohoLiveChat.e.a.contains(visitorid)) {
                                    ZohoLiveChat.e.a.remove(visitorid)
                                }
                                WaitingTimerManager.startWaitingTimer(chat)
                                com.zoho.livechat.android.provider.a.syncConversation(chat)
                                // Set to -1 only after syncConversation has been called with
                                // position 0. The listener and the in-memory chat then see -1.
                                chat.setQueuePosition(-1)
                                LiveChatUtil.triggerChatListener("QUEUE_POSITION", chat)
                                val intent = Intent("receivelivechat")
                                intent.putExtra("message", "refreshchat")
                                intent.putExtra("chid", chatid)
                                intent.putExtra("StartWaitingTimer", true)
                                LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                                    .sendBroadcast(intent)
                            }
                        } else if (msgPayload["module"].equals("current_queue_position")) {
                            val queueChatId = LiveChatUtil.getChatid(
                                LiveChatUtil.getString(msgPayload["chid"])
                            )
                            val chat = LiveChatUtil.getChat(queueChatId)
                            val position = LiveChatUtil.getInteger(msgPayload["current_position"])
                            val averageTime =
                                LiveChatUtil.getString(msgPayload["average_response_time"])
                            // average_response_time is read in milliseconds and turned into
                            // seconds, with 60 when it is missing or below one second. For
                            // example, "45000" gives 45, while "500" gives 0 and so falls back to
                            // 60.
                            val queueTimerEndTime =
                                if (averageTime != null && averageTime.isNotEmpty()
                                    && LiveChatUtil.getLong(averageTime) / 1000 > 0L
                                ) {
                                    LiveChatUtil.getLong(averageTime) / 1000
                                } else {
                                    60L
                                }
                            if (chat != null) {
                                // Compared before the fields are overwritten. The QUEUE_POSITION
                                // listener only fires when the position or end time really
                                // changed, but the refresh broadcast is always sent.
                                val changed = position != chat.queuePosition || queueTimerEndTime != chat.queueEndTime
                                chat.showQueue(true)
                                chat.setQueuePosition(position)
                                chat.setQueueEndTime(queueTimerEndTime)
                                chat.lastmsgtime = TimeUtil.currentTime()
                                com.zoho.livechat.android.provider.a.syncConversation(chat)
                                if (changed) {
                                    LiveChatUtil.triggerChatListener("QUEUE_POSITION", chat)
                                }
                                val intent = Intent("receivelivechat")
                                intent.putExtra("message", "refreshchat")
                                intent.putExtra("chid", queueChatId)
                                LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                                    .sendBroadcast(intent)
                            }
                        } else if (msgPayload["module"].equals("vtranslanguage")) {
                            // Only broadcasts a translated refresh with the frame's language. No
                            // stored chat data changes.
                            val chatid =
                                LiveChatUtil.getChatid(LiveChatUtil.getString(msgPayload["chid"]))
                            val intent = Intent("receivelivechat")
                            intent.putExtra(
                                "message",
                                "refreshchat"
                            )
                            intent.putExtra("chid", chatid)
                            intent.putExtra(
                                "lang",
                                LiveChatUtil.getString(msgPayload["lang"])
                            )
                            intent.putExtra("istranslated", true)
                            LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                                .sendBroadcast(intent)
                        }
                    }


                }

                // Parses nothing here: the whole msg table goes to IncomingMessageTask on the
                // coroutine scope.
                12 -> {
                    val data = content.get("msg") as Hashtable<String, Any?>
                    val messageHandler = PexEventState.messageHandler
                    CoroutineLauncher.launch(
                        AppCoroutines.scope,
                        null,
                        0,
                        { IncomingMessageTask(data, messageHandler).run() },
                        3,
                        null
                    )
                }

                20 -> {

                    val messageData = content.get("msg") as Hashtable<String, Any?>?
                    val intent = Intent("receivelivechat")
                    // The typing-off broadcast carries no chid.
                    intent.putExtra("message", "ontyping")
                    intent.putExtra("typing", false)
                    LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                        .sendBroadcast(intent)
                    // The typing-off broadcast is sent before the message is processed.
                    // A frame without msg has no message to process.
                    messageData?.let { PexEventState.messageHandler.processMessage(it) }
                }

                // msg is required here, because its chid goes into the typing-on broadcast.
                104 -> {
                    val data = content.get("msg") as Hashtable<String, Any?>

                    val intent = Intent("receivelivechat")
                    intent.putExtra("message", "ontyping")
                    intent.putExtra("typing", true)
                    intent.putExtra("chid", LiveChatUtil.getString(data["chid"]))
                    LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                        .sendBroadcast(intent)
                }

                // Sends typing off without a chid. The cast of msg has no other effect.
                105 -> {
                    content.get("msg") as Hashtable<*, *>?

                    val intent = Intent("receivelivechat")
                    intent.putExtra("message", "ontyping")
                    intent.putExtra("typing", false)
                    LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                        .sendBroadcast(intent)
                }

                // Typing off for a single chat: msg is required here for its chid.
                110 -> {
                    val data = content.get("msg") as Hashtable<String, Any?>

                    val intent = Intent("receivelivechat")
                    intent.putExtra("message", "ontyping")
                    intent.putExtra("typing", false)
                    intent.putExtra("chid", LiveChatUtil.getString(data["chid"]))
                    LocalBroadcastManager.getInstance(MobilistenInitProvider.a()!!)
                        .sendBroadcast(intent)
                }

                else -> {
                    // Every other mtype is handled only when msg is a table, and is then
                    // dispatched again on the same mtype value.
                    val msgData = content.get("msg")
                    if (msgData is Hashtable<*, *>) {
                        val msg = msgData as Hashtable<String, Any?>
                        eventState.apply {
                            when (content["mtype"].toString().toInt()) {
                                // A frame whose module is in eventTypes is sent on to
                                // ChatMessageSender, with this eventState as its argument. The
                                // blockip and VISITORNAMECHANGE checks below run independently of
                                // that.
                                114 -> {
                                    val module = LiveChatUtil.getString(msg["module"])
                                    val chid = LiveChatUtil.getString(msg["chid"])
                                    if (eventTypes.contains(module)) {
                                        val messageHandler = PexEventState.messageHandler
                                        CoroutineLauncher.launch(
                                            AppCoroutines.scope,
                                            null,
                                            0,
                                            { ChatMessageSender(chid, msg as Hashtable<String, Any>, messageHandler).run(this) },
                                            3,
                                            null
                                        )
                                    }
                                    // Shuts the embed down for this device: the chats are closed,
                                    // stored data is cleared and the UI is told to close.
                                    if (module.equals("blockip")) {
                                        val sessionState = AppContainer.sessionManager
                                        val context = MobilistenInitProvider.a()!!.contentResolver
                                        val values = ContentValues()
                                        // The update has no selection, so it sets status 4 and
                                        // zero unread on every row.
                                        values.put("STATUS", 4)
                                        values.put("UNREAD_COUNT", 0)
                                        LiveChatUtil.removeActiveChatPKID()
                                        LiveChatUtil.removeCurrentChatPKID()
                                        context.update(com.zoho.livechat.android.provider.b.a.a, values, null, null)
                                        val prefs: SharedPreferences = AppTheme.getPreferences()!!
                                        val prefEditor = prefs.edit()
                                        // embednotallowed is set to true before the UI is closed.
                                        prefEditor.putBoolean("embednotallowed", true)
                                        prefEditor.apply()
                                        com.zoho.livechat.android.provider.a.delete(
                                            context,
                                            com.zoho.livechat.android.provider.b.c.a,
                                            null,
                                            null
                                        )
                                        val application: Application? = MobilistenInitProvider.a()
                                        if (application != null) {
                                            NotificationManagerCompat.from(application).cancelAll()
                                        }
                                        val showEmbedIntent =
                                            Intent("receivelivechat")
                                        showEmbedIntent.putExtra(
                                            "message",
                                            "closeui"
                                        )
                                        LocalBroadcastManager.getInstance(
                                            MobilistenInitProvider.a()!!
                                        ).sendBroadcast(showEmbedIntent)
                                        // The device is unregistered only when both fcmid and
                                        // pushstatus are stored.
                                        if (prefs.contains("fcmid") && prefs.contains("pushstatus")) {
                                            LiveChatUtil.unRegisterDevice()
                                        }
                                        ZohoLiveChat.getApplicationManager()
                                        ApplicationManager.handler.post(
                                            ChatObserverRunnable(sessionState)
                                        )

                                        // The IP_BLOCK listener fires last, after all local state
                                        // has been cleared.
                                        LiveChatUtil.triggerSalesIQListener("IP_BLOCK", null, null)
                                    } else if (module.equals("VISITORNAMECHANGE")) {
                                        val messageHandler = PexEventState.messageHandler
                                        CoroutineLauncher.launch(
                                            AppCoroutines.scope,
                                            null,
                                            0,
                                            { VisitorDataUpdater(msg as Hashtable<String, Any>, messageHandler).update() },
                                            3,
                                            null
                                        )
                                    }
                                }
                                // Ends a chat. The nested msg table must exist, because the !!
                                // throws otherwise. Only a frame with a chid and an END_SUPPORT
                                // mode, compared case-insensitively, does anything.
                                113 -> {
                                    val resMsg =
                                        msg["msg"] as Hashtable<String, Any?>?
                                    val mode =
                                        if (resMsg!!.get("mode") != null) resMsg.get("mode") as String? else null

                                    // When chid is present, mode must not be null, because of the
                                    // !! on mode.
                                    if (msg.containsKey("chid") && mode!!.equals(
                                            "END_SUPPORT",
                                            ignoreCase = true
                                        )
                                    ) {
                                        val isBot = LiveChatUtil.getString(msg["sender"])

                                        // Bot senders are ended through BotEndTask on the
                                        // executor. For other senders, the last message time is
                                        // synced and onEndSupport is called.
                                        if (LiveChatUtil.isBotSender(isBot)) {
                                            executor.submit(BotEndTask(msg, 1))
                                        } else {
                                            val chatid = LiveChatUtil.getChatid(
                                                LiveChatUtil.getString(msg["chid"])
                                            )
                                            LiveChatUtil.getChat(
                                                chatid
                                            )?.let {
                                                it.lastmsgtime = TimeUtil.currentTime()
                                                com.zoho.livechat.android.provider.a.syncConversation(it)
                                            }
                                            AppContainer.sessionManager.onEndSupport(chatid, PexEventState.buildEndPayload(msg))
                                        }

                                        // On both paths the chat's feature flags are removed and
                                        // the chat ends with status 4. endChat gets the frame time
                                        // and the nested typing_delay as its delay.
                                        val chatid = LiveChatUtil.getChatid(
                                            LiveChatUtil.getString(msg["chid"])
                                        )
                                        ChatJobManager.featureFlags.remove(chatid)
                                        val chat2 = LiveChatUtil.getChat(chatid)
                                        val endDelay =
                                            LiveChatUtil.getLong(resMsg["typing_delay"])
                                        chat2.status = 4
                                        ZohoLiveChat.getApplicationManager()
                                        AppContainer.endChat(
                                            ApplicationManager.activity,
                                            chat2,
                                            LiveChatUtil.getLong(msg["time"]),
                                            endDelay
                                        )
                                    }
                                }
                                // With module "leavesupport", compared case-insensitively, the
                                // agent left. Other module values do nothing, and a frame without
                                // a module only sends typing off.
                                35 -> {
                                    if (msg.containsKey("module")) {
                                        val leaveModule =
                                            LiveChatUtil.getString(msg["module"])
                                        if (leaveModule.equals("leavesupport", ignoreCase = true)) {
                                            // Stays 0 unless the nested msg table has a "time"
                                            // value.
                                            var leaveTimerDuration: Long = 0
                                            // A content moderation end keeps the chat open
                                            val endsChat = !msg.containsKey("msg") || !(
                                                    msg.get("msg") as Hashtable<*, *>
                                                )
                                                .containsKey("action") || !(
                                                (msg["msg"] as Hashtable<String, Any?>)["action"]
                                            ).toString()
                                                .equals(
                                                    "content_moderation_end",
                                                    ignoreCase = true
                                                )
                                            // The nested msg is cast to a table whenever it is
                                            // present, so a non-table value throws.
                                            if (msg.containsKey("msg")) {
                                                val leaveMsg =
                                                    msg["msg"] as Hashtable<String, Any?>
                                                if (leaveMsg.containsKey("time")) {
                                                    leaveTimerDuration =
                                                        LiveChatUtil.getLong(leaveMsg["time"])
                                                }
                                            }
                                            val chatid =
                                                LiveChatUtil.getChatid(
                                                    LiveChatUtil.getString(msg["chid"])
                                                )
                                            val chat =
                                                LiveChatUtil.getChat(chatid)
                                            // For example, a nested action of
                                            // "content_moderation_end" gives endsChat false, and
                                            // the chat stays open. A missing nested msg or action
                                            // gives true, and the chat ends.
                                            if (endsChat) {
                                                chat.status = 4
                                                ZohoLiveChat.getApplicationManager()
                                                AppContainer.endChat(
                                                    ApplicationManager.activity,
                                                    chat,
                                                    leaveTimerDuration,
                                                    0L
                                                )
                                            }
                                            // Feature flags are removed and onLeaveSupport is
                                            // called even when the chat stays open.
                                            ChatJobManager.featureFlags.remove(chatid)
                                            AppContainer.sessionManager.onLeaveSupport(chatid, PexEventState.buildEndPayload(msg))
                                        }
                                    } else {
                                        val broadCastIntent = Intent("receivelivechat")
                                        broadCastIntent.putExtra("message", "ontyping")
                                        broadCastIntent.putExtra("typing", false)
                                        LocalBroadcastManager.getInstance(
                                            MobilistenInitProvider.a()!!
                                        ).sendBroadcast(broadCastIntent)
                                    }
                                }
                                // Hands the msg table to PredefinedQuestionTask on the coroutine
                                // scope.
                                71 -> {
                                    val messageHandler = PexEventState.messageHandler
                                    CoroutineLauncher.launch(
                                        AppCoroutines.scope,
                                        null,
                                        0,
                                        PredefinedQuestionTask(msg, messageHandler, null),
                                        3,
                                        null
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Called when the connection drops. The state always passes through DISCONNECTED first and
         * moves to RECONNECT only when the drop was not forced.
         */
        override fun release() {

            // The database helper is closed before any state changes.
            MessageRepository.mInstance.value.openHelper.close()

            connectionState = ConnectionState.DISCONNECTED
            LiveChatUtil.log("PEX | DISCONNECTED isForceDisconnect: $forcedDisconnect, isReconnect: $reconnecting, isHold: ${isOnHold()}")
            // The reset comes before the reconnect decision, so eventState is cleared whether or
            // not reconnecting follows.
            eventState.reset()
            try {
                if (!forcedDisconnect) {
                    connectionState = ConnectionState.RECONNECT
                }

                // Starts only one chain. While reconnecting is true, a repeated release leaves the
                // running chain alone, and a held store also blocks reconnecting.
                if (!reconnecting && !forcedDisconnect) {
                    val isConnected = pexClient!!.store?.isConnected ?: false
                    if (!isConnected) {
                        reconnecting = true
                        scheduleReconnect()
                    }
                }
            } catch (ignored: Exception) {
                LiveChatUtil.log(ignored)
            }

        }

        override fun stop() {
        }

        /**
         * Each run tries one reconnect with the stored session pair and then schedules the next
         * run, until connectionState reaches CONNECTED. Something else has to set CONNECTED, such
         * as onConnect or a -3 or -4 frame, for the chain to end.
         */
        fun scheduleReconnect() {
            reconnectTimer?.apply {
                cancel()
                purge()
            }
            // A new Timer is made each time because the old one has just been cancelled and can no
            // longer schedule tasks.
            reconnectTimer = Timer().also {
                // The task runs on the Timer's thread after reconnectDelays[reconnectAttempts].
                // The first run after release waits 5 s.
                it.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            // A failing reconnect is only logged, and the chain continues to the
                            // next delay.
                            pexClient!!.reconnect(sessionId, xaToken)
                            LiveChatUtil.log("PEX | RECONNECT")
                        } catch (e: Exception) {
                            LiveChatUtil.log(e)
                        }

                        // The cap of 4 keeps the index on the last entry of reconnectDelays, so
                        // every run after the fourth waits 15 minutes.
                        if (reconnectAttempts < 4) {
                            reconnectAttempts++
                        }

                        // Rescheduling cancels this Timer from inside its own task. The current
                        // run finishes, and the new Timer carries the chain on.
                        if (connectionState != ConnectionState.CONNECTED) {
                            scheduleReconnect()
                        }
                    }
                }, reconnectDelays[reconnectAttempts])
            }
        }
    }
}

/** A frame's values are compared with equals as in Java: a missing (null) value equals only null. */
private fun Any?.equals(other: Any?): Boolean = this == other
