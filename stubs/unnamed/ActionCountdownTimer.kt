// Stand-in for the Zoho SalesIQ Mobilisten SDK's ActionCountdownTimer (the SDK is not served): the time a chat card's
// client action is given; its listeners hear the seconds left and the end, with the action's record.
package unnamed

import android.os.CountDownTimer
import com.zoho.livechat.android.listeners.LoaderTimerListener

class ActionCountdownTimer(millisInFuture: Long, countDownInterval: Long, private val record: ActionRecord) :
    CountDownTimer(millisInFuture, countDownInterval) {
    constructor(millisInFuture: Int, countDownInterval: Int, record: ActionRecord) :
        this(millisInFuture.toLong(), countDownInterval.toLong(), record)

    @JvmField
    val listeners: MutableList<LoaderTimerListener> = ArrayList()

    override fun onTick(millisUntilFinished: Long) {
        listeners.toList().forEach { it.onTick((millisUntilFinished / 1000).toInt()) }
    }

    override fun onFinish() {
        listeners.toList().forEach { it.onFinish(record) }
    }
}
