// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations state (the SDK is not served; the tree names it without its package): what the live chat remembers while the app runs.
package unnamed

class ConversationsState {
    /** The chats joined in this session. */
    val joinedChats: MutableSet<String> = HashSet()

    /** The visitor's custom fields sent with a new conversation (name to value). */
    val customFields: HashMap<String, String> = HashMap()

    /** The source sent when a conversation names none. */
    var fallbackSource: String? = null

    /** The visitor's location sent with a new conversation, when known. */
    var location: GeoLocation? = null
}
