package unnamed

import com.obnezo.app.payment.data.AutorechargeEvent
import com.obnezo.sdk.data.CallEvent

/**
 * Where the call logic (CallViewModel2) gets the call events and auto-recharge results that arrive
 * by push; CallPushHandler publishes them.
 */
interface CallEventSource {
    val callEventSubject: EventSubject<CallEvent>
    val autorechargeEventSubject: EventSubject<AutorechargeEvent>
}
