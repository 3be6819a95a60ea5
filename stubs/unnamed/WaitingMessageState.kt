// Stand-in for the Zoho SalesIQ Mobilisten SDK's WaitingMessageState (the SDK is not served; the tree names it without its package): which waiting text a chat shows.
package unnamed

/** The state of the text shown while a chat waits for an operator. */
class WaitingMessageState {
    /** Which text: the operator-waiting message (the only kind the SDK's callers ask for). */
    enum class Type { WaitingMessage }
}
