// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat timer callbacks ChatUiCallbacks (the SDK is not served): told of a
// waiting chat's countdown.
package unnamed

interface ChatUiCallbacks {
    /** Each tick, with the time left. */
    fun onTick(millisUntilFinished: Long)

    /** The waiting time is over. */
    fun onExpired()
}
