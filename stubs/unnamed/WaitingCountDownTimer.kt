// Stand-in for the Zoho SalesIQ Mobilisten SDK's WaitingCountDownTimer (the SDK is not served): the countdown of a chat
// waiting in the queue for an operator; ticks and the end go to its listeners.
package unnamed

import android.os.CountDownTimer

class WaitingCountDownTimer(
    /** The waiting chat's id. */
    val chatId: String?,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    @JvmField
    val listeners: MutableList<ChatUiCallbacks> = ArrayList()

    override fun onTick(millisUntilFinished: Long) {
        listeners.toList().forEach { it.onTick(millisUntilFinished) }
    }

    override fun onFinish() {
        listeners.toList().forEach { it.onExpired() }
    }
}
