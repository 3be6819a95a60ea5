// ContinuationImpl and Result.value are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumingContinuation(
    @JvmField public val owner: ChatMessageHandler,
    actual: Continuation<ResumingContinuation?>?
) : ContinuationImpl(actual as Continuation<Any?>?) {
    /**
     * Stores the resumed outcome, then re-enters ChatMessageHandler.onMessageReceived with this
     * object so the handler continues from its saved state.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Or-ing in the sign bit flags this entry as a resumption while keeping the lower bits of
        // label unchanged.
        this.label = label or Int.MIN_VALUE
        return ChatMessageHandler.onMessageReceived(owner, null, this)
    }

    @JvmField
    public var savedArg0: Any? = null

    @JvmField
    public var savedArg1: Any? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0
}
