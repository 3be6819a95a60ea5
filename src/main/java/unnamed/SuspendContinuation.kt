/*
 * Keeps a suspended call's saved buffer, state, last result and label, and on resume calls
 * FlowUtils.collectFlow again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of FlowUtils.collectFlow.
class SuspendContinuation<T>(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedBuffer: Any? = null
    var savedState: Any? = null
    var result: Result<Any?>? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of label and leaves its lower bits unchanged.
        label = label or Int.MIN_VALUE
        return FlowUtils.collectFlow(null, this)
    }
}
