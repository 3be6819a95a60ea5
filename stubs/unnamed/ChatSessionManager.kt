// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat session manager (the SDK is not served): where the SDK keeps
// how far the fetch of the visitor's conversations has come.
package unnamed

object ChatSessionManager {
    const val NOT_LOADED = 0
    const val LOADED = 1

    /** [LOADED] once a conversations fetch has completed, else [NOT_LOADED]. */
    @JvmField
    var state: Int = NOT_LOADED

    /** A conversations fetch has completed. */
    @JvmStatic
    fun onConversationsCallCompleted() {
        state = LOADED
    }
}
