package unnamed

import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ChatSuspendContinuation(
    val owner: ChatFragment,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var savedState: Any? = null
    var result: Any? = null
    var label = 0
    /**
     * Stores the outcome, sets the sign bit of label, and re-enters ChatFragment.G with this continuation
     * last.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return ChatFragment.G(owner, null, null, this)
    }
}
