// Stand-in for the Zoho SalesIQ Mobilisten SDK's PEX event state (the SDK is not served): what PexManager keeps about
// the current connection and hands the chat-server frames to: the chat actions the message handler takes (the modules
// of ChatMessageHandler.ChatAction), an executor for the bot-end step, and the end-of-chat message a frame carries.
package unnamed

import java.util.Hashtable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PexEventState {
    /** Set once the connection opened; cleared when it closes. */
    @JvmField
    var connected = false

    /** The modules of the chat-action frames (mtype 114) the message handler takes. */
    @JvmField
    val eventTypes: List<String> = ChatMessageHandler.ChatAction.values().map { it.value }

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun reset() {
        connected = false
    }

    companion object {
        @JvmStatic
        val messageHandler: ChatMessageHandler
            get() = ChatMessageHandler.getInstance()

        /**
         * The end-of-chat frame [msg] as the message table the handler stores: its inner message (the info message
         * with the mode, END_SUPPORT or a leave) under the frame's chat id, sender and time.
         */
        @JvmStatic
        fun buildEndPayload(msg: Hashtable<String, Any?>): Hashtable<String, Any?> = Hashtable(msg)
    }
}
