/*
 * Holds state for a suspending call: invokeSuspend stores the result, sets label's sign bit and
 * re-enters SuspendingCatchKt.invokeSuppressingErrors with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation2<T>(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0
    var savedValue: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        return SuspendingCatchKt.invokeSuppressingErrors(null, null, null, this)
    }
}
