package unnamed

import com.zoho.livechat.android.modules.messages.ui.a
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChatSuspendContinuation(
    val owner: a,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var savedState: Any? = null
    var result: Any? = null
    var label = 0
    /**
     * Stores the outcome, sets the sign bit of label, and re-enters a.G with this continuation
     * last.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return a.G(owner, null, null, this)
    }
}
